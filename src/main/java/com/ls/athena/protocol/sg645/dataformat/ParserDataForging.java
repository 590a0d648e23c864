/*
 * Keeps one static table, shared by all instances, that maps a data identifier to its field
 * formats in data order, the inner shape generalFormatFeed takes.
 */
package com.ls.athena.protocol.sg645.dataformat;

import java.util.HashMap;
import java.util.LinkedHashMap;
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
	public static void setParamMap(Map<String, Map<String, DataFormat>> paramMap) {
		ParserDataForging.paramMap = paramMap;
	}
	
	/**
	 * 默认数据格式表: DI -> fields in data order
	 */
	public void init(){
		Map<String, Map<String, DataFormat>> map=new HashMap<>();
		// Insertion order here fixes each field's byte offset when decoding.
		Map<String, DataFormat> fields=new LinkedHashMap<>();
		fields.put("DATA200100", new DataFormat("A相电流", DataFormat.TYPE_NUMBER_FORMAT, false, "XXX.XXX", 3));
		map.put("02020100", fields);
		// Replaces the whole shared table, so entries set earlier are lost.
		paramMap=map;
	}
	/**
	 * 解析数据
	 */
	public static void parsing(){
		
	}
}
