/*
 * Drives each public transaction of Kyobo_Point32 against one PointServer that runs on a loopback
 * port for the whole class, and reads results from the reply items with Field. The server, client
 * and log folder are static and shared. Tests therefore draw fresh book and resident numbers from
 * Unique and do not depend on each other's data or order. The last tests use their own folders and
 * servers to check server fallback, refusal of a reply with another transaction number, closing of
 * an unanswered connection, and masking in the logs.
 */
package kr.co.zalvifen;

import static kr.co.zalvifen.Kyobo_Point32Test.Closed_Port;
import static kr.co.zalvifen.Kyobo_Point32Test.Field;
import static kr.co.zalvifen.Kyobo_Point32Test.Join;
import static kr.co.zalvifen.Kyobo_Point32Test.Log_Lines;
import static kr.co.zalvifen.Kyobo_Point32Test.Server;
import static kr.co.zalvifen.Kyobo_Point32Test.Write_Ini;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each transaction of Kyobo_Point32 against the point server stand-in.
class TransactionTest {

	/**
	 * Static, so one folder serves every test. DBG and LOG lines pile up across tests, and the log
	 * checks look for text that only one test produces.
	 */
	@TempDir
	static Path dir;
	static PointServer server;
	static Kyobo_Point32 kyobo;
	static int iSeq = 1000000;
	StringBuffer r = new StringBuffer();

	@BeforeAll
	static void start() throws Exception {
		server = new PointServer(0);
		Thread t = new Thread(server);
		// A daemon thread, so the accept loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		// Port 0 above lets the system pick a free port, which is read back here for the ini.
		kyobo = new Kyobo_Point32(Write_Ini(dir, Server(server.server.getLocalPort())).toString());
	}

	// a new book number, or the second part of a new member's resident number
	static String Unique() {
		// Starts at 1000001 and rises, so each value has 7 digits. 800101 + Unique() is then a
		// 13-digit resident number, and substring(3) gives the last four digits used in the mobile
		// number.
		return Integer.toString(++iSeq);
	}

	String Save(String sBook_No, String sUse_Amt, String sSave_Amt) {
		// Item 3 of the reply is the balance. PointServer adds saved minus used, so 1000 saved
		// with 100 used gives 900.
		kyobo.Mileage_OSave("22", "01", "20261212120000", "web1", sBook_No, sUse_Amt, sSave_Amt, "1", "E", "1", r);
		return Field(r, 3);
	}

	String Join_No(String sJumin_No2) {
		StringBuffer sJoin = Join(kyobo, sJumin_No2, "Hong");
		assertEquals("0000", Field(sJoin, 1));
		return Field(sJoin, 3);
	}

	@Test
	void mileageOSave() {
		assertEquals("900", Save(Unique(), "100", "1000"));
		assertEquals("0000", Field(r, 1));
	}

	@Test
	void mileageOSCan() {
		String sBook = Unique();
		Save(sBook, "100", "1000");
		// Cancelling with the same amounts takes the 900 back off, leaving 0.
		kyobo.Mileage_OSCan("22", "01", "20261212120000", "web1", sBook, "100", "1000", "1", "E", "1", r);
		assertEquals("0", Field(r, 3));
	}

	@Test
	void mileageOUse() {
		String sBook = Unique();
		Save(sBook, "0", "1000");
		// 1000 saved and 300 used leaves 700. The 800 that follows is more than the balance, so it
		// fails with 1001 and the balance stays at 700.
		kyobo.Mileage_OUse("22", "01", "20261212120000", "web1", sBook, "300", "2", "E", r);
		assertEquals("700", Field(r, 3));
		kyobo.Mileage_OUse("22", "01", "20261212120000", "web1", sBook, "800", "3", "E", r);
		assertEquals("1001", Field(r, 1));
		assertEquals("700", Field(r, 3));
	}

