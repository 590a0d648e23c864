package com.ls.athena.protocol.sg645.callmessage.controllers.comm;

/**
 * 报文接口: the bytes of one frame.
 */
public interface IFrame {
	byte[] getBytes();

	void setBytes(byte[] bytes);
}
