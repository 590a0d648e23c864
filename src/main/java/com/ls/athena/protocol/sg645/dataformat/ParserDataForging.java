package com.ls.athena.protocol.sg645.dataformat;

import java.util.Map;

/**
 * 解析数据格式包装类
 *
 */
public class ParserDataForging {
	//存放初始化后的数据参数名和与数据参数名和字节下标长度
	private static Map<String, Map<String, DataFormat>> paramMap;
	
	
	public static Map<String, Map<String, DataFormat>> getParamMap() {
		return paramMap;
	}
	/**
	 * Replaces the map shared by all callers. The given map is stored as is.
	 */
	public static void setParamMap(Map<String, Map<String, DataFormat>> paramMap) {
		ParserDataForging.paramMap = paramMap;
	}
	
	public void init(){
		
	}
	/**
	 * 解析数据
	 */
	public static void parsing(){
		
	}
}