	@Test
	void mileageOUseCan() {
		// On a new book, a use cancel adds the amount back, so the balance equals that amount.
		kyobo.Mileage_OUseCan("22", "01", "20261212120000", "web1", Unique(), "2100", "4", "E", r);
		assertEquals("2100", Field(r, 3));
	}

	@Test
	void mileageOInqry() {
		String sBook = Unique();
		Save(sBook, "0", "500");
		int ret = kyobo.Mileage_OInqry("22", "01", "20261212120000", "web1", sBook, r);
		assertEquals(r.length(), ret);
		assertEquals("500", Field(r, 3));
	}

	@Test
	void orderGetCount() {
		String sBook = Unique();
		Save(sBook, "0", "500");
		Save(sBook, "0", "300");
		// The count is saves minus cancels, whatever the amounts, so two saves and one cancel give
		// 1.
		kyobo.Mileage_OSCan("22", "01", "20261212120000", "web1", sBook, "0", "300", "1", "E", "1", r);
		kyobo.Order_GetCount("22", "01", "20261212120000", "web1", sBook, r);
		assertEquals("1", Field(r, 3));
	}

	@Test
	void memMerge() throws Exception {
		String sBook1 = Unique(), sBook2 = Unique(), sJumin = Unique();
		Save(sBook1, "0", "500");
		Save(sBook2, "0", "300");
		// Book 2's 300 moves onto book 1's 500, giving 800 and leaving book 2 at 0. Item 3, the
		// back part of the resident number, must not appear after an FS in either log.
		kyobo.Mem_Merge("22", "01", "20261212120000", "1", "800101", sJumin, sBook1, sBook2, r);
		assertEquals("800", Field(r, 3));
		assertTrue(Log_Lines(dir, "DBG", PacketLib.FS + sJumin).isEmpty());
		assertTrue(Log_Lines(dir, "LOG", PacketLib.FS + sJumin).isEmpty());
		kyobo.Mileage_OInqry("22", "01", "20261212120000", "web1", sBook2, r);
		assertEquals("0", Field(r, 3));
	}

	@Test
	void htrsMemJoin() {
		String sMem_No = Join_No(Unique());
		// Item 3 of the join reply is the new member number, and an inquiry by member number (flag
		// 1) finds one record.
		kyobo.HTRS_Inner_Inqry("22", "01", "20261212120000", 1, sMem_No, r);
		assertEquals("1", Field(r, 3));
	}

	@Test
	void kybkMemInfoInqry() {
		String sJumin = Unique(), sMem_No = Join_No(sJumin);
		// Inquiry by resident number (flag 2). Item 4 is the first record, read with layout 1.
		kyobo.KYBK_MemInfo_Inqry("22", "01", "20261212120000", 2, "800101" + sJumin, r);
		MemberList member = new MemberList(Field(r, 4), 1);
		assertEquals(sMem_No, member.sMem_no.trim());
		assertEquals(sJumin, member.sPerson2);
		assertEquals("hong@example.com", member.sEmail.trim());
	}

	@Test
	void htrsMemInfoInqry() {
		// A Hangul name must come back intact in the layout 3 record after the trip through the
		// server.
		String sMem_No = Field(Join(kyobo, Unique(), "홍길동"), 3);
		kyobo.HTRS_MemInfo_Inqry("22", "01", "20261212120000", 1, sMem_No, r);
		MemberList member = new MemberList(Field(r, 4), 3);
		assertEquals("홍길동", member.sName.trim());
		assertEquals("19800101", member.sBirthday);
	}

	@Test
	void htrsInnerInqry() {
		String sJumin = Unique(), sMem_No = Join_No(sJumin);
		kyobo.HTRS_Inner_Inqry("22", "01", "20261212120000", 1, sMem_No, r);
		assertEquals("800101" + sJumin, new MemberList(Field(r, 4), 2).sPerson.trim());
		// An unknown member number gives 1002.
		kyobo.HTRS_Inner_Inqry("22", "01", "20261212120000", 1, "1", r);
		assertEquals("1002", Field(r, 1));
	}

