/*
 * Checks how ForgingFormats fills a map from a table of fields, each taking its byte count in
 * table order, and that Parser uses a table set on ParserDataForging.
 */
package com.ls.athena.protocol.sg645.dataformat;

import com.ls.athena.protocol.sg645.callmessage.controllers.Parser;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ForgingFormatsTest {
	@Test
	void numbersAreReadAtTheirOffsetWithPointAndSign() throws Exception {
		Map<String, DataFormat> fields = new LinkedHashMap<>();
		fields.put("A", new DataFormat("a", DataFormat.TYPE_NUMBER_FORMAT, false, "XX.XX", 2));
		fields.put("B", new DataFormat("b", DataFormat.TYPE_NUMBER_FORMAT, true, "XX.XX", 2));
		Map<String, Object> dataMap = new HashMap<>();
		ForgingFormats.generalFormatFeed(HexFormat.of().parseHex("34129980"), dataMap, fields);
		// A's bytes 34 12 read as 12.34; B's high byte 80 has the sign bit, which is dropped, so
		// 00.99 gets a minus sign.
		assertEquals(Map.of("A", "12.34", "B", "-00.99"), dataMap);
	}

	@Test
	void datesGiveDigitsAndStringsGiveText() throws Exception {
		Map<String, DataFormat> fields = new LinkedHashMap<>();
		fields.put("D", new DataFormat("d", DataFormat.TYPE_DATE_FORMAT, false, "YYMMDDhhmm", 5));
		fields.put("S", new DataFormat("s", DataFormat.TYPE_STRING_FORMAT, false, "", 5));
		Map<String, Object> dataMap = new HashMap<>();
		ForgingFormats.generalFormatFeed(HexFormat.of().parseHex("30150201244142430000"), dataMap, fields);
		// The date bytes are read last byte first; the string keeps its byte order and drops the
		// trailing zero bytes.
		assertEquals(Map.of("D", "2401021530", "S", "ABC"), dataMap);
	}

	@Test
	void parserUsesATableThatWasSet() {
		Map<String, DataFormat> fields = new LinkedHashMap<>();
		fields.put("DATA201000", new DataFormat("x", DataFormat.TYPE_NUMBER_FORMAT, false, "XXX.XXX", 3));
		ParserDataForging.setParamMap(Map.of("02020100", fields));
		try {
			Map<String, Object> result = new Parser().parse(HexFormat.of().parseHex("68596493851113689107333435356745331116"));
			assertEquals(Map.of("_131185936459_", Map.of("DATA201000", "001.234")), result);
		} finally {
			// Setting it back to null makes Parser645Util build the table again on next use
			// instead of reusing this one.
			ParserDataForging.setParamMap(null);
		}
	}
}
