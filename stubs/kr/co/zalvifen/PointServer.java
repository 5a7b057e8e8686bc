package kr.co.zalvifen;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the membership and mileage point server, which cannot be had here; it is not that
 * server. It is compiled with the tests and also starts on its own: PointServer <port>.
 * It listens on 127.0.0.1, reads one request per connection up to ETX and answers one line in
 * PacketLib's reply layout, encoded EUC-KR as TcpLib reads it. Its data is held in memory and every
 * answer is computed from the requests.
 */
public class PointServer extends UtilLib implements Runnable
{
	// 회원 항목: 0 회원번호, 1-52 가입요청 항목 (FS 순번), 53 카드번호, 54 가입일, 55 웹ID, 56 웹ID 동의구분
	private static final int CARD = 53, JOIN_DATE = 54, WEB_ID = 55, WEB_GUBUN = 56;
	// MemberList 레이아웃 1-3: 순번(2), 가입여부(1) 다음의 {회원 항목, 길이}
	private static final int[][][] LAYOUT = {
		{},
		{{0, 20}, {4, 30}, {6, 6}, {7, 7}, {32, 1}, {24, 15}, {25, 20}, {26, 20}, {27, 50}, {28, 60},
			{33, 4}, {34, 4}, {35, 4}, {46, 100}, {JOIN_DATE, 8}},
		{{0, 20}, {4, 30}, {6, 6}, {7, 14}, {33, 4}, {34, 4}, {35, 12}, {46, 100}},
		{{0, 20}, {4, 30}, {6, 6}, {7, 7}, {32, 1}, {24, 15}, {25, 20}, {26, 20}, {27, 50}, {28, 60},
			{33, 4}, {34, 4}, {35, 4}, {29, 4}, {30, 4}, {31, 4}, {39, 1}, {40, 8}, {42, 1}, {41, 8},
			{50, 1}, {46, 50}}
	};
	
	final ServerSocket server;
	private PacketLib packLib = new PacketLib(null);
	private Map<String, Integer> iBalance = new HashMap<String, Integer>();
	private Map<String, Integer> iSave_Cnt = new HashMap<String, Integer>();
	private List<String[]> sMember = new ArrayList<String[]>();
	private long lMem_Seq = 42000000000L;
	private long lCard_Seq = 9410000000000000L;
	
	public PointServer(int iPort) throws Exception
	{
		server = new ServerSocket(iPort, 50, InetAddress.getLoopbackAddress());
	}
	
	public static void main(String[] args) throws Exception
	{
		new PointServer(Integer.parseInt(args[0])).run();
	}
	
