/*
 * Holds one frame's bytes with a validated flag that setBytes clears and validate sets from the
 * inherited checks; sequence is always 0 and type "645".
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

/**
 * 
 * 基本报文类
 * 
 */
public class Frame extends BaseFrame {
	private boolean validated = false;
	private byte[] bytes;
	
	private String frameType = "645";

	public int getPSEQ() {
		return 0;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
		this.validated = false;
	}
	
	
	public boolean validate() {
		this.validated = isValidFrameBytes(bytes);
		return validated;
	}
	
	public String getFrameType() {
		return this.frameType;
	}

}
