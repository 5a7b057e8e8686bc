/*
 * Static helpers for writing ini files, finding free ports, reading items, searching logs and a
 * full member join are shared with TransactionTest through static imports. Each test here builds a
 * fresh Kyobo_Point32 in its own temporary folder, so no state carries over between tests.
 */
package kr.co.zalvifen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The client with no server: ini errors, the error packet and the request masks of Make_Log.
class Kyobo_Point32Test {

	static final UtilLib util = new UtilLib();

	static Path Write_Ini(Path dir, String sLines) throws IOException {
		// These three settings lead every ini the tests write, and sLines adds the site and server
		// entries. The file name is the one IniSetLib is opened with below.
		Files.writeString(dir.resolve("Kyobo_Point32.ini"), "DEBUG_LEVEL=5\nCONNECT_TIMEOUT=2\nRECV_TIMEOUT=2\n" + sLines);
		return dir;
	}

	static String Server(int iPort) {
		return "SITE_CD=SITE01\nMAX_SERVER=1\nIP1=127.0.0.1\nPORT1=" + iPort + "\n";
	}

	/**
	 * Binds a free loopback port and closes it at once, so a later connection there is normally
	 * refused; that is the path that gives result 9001.
	 */
	static int Closed_Port() throws IOException {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	// field i of a packet: 1 result code, 2 message, 3 on the values
	static String Field(CharSequence sPacket, int i) {
		StringBuffer sField = new StringBuffer();
		util.Get_Field(sPacket.toString(), PacketLib.FS, i, sField);
		return sField.toString();
	}

	// the lines of DBG/ or LOG/ under dir that contain sText
	static List<String> Log_Lines(Path dir, String sSub, String sText) throws IOException {
		List<String> sFound = new ArrayList<String>();
		for (Path p : Files.newDirectoryStream(dir.resolve(sSub))) {
			for (String s : Files.readAllLines(p, Charset.defaultCharset())) {
				if (s.contains(sText)) {
					sFound.add(s);
				}
			}
		}
		return sFound;
	}

	// joins a member with resident number 800101 + sJumin_No2 and mobile 010 1234 (last 4 of sJumin_No2)
	static StringBuffer Join(Kyobo_Point32 kyobo, String sJumin_No2, String sHan_Name) {
		StringBuffer r = new StringBuffer();
		// substring(3) of a 7-digit number gives its last four digits, so 2345678 gives 5678. The
		// check data 0101234 + 5678 then equals the mobile number 010, 1234, 5678, and a later
		// phone check (flag 2) succeeds.
		String sTel3 = sJumin_No2.substring(3);
		kyobo.HTRS_Mem_Join("22", "01", "20261212120000", "M1", 2, "0101234" + sTel3, sHan_Name, "HONG", "800101", sJumin_No2,
				1, "SEOUL", 1, "Office", "Dept", "02", "123", "4567", "02", "123", "4568", "04524", "Seoul", "Jung-gu",
				"Sejong-daero 1", "5F", "04525", "Seoul", "Jung-gu", "Namdaemun-ro 2", "101", "02", "765", "4321",
				1, "010", "1234", sTel3, "books", "clerk", "", 1, "20100101", "19800101", 1, 1, 1, "20261212",
				"hong@example.com", 1, "S001", 1, 1, 1, "20261212", r);
		return r;
	}

	@Test
	void iniErrors(@TempDir Path dir) throws IOException {
		StringBuffer r = new StringBuffer("old");
		assertEquals(-1, new IniSetLib(dir.toString(), "Kyobo_Point32.ini", new DbgLib()).Init_Iniset());
		// With no ini file, both IniSetLib and the transaction give -1.
		assertEquals(-1, new Kyobo_Point32(dir.toString()).SMW_TEST_Call(r));

		Write_Ini(dir, "MAX_SERVER=1\nIP1=127.0.0.1\nPORT1=20000\n");
		// A missing SITE_CD and a MAX_SERVER of 11 each give -2 from IniSetLib. Yet the
		// transaction still returns -1 and leaves r as it was.
		assertEquals(-2, new IniSetLib(dir.toString(), "Kyobo_Point32.ini", new DbgLib()).Init_Iniset());
		Write_Ini(dir, "SITE_CD=SITE01\nMAX_SERVER=11\n");
		assertEquals(-2, new IniSetLib(dir.toString(), "Kyobo_Point32.ini", new DbgLib()).Init_Iniset());
		assertEquals(-1, new Kyobo_Point32(dir.toString()).SMW_TEST_Call(r));
		assertEquals("old", r.toString());
	}

	@Test
	void noServerGivesErrorPacket(@TempDir Path dir) throws IOException {
		StringBuffer r = new StringBuffer();
		int ret = new Kyobo_Point32(Write_Ini(dir, Server(Closed_Port())).toString())
				.Mileage_OInqry("22", "01", "20261212120000", "web1", "42004505522", r);

		// Even on failure, the return value is the length of the packet put in r.
		assertEquals(r.length(), ret);
		assertEquals(PacketLib.STX, r.charAt(0));
		// The 4-digit length plus STX and its own four digits gives the whole byte length.
		assertEquals(Integer.parseInt(util.DecodeKOR(r.toString(), 2, 4)) + 5, util.HLen(r.toString()));
		// The error reply echoes the request header: code 1300, then site, branch and POS padded
		// with spaces, then the caller's request time.
		assertEquals("FREP1300SITE01    01        22    20261212120000", util.DecodeKOR(r.toString(), 6, 48));
		assertEquals("9001", Field(r, 1));
		// The logged request follows the first '(' on its line. Its transaction number at bytes
		// 54-93 must equal the one in the error reply, and it starts with branch, POS and today's
		// date rather than the caller's time.
		String sSent = Log_Lines(dir, "DBG", "CLIENT SEND").get(0);
		sSent = sSent.substring(sSent.indexOf('(') + 1);
		assertEquals(util.DecodeKOR(sSent, 54, 40), util.DecodeKOR(r.toString(), 54, 40));
		assertTrue(util.DecodeKOR(r.toString(), 54, 40).startsWith("01        22    " + util.getDate()));
	}

	@Test
	void makeLogMasksTheRequest(@TempDir Path dir) throws IOException {
		Join(new Kyobo_Point32(Write_Ini(dir, Server(Closed_Port())).toString()), "2345678", "Hong");

		for (String sSub : new String[] {"DBG", "LOG"}) {
			String sSent = Log_Lines(dir, sSub, "CLIENT SEND").get(0);
			// In both log folders, item 3 keeps 7 of its 11 characters and item 7 is fully hidden,
			// so the 7 digits appear nowhere.
			assertTrue(sSent.contains(PacketLib.FS + "0101234XXXX" + PacketLib.FS + "Hong"), sSent);
			assertTrue(sSent.contains(PacketLib.FS + "800101" + PacketLib.FS + "XXXXXXX" + PacketLib.FS), sSent);
			assertFalse(sSent.contains("2345678"), sSent);
		}
	}
}
