/*
 * Decodes a byte buffer into named strings: generalFormatFeed walks the field formats in map
 * iteration order, takes each field's bytes by position, converts them by type and puts the text
 * into dataMap under the field key.
 */
package com.ls.athena.protocol.sg645.dataformat;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.CommUtils;

import java.util.Map;
import java.util.Set;

/**
 * 数据格式化类
 */
public class ForgingFormats {
	//小数点符号
	private static final String SIGN_DOT = ".";
	public static void generalFormatFeed(byte[] dataBytes,Map dataMap, Map<String, DataFormat> paramMap) throws Exception{
		if(dataBytes!=null&&dataBytes.length>0&&paramMap!=null&&paramMap.size()>0){
			Set<String> paramKeys=paramMap.keySet();
			int bufCount=0;
			// Iteration order sets the offsets, so a LinkedHashMap keeps them stable; an unknown
			// type stores "" but still advances bufCount.
			for (String param : paramKeys) {
				DataFormat df=paramMap.get(param);
				String type=df.getFormatType();
				String form=df.getFormat();
				boolean isDataSign=df.isDataSign();
				int dataLength=df.getDataLength();
				String sign="";
				if(isDataSign){
					sign=dataSign(dataBytes);
				}
				String value="";
				//日期格式不含小数点，按数字取出
				if(type.equals(DataFormat.TYPE_NUMBER_FORMAT)||type.equals(DataFormat.TYPE_DATE_FORMAT)){
					// Offset is field index times this field's length: the third field, with
					// length 3, starts at byte 6.
					value=numberTransFormat(form,isDataSign, sign, dataBytes, bufCount*dataLength);
				}else if(type.equals(DataFormat.TYPE_STRING_FORMAT)){
					value=stringTransFormat(dataBytes, bufCount*dataLength, dataLength);
				}
				bufCount++;
				dataMap.put(param, value);
			}
		}else{
			return;
		}
	}
	/**
	 * 计算数据符号
	 * @param dataBytes 数据字节，取第4个字节参与符号计算
	 * @return 符号字符串
	 */
	private static String dataSign(byte[] dataBytes) {
		// Always byte index 3 of the whole buffer, not the field's own bytes.
		return CommUtils.getSignStr(dataBytes[3]);
	}
	/**
	 * 字符串类型转换: dataLength bytes from bufStart as text, trailing zero bytes dropped
	 */
	private static String stringTransFormat(byte[] dataBytes,int bufStart,int dataLength){
		int end=bufStart+dataLength;
		// Drops trailing zero bytes: 'A','B',0 gives "AB"; an all-zero field gives "".
		while(end>bufStart&&dataBytes[end-1]==0){
			end--;
		}
		return new String(dataBytes, bufStart, end-bufStart);
	}
	/**
	 * 数字类型根据格式转换
	 * @param format 转换格式
	 * @param bufStart 数组偏移量
	 * @return 符号加转换后的数据
	 */
	private static String numberTransFormat(String format,boolean isDataSign,String sign ,byte[] dataBytes,int bufStart){
		String data="";
		if(dataBytes!=null&&dataBytes.length>0){
			// "XXX.XXX" has 7 chars, so 3 bytes are read; the dot at index 3 turns 123456 into
			// 123.456.
			int dataLength=format.length()/2;
			data=CommUtils.byteToHexStringLH(dataBytes, bufStart, dataLength,isDataSign);
			if(format.contains(SIGN_DOT)){//如果含有小数字符
				int indexOfDot=format.indexOf(SIGN_DOT);
				data=data.substring(0, indexOfDot)+SIGN_DOT+data.substring(indexOfDot, data.length());
			}
		}
		return sign+data;
	}
}
