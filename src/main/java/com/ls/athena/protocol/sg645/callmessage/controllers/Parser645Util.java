/*
 * Fills a caller's map from one reply's data bytes, picking the decoding by control code. Normal
 * read replies go through ParserDataForging's per-DI field table, or stay raw hex when the DI has
 * no entry; other replies get fixed keys.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.CommUtils;
import com.ls.athena.protocol.sg645.dataformat.DataFormat;
import com.ls.athena.protocol.sg645.dataformat.ForgingFormats;
import com.ls.athena.protocol.sg645.dataformat.ParserDataForging;

import java.util.Map;

/**
 * 645数据域解析: decodes a reply's data bytes, already without the 0x33 offset, into dataMap.
 */
public class Parser645Util {
	public static void process645Data(int ctrlCode, String DI, byte[] dataBytes, Map dataMap) {
		if (ctrlCode == 0x91 || ctrlCode == 0x81) {//正常读应答
			// The table is built on first use and again whenever it has been set back to null.
			if (ParserDataForging.getParamMap() == null) {
				new ParserDataForging().init();
			}
			Map<String, DataFormat> fields = ParserDataForging.getParamMap().get(DI);
			if (fields == null) {
				dataMap.put("DATA", CommUtils.byteToHexStringLH(dataBytes));
				return;
			}
			try {
				ForgingFormats.generalFormatFeed(dataBytes, dataMap, fields);
			} catch (Exception e) {
				throw new IllegalArgumentException("Invalid data of " + DI, e);
			}
		} else if (ctrlCode == 0x83) {//安全认证应答: 随机数2, ESAM序列号
			dataMap.put("RANDOMNUM", CommUtils.byteToHexStringLH(dataBytes, 0, 4));
			dataMap.put("ESAMNO", CommUtils.byteToHexStringLH(dataBytes, 4, 8));
		} else if ((ctrlCode & 0x40) != 0) {//异常应答
			dataMap.put("ERR", CommUtils.byteToHexStringLH(dataBytes));
		}
	}
}
