package com.ls.athena.protocol.sg645.callmessage.controllers.comm;

/**
 * 通讯常量
 */
public class CommConst {
	//报文最大长度: 255 data bytes plus the 12 bytes of header and trailer
	public static final int FRAME_MAX_LEN = 255 + 12;
}
