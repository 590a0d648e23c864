/*
 * Decodes received meter frames. Each parseFrame overload skips bytes before the first 0x68, reads
 * address, control code and length byte from fixed offsets, takes the identifier length from the
 * control code, removes the 0x33 offset from identifier and data, and passes them to
 * Parser645Util.process645Data before handing results to addData. receBytes, ctrlCode, L, pos and
 * meterComId are overwritten on every call, so the getters report the last frame parsed.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.CommUtils;
import com.ls.pf.base.utils.tools.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Parser extends ParserBase {
	private static final long serialVersionUID = -2482693526325596786L;
	private byte[] receBytes;
	private int ctrlCode;//控制码
	private int L;//数据长度
	private int pos;//Data域起始位置,即数据标识在整个报文的位置
	private String dataItem;//数据标识
	private String meterComId;//表地址

	/**
	 * 参数frameBytes是从终端接收的报文字节数据
	 * 
	 */
	@Override
	protected Map<String, String> parseFrame(byte[] frameBytes) {		
		//去掉68以前的无用数据
		int count=0;
		// Leading bytes before the first 0x68 are dropped; with no 0x68 the copy is empty and
		// checkHeaderLength throws.
		for(byte b:frameBytes){
			if(b==0x68){
				break;
			}
			++count;
		}
		byte[] res = new byte[frameBytes.length-count];
		System.arraycopy(frameBytes, count, res, 0, res.length);
		
		receBytes = res;
		checkHeaderLength(receBytes);
		meterComId = CommUtils.byteToHexStringLH(receBytes, 1, 6);//表地址
		this.ctrlCode = receBytes[8]&0xff;
		this.L = (receBytes[9]&0xff);//数据长度
		pos = 10;
		int commandCodeLen = 0;
		Map dataMap = new HashMap<>();
		String DI;
		//根据控制码确定数据标识长度
		if(ctrlCode==0x81){
			// 0x81 gives a two-byte identifier, 0x91 and 0x83 four; every other control code,
			// listed or not, leaves zero and treats all L bytes as data.
			commandCodeLen = 2;
		}else if(ctrlCode==0x91){
			commandCodeLen =4;
		}else if(ctrlCode==0x9c){
			commandCodeLen = 0;
		}else if(ctrlCode==0xdC){
			commandCodeLen = 0;
		}else if(ctrlCode==0xc3){
			commandCodeLen = 0;
		}else if(ctrlCode==0x83){
			commandCodeLen = 4;
		}else if(ctrlCode==0xd1){
			commandCodeLen = 0;
		}else if(ctrlCode==0xd4){
			commandCodeLen = 0;
		}

		// Rejects L below the identifier length or past the received bytes before any indexing; L
		// of 10 with a four-byte identifier leaves six data bytes.
		checkDataLength(commandCodeLen);
		//数据标识
		//将下发指令包的 33还原
		if(commandCodeLen != 0){
			byte[] commandBytes = new byte[commandCodeLen];
			for (int i = 0; i < commandBytes.length; i++) {
				commandBytes[i] = (byte)(receBytes[pos + i]-0x33);
			}
			DI = CommUtils.byteToHexStringLH(commandBytes);
		}else {
			// Without an identifier, process645Data receives a null DI.
			DI = null;
		}
		dataItem = DI;
		pos += commandCodeLen;
		//数据域
		byte[] dataBytes = new byte[(L-commandCodeLen)];//会根据DI的不同而变化
		for (int i = 0; i < dataBytes.length; i++) {
			dataBytes[i] = (byte)(receBytes[pos + i]-0x33);
		}
//		组织返回
		Parser645Util.process645Data(ctrlCode,DI,dataBytes,dataMap);
		// Results are keyed by the meter address wrapped in underscores.
		String key = "_"+meterComId+"_";
		addData(key,dataMap);
		return null;
	}
	
	/**
	 * Unlike the other overload, only 0x81 and 0x91 set an identifier length, dataItem keeps its
	 * earlier value, and only the DATA200100 entry is passed on.
	 */
	@Override
	protected Map<String, String> parseFrame(byte[] frameBytes, Map paraMap) {
		//去掉68以前的无用数据
				int count=0;
				for(byte b:frameBytes){
					if(b==0x68){
						break;
					}
					++count;
				}
				byte[] res = new byte[frameBytes.length - count];
				System.arraycopy(frameBytes, count, res, 0, res.length);

				receBytes = res;
				checkHeaderLength(receBytes);
				meterComId = CommUtils.byteToHexStringLH(receBytes, 1, 6);// 表地址
				this.ctrlCode = receBytes[8] & 0xff;// 控制码
				this.L = (receBytes[9] & 0xff);// 数据长度
				pos = 10;// Data域起始位置
				int commandCodeLen = 0;
				Map dataMap = new HashMap<>();
				// 根据控制码确定数据标识长度
				if (ctrlCode == 0x81) {
					commandCodeLen = 2;
				} else if (ctrlCode == 0x91) {
					commandCodeLen = 4;
				}

				checkDataLength(commandCodeLen);
				// 数据标识
				// 将下发指令包的 33还原
				byte[] commandBytes = new byte[commandCodeLen];
				for (int i = 0; i < commandBytes.length; i++) {
					commandBytes[i] = (byte) (receBytes[pos + i] - 0x33);
				}
				String DI = CommUtils.byteToHexStringLH(commandBytes);

				pos += commandCodeLen;
				//数据域
				byte[] dataBytes = new byte[(L-commandCodeLen)];//会根据DI的不同而变化
				for (int i = 0; i < dataBytes.length; i++) {
					dataBytes[i] = (byte)(receBytes[pos + i]-0x33);
				}
				Parser645Util.process645Data(ctrlCode,DI,dataBytes,dataMap);
				String key = "DATA200100";
				addData(key,dataMap.get("DATA200100"));
				return null;
	}
	
	/**
	 * Ten bytes reach the length byte at index 9, all the header reads need.
	 */
	private static void checkHeaderLength(byte[] frame) {
		if (frame.length < 10) {
			throw new IllegalArgumentException("Frame too short: " + frame.length);
		}
	}

	private void checkDataLength(int commandCodeLen) {
		if (L < commandCodeLen || pos + L > receBytes.length) {
			throw new IllegalArgumentException("Invalid frame data length: " + L);
		}
	}

	public String getMeterComId() {
		return meterComId;
	}

	public String getDataItem() {
		return dataItem;
	}

	/**
	 * Parses a sample frame with the inherited parse and prints each value of the map it returns.
	 */
	public static void main(String[] args) {
		String str="FEFEFEFE6859649385111368910A3434344C798C3B3439484116";
		byte[] frameBytes=encodeStrHex(str);
		Parser parser=new Parser();
		try {
			Map m=parser.parse(frameBytes);
			Iterator<?> it=m.keySet().iterator();
			while(it.hasNext()){
				System.out.println("MAP==="+m.get(it.next()).toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static byte[] encodeStrHex(String str){
        // Hex digits come in pairs, so null, empty or odd-length input returns null.
        if(str == null || str.length()%2 != 0 || str.equals("")){
            return null;
        }
        byte[] byteArr = StringUtils.decodeHex(str);
        return byteArr;
    }
}
