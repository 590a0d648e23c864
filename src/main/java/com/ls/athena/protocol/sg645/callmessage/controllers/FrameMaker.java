/*
 * Builds outgoing meter frames from a parameter map, with the builder picked in makeFrame by
 * function code. Each builder clears the shared buffer and pos, writes the header, a control byte
 * and a reserved length slot, appends data with 0x33 added to each byte, patches the length, then
 * completeFrame adds checksum and 0x16 before the first pos bytes are copied into a new Frame.
 * Because bytes and pos are instance fields reused by every builder, one FrameMaker builds one
 * frame at a time. makeQueryFrame instead joins a hex header with raw command bytes.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.CommConst;
import com.ls.athena.protocol.sg645.callmessage.controllers.comm.CommUtils;
import com.ls.athena.protocol.sg645.callmessage.controllers.comm.IFrame;

import java.util.Arrays;
import java.util.Map;

public class FrameMaker extends FrameMakerBase{
	private static final long serialVersionUID = 1L;
	private byte[] bytes = new byte[CommConst.FRAME_MAX_LEN];
	/**
	 * After completeFrame it equals the finished frame's length.
	 */
	private int pos = 0;//bytes 游标
	public FrameMaker() {
	}

	/**
	 * Codes 1 to 3 build a security frame, 4 and 0x11 a read frame, 0x14, 0x1D, 0x16 and 0x19 go
	 * to FrameMaker645Util.makeWriteFrame, 0x1c builds a remote control frame and 0x1f a
	 * communication-server frame.
	 */
	@Override
	public IFrame makeFrame(int afn, Map<String, Object> paraMap){
		IFrame frame = null;
		// Any exception, including the unsupported-afn one, is printed and null is returned.
		try{
			 
			 //645查询的特殊部分
			switch(afn){
			case 1:
			case 2:
			case 3:
				frame = makeSecurityAuthenticationFrame(paraMap);break;//安全认证
			case 4:
			case 0x11://读取
				frame = makeReadFrame(paraMap);break;
			case 0x14:
			case 0x1D://写操作
				frame = FrameMaker645Util.makeWriteFrame(paraMap);break;
			case 0x16:
			case 0x19://写密钥
				frame =  FrameMaker645Util.makeWriteFrame(paraMap);break;
			case 0x1c://拉闸
				frame = makeTrippingOperationFrame(paraMap);break;
			case 0x1f://通讯服务器IP地址和端口及对时地址设置
				frame = makeReadCommServer(paraMap);break;
			default:
				throw new RuntimeException("unsupport afn:"+afn);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return frame;
	}
	//安全认证
	public IFrame makeSecurityAuthenticationFrame(Map<String, Object> paraMap){
		//通讯地址
		String  meterComId = paraMap.get("METERCOMID").toString();
		//数据标识
		String DI = paraMap.get("DI").toString();
		//操作者代码
		String operator = null;
		// A missing or empty OPERATOR falls back to eight zero digits.
		if(paraMap.get("OPERATOR")!=null&&!paraMap.get("OPERATOR").equals("")){
			operator = paraMap.get("OPERATOR").toString();
		}else {
			operator = "00000000";
		}
		// These three entries must be byte arrays; each is appended with the offset and counted in
		// L.
		byte[] cipherText = (byte[])paraMap.get("CIPHERTEXT");
		byte[] randomNum = (byte[])paraMap.get("RANDOMNUM");
		byte[] disperse = (byte[])paraMap.get("DISPERSE");
		// The buffer is shared, so leftovers from the previous build are cleared first.
		Arrays.fill(bytes, (byte) 0);
		this.pos = 0;
		
		// With a six-byte address pos is 8 here, putting the control byte at index 8 and the
		// length at index 9 as BaseFrame expects.
		initFrameHeader(0x03, meterComId);

		//数据域
		if(DI.length()==8){
			// Only an eight-character DI is accepted; anything else throws, which makeFrame turns
			// into null.
			bytes[pos++] = 0x03;
		}else {
			throw new RuntimeException("Unsupported DI:"+DI);
		}

		// The length slot is filled only after all data is written, since L depends on the array
		// sizes.
		int lenPos = this.pos ++;
		int L = 0;
		//加#的说明已经+33
		//数据标识   
		byte[] dataId = CommUtils.hex2BinaryLH(DI);
		addFrameData(dataId, dataId.length);
		//#操作者代码
		byte[] operatorId = CommUtils.hex2BinaryLH(operator);
		addFrameData(operatorId, operatorId.length);
		//#密文
		addFrameData(cipherText, cipherText.length);
		//#随机数
		addFrameData(randomNum, randomNum.length);
		//#分散因子
		addFrameData(disperse, disperse.length);

		L = dataId.length + operatorId.length +cipherText.length +randomNum.length +disperse.length;
		// The cast keeps the low eight bits, so L must stay below 256.
		bytes[lenPos] = (byte)L;

		completeFrame();
		Frame frame = new Frame();
		// Copying trims the frame to pos bytes so the Frame does not hold the reusable buffer.
		byte[] sendBytes = new byte[pos];
		for (int i = 0; i < pos; i++)
			sendBytes[i] = bytes[i];

		frame.setBytes(sendBytes);
		return frame;

	}
//	遥控控制
	public IFrame makeTrippingOperationFrame(Map<String, Object> paraMap){
		//1、通讯地址
		String  meterComId = paraMap.get("METERCOMID").toString();
		Arrays.fill(bytes, (byte) 0);
		this.pos = 0;
		initFrameHeader(0x1c, meterComId);

		//3、数据域
		bytes[pos++] = 0x1c;//远程拉闸指令
			
		int lenPos = this.pos ++;
		int L = 0;
		//2、操作者代码
		String operator = null;
		if(paraMap.get("OPERATOR")!=null&&!paraMap.get("OPERATOR").equals("")){
			operator = paraMap.get("OPERATOR").toString();
		}else {
			operator = "00000000";
		}
		//加#的说明已经+33
		Integer cla = (Integer)paraMap.get("CLASSIFICATION");
		// CLASSIFICATION must be an Integer; 0x98 selects the ciphertext layout, any other value
		// the plaintext one.
		if(cla==0x98){
//			密文
			byte[] classification = new byte[4];//明文,密文标识符储存
			classification[0] = (byte) 0x98;//密文标志0x98000000
			// Only the first byte is set, giving 0x98 and three zeros before the offset is added.
			addFrameData(classification, classification.length);
			//#操作者代码
			byte[] operatorId = CommUtils.hex2BinaryLH(operator);
			addFrameData(operatorId, operatorId.length);
			//#密文
			byte[] cipherText = (byte[])paraMap.get("CIPHERTEXT");
			addFrameData(cipherText, cipherText.length);
			L = classification.length + operatorId.length +cipherText.length;
		}else {
//			明文
			byte[] classification = new byte[4];//明文,密文标识符储存
			classification[0] = 0x02;//明文标志0x02000000
			addFrameData(classification, classification.length);
			//#操作者代码
			byte[] operatorId = CommUtils.hex2BinaryLH(operator);
			addFrameData(operatorId, operatorId.length);
//				控制命令：
			int controlCommand = Integer.parseInt((String) paraMap.get("CONTROLCOMMAND"),16);
			bytes[pos++] = (byte) (controlCommand+0x33);
			bytes[pos++] = 0x33;
//				日期时间格式为:YYMMDDhhmm
			String  dateTimeStr = String.valueOf(paraMap.get("DATETIME"));
			//处理样式
			dateTimeStr =  manageDateTime(dateTimeStr) ;
			byte[] dateTime =  CommUtils.hex2BinaryLH(dateTimeStr);
			addFrameData(dateTime, dateTime.length);
			// The 1+1 counts the two bytes written directly above without addFrameData.
			L =  classification.length + operatorId.length + 1+1 + dateTime.length;
		}
		bytes[lenPos] = (byte)L;
		completeFrame();
		Frame frame = new Frame();
		byte[] sendBytes = new byte[pos];
		for (int i = 0; i < pos; i++)
			sendBytes[i] = bytes[i];
		
		frame.setBytes(sendBytes);
		return frame;
	}
	//处理日期时间
	private static String manageDateTime(String dateTime) {
		String resDateTime = "";
		dateTime = dateTime.replace(":", "").replace("-", "").replace(" ", "");
		//如果是年月日时分秒去两位年
		if(dateTime.length()==14) dateTime = dateTime.substring(2);
		//转换格式
		int count = dateTime.length()/2;
		// Digit pairs are emitted last first: "1234567890" gives count 5 and "9078563412"; an odd
		// trailing digit is dropped because count rounds down.
		for(int i=0; i<count; i++){
			resDateTime+=dateTime.substring((count-i-1)*2, (count-i)*2);
		}
		return  resDateTime;
	}
//	读取操作
	private IFrame makeReadFrame(Map<String, Object> paraMap){
		//1、通讯地址
		String  meterComId = paraMap.get("METERCOMID").toString();
		//2、数据标识
		String DI = paraMap.get("DI").toString();
		Arrays.fill(bytes, (byte) 0);
		this.pos = 0;
		
		initFrameHeader(0x11, meterComId);

		//3、数据域
		if(DI.length()==4){
			// A four-character DI gets control byte 0x01, an eight-character one 0x11; other
			// lengths throw.
			bytes[pos++] = 0x01;
		}else if(DI.length()==8){
			bytes[pos++] = 0x11;//读取数据
		}else {
			throw new RuntimeException("Unsupported DI:"+DI);
		}
			
		int lenPos = this.pos ++;
		int L = 0;
		byte[] data = CommUtils.hex2BinaryLH(DI);
		addFrameData(data, data.length);
		L = data.length;
		// The time is cut from fixed positions, skipping characters 0, 1, 4, 7, 10 and 13, so ten
		// digits remain before "01" is added.
		if(DI.equals("06000001")){
			String time = paraMap.get("loadCurveTime").toString();
	        time = time.substring(2, 4)+
	               time.substring(5, 7)+
	               time.substring(8, 10)+
	               time.substring(11, 13)+
	               time.substring(14);
	        time+="01";
	        byte[] dataByte = CommUtils.hex2BinaryLH(time);
	        for (int i = 0; i < dataByte.length; i++) {
	             // These bytes are offset by hand, so L is counted up one byte at a time.
	             bytes[pos++] = (byte) (dataByte[i] + 0x33);
	             L++;
	        }
		}
		//加33之后发送报文
		if(DI.equals("06000002")){
			byte[] dataByte = CommUtils.hex2BinaryLH("01");
	        for (int i = 0; i < dataByte.length; i++) {
	             bytes[pos++] = (byte) (dataByte[i] + 0x33);
	             L++;
	        }
		}
		bytes[lenPos] = (byte)L;
		completeFrame();
		Frame frame = new Frame();
		byte[] sendBytes = new byte[pos];
		for (int i = 0; i < pos; i++)
			sendBytes[i] = bytes[i];
		
		frame.setBytes(sendBytes);
		return frame;
	}
	
	
	private IFrame makeReadCommServer(Map<String, Object> paraMap){
		//通讯地址
		String  meterComId = paraMap.get("METERCOMID").toString();
		//数据标识
		String DI = paraMap.get("DI").toString();
		Arrays.fill(bytes, (byte) 0);
		this.pos = 0;
		
		initFrameHeader(0x1f, meterComId);

		//3、任务标识
		bytes[pos++] = 0x1f;
			
		int lenPos = this.pos ++;
		int L = 0;
		byte[] data = CommUtils.hex2BinaryLH(DI);
		addFrameData(data, data.length);
		L = data.length;
		//起始序号+结束序号(各2字节，低字节在前)
		if(DI.equals("99990004")){
			// BEGINNO and ENDNO are decimal strings split low byte first; 300 is 0x012C, stored as
			// 0x2C then 0x01, and values above 65535 lose their high bits.
			byte[] dataBytes = new byte[4];
			String beginNoStr = paraMap.get("BEGINNO").toString();
			String endNoStr = paraMap.get("ENDNO").toString();
			int beginNo = Integer.parseInt(beginNoStr);// 当前起始序号
			int endNo = Integer.parseInt(endNoStr);// 结束序号
			dataBytes[0] = (byte) beginNo;
			beginNo = beginNo >> 8;
			dataBytes[1] = (byte) beginNo;
			dataBytes[2] = (byte) endNo;
			endNo = endNo >> 8;
			dataBytes[3] = (byte) endNo;
	        for (int i = 0; i < dataBytes.length; i++) {
	             bytes[pos++] = (byte) (dataBytes[i] + 0x33);
	             L++;
	        }
		}
		bytes[lenPos] = (byte)L;
		completeFrame();
		Frame frame = new Frame();
		byte[] sendBytes = new byte[pos];
		for (int i = 0; i < pos; i++)
			sendBytes[i] = bytes[i];
		
		frame.setBytes(sendBytes);
		return frame;
	}

	//公共报文头
	private void initFrameHeader(int afn,// 功能码
			String meterComId// 通讯地址 
			) {
		// Address bytes go between the two markers as hex2BinaryLH returns them, without the 0x33
		// offset.
		bytes[pos++] = 0x68;
		byte[] addressBytes = CommUtils.hex2BinaryLH(meterComId);
		for (int i = 0; i < addressBytes.length; i++) {
			bytes[pos++] = addressBytes[i];
		}
		bytes[pos++] = 0x68;
	}

	
	/**
	 * A null array writes nothing; each byte gets 0x33 added and wraps, so 0xFF becomes 0x32.
	 */
	private void addFrameData(byte[] data, int dataLen) {
		if (data == null)
			return;
		for (int i = 0; i < dataLen; i++) {
			bytes[pos++] = (byte) (data[i] + 0x33);
		}
	}

	/**
	 * Sums all bytes from index 0 to pos, so it must follow the length patch; signed and unsigned
	 * sums agree modulo 256, so the stored low byte matches BaseFrame's check.
	 */
	private void completeFrame() {
		int cs = 0; //累加和
		for (int i = 0; i < pos; i++) {
			cs += bytes[i];
		}
		bytes[pos++] = (byte) (cs % 256);
		bytes[pos++] = 0x16;
	}

	/**
	 * Joins "68", the terminal id and "68" as hex with the command's bytes in the platform default
	 * charset; no length, offset, checksum or end byte is added and the shared buffer is
	 * untouched.
	 */
	@Override
	public IFrame makeQueryFrame(String command, String terminalComId) {
        String frameHex = "68"+terminalComId+"68";
        byte[] bytes1 = CommUtils.hex2BinaryLH(frameHex);
        byte[] bytes2 = command.getBytes();
        byte[] sendBytes = new byte[bytes1.length+bytes2.length];
        for (int i = 0; i < bytes1.length; i++) {
			sendBytes[i] = bytes1[i];
		}
        for (int i = 0; i < bytes2.length; i++) {
			sendBytes[bytes1.length+i] = bytes2[i];
		}
        
        IFrame sendFrame = new Frame();
        sendFrame.setBytes(sendBytes);
        
        return sendFrame;
	}
	
}