	public void run()
	{
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				InputStream input = socket.getInputStream();
				ByteArrayOutputStream bReq = new ByteArrayOutputStream();
				int c;
				while ((c = input.read()) >= 0 && c != PacketLib.ETX) {
					bReq.write(c);
				}
				String sReply = Answer(bReq.toString(EUC_KR) + PacketLib.ETX) + "\n";
				OutputStream output = socket.getOutputStream();
				output.write(sReply.getBytes(EUC_KR));
				output.flush();
			} catch (Exception e) {
			}
		}
	}
	
	// 응답전문: PacketLib 의 응답형식에 결과코드, 메시지, 값
	private String Reply(String sReq, String sRes_Cd, String... sValue)
	{
		String sMsg = sRes_Cd.equals("0000") ? "OK" : sRes_Cd.equals("1001") ? "SHORT BALANCE"
				: sRes_Cd.equals("1002") ? "NO SUCH MEMBER" : "CHECK DATA DIFFER";
		for (int i = 0; i < sValue.length; i++) {
			sMsg = sMsg + PacketLib.FS + sValue[i];
		}
		return packLib.Make_Reply(sReq, sRes_Cd, sMsg);
	}
	
	// iInput_Flag: 1 회원번호, 2 주민번호, 3 카드번호
	private List<String[]> Find(String sInput_Flag, String sInput_Data)
	{
		List<String[]> sFound = new ArrayList<String[]>();
		for (String[] m : sMember) {
			String sKey = sInput_Flag.equals("1") ? m[0] : sInput_Flag.equals("2") ? m[6] + m[7] : m[CARD];
			if (sKey.equals(sInput_Data)) {
				sFound.add(m);
			}
		}
		return sFound;
	}
	
	// iMemChk_Flag: 1 주민번호, 2 휴대폰번호. 결과코드 0000, 1002, 1003
	private String Check(List<String[]> sFound, String sMemChk_Flag, String sMemChk_Data)
	{
		if (sFound.isEmpty()) {
			return "1002";
		}
		String[] m = sFound.get(0);
		String sKey = sMemChk_Flag.equals("1") ? m[6] + m[7] : m[33] + m[34] + m[35];
		return sKey.equals(sMemChk_Data) ? "0000" : "1003";
	}
	
	private String Amount(String sBook_No, int iAmt)
	{
		iBalance.merge(sBook_No, iAmt, Integer::sum);
		return Integer.toString(iBalance.getOrDefault(sBook_No, 0));
	}
	
	String Answer(String sReq)
	{
		StringBuffer sBuf = new StringBuffer();
		String[] f = new String[CARD];
		for (int i = 1; i < f.length; i++) {
			f[i] = Get_Field(sReq, PacketLib.FS, i, sBuf) ? sBuf.toString().trim() : "";
		}
		String sTr_Cd = DecodeKOR(sReq, 10, 4);
		String sRes_Cd;
		String[] m;
		List<String[]> sFound;
		
		switch (sTr_Cd) {
		case PacketLib.MILEAGE_OSAVE:
		case PacketLib.MILEAGE_OSCAN:
			int iSign = sTr_Cd.equals(PacketLib.MILEAGE_OSAVE) ? 1 : -1;
			iSave_Cnt.merge(f[2], iSign, Integer::sum);
			return Reply(sReq, "0000", Amount(f[2], iSign * (Integer.parseInt(f[4]) - Integer.parseInt(f[3]))));
		case PacketLib.MILEAGE_OUSE:
			if (iBalance.getOrDefault(f[2], 0) < Integer.parseInt(f[3])) {
				return Reply(sReq, "1001", Amount(f[2], 0));
			}
			return Reply(sReq, "0000", Amount(f[2], -Integer.parseInt(f[3])));
		case PacketLib.MILEAGE_OUSECAN:
			return Reply(sReq, "0000", Amount(f[2], Integer.parseInt(f[3])));
		case PacketLib.MILEAGE_OINQRY:
			return Reply(sReq, "0000", Amount(f[2], 0));
		case PacketLib.ORDER_GETCOUNT:
			return Reply(sReq, "0000", Integer.toString(iSave_Cnt.getOrDefault(f[2], 0)));
		case PacketLib.MEM_MERGE:
			Integer iMoved = iBalance.remove(f[5]);
			return Reply(sReq, "0000", Amount(f[4], iMoved == null ? 0 : iMoved));
		case PacketLib.HTRS_MEM_JOIN:
			m = new String[WEB_GUBUN + 1];
			System.arraycopy(f, 1, m, 1, f.length - 1);
			m[0] = Long.toString(++lMem_Seq);
			m[CARD] = m[WEB_ID] = m[WEB_GUBUN] = "";
			m[JOIN_DATE] = getDate();
			sMember.add(m);
			return Reply(sReq, "0000", m[0]);
		case PacketLib.KYBK_MEMINFO_INQRY:
		case PacketLib.HTRS_INNER_INQRY:
		case PacketLib.HTRS_MEMINFO_INQRY:
			int iLayout = sTr_Cd.equals(PacketLib.KYBK_MEMINFO_INQRY) ? 1 : sTr_Cd.equals(PacketLib.HTRS_INNER_INQRY) ? 2 : 3;
			sFound = Find(f[1], f[2]);
			if (sFound.isEmpty()) {
				return Reply(sReq, "1002");
			}
			String[] sRecord = new String[sFound.size() + 1];
			sRecord[0] = Integer.toString(sFound.size());
			for (int i = 0; i < sFound.size(); i++) {
				sRecord[i + 1] = Format(Integer.toString(i + 1), 2, 1) + "Y";
				for (int[] iItem : LAYOUT[iLayout]) {
					sRecord[i + 1] = sRecord[i + 1] + Format(sFound.get(i)[iItem[0]], iItem[1], 0);
				}
			}
			return Reply(sReq, "0000", sRecord);
		case PacketLib.KYBK_MEMINFO_CHECK:
		case PacketLib.HTRS_MEMINFO_CHECK:
			return Reply(sReq, Check(Find(f[1], f[2]), f[4], f[5]));
		case PacketLib.HTRS_MEM_CONVT:
		case PacketLib.KYBK_MEM_CONVT:
			boolean bKybk = sTr_Cd.equals(PacketLib.KYBK_MEM_CONVT);
			sFound = Find(f[1], f[2]);
			sRes_Cd = bKybk ? Check(sFound, f[5], f[6]) : Check(sFound, f[4], f[5]);
			if (sRes_Cd.equals("0000")) {
				sFound.get(0)[1] = f[3];
				if (bKybk) {
					sFound.get(0)[CARD] = f[4];
				}
			}
			return Reply(sReq, sRes_Cd);
		case PacketLib.KYBK_CARD_REISS:
		case PacketLib.HTRS_CARD_REISS:
			sFound = Find(f[1], f[2]);
			if (sFound.isEmpty()) {
				return Reply(sReq, "1002");
			}
			sFound.get(0)[CARD] = sTr_Cd.equals(PacketLib.KYBK_CARD_REISS) ? f[3] : Long.toString(++lCard_Seq);
			return Reply(sReq, "0000", sFound.get(0)[CARD]);
		case PacketLib.KYBK_MEM_LEAVE:
		case PacketLib.HTRS_MEM_LEAVE:
			sFound = Find(sTr_Cd.equals(PacketLib.KYBK_MEM_LEAVE) ? "3" : "1", f[1]);
			sRes_Cd = Check(sFound, "1", f[2]);
			if (sRes_Cd.equals("0000")) {
				sMember.remove(sFound.get(0));
			}
			return Reply(sReq, sRes_Cd);
		case PacketLib.WEBID_UPDATE:
		case PacketLib.WEBID_AGREE:
		case PacketLib.WEBID_LEAVE:
			sFound = Find("1", f[3]);
			if (sFound.isEmpty() || !sTr_Cd.equals(PacketLib.WEBID_UPDATE) && !sFound.get(0)[WEB_ID].equals(f[1])) {
				return Reply(sReq, "1002");
			}
			m = sFound.get(0);
			m[WEB_ID] = sTr_Cd.equals(PacketLib.WEBID_LEAVE) ? "" : f[1];
			m[WEB_GUBUN] = sTr_Cd.equals(PacketLib.WEBID_AGREE) ? f[2] : sTr_Cd.equals(PacketLib.WEBID_LEAVE) ? "" : m[WEB_GUBUN];
			return Reply(sReq, "0000", m[WEB_ID], m[WEB_GUBUN]);
		case PacketLib.SMW_TEST_CALL:
		default:
			return Reply(sReq, "0000");
		}
	}
}