	@Test
	void kybkMemInfoCheck() {
		String sJumin = Unique(), sMem_No = Join_No(sJumin);
		// A check by mobile number (flag 2) passes. A wrong resident number (flag 1) gives 1003,
		// and an unknown member gives 1002 before any check is made.
		kyobo.KYBK_MemInfo_Check("22", "01", "20261212120000", 1, sMem_No, "M1", 2, "0101234" + sJumin.substring(3), r);
		assertEquals("0000", Field(r, 1));
		kyobo.KYBK_MemInfo_Check("22", "01", "20261212120000", 1, sMem_No, "M1", 1, "8001010000000", r);
		assertEquals("1003", Field(r, 1));
		kyobo.KYBK_MemInfo_Check("22", "01", "20261212120000", 1, "1", "M1", 1, "8001010000000", r);
		assertEquals("1002", Field(r, 1));
	}

	@Test
	void htrsMemInfoCheck() {
		String sJumin = Unique();
		Join_No(sJumin);
		kyobo.HTRS_MemInfo_Check("22", "01", "20261212120000", 2, "800101" + sJumin, "", 1, "800101" + sJumin, r);
		assertEquals("0000", Field(r, 1));
	}

	@Test
	void kybkMemConvt() {
		String sJumin = Unique(), sMem_No = Join_No(sJumin), sCard = "7" + Unique();
		// After conversion, the member is found by the new card number (flag 3).
		kyobo.KYBK_Mem_Convt("22", "01", "20261212120000", 1, sMem_No, "M2", sCard, 1, "800101" + sJumin, r);
		assertEquals("0000", Field(r, 1));
		kyobo.KYBK_MemInfo_Inqry("22", "01", "20261212120000", 3, sCard, r);
		assertEquals(sMem_No, new MemberList(Field(r, 4), 1).sMem_no.trim());
	}

	@Test
	void htrsMemConvt() {
		String sJumin = Unique(), sMem_No = Join_No(sJumin);
		kyobo.HTRS_Mem_Convt("22", "01", "20261212120000", 1, sMem_No, "M2", 2, "0101234" + sJumin.substring(3), r);
		assertEquals("0000", Field(r, 1));
	}

	@Test
	void kybkCardReiss() {
		String sMem_No = Join_No(Unique()), sCard = "7" + Unique();
		// The KYBK reissue stores the card number given, while the HTRS reissue below makes its
		// own.
		kyobo.KYBK_Card_Reiss("22", "01", "20261212120000", 1, sMem_No, sCard, r);
		assertEquals(sCard, Field(r, 3));
		kyobo.HTRS_Inner_Inqry("22", "01", "20261212120000", 3, sCard, r);
		assertEquals(sMem_No, new MemberList(Field(r, 4), 2).sMem_no.trim());
	}

	@Test
	void htrsCardReiss() {
		String sMem_No = Join_No(Unique());
		kyobo.HTRS_Card_Reiss("22", "01", "20261212120000", 1, sMem_No, r);
		String sCard = Field(r, 3);
		// Reissuing by card number (flag 3) gives a different card, and that card then finds the
		// same member.
		kyobo.HTRS_Card_Reiss("22", "01", "20261212120000", 3, sCard, r);
		assertFalse(sCard.equals(Field(r, 3)));
		kyobo.HTRS_Inner_Inqry("22", "01", "20261212120000", 3, Field(r, 3), r);
		assertEquals(sMem_No, new MemberList(Field(r, 4), 2).sMem_no.trim());
	}

