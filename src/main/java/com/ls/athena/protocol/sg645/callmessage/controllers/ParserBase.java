/*
 * Base for frame parsers: each parse call starts an empty map, lets the subclass's parseFrame fill
 * it through addData, and returns that map.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析基类: each parse returns a new map of what parseFrame handed to addData.
 */
public abstract class ParserBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, Object> data;

	public Map<String, Object> parse(byte[] frameBytes) {
		data = new HashMap<>();
		parseFrame(frameBytes);
		// The map that parseFrame returns is ignored; only entries passed to addData reach the
		// caller.
		return data;
	}

	public Map<String, Object> parse(byte[] frameBytes, Map paraMap) {
		data = new HashMap<>();
		parseFrame(frameBytes, paraMap);
		return data;
	}

	protected abstract Map<String, String> parseFrame(byte[] frameBytes);

	protected abstract Map<String, String> parseFrame(byte[] frameBytes, Map paraMap);

	protected void addData(String key, Object value) {
		data.put(key, value);
	}
}
