/*
 * Checks FrameMaker's frames against whole byte strings that Frame.validate() accepts. Payload
 * bytes carry the 0x33 offset, multi-byte values go low byte first, and built frames end in a
 * checksum and 16.
 */
package com.ls.athena.protocol.sg645.callmessage.controllers;

import com.ls.athena.protocol.sg645.callmessage.controllers.comm.IFrame;
import com.ls.athena.protocol.sg645.callmessage.controllers.comm.IFrameMaker;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class FrameMakerTest {
	private static final HexFormat HEX = HexFormat.ofDelimiter(" ").withUpperCase();
	private final IFrameMaker maker = new FrameMaker();

	/** The frame's bytes as hex, after checking that Frame.validate() accepts them. */
	private static String checked(IFrame frame) {
		// A null frame, or one of another class, fails here before any string is compared.
		assertTrue(((Frame) frame).validate());
		return HEX.formatHex(frame.getBytes());
	}

	private static Map<String, Object> params(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<>();
		// This entry is set first, so a METERCOMID among the pairs replaces it; pairs are key then
		// value, and an odd count throws.
		map.put("METERCOMID", "000000000001");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	void readFrameTakesControlCodeFromDiLength() {
		Map<String, Object> map = params("METERCOMID", "131185936459", "DI", "02020100");
		// Address 131185936459 is sent as 59 64 93 85 11 13, and DI 02020100 as 33 34 35 35 (00 01
		// 02 02 plus 0x33); AF is the byte sum 943 mod 256 = 175.
		assertEquals("68 59 64 93 85 11 13 68 11 04 33 34 35 35 AF 16", checked(maker.makeFrame(0x11, map)));
		map.put("DI", "9010");
		// A two-byte DI gives control code 01 even though 4 is passed; a six-digit DI gives null.
		assertEquals("68 59 64 93 85 11 13 68 01 02 43 C3 D2 16", checked(maker.makeFrame(4, map)));
		map.put("DI", "020201");
		assertNull(maker.makeFrame(0x11, map));
	}

	@Test
	void loadCurveReadsAddTimeAndBlockCount() {
		Map<String, Object> map = params("DI", "06000001", "loadCurveTime", "2024-01-02 15:30");
		// After the DI, the bytes less 0x33 are 01 30 15 02 01 24: a count of one, then the
		// minute, hour, day, month and year of loadCurveTime.
		assertEquals("68 01 00 00 00 00 00 68 11 0A 34 33 33 39 34 63 48 35 34 57 5E 16",
				checked(maker.makeFrame(0x11, map)));
		map.put("DI", "06000002");
		// With 06000002 only the count 01 follows the DI, and loadCurveTime is left out.
		assertEquals("68 01 00 00 00 00 00 68 11 05 35 33 33 39 34 EF 16", checked(maker.makeFrame(0x11, map)));
	}

	@Test
	void securityAuthenticationFrameDefaultsOperator() {
		Map<String, Object> map = params("DI", "070000FF", "CIPHERTEXT", new byte[] {1, 2, 3, 4, 5, 6, 7, 8},
				"RANDOMNUM", new byte[] {9, 10, 11, 12, 13, 14, 15, 16}, "DISPERSE", new byte[] {0, 0, 0, 0, 0, 0, 0, 1});
		// Length 0x20 is 4 DI + 4 operator (zeros, since none is given) + 8 ciphertext + 8 random
		// + 8 disperse bytes; the arrays keep their given order, and FF plus 0x33 wraps to 32.
		assertEquals("68 01 00 00 00 00 00 68 03 20 32 33 33 3A 33 33 33 33 34 35 36 37 38 39 3A 3B "
				+ "3C 3D 3E 3F 40 41 42 43 33 33 33 33 33 33 33 34 E3 16", checked(maker.makeFrame(2, map)));
	}

	@Test
	void writeFrameLaysOutDiPasswordOperatorAndValue() {
		Map<String, Object> map = params("CTRLWORD", "14", "DI", "04000102", "PASSWORD", "02123456",
				"OPERATORID", "1", "meterTime", "08:30:15");
		// Less 0x33, the bytes are DI 02 01 00 04, password 56 34 12 02, operator 01 00 00 00, and
		// time 15 30 08 as seconds, minutes, hours; 4+4+4+3 gives length 0x0F.
		assertEquals("68 01 00 00 00 00 00 68 14 0F 35 34 33 37 89 67 45 35 34 33 33 33 48 63 3B E4 16",
				checked(maker.makeFrame(0x14, map)));
		map.put("DI", "C011");
		map.put("meterTime97", "08:30:15");
		// For two-byte DI C011 the operator is left out, giving 2+4+3 = 9 bytes.
		assertEquals("68 01 00 00 00 00 00 68 14 09 44 F3 89 67 45 35 48 63 3B 75 16", checked(maker.makeFrame(0x14, map)));
		map.put("DI", "04000E01");
		map.put("zshangxian", "12.3456");
		// 12.3456 becomes 56 34 12: the digits are kept and the point is dropped.
		assertEquals("68 01 00 00 00 00 00 68 14 0F 34 41 33 37 89 67 45 35 34 33 33 33 89 67 45 3F 16",
				checked(maker.makeFrame(0x14, map)));
		map.put("DI", "04000E04");
		map.put("dxiaxian", "57.7");
		// 57.7 fills two bytes, 77 05, so the digits are 0577.
		assertEquals("68 01 00 00 00 00 00 68 14 0E 37 41 33 37 89 67 45 35 34 33 33 33 AA 38 EE 16",
				checked(maker.makeFrame(0x14, map)));
	}

	@Test
	void textWriteFollowsOperatorWhateverThePasswordLength() {
		Map<String, Object> map = params("CTRLWORD", "14", "DI", "0400100A", "PASSWORD", "0212345678",
				"OPERATORID", "1", "shortMessage1", "HI");
		// A five-byte password, 78 56 34 12 02, still comes before the operator and the text; HI
		// is 48 49 in text order, for 4+5+4+2 = 15 bytes.
		assertEquals("68 01 00 00 00 00 00 68 14 0F 3D 43 33 37 AB 89 67 45 35 34 33 33 33 7B 7C B7 16",
				checked(maker.makeFrame(0x14, map)));
	}

	@Test
	void remoteControlBuildsPlaintextOrCiphertextForm() {
		Map<String, Object> map = params("CLASSIFICATION", 0x1A, "CONTROLCOMMAND", "1A",
				"DATETIME", "2024-01-02 15:30:45");
		// Classification 0x1A gives the plain form: 02 00 00 00, four zero bytes, command 1A, 00,
		// then 24 01 02 15 30 45 from DATETIME.
		assertEquals("68 01 00 00 00 00 00 68 1C 10 35 33 33 33 33 33 33 33 4D 33 57 34 35 48 63 78 FA 16",
				checked(maker.makeFrame(0x1c, map)));
		map = params("CLASSIFICATION", 0x98, "CIPHERTEXT", new byte[] {1, 2, 3, 4}, "OPERATOR", "12345678");
		// 0x98 gives 98 00 00 00, then OPERATOR low byte first, then the ciphertext as given: 12
		// bytes.
		assertEquals("68 01 00 00 00 00 00 68 1C 0C CB 33 33 33 AB 89 67 45 34 35 36 37 13 16",
				checked(maker.makeFrame(0x1c, map)));
	}

	@Test
	void commServerFrameAddsSequenceNumbers() {
		Map<String, Object> map = params("DI", "99990004", "BEGINNO", "300", "ENDNO", "1");
		// BEGINNO 300 is sent in binary as 2C 01, low byte first, not as BCD digits; ENDNO 1 is
		// sent as 01 00.
		assertEquals("68 01 00 00 00 00 00 68 1F 08 37 33 CC CC 5F 34 34 33 F4 16", checked(maker.makeFrame(0x1f, map)));
	}

	@Test
	void unsupportedAfnOrFailingBuilderGivesNullAndPrintsWhy() {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		try {
			assertNull(maker.makeFrame(0x55, params("DI", "02020100")));
			// With an empty parameter set the remote-control builder fails, which also gives null.
			assertNull(maker.makeFrame(0x1c, params()));
		} finally {
			System.setErr(err);
		}
		// The message gives the function code in decimal: 0x55 is 85.
		assertTrue(printed.toString().contains("unsupport afn:85"), printed.toString());
	}

	@Test
	void queryFrameIsHeaderAndCommand() {
		// The query frame stops after the command's ASCII bytes, with no offset, length, checksum
		// or end byte.
		assertEquals("68 01 00 00 00 00 00 68 41 54", HEX.formatHex(maker.makeQueryFrame("AT", "000000000001").getBytes()));
	}

	@Test
	void validateRefusesMalformedFrames() {
		String good = "68 59 64 93 85 11 13 68 11 04 33 34 35 35 AF 16";
		Frame frame = new Frame();
		for (String bad : new String[] {good.replace("AF 16", "AE 16"), good.replace("AF 16", "AF 17"),
				"67" + good.substring(2), good.replace("11 04", "11 05")}) {
			frame.setBytes(HEX.parseHex(bad));
			assertFalse(frame.validate(), bad);
		}
	}
}
