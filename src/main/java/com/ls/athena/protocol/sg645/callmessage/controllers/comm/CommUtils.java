package com.ls.athena.protocol.sg645.callmessage.controllers.comm;

import java.util.HexFormat;

/**
 * 通讯工具类: hex digits to bytes and back. "LH" means low byte first.
 */
public class CommUtils {
	private static final HexFormat HEX = HexFormat.of().withUpperCase();

	/**
	 * "0012" gives 00 12. Throws IllegalArgumentException for an odd count or a non-hex digit.
	 */
	public static byte[] hex2Binary(String hex) {
		return HEX.parseHex(hex);
	}

	/**
	 * "04000101" gives 01 01 00 04.
	 */
	public static byte[] hex2BinaryLH(String hex) {
		byte[] bytes = hex2Binary(hex);
		byte[] res = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			res[i] = bytes[bytes.length - 1 - i];
		}
		return res;
	}

	public static String byteToHexStringLH(byte[] bytes) {
		return byteToHexStringLH(bytes, 0, bytes.length);
	}

	public static String byteToHexStringLH(byte[] bytes, int start, int len) {
		return byteToHexStringLH(bytes, start, len, false);
	}

	/**
	 * The bytes from start, last byte first; with isDataSign the sign bit of the last byte is
	 * dropped.
	 */
	public static String byteToHexStringLH(byte[] bytes, int start, int len, boolean isDataSign) {
		StringBuilder sb = new StringBuilder();
		for (int i = start + len - 1; i >= start; i--) {
			int b = bytes[i] & 0xff;
			if (isDataSign && i == start + len - 1) {
				b &= 0x7f;
			}
			sb.append(HEX.toHexDigits((byte) b));
		}
		return sb.toString();
	}

	//符号位为1时为负数
	public static String getSignStr(byte b) {
		return (b & 0x80) != 0 ? "-" : "";
	}
}