	@Test
	void kybkMemLeave() throws Exception {
		String sJumin = Unique(), sMem_No = Join_No(sJumin), sCard = "7" + Unique();
		kyobo.KYBK_Card_Reiss("22", "01", "20261212120000", 1, sMem_No, sCard, r);
		// Leave is by card and full resident number. The full number must not reach either log,
		// and afterwards the member is gone.
		kyobo.KYBK_Mem_Leave("22", "01", "20261212120000", sCard, "800101" + sJumin, r);
		assertEquals("0000", Field(r, 1));
		assertTrue(Log_Lines(dir, "DBG", "800101" + sJumin).isEmpty());
		assertTrue(Log_Lines(dir, "LOG", "800101" + sJumin).isEmpty());
		kyobo.HTRS_Inner_Inqry("22", "01", "20261212120000", 1, sMem_No, r);
		assertEquals("1002", Field(r, 1));
	}

	@Test
	void htrsMemLeave() {
		String sJumin = Unique(), sMem_No = Join_No(sJumin);
		// A wrong resident number is refused with 1003, the right one removes the member, and a
		// second leave finds no member.
		kyobo.HTRS_Mem_Leave("22", "01", "20261212120000", sMem_No, "8001010000000", r);
		assertEquals("1003", Field(r, 1));
		kyobo.HTRS_Mem_Leave("22", "01", "20261212120000", sMem_No, "800101" + sJumin, r);
		assertEquals("0000", Field(r, 1));
		kyobo.HTRS_Mem_Leave("22", "01", "20261212120000", sMem_No, "800101" + sJumin, r);
		assertEquals("1002", Field(r, 1));
	}

	@Test
	void webIdUpdate() {
		String sMem_No = Join_No(Unique());
		// Update returns the web ID as item 3.
		kyobo.WebId_Update("22", "01", "20261212120000", "hong1", "1", sMem_No, r);
		assertEquals("hong1", Field(r, 3));
	}

	@Test
	void webIdAgree() {
		String sMem_No = Join_No(Unique());
		// Agree needs a matching stored web ID, so before Update it gives 1002. After Update, item
		// 4 holds the agreement value.
		kyobo.WebId_Agree("22", "01", "20261212120000", "hong1", "Y", sMem_No, r);
		assertEquals("1002", Field(r, 1));
		kyobo.WebId_Update("22", "01", "20261212120000", "hong1", "1", sMem_No, r);
		kyobo.WebId_Agree("22", "01", "20261212120000", "hong1", "Y", sMem_No, r);
		assertEquals("Y", Field(r, 4));
	}

	@Test
	void webIdLeave() {
		String sMem_No = Join_No(Unique());
		kyobo.WebId_Update("22", "01", "20261212120000", "hong1", "1", sMem_No, r);
		// Leave clears the web ID, so a later Agree no longer matches.
		kyobo.WebId_Leave("22", "01", "20261212120000", "hong1", "1", sMem_No, r);
		assertEquals("0000", Field(r, 1));
		kyobo.WebId_Agree("22", "01", "20261212120000", "hong1", "Y", sMem_No, r);
		assertEquals("1002", Field(r, 1));
	}

	@Test
	void smwTestCall() {
		int ret = kyobo.SMW_TEST_Call(r);
		assertEquals(r.length(), ret);
		assertEquals("0000", Field(r, 1));
	}

	@Test
	void testMain() {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// TestMain prints to System.out, so the output is captured here and the stream is restored
		// in finally even if main throws. The first line is the reply, and the second is RTN:
		// followed by its length.
		System.setOut(new PrintStream(bOut, true));
		try {
			TestMain.main(new String[] {dir.toString()});
		} finally {
			System.setOut(out);
		}
		String[] sLine = bOut.toString().split(System.lineSeparator());
		assertEquals("0000", Field(sLine[0], 1));
		assertEquals("RTN:" + sLine[0].length(), sLine[1]);
	}

