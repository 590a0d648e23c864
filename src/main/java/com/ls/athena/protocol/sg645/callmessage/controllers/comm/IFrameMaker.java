package com.ls.athena.protocol.sg645.callmessage.controllers.comm;

import java.util.Map;

/**
 * 报文生成接口
 */
public interface IFrameMaker {
	/**
	 * Builds the frame of one function code from its parameters; null when it cannot be built.
	 */
	IFrame makeFrame(int afn, Map<String, Object> paraMap);

	IFrame makeQueryFrame(String command, String terminalComId);
}
