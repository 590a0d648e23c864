/*
 * Checks what Parser returns for whole reply frames: decoded data nested under the meter address
 * in underscores, plus the address and data item it keeps from the last frame.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class ParserTest {
	private final Parser parser = new Parser();

	private Map<String, Object> parse(String hex) {
		return parser.parse(HexFormat.of().parseHex(hex));
	}

	@Test
	void sampleReplyWithPreambleGivesRawData() {
		assertEquals("{_131185936459_={DATA=150601085946}}",
				parse("FEFEFEFE6859649385111368910A3434344C798C3B3439484116").toString());
		assertEquals("131185936459", parser.getMeterComId());
		assertEquals("19010101", parser.getDataItem());
	}

	@Test
	void mainPrintsEachEntry() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Parser.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("MAP==={DATA=150601085946}", buffer.toString().trim());
	}

	@Test
	void readReplyIsDecodedByFieldTable() {
		String reply = "68596493851113689107333435356745331116";
		// Data 34 12 00, read low byte first, give 001234, shown as 001.234; the paraMap form
		// returns the inner map unwrapped.
		assertEquals(Map.of("_131185936459_", Map.of("DATA200100", "001.234")), parse(reply));
		assertEquals(Map.of("DATA200100", "001.234"), parser.parse(HexFormat.of().parseHex(reply), new HashMap<>()));
	}

	@Test
	void authenticationAndAbnormalRepliesHaveFixedLayout() {
		assertEquals(Map.of("RANDOMNUM", "01020304", "ESAMNO", "0102030405060708"),
				parse("685964938511136883103233333A373635343B3A393837363534C016").get("_131185936459_"));
		assertEquals("070000FF", parser.getDataItem());
		assertEquals(Map.of("ERR", "04"), parse("6859649385111368D10137D216").get("_131185936459_"));
		// An abnormal reply carries no DI, so the kept data item is null.
		assertNull(parser.getDataItem());
	}

	@Test
	void shortOrOverrunFramesAreRejected() {
		assertThrows(IllegalArgumentException.class, () -> parse("FEFE0102"));
		// The length byte claims 10 data bytes, but only three follow.
		assertThrows(IllegalArgumentException.class, () -> parse("6859649385111368910A34343416"));
	}
}