	@Test
	void secondServerWhenFirstDoesNotAnswer(@TempDir Path dir2) throws Exception {
		// Server 1 is a closed port and server 2 the live one, so success means the client moved
		// on to the second after the first failed.
		Write_Ini(dir2, "SITE_CD=SITE01\nMAX_SERVER=2\nIP1=127.0.0.1\nPORT1=" + Closed_Port()
				+ "\nIP2=127.0.0.1\nPORT2=" + server.server.getLocalPort() + "\n");
		new Kyobo_Point32(dir2.toString()).SMW_TEST_Call(r);
		assertEquals("0000", Field(r, 1));
		// a server without IPn is on 127.0.0.1
		Write_Ini(dir2, "SITE_CD=SITE01\nMAX_SERVER=1\nPORT1=" + server.server.getLocalPort() + "\n");
		assertEquals(r.length(), new Kyobo_Point32(dir2.toString()).SMW_TEST_Call(r));
		assertEquals("0000", Field(r, 1));
	}

	@Test
	void replyOfAnotherTransactionIsRefused(@TempDir Path dir2) throws Exception {
		// Answers normally but overwrites characters 53-92, which are the transaction number at
		// bytes 54-93, with OTHER. The client must reject this reply as 9003.
		PointServer other = new PointServer(0) {
			String Answer(String sReq) {
				String sRep = super.Answer(sReq);
				return sRep.substring(0, 53) + Format("OTHER", 40, 0) + sRep.substring(93);
			}
		};
		new Thread(other).start();
		Write_Ini(dir2, Server(other.server.getLocalPort()));
		new Kyobo_Point32(dir2.toString()).SMW_TEST_Call(r);
		// Closing makes accept throw. The exception is swallowed, and the loop in run ends because
		// the socket is now closed.
		other.server.close();
		assertEquals("9003", Field(r, 1));
	}

	@Test
	void noReplyClosesTheConnection(@TempDir Path dir2) throws Exception {
		// This socket accepts but never writes, so the client's receive wait ends with 9003.
		try (ServerSocket mute = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Write_Ini(dir2, Server(mute.getLocalPort()));
			// The client runs in its own thread so this thread is free to accept its connection.
			Thread t = new Thread(() -> new Kyobo_Point32(dir2.toString()).SMW_TEST_Call(r));
			t.start();
			try (Socket s = mute.accept()) {
				t.join();
				assertEquals("9003", Field(r, 1));
				// The timeout keeps the reads below from hanging if the client keeps the socket
				// open. The loop skips the request up to ETX, and a -1 after it means the client
				// closed the connection.
				s.setSoTimeout(1000);
				InputStream input = s.getInputStream();
				int c;
				while ((c = input.read()) >= 0 && c != PacketLib.ETX) {
				}
				assertEquals(-1, input.read());
			}
		}
	}

	@Test
	void memberInquiryIsLoggedMasked() throws Exception {
		String sJumin = Unique();
		Join_No(sJumin);
		// No other test uses the request time 20261212235959, so it singles out this transaction's
		// lines in the shared logs.
		kyobo.KYBK_MemInfo_Inqry("22", "01", "20261212235959", 2, "800101" + sJumin, r);
		for (String sSub : new String[] {"DBG", "LOG"}) {
			String sSent = Log_Lines(dir, sSub, "CLIENT SEND (").stream().filter(s -> s.contains("20261212235959")).findFirst().get();
			// The sent input data keeps 7 of its 13 digits. The received record, converted through
			// MemberList, still shows the name but only the front of the resident number.
			assertTrue(sSent.endsWith(PacketLib.FS + "8001011XXXXXX" + PacketLib.ETX + ")"), sSent);
			String sRecv = Log_Lines(dir, sSub, "CLIENT RECV (").stream().filter(s -> s.contains("20261212235959")).findFirst().get();
			assertTrue(sRecv.contains("Hong"), sRecv);
			assertTrue(sRecv.contains("800101XXXXXXX"), sRecv);
			assertFalse(sRecv.contains("800101" + sJumin), sRecv);
			assertTrue(Log_Lines(dir, sSub, "800101" + sJumin).isEmpty());
		}
	}
}
