package com.ls.athena.protocol.sg645.callmessage.controllers.comm;

/**
 * 报文基类: a frame that can check its own bytes.
 */
public abstract class AbsBaseFrame implements IFrame {
	public abstract boolean isValidFrameBytes(byte[] bytes);

	public abstract boolean isValidFrameBytes(byte[] bytes, int length);
}
