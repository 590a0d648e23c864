/*
 * Builds write-request frames for a meter protocol from a loosely typed parameter map whose values
 * are read with toString. makeWriteFrame writes the envelope: start marker, address bytes, a
 * second start marker, control code, length byte, offset data bytes, checksum and end marker. It
 * calls genWriteData for the data field. genWriteData first turns identifiers ending in XX into
 * concrete ones using map entries, then picks the first branch that matches the identifier string
 * and lays out identifier, password, operator code and an encoded value. The two genAsciiDataBytes
 * overloads place a string's bytes into a fixed-width field, and no static state is kept between
 * calls.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.CommConst;
import com.ls.athena.protocol.sg645.callmessage.controllers.comm.CommUtils;
import com.ls.athena.protocol.sg645.callmessage.controllers.comm.IFrame;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Holds only static helpers and no fields, so each call depends only on the map it is given.
 */
public class FrameMaker645Util {
	/**
	 * 
	 * @param paraMap 控制参数映射
	 * 
	 * @return 符合电表通讯协议的写数据帧
	 */
	public static IFrame makeWriteFrame(Map paraMap) {
		// The buffer is sized to the protocol maximum. pos always points at the next free slot,
		// and at the end it equals the frame length. A data field too long for the buffer throws
		// ArrayIndexOutOfBoundsException instead of being truncated.
		byte[] bytes = new byte[CommConst.FRAME_MAX_LEN];
		int pos = 0;

		// These three keys are required: an absent key makes get return null and the toString call
		// throw NullPointerException.
		String meterComId = paraMap.get("METERCOMID").toString(); // 表地址
		// CTRLWORD is parsed as hexadecimal below, so "14" becomes 0x14. A value above ff keeps
		// only its low byte after the cast.
		String ctrlWord = paraMap.get("CTRLWORD").toString(); // 控制码(0x00-0xff)
		String DI = paraMap.get("DI").toString(); // 数据标识

		// 设置帧开始标志
		bytes[pos++] = 0x68;

		// 设置地址区
		byte[] addressBytes = CommUtils.hex2BinaryLH(meterComId);
		// The address bytes are copied in the order hex2BinaryLH returns them. Their count is not
		// checked, so every later field shifts with the address length.
		for (int i = 0; i < addressBytes.length; i++) {
			bytes[pos++] = addressBytes[i];
		}

		// 设置帧开始标志
		bytes[pos++] = 0x68;

		// 设置控制码
		bytes[pos++] = (byte) Integer.parseInt(ctrlWord, 16);

		// The length slot is reserved now and filled only after genWriteData has run, because the
		// data size is unknown until then.
		int lenPos = pos;
		// 设置长度
		pos++;

		// 设置数据区
		byte[] data = genWriteData(DI,paraMap);
		// The length byte is the raw data count before the offset is applied. A 16-byte field
		// gives 0x10, and a count above 255 wraps in the byte cast.
		int dataLength = data.length;
		bytes[lenPos] = (byte) dataLength;

		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				// Each data byte gets 0x33 added in int arithmetic and is then cast back, so
				// values wrap modulo 256. For example 0xF0 + 0x33 = 0x123 is stored as 0x23.
				bytes[pos++] = (byte) (data[i] + 0x33);
			}
		}

		// 计算帧校验和
		int cs = 0;
		// The checksum covers every byte from the first start marker through the last offset data
		// byte, not the raw data. Java bytes are signed, so cs can be negative.
		for (int i = 0; i < pos; i++) {
			cs += bytes[i];
		}

		// The low 8 bits of cs % 256 still match those of the unsigned byte sum, because signed
		// and unsigned sums differ only by multiples of 256. For example cs = -10 gives 0xF6.
		bytes[pos++] = (byte) (cs % 256);
		// 设置结束符
		bytes[pos++] = 0x16;

		// Only the pos bytes actually written are copied, so the frame carries none of the
		// buffer's unused trailing zeros.
		Frame frame = new Frame();
		byte[] sendBytes = new byte[pos];
		for (int i = 0; i < pos; i++) {
			sendBytes[i] = bytes[i];
		}
		frame.setBytes(sendBytes);
		return frame;
	}
	
	/**
	 * 生成数据域中的数据
	 * 
	 * @param DI
	 *            表示DI
	 * @return 数据域需要的数据
	 */
	public static byte[] genWriteData(String DI,Map paraMap) {
		// data stays null when no branch below matches, and in that case the method returns null.
		byte[] data = null;
		// PASSWORD and OPERATORID are read before the identifier is inspected. A missing key
		// therefore throws even for branches that never use the operator bytes.
		String password = paraMap.get("PASSWORD").toString(); //密码
		String operatorId = paraMap.get("OPERATORID").toString(); //操作员编码
		// The operator code is forced to exactly eight characters. "123" is left-padded to
		// "00000123", and "1234567890" is cut to its first eight, "12345678".
		if(operatorId.length() < 8) {
			operatorId = "00000000".substring(0,8 - operatorId.length()) + operatorId;
		} else if(operatorId.length() > 8) {
			operatorId = operatorId.substring(0,8);
		}
		//数据标识中带XX的，用块序号替换
		if(!DI.equals("04010000") && !DI.equals("04020000") && !DI.equals("04000A01") &&
				(DI.toUpperCase().indexOf("040100XX") != -1 || DI.toUpperCase().indexOf("040200XX") != -1 || DI.toUpperCase().indexOf("04000AXX") != -1) ) {
			//修改dataitem
			String blockXh = "";
			// XX substitution runs only for identifiers containing 040100XX, 040200XX or 04000AXX
			// that are not the three fixed identifiers. Day tables take their block number from
			// dayTable1BlockXh or dayTable2BlockXh, and the load record takes it from
			// loadRecordInterval.
			if(DI.indexOf("040100") != -1 || DI.indexOf("040200") != -1) {
				String xh = "1";
				if(DI.indexOf("040200")!= -1 ) {
					xh = "2";
				}
				// The key is built from the table number, so "040200XX" with dayTable2BlockXh "3"
				// reads that entry and becomes "04020003" after padding.
				blockXh = paraMap.get("dayTable" + xh + "BlockXh").toString();
			} else if(DI.indexOf("04000A") != -1 ) {
				blockXh = paraMap.get("loadRecordInterval").toString();
			} 
			//块序号一位的在前面补0
			if(blockXh.length() == 1) {
				// Only one-character block numbers are padded. A value of three or more characters
				// is kept whole, so DI grows past eight characters.
				blockXh = "0" + blockXh;
			}
			// The first six characters are kept and the block number replaces everything after
			// them.
			DI = DI.substring(0,6) + blockXh;
		}	
		
		// The week-table identifiers take their last two characters from FirstWeekTable or
		// SecondWeekTable unpadded, so "03" turns "040101XX" into "04010103". The uppercase
		// comparison accepts a lowercase xx as well.
		if(DI.toUpperCase().equals("040101XX") || DI.toUpperCase().equals("040201XX")) {
			if(DI.toUpperCase().equals("040101XX")) {
				DI = "040101" + paraMap.get("FirstWeekTable").toString();
			} else if(DI.toUpperCase().equals("040201XX")){
				DI = "040201" + paraMap.get("SecondWeekTable").toString();
			}
		}
		
		// This follows the same pattern for the load-control day table: the XX suffix is replaced
		// by DayTableOfLoadControlOndemandset as given.
		if(DI.toUpperCase().equals("04091AXX")) {
			DI = "04091A" + paraMap.get("DayTableOfLoadControlOndemandset").toString();
		}
		
		// The APN-control day table gets its suffix from DayTableOfAPNControlset in the same way.
		if(DI.toUpperCase().equals("040921XX")) {
			DI = "040921" + paraMap.get("DayTableOfAPNControlset").toString();
		}

		
		// The three conversions happen once for every branch. Most branches then copy exactly four
		// bytes of each, so DI, password and operator code must each convert to at least four
		// bytes. The four-character identifiers such as E03A copy diBytes whole instead.
		byte[] diBytes = CommUtils.hex2BinaryLH(DI);
		byte[] passwordBytes = CommUtils.hex2BinaryLH(password);
		byte[] operatorBytes = CommUtils.hex2BinaryLH(operatorId);	
		
		
		// Branches are tested in order and the first match wins, so exact identifiers must stay
		// above the broader indexOf and startsWith tests that also match them. For example
		// 04000A01 is caught here before the generic 04000A branch. freezeCommand is read at fixed
		// positions, so "MM-dd HH:mm" becomes "MMddHHmm". This branch has no identifier or
		// password prefix and no return, so it leaves through the final return.
		if(DI.equals("16")) {
			String time = paraMap.get("freezeCommand").toString();
			time = time.substring(0,2) + time.substring(3,5) + time.substring(6,8) + time.substring(9,11);
			data = CommUtils.hex2BinaryLH(time);
		} else if(DI.equals("1D")) {
			// muxOutput is converted whole with no prefix and no length check, and like the
			// previous branch it falls through to the final return.
			String dataValue = paraMap.get("muxOutput").toString();
			data = CommUtils.hex2BinaryLH(dataValue);
		} else if(DI.equals("04000101")) {
			String yyMMddww = "";
			// meterDate must be yyyy-MM-dd. SimpleDateFormat is lenient by default, so an
			// out-of-range month or day rolls over instead of failing.
			String meterDate = paraMap.get("meterDate").toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = sdf.parse(meterDate);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// The year is stored relative to 2000, the month is made one-based, and the
				// weekday comes from DAY_OF_WEEK minus one, so Sunday is 00 and Saturday 06.
				int yy = cal.get(Calendar.YEAR) - 2000;
				int mm = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
				// Each part is two decimal digits that are then read as hex digits, so each
				// resulting byte carries two decimal digits.
				yyMMddww = String.format("%02d",yy) + String.format("%02d",mm) + String.format("%02d",day) + String.format("%02d",week);
			} catch (ParseException e) {
				throw new IllegalArgumentException("Invalid date: " + meterDate, e);
			}				
			byte[] dateBytes = CommUtils.hex2BinaryLH(yyMMddww);	
			// The 16-byte layout is identifier in bytes 0-3, password in 4-7, operator code in
			// 8-11 and date in 12-15.
			data = new byte[16];
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
				data[i + 12] = dateBytes[i];
			}
			return data;
		} else if(DI.equals("04000102")) {
			String hhmmss = "";
			String meterTime = paraMap.get("meterTime").toString();
			// meterTime is read at fixed positions as HH:mm:ss, so the separators at index 2 and 5
			// are dropped and three bytes go into slots 12-14.
			String hh = meterTime.substring(0,2);
			String mm = meterTime.substring(3,5);
			String ss = meterTime.substring(6,8);
			hhmmss = hh + mm + ss;			
			byte[] timeBytes = CommUtils.hex2BinaryLH(hhmmss);	
			data = new byte[15];
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			data[12] = timeBytes[0];
			data[13] = timeBytes[1];
			data[14] = timeBytes[2];
			return data;
		} else if(DI.equals("04001009")) {	
			String sts = paraMap.get("sts").toString();
			// The sts bytes use the platform default charset. Slots 12-31 take exactly the first
			// 20 bytes, so the string must encode to at least 20 bytes.
			byte[] stsBytes = sts.getBytes();
			data = new byte[32];
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			for(int i = 12;i < 32;i++) {
				data[i] = stsBytes[i - 12];
			}
			return data;
		} else if(DI.equals("04000106") || DI.equals("04000107") || DI.equals("04000108")) {
			String time = "";
			if(DI.equals("04000106")) {
				// Each switch time is read as yyyy-MM-dd HH:mm and reduced to yyMMddHHmm:
				// characters 2 and 3 give the two-digit year, and the separators are skipped. Ten
				// hex characters make five bytes.
				time = paraMap.get("yearSwitchTime").toString();
			} else if(DI.equals("04000107")) {
				time = paraMap.get("daySwitchTime").toString();
			} else if(DI.equals("04000108")) {
				time = paraMap.get("priceSwitchTime").toString();
			}	
			// The size reserves exactly five bytes after the three prefixes. This fits only when
			// each prefix converts to four bytes, which gives 17 bytes in all.
			data = new byte[diBytes.length + operatorBytes.length + passwordBytes.length + 5];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			
			String timeStr = time.substring(2,3) +  time.substring(3,4);
			timeStr += time.substring(5,7);
			timeStr += time.substring(8,10);
			timeStr += time.substring(11,13);
			timeStr += time.substring(14,16);
			byte[] timeBytes = CommUtils.hex2BinaryLH(timeStr);
			for(int i = 0;i < timeBytes.length;i++) {
				data[_index + i] = timeBytes[i];
			}
			
			return data;		
		} else if(DI.equals("04000901")) {
			Object loadProfileByte = paraMap.get("loadProfileByte");
			int dataValue = 0;
			if(loadProfileByte != null) {
				// loadProfileByte must be a String[]. Element 0 is skipped and every later element
				// is a bit number added as 1 << n, so {"x","0","2"} gives 5.
				String[] byteArray = (String[])loadProfileByte;
				for(int _index = 1;_index < byteArray.length;_index++) {
					// A repeated bit number is added twice, so "1","1" gives 4 rather than 2. Bits
					// 8 and above are lost when the value is cast to a byte.
					dataValue += (1 << Integer.parseInt(byteArray[_index]));
				}
			}
			data = new byte[13];
			
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			
			data[_index] = (byte)dataValue;
			return data;	
		} else if(DI.equals("04000103") || DI.equals("04000104") || DI.equals("04000601") || DI.equals("04000602") || DI.equals("04000603")
				|| DI.equals("04092000") || DI.equals("04000602")) {
			int num = 0;
			String key = "";
			if(DI.equals("04000103")) {  //需量周期
				key = "mdmPeriod";
				// mdmPeriod, mdmSlideTime and apnswitchoff are parsed as hex, so "15" becomes
				// 0x15.
				num = Integer.parseInt(paraMap.get(key).toString(),16);
			} else if(DI.equals("04000104")) { //滑差时间
				key = "mdmSlideTime";
				num = Integer.parseInt(paraMap.get(key).toString(),16);
			} else if(DI.equals("04000601")) {//组合有功电能
				String bit3 = paraMap.get("combActiveEnergyBit3").toString();
				String bit2 = paraMap.get("combActiveEnergyBit2").toString();
				String bit1 = paraMap.get("combActiveEnergyBit1").toString();
				String bit0 = paraMap.get("combActiveEnergyBit0").toString();
				// The four flags are joined from Bit3 down to Bit0 and parsed as binary, so
				// "1","0","0","1" gives 9. Any flag that is not 0 or 1 throws
				// NumberFormatException.
				num = Integer.parseInt(bit3 + bit2 + bit1 + bit0, 2);
			} else if(DI.equals("04000602")) {//组合无功1电能
				String bit7 = paraMap.get("combReactiveEnergy1Bit7").toString();
				String bit6 = paraMap.get("combReactiveEnergy1Bit6").toString();
				String bit5 = paraMap.get("combReactiveEnergy1Bit5").toString();
				String bit4 = paraMap.get("combReactiveEnergy1Bit4").toString();
				String bit3 = paraMap.get("combReactiveEnergy1Bit3").toString();
				String bit2 = paraMap.get("combReactiveEnergy1Bit2").toString();
				String bit1 = paraMap.get("combReactiveEnergy1Bit1").toString();
				String bit0 = paraMap.get("combReactiveEnergy1Bit0").toString();
				// The eight reactive-energy flags are joined from Bit7 down to Bit0 into one byte,
				// so Bit0 lands in the lowest bit.
				num = Integer.parseInt(bit7 + bit6 + bit5+ bit4+ bit3+ bit2 + bit1 + bit0, 2);
			} else if(DI.equals("04000603")) { //组合无功2电能
				String bit7 = paraMap.get("combReactiveEnergy2Bit7").toString();
				String bit6 = paraMap.get("combReactiveEnergy2Bit6").toString();
				String bit5 = paraMap.get("combReactiveEnergy2Bit5").toString();
				String bit4 = paraMap.get("combReactiveEnergy2Bit4").toString();
				String bit3 = paraMap.get("combReactiveEnergy2Bit3").toString();
				String bit2 = paraMap.get("combReactiveEnergy2Bit2").toString();
				String bit1 = paraMap.get("combReactiveEnergy2Bit1").toString();
				String bit0 = paraMap.get("combReactiveEnergy2Bit0").toString();
				num = Integer.parseInt(bit7 + bit6 + bit5+ bit4+ bit3+ bit2 + bit1 + bit0, 2);

			} else if(DI.equals("04092000")) { //APN滑差时间
				key = "apnswitchoff";
				num = Integer.parseInt(paraMap.get(key).toString(),16);
			}	
			// The data is 12 prefix bytes plus one value byte, and only the low byte of num
			// survives the cast.
			data = new byte[diBytes.length + operatorBytes.length + passwordBytes.length + 1];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = (byte)num;		
			return data;
		
		} else if(DI.equals("04000201") || DI.equals("04000202") || DI.equals("04000203") 
				|| DI.equals("04000204") || DI.equals("04000207")) {
			int num = 0;
			String key = "";
			if(DI.equals("04000201")) {
				key = "sectionNum";
			} else if(DI.equals("04000202")) {
				key = "dayTableNum";
			} else if(DI.equals("04000203")) {
				key = "periodNum";
			} else if(DI.equals("04000204")) {
				key = "txxNum";
			} else if(DI.equals("04000207")) { //阶梯数
				key = "ladderRate";
			} 
			// Every key in this group is parsed as hex, so a decimal "10" is sent as 0x10. A
			// missing entry throws NullPointerException.
			num = Integer.parseInt(paraMap.get(key).toString(),16);
			
			data = new byte[diBytes.length + operatorBytes.length + passwordBytes.length + 1];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = (byte)num;	
			return data;	
		} else if(DI.equals("04000205")) { //节假日数
			String holidayNum = paraMap.get("holidayNum").toString();
			// holidayNum is left-padded to four characters, and a value longer than four is kept
			// as is.
			if(holidayNum.length() < 4) {
				holidayNum = "0000".substring(0,4 - holidayNum.length()) + holidayNum;
			}
			byte[] _dataByte = CommUtils.hex2Binary(holidayNum);
			data = new byte[diBytes.length + operatorBytes.length + passwordBytes.length + 2];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			// The two converted bytes are written in reverse order, so the second byte goes to
			// slot 12 and the first to slot 13.
			data[_index] = _dataByte[1];
			data[_index + 1] = _dataByte[0];	
			return data;

		} else if(DI.equals("04000A01")) { //负荷记录时间
			String dataValue = paraMap.get("loadRecordTime").toString();
			// loadRecordTime is read as MM-dd HH:mm at fixed positions, giving eight hex
			// characters and four bytes.
			dataValue = dataValue.substring(0,2) + dataValue.substring(3,5) + dataValue.substring(6,8) +
				dataValue.substring(9,11);
			byte[] _dataByte = CommUtils.hex2BinaryLH(dataValue);
			data = new byte[16];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = _dataByte[0];
			data[_index + 1] = _dataByte[1];
			data[_index + 2] = _dataByte[2];
			data[_index + 3] = _dataByte[3];	
			return data;
		} else if(DI.equals("04040104")) { //第4套显示项目数据标识
			String dataValue = paraMap.get("display4").toString();
			// display4 must convert to at least five bytes, and only the first five go into slots
			// 12-16.
			byte[] _dataByte = CommUtils.hex2BinaryLH(dataValue);
			data = new byte[17];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = _dataByte[0];
			data[_index + 1] = _dataByte[1];
			data[_index + 2] = _dataByte[2];
			data[_index + 3] = _dataByte[3];	
			data[_index + 4] = _dataByte[4];
			return data;
		} else if(DI.equals("04001010")) { //表号
			String waterMeterId = paraMap.get("waterMeterId").toString();
			String constant = paraMap.get("constant").toString();
			// constant is left-padded to four characters and placed before waterMeterId. The first
			// six converted bytes are sent, so waterMeterId must add at least eight hex
			// characters.
			if(constant.length() < 4) {
				constant = "0000".substring(0,4 - constant.length()) + constant;
			}
			byte[] _dataByte = CommUtils.hex2BinaryLH(constant+waterMeterId);
			data = new byte[18];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = _dataByte[0];
			data[_index + 1] = _dataByte[1];
			data[_index + 2] = _dataByte[2];
			data[_index + 3] = _dataByte[3];	
			data[_index + 4] = _dataByte[4];
			data[_index + 5] = _dataByte[5];	
			return data;
		} else if(DI.equals("04090201") || DI.equals("04090301")) { //上下电压门限
			String threshhold = "";
			if(DI.equals("04090201")) {   //欠压门限
				threshhold = paraMap.get("uvthreshhold").toString();
			} else if(DI.equals("04090301")) {  //过压门限
				threshhold = paraMap.get("ovthreshhold").toString();
			}
			// The threshold is encoded as four digits with one implied decimal. "220" becomes
			// "2200", "22" becomes "0220" and a four-digit value stays as is. Integers of five or
			// more digits make the padding substring throw.
			int dotIndex = threshhold.indexOf(".");
			if(dotIndex==-1) {
				if(threshhold.length() != 4) {
					threshhold = "000".substring(0,3 - threshhold.length()) + threshhold + "0";
				}
			} else {
				// With a dot only the first decimal digit is kept, so "220.5" becomes "2205" and
				// "99.5" becomes "0995". A trailing dot with no digit after it throws
				// StringIndexOutOfBoundsException.
				threshhold = threshhold.substring(0, dotIndex)+threshhold.substring(dotIndex+1,dotIndex+2);
				threshhold = "0000".substring(0,4 - threshhold.length()) + threshhold;
			}
			byte[] _dataByte = CommUtils.hex2BinaryLH(threshhold);
			data = new byte[14];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = _dataByte[0];
			data[_index + 1] = _dataByte[1];
			return data;
		} else if(DI.equals("04090601")|| DI.equals("04091001") || DI.equals("04091101")) { //门限值
			String Dvalue = "";
			if(DI.equals("04090601")) {
				Dvalue = paraMap.get("cunblimit").toString();
			} else if(DI.equals("04091001")) {
				Dvalue = paraMap.get("lcthreshhold").toString();	
			} else if(DI.equals("04091101")) {
				Dvalue = paraMap.get("lcodthreshhold").toString();
			}
			
			//XX.XX
			//X.XX
			//X.X
			//XX.X
			int dotIndex = Dvalue.indexOf(".");
			// The value becomes four digits with two implied decimals. "5" becomes "0500", "12"
			// becomes "1200", "1.5" becomes "0150", "1.25" becomes "0125", "12.5" becomes "1250"
			// and "12.34" becomes "1234". Other shapes are passed through unchanged, and a dotless
			// value of three or more digits also prints "invalid".
			if(dotIndex==-1) {
				if(Dvalue.length() == 1) {
					Dvalue = "0"+Dvalue+ "00";
				} else if(Dvalue.length() == 2) {
					Dvalue = Dvalue +"00";
				} else {
					System.out.println("invalid");
				}
				
			} else {
				int beforep = Dvalue.substring(0, dotIndex).length();
				int afterp = Dvalue.substring(dotIndex+1).length();
				
				if(beforep == 1 && afterp == 1) {
					Dvalue = "0"+Dvalue.substring(0,1) + Dvalue.substring(2,3) + "0";
				} else if(beforep == 1 && afterp == 2) {
					Dvalue = "0"+Dvalue.substring(0,1)+Dvalue.substring(2, 4);
				} else if(beforep == 2 && afterp == 1) {
					Dvalue = Dvalue.substring(0, 2)+ Dvalue.substring(3,4) + "0";
				} else if(beforep == 2 && afterp == 2) {
					Dvalue = Dvalue.substring(0, 2)+ Dvalue.substring(3,5);
				}
			}
			byte[] _dataByte = CommUtils.hex2BinaryLH(Dvalue);
			data = new byte[14];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = _dataByte[0];
			data[_index + 1] = _dataByte[1];
			return data;
		} else if(DI.equals("04090E01") ) {  //有功过载门限值
			String Dvalue = "";
			Dvalue = paraMap.get("pflimitthreshhold").toString();
			
			//X.XXX
			int dotIndex = Dvalue.indexOf(".");
			// The value is encoded as four digits with three implied decimals and assumes a single
			// integer digit. "2" becomes "2000", "1.5" becomes "1500", "1.25" becomes "1250" and
			// "1.125" becomes "1125".
			if(dotIndex==-1) {
				Dvalue = Dvalue + "000";
			} else {
				int afterp = Dvalue.substring(dotIndex+1).length();
				if(afterp == 1) {
					Dvalue = Dvalue.substring(0,1) + Dvalue.substring(2,3) + "00";
				} else if(afterp == 2) {
					Dvalue = Dvalue.substring(0,1) + Dvalue.substring(2, 4) + "0";
				} else if(afterp == 3) {
					Dvalue = Dvalue.substring(0,1)+ Dvalue.substring(2);
				}
			}
			byte[] _dataByte = CommUtils.hex2BinaryLH(Dvalue);
			data = new byte[14];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = _dataByte[0];
			data[_index + 1] = _dataByte[1];
			return data;
		} else if(DI.indexOf("04000A") != -1) { //负荷记录间隔时间
			String xx = "";
			// When FROM is "CR" the last two characters of the identifier prefix the key, so
			// "04000A02" reads "02loadRecordIntervalTime"; otherwise the plain key is used.
			if(paraMap.get("FROM") != null && paraMap.get("FROM").toString().equals("CR")) {
				xx = DI.substring(6,8);
			}
			String dataValue = paraMap.get(xx + "loadRecordIntervalTime").toString();
			// The interval is left-padded to four characters, and a value longer than four makes
			// the substring throw.
			dataValue = "0000".substring(0,4-dataValue.length()) + dataValue;
			byte[] _dataByte = CommUtils.hex2BinaryLH(dataValue);
			data = new byte[14];
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;
			data[_index] = _dataByte[0];
			data[_index + 1] = _dataByte[1];
			return data;
		} else if(DI.equals("04010000") || DI.equals("04020000")) { //时区表
			String dataString = "";				
			// len must be stored as an Integer or the cast throws. Entries mmddnn0 to
			// mmddnn(len-1) are joined as text, and the array size assumes each entry is six hex
			// characters.
			int len = (Integer)paraMap.get("len");
			for(int j = 0; j < len; j++){
				dataString+=paraMap.get("mmddnn" + j);
			}
			
			byte[] dataBytes = CommUtils.hex2Binary(dataString);
			data = new byte[12 + 3*len];		
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}			
			return data;
		} else if(    ("04010001".equals(DI) || "04010002".equals(DI) || "04010003".equals(DI) || "04010004".equals(DI) 
				|| "04010005".equals(DI) || "04010006".equals(DI) || "04010007".equals(DI) || "04010008".equals(DI) 
				|| "04020001".equals(DI) || "04020002".equals(DI) || "04020003".equals(DI) || "04020004".equals(DI) 
				|| "04020005".equals(DI) || "04020006".equals(DI) || "04020007".equals(DI) || "04020008".equals(DI))) { //日时段表
			String dataString = "";				
			// The day-period list works the same way using hhmmnn entries. The identifiers with
			// suffixes 01 to 08 reach here, and 00 is handled by the time-zone branch above.
			int len = (Integer)paraMap.get("len");
			for(int j = 0; j < len; j++){
				dataString+=paraMap.get("hhmmnn" + j);
			}
			
			byte[] dataBytes = CommUtils.hex2Binary(dataString);
			data = new byte[12 + 3*len];		
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}			
			return data;
		} else if(DI.indexOf("040100") != -1 || DI.indexOf("040200") != -1) { //日期时段表
			// Identifiers that still contain 040100 or 040200 after the earlier exact tests land
			// here, for example a block number substituted from XX. Table 1 or 2 is chosen from
			// the prefix.
			String[] hhmmArray = new String[14];
			String[] nnArray = new String[14];
			String xh = "1";
			if(DI.indexOf("040200")!= -1 ) {
				xh = "2";
			}
			int count = 0;
			String xx = "";
			if(paraMap.get("FROM") != null && paraMap.get("FROM").toString().equals("CR")) {
				xx = DI.substring(6,8);
			}
			// Up to 14 rows are read and reading stops at the first row whose time or number is
			// blank, which leaves count at that row's index. Every key up to the stopping row must
			// exist, because an absent one throws NullPointerException.
			for(count=0;count<14;count++){
				hhmmArray[count] = paraMap.get(xx + "dayTable"+xh+"hhmm"+count).toString();
				nnArray[count] = paraMap.get(xx + "dayTable"+xh+"nn"+count).toString();
				if(hhmmArray[count].trim().equals("")||nnArray[count].trim().equals("")) {
					break;
				}
				if(nnArray[count].length() == 1) {
					nnArray[count] = "0"+nnArray[count];
				}
			}
			String str = "";
			String dataString = "";
			// Only the rows read before the blank one are sized and encoded, three bytes each
			// after the 12-byte prefix.
			data = new byte[12 + 3*count];
			
			for(int m = 0;m < count;m++) {
				// Each row is written as number, minute, hour, so hhmm "08:30" with nn "1" gives
				// "013008".
				str = nnArray[m] + hhmmArray[m].substring(3,5) + hhmmArray[m].substring(0,2);
				dataString += str;
			}
			
			byte[] dataBytes = CommUtils.hex2Binary(dataString);			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}
			return data;
		} else if(DI.indexOf("04091A") != -1 || DI.indexOf("040921") != -1) {
			// The same row layout is used for table 3 with prefix 04091A or table 4 with prefix
			// 040921, but with at most 10 rows.
			String[] hhmmArray = new String[10];
			String[] nnArray = new String[10];
			String xh = "3";
			if(DI.indexOf("040921")!= -1 ) {
				xh = "4";
			}
			int count = 0;
			String xx = "";
			if(paraMap.get("FROM") != null && paraMap.get("FROM").toString().equals("CR")) {
				xx = DI.substring(6,8);
			}
			for(count=0;count<10;count++){
				hhmmArray[count] = paraMap.get(xx + "dayTable"+xh+"hhmm"+count).toString();
				nnArray[count] = paraMap.get(xx + "dayTable"+xh+"nn"+count).toString();
				if(hhmmArray[count].trim().equals("")||nnArray[count].trim().equals("")) {
					break;
				}
				if(nnArray[count].length() == 1) {
					nnArray[count] = "0"+nnArray[count];
				}
			}
			String str = "";
			String dataString = "";
			data = new byte[12 + 3*count];
			
			for(int m = 0;m < count;m++) {
				str = nnArray[m] + hhmmArray[m].substring(3,5) + hhmmArray[m].substring(0,2);
				dataString += str;
			}
			
			byte[] dataBytes = CommUtils.hex2Binary(dataString);			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}
			return data;
		} else if(DI.startsWith("040300")) { //公共假日
			// holiday0 must be a String, and its whole converted length follows the prefix with no
			// padding or check.
			String holiday = (String)paraMap.get("holiday0");
			byte[] dataBytes = CommUtils.hex2Binary(holiday);
			data = new byte[12 + dataBytes.length];
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			
			int _index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}
			return data;			
		} else if(DI.indexOf("04090B01") != -1) {
			String dataValue = paraMap.get("loadLimit").toString();
			int dotIndex = dataValue.indexOf(".");
			String intStr;
			String subStr;
			// loadLimit keeps the last two integer digits and the first four fraction digits,
			// padding each with zeros. For example "5.12" gives integer "05" and fraction "1200".
			if(dotIndex != -1) {
				intStr = dataValue.substring(0,dotIndex);
				subStr = dataValue.substring(dotIndex+1);
			} else {
				intStr = dataValue;
				subStr = "0000";
			}
			if(intStr.length() > 2) {
				intStr = intStr.substring(intStr.length() - 2);
			} else {
				intStr = "00".substring(0,2 - intStr.length()) + intStr;
			}
			if(subStr.length() > 4) {
				subStr = subStr.substring(0,4);
			} else {
				subStr =  subStr + "0000".substring(0,4 - subStr.length());
			}
			data = new byte[15];
			// The fraction pairs are swapped and the integer comes last, so "5.12" becomes "00" +
			// "12" + "05" = "001205", three bytes in slots 12-14.
			String dataString = subStr.substring(2,4)+subStr.substring(0,2)+intStr;			
			byte[] dataBytes = CommUtils.hex2Binary(dataString);		
			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}
			return data;
		} else if(DI.startsWith("04000F")) {
			//报警值
			String value = paraMap.get("alertorValue").toString();
			
			// A blank alarm value falls back to "1". The integer keeps its first six digits or is
			// left-padded to six, and the fraction keeps its first two or is left-padded to two.
			if(value.trim().equals(""))
			{
				value = "1";	
			}	
			
			String intStr = "";
			String subStr = "00";

			String dataStr = "";
			int dotIndex=-1;
			data = new byte[16];
			dotIndex = value.indexOf(".");
			if(dotIndex !=-1) {
				intStr=value.substring(0, dotIndex);
				subStr=value.substring(dotIndex+1);
			}else{
				intStr=value;
			}
			if(intStr.length() > 6)
			{
				intStr = intStr.substring(0, 6);
			}
			else
			{
				intStr = "000000".substring(0,6-intStr.length())+intStr;
			}
			if(subStr.length() > 2)
			{
				subStr = subStr.substring(0, 2);
			}
			else
			{
				subStr = "00".substring(0,2-subStr.length())+subStr;
			}	
			
			// For "123.45" the integer is "000123" and the fraction "45". The fraction digits are
			// written in reversed order, followed by the integer pairs last to first, giving
			// "54230100" in slots 12-15.
			dataStr +=subStr.substring(1, 2);
			dataStr +=subStr.substring(0, 1);
			dataStr +=intStr.substring(4, 6);
			dataStr +=intStr.substring(2, 4);
			dataStr +=intStr.substring(0, 2);
			byte[] _dataByte = CommUtils.hex2Binary(dataStr);
			
			
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;	
			for(int n = 0;n < _dataByte.length;n++) {
				data[_index + n] = _dataByte[n];
			}
			return data;		
		}else if(DI.indexOf("040600") != -1 || DI.indexOf("040602") != -1) {
			// This uses the same six-integer, two-fraction encoding as the alarm value above, but
			// with no default for a blank value, so an empty string encodes as zeros.
			String value = paraMap.get("ladderValue").toString();
			String intStr = "";
			String subStr = "00";
			
			String dataStr = "";
			int dotIndex=-1;
			data = new byte[16];
			dotIndex = value.indexOf(".");
			if(dotIndex !=-1)
			{
				intStr=value.substring(0, dotIndex);
				subStr=value.substring(dotIndex+1);
			}else{
				intStr=value;
			}
			if(intStr.length() > 6)
			{
				intStr = intStr.substring(0, 6);
			}
			else
			{
				intStr = "000000".substring(0,6-intStr.length())+intStr;
			}
			if(subStr.length() > 2)
			{
				subStr = subStr.substring(0, 2);
			}
			else
			{
				subStr = "00".substring(0,2-subStr.length())+subStr;
			}			
		
			dataStr +=subStr.substring(1, 2);
			dataStr +=subStr.substring(0, 1);
			dataStr +=intStr.substring(4, 6);
			dataStr +=intStr.substring(2, 4);
			dataStr +=intStr.substring(0, 2);
			byte[] _dataByte = CommUtils.hex2Binary(dataStr);
			
			
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;	
			for(int n = 0;n < _dataByte.length;n++) {
				data[_index + n] = _dataByte[n];
			}
			return data;
		}else if(DI.indexOf("040601") != -1 || DI.indexOf("040603") != -1) {
			// The ladder price uses the same encoding, and a blank value is replaced by "1".
			String value = paraMap.get("ladderPrice").toString();
			
			if(value.trim().equals(""))
			{
				value = "1";	
			}	
			
			String intStr = "000000";
			String subStr = "00";

			String dataStr = "";
			int dotIndex=-1;
			data = new byte[16];
			dotIndex = value.indexOf(".");
			if(dotIndex !=-1) {
				intStr=value.substring(0, dotIndex);
				subStr=value.substring(dotIndex+1);
			}else{
				intStr=value;
			}
			if(intStr.length() > 6)
			{
				intStr = intStr.substring(0, 6);
			}
			else
			{
				intStr = "000000".substring(0,6-intStr.length())+intStr;
			}
			if(subStr.length() > 2)
			{
				subStr = subStr.substring(0, 2);
			}
			else
			{
				subStr = "00".substring(0,2-subStr.length())+subStr;
			}	
			
			dataStr +=subStr.substring(1, 2);
			dataStr +=subStr.substring(0, 1);
			dataStr +=intStr.substring(4, 6);
			dataStr +=intStr.substring(2, 4);
			dataStr +=intStr.substring(0, 2);
			byte[] _dataByte = CommUtils.hex2Binary(dataStr);
			
			
			int _index = 0;
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			_index = 12;	
			for(int n = 0;n < _dataByte.length;n++) {
				data[_index + n] = _dataByte[n];
			}
			return data;
		}else if("0405".equals(DI.substring(0, 4))) {
			String value = paraMap.get("money").toString();
			
			if(value.trim().equals(""))
			{
				value = "1";	
			}	
			
			String intStr = "";
			String subStr = "0000";

			String dataStr = "";
			int dotIndex=-1;
			data = new byte[16];
			dotIndex = value.indexOf(".");
			if(dotIndex !=-1) {
				intStr=value.substring(0, dotIndex);
				subStr=value.substring(dotIndex+1);
			}else{
				intStr=value;
			}
			if(intStr.length() > 4)
			{
				intStr = intStr.substring(intStr.length() - 4);
			}
			else
			{
				intStr = "0000".substring(0,4-intStr.length())+intStr;
			}
			if(subStr.length() > 4)
			{
				subStr = subStr.substring(0, 4);
			}
			else
			{
				subStr = subStr + "0000".substring(0,4-subStr.length());
			}	
			 
			// The fraction pairs are swapped, then the integer pairs are swapped, so "12.5" gives
			// "00" + "50" + "12" + "00" = "00501200".
			dataStr +=subStr.substring(2, 4);
			dataStr +=subStr.substring(0, 2);
			dataStr +=intStr.substring(2, 4);
			dataStr +=intStr.substring(0, 2);
			byte[] _dataByte = CommUtils.hex2Binary(dataStr);
			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < _dataByte.length;n++) {
				data[_index + n] = _dataByte[n];
			}
			return data;
		} else if(DI.equals("001A") || DI.equals("001B") || DI.equals("002A") || DI.equals("002B") ||  DI.equals("001C")) {
			String limitedTime = "";
			// The time source is chosen in order: limitedTimeOff first, then limitedTimeOn, then
			// LIMITEDTIME.
			if(paraMap.get("limitedTimeOff") == null) {
				if(paraMap.get("limitedTimeOn") == null) {
					limitedTime = paraMap.get("LIMITEDTIME").toString();
				} else {
					limitedTime = paraMap.get("limitedTimeOn").toString();
				}
			} else {
				limitedTime = paraMap.get("limitedTimeOff").toString();
			}	
			
			// The time is read as yyyy-MM-dd HH:mm:ss and reduced to yyMMddHHmmss, which is twelve
			// hex characters and six bytes.
			String timeStr = limitedTime.substring(2,4);
			timeStr += limitedTime.substring(5,7);
			timeStr += limitedTime.substring(8,10);
			timeStr += limitedTime.substring(11,13);
			timeStr += limitedTime.substring(14,16);
			timeStr += limitedTime.substring(17,19);
			byte[] timeBytes = CommUtils.hex2BinaryLH(timeStr);
			
			data = new byte[16];
			// This layout differs from the others: password in 0-3, operator code in 4-7, the
			// first two identifier bytes in 8-9 and the time in 10-15.
			for(int i = 0;i < 4;i++) {
				data[i] = passwordBytes[i];
				data[i + 4] = operatorBytes[i];
			}
			
			data[8] = diBytes[0];
			data[9] = diBytes[1];
			
			for(int i = 10;i < 16;i++) {
				data[i] = timeBytes[i - 10];
			}
			return data;		
		} else if(DI.equals("07100101") || DI.equals("97100101") ) {
			data = new byte[14];
			
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			
			// Both 07100101 forms carry the same two fixed payload bytes after the 12-byte prefix,
			// and nothing is read from the map.
			data[12] = 0x73;
			data[13] = (byte)0x95;
			
			return data;
		} else if(DI.equals("07100102") || DI.equals("97100102")) {
			data = new byte[14];
			
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
			}
			// These two fixed payload bytes are used for both 07100102 forms in the same way.
			data[12] = 0x59;
			data[13] = 0x37;
			
			return data;
		} else if(DI.equals("E03A")) {
			// This layout has no operator code: identifier and password are copied whole, then one
			// hex-parsed byte follows.
			int num = Integer.parseInt(paraMap.get("demandresetmode").toString(),16);
			
			data = new byte[diBytes.length + passwordBytes.length + 1];
			for(int i = 0;i < diBytes.length;i++) {
				data[i] = diBytes[i];
			}
			for(int i = 0;i < passwordBytes.length;i++) {
				data[diBytes.length + i] = passwordBytes[i];
			}
			data[diBytes.length + passwordBytes.length] = (byte)num;
			return data;
		} else if(DI.equals("E310")) {
			String dataString = paraMap.get("apn").toString();
			// The text fields use fixed widths, 30 bytes here and 15 or 5 in the branches that
			// follow. These branches do not return, so data comes back through the final return.
			data = genAsciiDataBytes(diBytes,passwordBytes,dataString,30);
		} else if(DI.equals("E311")) {
			String dataString = paraMap.get("user").toString();
			data = genAsciiDataBytes(diBytes,passwordBytes,dataString,15);
		} else if(DI.equals("E312")) {
			String dataString = paraMap.get("password").toString();
			data = genAsciiDataBytes(diBytes,passwordBytes,dataString,15);
		} else if(DI.equals("E313")) {
			String dataString = paraMap.get("dns").toString();
			data = genAsciiDataBytes(diBytes,passwordBytes,dataString,15);
		} else if(DI.equals("E315")) {
			String dataString = paraMap.get("serverIp").toString();
			data = genAsciiDataBytes(diBytes,passwordBytes,dataString,15);
		} else if(DI.equals("E317")) {
			String dataString = paraMap.get("serverPort").toString();
			data = genAsciiDataBytes(diBytes,passwordBytes,dataString,5);
		} else if(DI.equals("E31B")) {
			String dataString = paraMap.get("ability").toString();
			data = new byte[diBytes.length + passwordBytes.length + 1];
			int _index = 0;
			for(int i = 0;i < diBytes.length;i++) {
				data[_index + i] = diBytes[i];
			}
			_index += diBytes.length;
			for(int i = 0;i < passwordBytes.length;i++) {
				data[_index + i] = passwordBytes[i];
			}
			_index += passwordBytes.length;
			// Only the first byte converted from ability is sent.
			data[_index] = CommUtils.hex2BinaryLH(dataString)[0];
			
			return data;
		} else if(DI.equals("E318")) {
			Object heartString = paraMap.get("heart");
			// The heartbeat defaults to 300 when it is absent or blank, and a given value is
			// parsed as decimal.
			int heart = 300;
			if(heartString != null && heartString.toString().trim().length() > 0) {
				heart = Integer.parseInt(heartString.toString());
			}
			// The value is kept to 16 bits, so 70000 becomes 4464 (0x1170).
			heart = heart & 0xFFFF;
		
			data = new byte[diBytes.length + passwordBytes.length + 2];
			int _index = 0;
			for(int i = 0;i < diBytes.length;i++) {
				data[_index + i] = diBytes[i];
			}
			_index += diBytes.length;
			for(int i = 0;i < passwordBytes.length;i++) {
				data[_index + i] = passwordBytes[i];
			}
			_index += passwordBytes.length;
			// The low byte is written first, so 300 = 0x012C is stored as 0x2C then 0x01.
			data[_index] = (byte)(heart & 0xFF);
			data[_index + 1] = (byte)(heart >> 8);
			
			return data;
		} else if(DI.equals("E319")) {
			String workTimeFrom = paraMap.get("workTimeFrom").toString();
			String workTimeTo = paraMap.get("workTimeTo").toString();
			
			data = new byte[diBytes.length + passwordBytes.length + 4];
			int _index = 0;
			for(int i = 0;i < diBytes.length;i++) {
				data[_index + i] = diBytes[i];
			}
			_index += diBytes.length;
			for(int i = 0;i < passwordBytes.length;i++) {
				data[_index + i] = passwordBytes[i];
			}
			_index += passwordBytes.length;
			// Each time is read as HH:mm and parsed as hex, minute before hour, so "08:30" gives
			// 0x30 then 0x08. Everything after index 3 counts as the minute part.
			data[_index + 0] = (byte)Integer.parseInt(workTimeFrom.substring(3),16);
			data[_index + 1] = (byte)Integer.parseInt(workTimeFrom.substring(0,2),16);
			data[_index + 2] = (byte)Integer.parseInt(workTimeTo.substring(3),16);
			data[_index + 3] = (byte)Integer.parseInt(workTimeTo.substring(0,2),16);

			return data;
		} else if(DI.equals("E31E")) {
			// This branch has no password: the identifier is followed by four fixed bytes.
			data = new byte[diBytes.length + 4];
			for(int i = 0;i < diBytes.length;i++) {
				data[i] = diBytes[i];
			}
			int _index = diBytes.length;
			data[_index] = 0x02;
			data[_index + 1] = 0x00;
			data[_index + 2] = 0x00;
			data[_index + 3] = 0x00;
			
			return data;
		} else if(DI.equals("04000306") || DI.equals("04000307")) {
			String key = "ctRatio";
			if(DI.equals("04000307")) {
				key = "ptRatio";
			}
			String ratio = paraMap.get(key).toString();
			// The ratio is left-padded to six characters, and only the first three converted bytes
			// are sent.
			if(ratio.length() < 6) {
				ratio = "000000".substring(0,6-ratio.length()) + ratio;
			}
			data = new byte[15];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			byte[] dataByte = CommUtils.hex2BinaryLH(ratio);
			data[_index] = dataByte[0];
			data[_index+1] = dataByte[1];
			data[_index+2] = dataByte[2];
			return data;
		} else if(DI.indexOf("04000801") != -1) {
			Object weekendMode0 = paraMap.get("weekendMode0");
			Object weekendMode1 = paraMap.get("weekendMode1");
			Object weekendMode2 = paraMap.get("weekendMode2");
			Object weekendMode3 = paraMap.get("weekendMode3");
			Object weekendMode4 = paraMap.get("weekendMode4");
			Object weekendMode5 = paraMap.get("weekendMode5");
			Object weekendMode6 = paraMap.get("weekendMode6");
			// Absent weekend flags default to "1".
			weekendMode0 = weekendMode0 == null ? "1" : weekendMode0;
			weekendMode1 = weekendMode1 == null ? "1" : weekendMode1;
			weekendMode2 = weekendMode2 == null ? "1" : weekendMode2;
			weekendMode3 = weekendMode3 == null ? "1" : weekendMode3;
			weekendMode4 = weekendMode4 == null ? "1" : weekendMode4;
			weekendMode5 = weekendMode5 == null ? "1" : weekendMode5;
			weekendMode6 = weekendMode6 == null ? "1" : weekendMode6;
			// The flags are joined from day 6 down to day 0 and parsed as binary, so weekendMode0
			// is bit 0. All absent gives 127, and a value other than 0 or 1 throws
			// NumberFormatException.
			String weekedMode = weekendMode6.toString() + weekendMode5.toString() + weekendMode4.toString()  + weekendMode3.toString()  + weekendMode2.toString()  + weekendMode1.toString()  + weekendMode0.toString();
			int d = Integer.parseInt(weekedMode,2);
			
			data = new byte[13];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			data[_index] = (byte)d;
			return data;
		} else if(DI.indexOf("04000802") != -1) {
			String key = "weekendModeDayTable";
			String d = paraMap.get(key).toString();
			// A single digit is padded, and the result is parsed as hex into one byte.
			if(d.length() < 2) {
				d = "0"+d;
			}
			data = new byte[13];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			data[_index] = (byte)Integer.parseInt(d,16);
			return data;
		}  else if(DI.equals("04001001") || DI.equals("04001002") || DI.equals("04001003") 
				|| DI.equals("04001004") || DI.equals("04001005")) {
			String key = "amountAlarm1";
			if(DI.equals("04001002")) {
				key = "amountAlarm2";	
			} else if(DI.equals("04001003")) {
				key = "amountOverdraft";	
			} else if(DI.equals("04001004")) {
				key = "amountCorner";	
			} else if(DI.equals("04001005")) {
				key = "amountSwitchOn";	
			}
			String dataValue = paraMap.get(key).toString();
			int dotIndex = dataValue.indexOf(".");
			String intStr,subStr;
			if(dotIndex == -1) {
				intStr = dataValue;
				subStr = "";
			} else {
				intStr = dataValue.substring(0,dotIndex);	
				subStr = dataValue.substring(dotIndex+1);	
			}
			// The amount keeps its last six integer digits and the first two fraction digits, each
			// zero-padded. "123.45" becomes "00012345", four bytes in slots 12-15.
			if(intStr.length() <= 6) {
				intStr = "000000".substring(0,6 - intStr.length()) + intStr;
			}	else {
				intStr = intStr.substring(intStr.length()-6);	
			}
			if(subStr.length() <= 2) {
				subStr = "00".substring(0,2-subStr.length()) + subStr;
			}	else {
				subStr = subStr.substring(0,2);	
			}
			dataValue = intStr + subStr;
			byte[] dataBytes = CommUtils.hex2BinaryLH(dataValue);
			data = new byte[16];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			
			data[_index] = dataBytes[0];
			data[_index + 1] = dataBytes[1];
			data[_index + 2] = dataBytes[2];
			data[_index + 3] = dataBytes[3];	
			return data;			
		} else if(DI.equals("04001203")) {
			String freezeTime = paraMap.get("freezeTime").toString();
			// The character at index 2 is dropped, so "12:30" becomes "1230", two bytes.
			freezeTime = freezeTime.substring(0,2) + freezeTime.substring(3);
			data = new byte[14];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			byte[] dataBytes = CommUtils.hex2BinaryLH(freezeTime);
			data[_index] = dataBytes[0];
			data[_index + 1] = dataBytes[1];
			return data;			
		} else if(DI.equals("04000B01")) {
			String dataValue = paraMap.get("monthAccountDay1").toString();
			// The account day uses the same two-part form, with the separator at index 2 removed.
			dataValue = dataValue.substring(0,2) + dataValue.substring(3);
			data = new byte[14];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			byte[] dataBytes = CommUtils.hex2BinaryLH(dataValue);
			data[_index] = dataBytes[0];
			data[_index + 1] = dataBytes[1];
			return data;				
		} else if(DI.equals("0400100A") || DI.equals("0400100B")) {
			String dataString = "";
			if(DI.equals("0400100A")) {
			 	dataString = paraMap.get("shortMessage1").toString();			
			} else {
				dataString = paraMap.get("shortMessage2").toString();		
			}
			// The field width is the message's character count, so each character must encode to
			// one byte in the default charset. Otherwise the copy runs past the array.
			data = genAsciiDataBytes(diBytes,passwordBytes,operatorBytes,dataString,dataString.length());
		} else if(DI.equals("04090303") || DI.equals("04091203")  || DI.equals("04091204") || DI.equals("04001401")  || DI.equals("04092001")) {
			String dataString = "";
			if(DI.equals("04090303")) {
			 	dataString = paraMap.get("overvoltagesustainperiod").toString();			
			} else if(DI.equals("04091203")) {
				dataString = paraMap.get("frequencycontrolsustainperiod").toString();	
				// Both frequency-control periods are given in decimal and converted to lowercase
				// hex, so "300" becomes "12c" and then "012c" after padding.
				dataString = Integer.toHexString(Integer.parseInt(dataString));
			} else if(DI.equals("04091204")) {
				dataString = paraMap.get("frequencycontrolrestoresustainperiod").toString();
				dataString = Integer.toHexString(Integer.parseInt(dataString));
			} else if(DI.equals("04001401")) {
				dataString = paraMap.get("relayoffdelay").toString();
			} else if(DI.equals("04092001")) {
				dataString = paraMap.get("delayofapnswitchonmin").toString();
				// Minutes and hours are each padded to two characters and joined minute first, so
				// 5 min and 2 h give "0502".
				String minuteStr = "00".substring(0,2-dataString.length())+dataString;
				dataString = paraMap.get("delayofapnswitchonhour").toString();
				String hourStr = "00".substring(0,2-dataString.length())+dataString;
				dataString = minuteStr + hourStr;
			}
			// Every value in this group is left-padded to four characters, and a longer value
			// makes the padding substring throw.
			dataString = "0000".substring(0,4-dataString.length())+dataString;
			data = new byte[14]; 
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			byte[] dataBytes = CommUtils.hex2BinaryLH(dataString);
			data[_index] = dataBytes[0];
			data[_index + 1] = dataBytes[1];
			return data;				
		} else if(DI.equals("04000C03") || DI.equals("04000C05")) {
			String dataString = "";
			if(DI.equals("04000C03")) {
			 	dataString = paraMap.get("changepasswordclass03").toString();			
			} else if(DI.equals("04000C05")) {
			 	dataString = paraMap.get("changepasswordclass05").toString();			
			}

			data = new byte[16]; 
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			// The new password must convert to at least four bytes, which fill slots 12-15.
			byte[] dataBytes = CommUtils.hex2BinaryLH(dataString);
			data[_index] = dataBytes[0];
			data[_index + 1] = dataBytes[1];
			data[_index + 2] = dataBytes[2];
			data[_index + 3] = dataBytes[3];
			return data;				
		} else if(DI.equals("04090602") || DI.equals("04090E02") || DI.equals("04091002")  || DI.equals("04091003")  || DI.equals("04091102")
				 || DI.equals("04091103")  || DI.equals("04091104")  || DI.equals("04091602")  || DI.equals("04091004")  || DI.equals("04091603")) {
			String dataString = "";
			if(DI.equals("04090602")) {
				dataString = paraMap.get("currentusp").toString();			
			} else if(DI.equals("04090E02")) {
				dataString = paraMap.get("pflsp").toString();			
			}  else if(DI.equals("04091002")) {
				dataString = paraMap.get("loadcsp").toString();			
			}  else if(DI.equals("04091003")) {
				dataString = paraMap.get("loadcrsp").toString();			
			}  else if(DI.equals("04091102")) {
				dataString = paraMap.get("loadcodsp").toString();			
			}  else if(DI.equals("04091103")) {
				dataString = paraMap.get("loadcodrsp").toString();			
			}  else if(DI.equals("04091104")) {
				dataString = paraMap.get("ondemandtime").toString();			
			}  else if(DI.equals("04091602")) {
				dataString = paraMap.get("switchOffTime").toString();			
			}  else if(DI.equals("04091004")) {
				dataString = paraMap.get("increLoadcrsp").toString();			
			}  else if(DI.equals("04091603")) {
				dataString = paraMap.get("overSupCapSusPeriod").toString();			
			} 
			
			// Single-digit values are padded so that one full byte is produced.
			if(dataString.length() == 1) {
				dataString = "0"+dataString;
			}

			data = new byte[13]; 
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			byte[] dataBytes = CommUtils.hex2BinaryLH(dataString);
			data[_index] = dataBytes[0];
			return data;				
		} else if(DI.equals("04091201") || DI.equals("04091202") || DI.equals("04091601")) {
			String dataValue = "";
			if(DI.equals("04091201")) {
				dataValue = paraMap.get("fcthreshhold").toString();	
			} else if(DI.equals("04091202")) {
				dataValue = paraMap.get("fcrthreshhold").toString();	
			} else if(DI.equals("04091601")) {
				dataValue = paraMap.get("supplyCapacityLimits").toString();	
			}
			
			int dotIndex = dataValue.indexOf(".");
			String intStr,subStr;
			if(dotIndex != -1) {
				intStr = dataValue.substring(0,dotIndex);
				subStr = dataValue.substring(dotIndex+1);
			} else {
				intStr = dataValue;
				subStr = "00";
			}
			// The integer keeps its last two digits and the fraction its first two, each
			// zero-padded, and the fraction comes first. "49.5" gives "50" + "49" = "5049".
			if(intStr.length() > 2) {
				intStr = intStr.substring(intStr.length() - 2);
			} else {
				intStr = "00".substring(0,2 - intStr.length()) + intStr;
			}
			if(subStr.length() > 2) {
				subStr = subStr.substring(0,2);
			} else {
				subStr =  subStr + "00".substring(0,2 - subStr.length());
			}
			// The array is 15 bytes but only two payload bytes are written, so slot 14 stays zero.
			data = new byte[15];
			String dataString = subStr+intStr;			
			byte[] dataBytes = CommUtils.hex2Binary(dataString);		
			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}
			return data;
		} else if(DI.equals("04091105") || DI.equals("04092003") || 
				DI.indexOf("040101") != -1 || DI.indexOf("040201") != -1	) {
			// The table number is 1 for 04091105, 2 for 04092003, 3 for identifiers containing
			// 040101 and 4 for those containing 040201, including ones produced by the XX
			// substitution.
			String xh = "1";
			if(DI.equals("04092003") ) {
				xh = "2";
			} else if(DI.indexOf("040101") != -1) {
				xh = "3";
			} else if(DI.indexOf("040201")!= -1 ) {
				xh = "4";
			} 
			String xx = "";
			if((DI.indexOf("040101") != -1 || DI.indexOf("040201") != -1 ) && paraMap.get("FROM") != null && 
					paraMap.get("FROM").toString().equals("CR")) {
				xx = DI.substring(6,8);
			}	
			String dataString = "";
			// Seven entries week{n}0 to week{n}6 are read, each padded to two characters, and they
			// fill slots 12-18.
			for(int i = 0;i < 7;i++) {
				String dataValue = paraMap.get(xx + "week" + xh + i).toString();
				if(dataValue.length() == 1) {
					dataValue = "0" + dataValue;
				}
				dataString += dataValue;
			}	
			byte[] dataBytes = CommUtils.hex2Binary(dataString);
			data = new byte[19];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n ] = dataBytes[n];
			}
			return data;			
		} else if(DI.equals("04092004")) {
			// acdRelayAddress must be a String[] of at least five elements. Elements shorter than
			// 12 characters are trimmed, padded and written back into that same array.
			String[] acdAddress = (String[])paraMap.get("acdRelayAddress");
			String dataString = "";
			for(int i = 0;i < 5;i++) {
				if(acdAddress[i].trim().length() < 12) {
					acdAddress[i] = "000000000000".substring(0,12-acdAddress[i].trim().length())	+ acdAddress[i].trim();	
				}
				// Each address goes through hex2Binary and then byteToHexStringLH before the
				// joined string is converted again. Five addresses of six bytes each fill slots
				// 12-41.
				dataString += CommUtils.byteToHexStringLH(CommUtils.hex2Binary(acdAddress[i]));
			}
			byte[] dataBytes = CommUtils.hex2Binary(dataString);
			data = new byte[42];
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n ] = dataBytes[n];
			}
			return data;			
		} else if(DI.equals("04001402")) {
			Object bit3 = paraMap.get("loadcontrolbyte3");
			Object bit2 = paraMap.get("loadcontrolbyte2");
			Object bit1 = paraMap.get("loadcontrolbyte1");
			Object bit0 = paraMap.get("loadcontrolbyte0");
			bit3 = bit3 == null ? "" : bit3;
			bit2 = bit2 == null ? "" : bit2;
			bit1 = bit1 == null ? "" : bit1;
			bit0 = bit0 == null ? "" : bit0;
			int dataValue = 0;
			// For each control entry, "1" sets bit n and "0" sets bit n+4, where n is 3 down to 0;
			// any other value, including absent, sets neither. For example byte3 "1" and byte0 "0"
			// give 8 + 16 = 0x18.
			if(bit3.toString().equals("1")) {
				dataValue += (1 << 3);
			} else if(bit3.toString().equals("0")) {
				dataValue += (1 << 7);
			}
			if(bit2.toString().equals("1")) {
				dataValue += (1 << 2);
			} else if(bit2.toString().equals("0")) {
				dataValue += (1 << 6);
			}
			if(bit1.toString().equals("1")) {
				dataValue += (1 << 1);
			} else if(bit1.toString().equals("0")) {
				dataValue += (1 << 5);
			}
			if(bit0.toString().equals("1")) {
				dataValue += (1 << 0);
			} else if(bit0.toString().equals("0")) {
				dataValue += (1 << 4);
			}
			data = new byte[13];
		
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			data[_index] = (byte)dataValue;
			return data;
		} else if(DI.equals("C03A") ||  DI.equals("C03B") || DI.equals("C03C") || DI.equals("C03D")) {
			// These commands carry only the identifier and the password, with no value.
			data = new byte[diBytes.length + passwordBytes.length];
			
			int _index = 0;
			for(int i = 0;i < diBytes.length;i++) {
				data[_index + i] = diBytes[i];
			}
			_index += diBytes.length;
			for(int i = 0;i < passwordBytes.length;i++) {
				data[_index + i] = passwordBytes[i];
			}
			_index += passwordBytes.length;
			
			return data;			
		}  else if(DI.equals("C010")) {
			String yyMMddww = "";
			// The date is encoded the same way as for 04000101, but the frame keeps only two
			// identifier bytes: identifier in 0-1, password in 2-5 and date in 6-9.
			String meterDate = paraMap.get("meterDate97").toString();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = sdf.parse(meterDate);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				int yy = cal.get(Calendar.YEAR) - 2000;
				int mm = cal.get(Calendar.MONTH) + 1;
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
				yyMMddww = String.format("%02d",yy) + String.format("%02d",mm) + String.format("%02d",day) + String.format("%02d",week);
			} catch (ParseException e) {
				throw new IllegalArgumentException("Invalid date: " + meterDate, e);
			}				
			byte[] dateBytes = CommUtils.hex2BinaryLH(yyMMddww);	
			data = new byte[10];
			data[0] = diBytes[0];
			data[1] = diBytes[1];
			for(int i = 0;i < 4;i++) {
				data[2 + i] = passwordBytes[i];
				data[6 + i] = dateBytes[i];
			}
			return data;
		} else if(DI.equals("C011")) {
			String hhmmss = "";
			// The time is read as HH:mm:ss like meterTime, laid out as identifier in 0-1, password
			// in 2-5 and time in 6-8.
			String meterTime = paraMap.get("meterTime97").toString();
			String hh = meterTime.substring(0,2);
			String mm = meterTime.substring(3,5);
			String ss = meterTime.substring(6,8);
			hhmmss = hh + mm + ss;
			byte[] timeBytes = CommUtils.hex2BinaryLH(hhmmss);
			
			data = new byte[9];
			data[0] = diBytes[0];
			data[1] = diBytes[1];
			for(int i = 0;i < 4;i++) {
				data[2 + i] = passwordBytes[i];
			}
			data[6] = timeBytes[0];
			data[7] = timeBytes[1];
			data[8] = timeBytes[2];
			
			return data;
		} else if(DI.equals("04700201")) {
			// clefnumber is padded to 8 hex digits, 4 bytes.
			String clefnumber = (String)paraMap.get("clefnumber");
			// clefnumber must be a String no longer than eight characters, or the padding
			// substring throws.
			clefnumber = "00000000".substring(0, 8-clefnumber.length()) + clefnumber;
			byte[] clefBytes = CommUtils.hex2BinaryLH(clefnumber);
			
			data = new byte[16];
			for(int i = 0;i < 4;i++) {
				data[i] = diBytes[i];
				data[i + 4] = passwordBytes[i];
				data[i + 8] = operatorBytes[i];
				data[i + 12] = clefBytes[i];
			}
			return data;
		} else if(DI.equals("0400010C")) {
			String timer = (String)paraMap.get("timer");
			// timer is converted whole, so the data size follows its length.
			byte[] dataBytes = CommUtils.hex2Binary(timer);
			data = new byte[12 + dataBytes.length];
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			
			int _index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}
			return data;			
		} else if(DI.equals("04000207")) {
			String ladder = (String)paraMap.get("jieti");
			byte[] dataBytes = CommUtils.hex2Binary(ladder);
			data = new byte[12 + dataBytes.length];
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			
			int _index = 12;	
			for(int n = 0;n < dataBytes.length;n++) {
				data[_index + n] = dataBytes[n];
			}
			return data;			
		} else if(DI.equals("04000E01") || DI.equals("04000E02")) {
			//上下限
			String value;
			if(DI.equals("04000E01"))
			{
				// The integer keeps its last two digits, and a single digit is prefixed with "0".
				// The fraction keeps its first four digits, right-padded with zeros.
				value = paraMap.get("zshangxian").toString();
			}
			else
			{
				value = paraMap.get("fshangxian").toString();
			}
			
			String intStr = "";
			String subStr = "0000";

			String dataStr = "";
			int dotIndex=-1;
			data = new byte[15];
			dotIndex = value.indexOf(".");
			if(dotIndex !=-1)
			{
				intStr=value.substring(0, dotIndex);
				subStr=value.substring(dotIndex+1);
			}
			else
			{
				intStr=value;
			}
			if(intStr.length() >=2)
			{
				intStr = intStr.substring(intStr.length()-2, intStr.length());
			}
			else
			{
				intStr = "0"+intStr;
			}
			if(subStr.length() > 4)
			{
				subStr = subStr.substring(0, 4);
			}
			else
			{
				subStr = subStr + "0000".substring(0,4-subStr.length());
			}	
			 
			// The output order is fraction low pair, fraction high pair, integer, so "1.5" gives
			// "00" + "50" + "01", three bytes in slots 12-14.
			dataStr +=subStr.substring(2, 4);
			dataStr +=subStr.substring(0, 2);
			dataStr +=intStr.substring(0, 2);
			byte[] _dataByte = CommUtils.hex2Binary(dataStr);
			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < _dataByte.length;n++) {
				data[_index+n] = _dataByte[n];
			}
			return data;		
		} 
		else if(DI.equals("04000E03") || DI.equals("04000E04"))
		{
			//上下限
			String value;
			if(DI.equals("04000E03"))
			{
				// The integer keeps its last three digits, left-padded, plus one fraction digit.
				value = paraMap.get("dshangxian").toString();
			}
			else
			{
				value = paraMap.get("dxiaxian").toString();
			}
			
			String intStr = "";
			String subStr = "0";

			String dataStr = "";
			int dotIndex=-1;
			data = new byte[14];
			dotIndex = value.indexOf(".");
			if(dotIndex !=-1)
			{
				intStr=value.substring(0, dotIndex);
				subStr=value.substring(dotIndex+1);
			}
			else
			{
				intStr=value;
			}
			if(intStr.length() >=3)
			{
				intStr = intStr.substring(intStr.length()-3, intStr.length());
			}
			else
			{
				intStr = "000".substring(0,3-intStr.length())+intStr;
			}
			if(subStr.length() > 1)
			{
				subStr = subStr.substring(0, 1);
			}
			else
			{
				subStr = "0".substring(0,1-subStr.length())+subStr;
			}	
			 
			// The last integer digit and the fraction digit share the first byte, followed by the
			// first two integer digits. "220.5" becomes "0" + "5" + "22" = "0522".
			dataStr +=intStr.substring(2, 3);
			dataStr +=subStr;
			dataStr +=intStr.substring(0, 2);
			byte[] _dataByte = CommUtils.hex2Binary(dataStr);
			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < _dataByte.length;n++) {
				data[_index+n] = _dataByte[n];
			}
			return data;		
		} 
		else if("040501".equals(DI.substring(0, 6)) || "040502".equals(DI.substring(0, 6)))
		{
			//1-4费率
			String value;
			if("040501".equals(DI.substring(0, 6)))
			{
				value = paraMap.get("afeilv").toString();
			}
			else
			{
				value = paraMap.get("bfeilv").toString();
			}
			
			String intStr = "";
			String subStr = "0000";

			String dataStr = "";
			int dotIndex=-1;
			data = new byte[16];
			dotIndex = value.indexOf(".");
			if(dotIndex !=-1)
			{
				intStr=value.substring(0, dotIndex);
				subStr=value.substring(dotIndex+1);
			}
			else
			{
				intStr=value;
			}
			if(intStr.length() >4)
			{
				intStr = intStr.substring(intStr.length()-4, intStr.length());
			}
			else
			{
				intStr = "0000".substring(0,4-subStr.length())+intStr;
			}
			if(subStr.length() > 4)
			{
				subStr = subStr.substring(0, 4);
			}
			else
			{
				subStr = subStr + "0000".substring(0,4-subStr.length());
			}	
			 
			dataStr +=subStr.substring(2, 4);
			dataStr +=subStr.substring(0, 2);
			dataStr +=intStr.substring(2, 4);
			dataStr +=intStr.substring(0, 2);
			byte[] _dataByte = CommUtils.hex2Binary(dataStr);
			
			int _index = 0;
			for(int n = 0;n < 4;n++) {
				data[n] = diBytes[n];
				data[n + 4] = passwordBytes[n];
				data[n + 8] = operatorBytes[n];
			}
			_index = 12;	
			for(int n = 0;n < _dataByte.length;n++) {
				data[_index+n] = _dataByte[n];
			}
			return data;		
		} 
		// This return is reached by branches that set data without returning (16, 1D, the E31x
		// text fields and the two short messages), and by unmatched identifiers with data still
		// null.
		return data;
	}
	
	/**
	 * The field is identifier, then password, then the string's default-charset bytes zero-filled
	 * up to dataLen. "abc" with dataLen 15 leaves 12 trailing zeros, and text longer than dataLen
	 * throws.
	 */
	private static byte[] genAsciiDataBytes(byte[] diBytes,byte[] passwordBytes,String dataString,int dataLen) {
		byte[] asciiBytes = dataString.getBytes();
		
		byte[] _data = new byte[diBytes.length + passwordBytes.length + dataLen];
		
		int _index = 0;
		for(int i = 0;i < diBytes.length;i++) {
			_data[_index + i] = diBytes[i];
		}
		_index += diBytes.length;
		for(int i = 0;i < passwordBytes.length;i++) {
			_data[_index + i] = passwordBytes[i];
		}
		_index += passwordBytes.length;
		for(int i = 0;i < asciiBytes.length;i++) {
			_data[_index + i] = asciiBytes[i];
		}
		
		return _data;
	}

	/**
	 * This overload adds the operator bytes between the password and the text, and otherwise pads
	 * or overflows the same way.
	 */
	private static byte[] genAsciiDataBytes(byte[] diBytes,byte[] passwordBytes,byte[] operatorBytes,String dataString,int dataLen) {
		byte[] asciiBytes = dataString.getBytes();
		
		byte[] _data = new byte[diBytes.length + passwordBytes.length + operatorBytes.length + dataLen];
		
		int _index = 0;
		for(int i = 0;i < diBytes.length;i++) {
			_data[_index + i] = diBytes[i];
		}
		_index += diBytes.length;
		for(int i = 0;i < passwordBytes.length;i++) {
			_data[_index + i] = passwordBytes[i];
		}
		_index += passwordBytes.length;
		for(int i = 0;i < operatorBytes.length;i++) {
			_data[_index + i] = operatorBytes[i];
		}
		_index += operatorBytes.length;
		for(int i = 0;i < asciiBytes.length;i++) {
			_data[_index + i] = asciiBytes[i];
		}
		
		return _data;
	}
}
