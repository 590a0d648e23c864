/*
 * Checks that a byte array is a whole frame: 0x68 at indexes 0 and 7, 0x16 last, a length byte at
 * index 9 that fits the total size, and a byte-sum checksum.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.AbsBaseFrame;

public abstract class BaseFrame extends AbsBaseFrame {
	@Override
	public boolean isValidFrameBytes(byte[] bytes) {
		return isValidFrameBytes(bytes, bytes.length);
	}

	@Override
	public boolean isValidFrameBytes(byte[] bytes, int length) {
		if (bytes == null || length < 12){
			return false;
		}
		if (bytes[0] != 0x68 || bytes[7] != 0x68){
			return false;
		}
		if ( bytes[length - 1] != 0x16 ){
			return false;
		}
		// Example: a length byte of 4 needs exactly 16 bytes in all.
		int len = bytes[9] & 0xff;
		if (len + 12 != length){//+12是因为，头部10個字节加上尾部2個字节，就是中间数据的长度了。
			return false;
		}

		int sum = 0;
		for (int i = 0; i < length - 2; i++){
			sum += bytes[i] & 0xff;
		}
		int cs = bytes[length - 2] & 0xff;

		if (sum % 256 != cs){
			return false;
		}

		return true;
	}
}
