/*
 * Sends one request packet over TCP and reads back one reply line, trying each configured server
 * in turn until one accepts the connection. Transaction drives the whole exchange: Connect_Server
 * stores the open connection in the shared socket field, and the send, receive and Close_Socket
 * steps then use that field. RepData_Check then compares a request field with the same field in
 * the reply. Transaction returns the reply length on success, -1 when no server connects, -2 when
 * sending fails, and -3 when receiving fails or the reply belongs to another transaction.
 */
package kr.co.zalvifen;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class TcpLib extends UtilLib {

	/**
	 * Each Connect_Server call replaces this, so it only ever holds the connection for the current
	 * Transaction.
	 */
	private Socket socket = null;
	private DbgLib nasdbg;
	private IniSetLib inisetLib;

	public TcpLib(IniSetLib inisetLib, DbgLib nasdbg) {
		this.inisetLib = inisetLib;
		this.nasdbg = nasdbg;

	}

	/*
	 * 함수명 : Connect_Server 기능 : 서버와 연결시도 입력 : 서버IP, 서버 PORT, TIMEOUT 정보
	 * 출력 : 리턴값 : 성공=true, 실패=false
	 */
	public boolean Connect_Server(String sSvr_Ip, int iSvr_Port, int iTimeOut) {
		try {
			SocketAddress socket_addr = new InetSocketAddress(sSvr_Ip, iSvr_Port);
			socket = new Socket();
			// The timeout is in milliseconds. An unresolvable host, a refused connection or a
			// timeout all raise IOException here and give false.
			socket.connect(socket_addr, iTimeOut);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/*
	 * 함수명 : Transaction 기능 : 서버와 연결 후 데이터 송수신 입력 : 보낼데이터 출력 : 받은데이터 리턴값 :
	 * 성공=Data Len, 실패=음수
	 */
	public int Transaction(String sSend_Data, StringBuffer sRecv_Data) {
		int i;
		PrintWriter output = null;
		BufferedReader input = null;
		String sTmp_Data;
		boolean bConnect_Flag;
		String sLog_Data;
		PacketLib packLib = new PacketLib(inisetLib);
		nasdbg.DBG(5, "START: Transaction");
		
		//서버 리스트에 연결 시도 요청
		for (i = 0; i < inisetLib.Get_Max_Svr(); i++) {
			bConnect_Flag = Connect_Server(inisetLib.Get_Svr_Ip(i),
					inisetLib.Get_Svr_Port(i),
					inisetLib.Get_Connect_Timeout());

			if (bConnect_Flag == true) {
				nasdbg.DBG(5, "OK: CONNECT IP ("
						+ inisetLib.Get_Svr_Ip(i) + ") PORT ("
						+ inisetLib.Get_Svr_Port(i) + ")");
				break;
			} else {
				nasdbg.DBG(9, "FAIL: IP (" + inisetLib.Get_Svr_Ip(i)
						+ ") PORT (" + inisetLib.Get_Svr_Port(i) 
						+ ") Index (" + i + ")");
			}
		}
		// i reaches the server count only when every attempt failed. An empty server list also
		// ends here with -1.
		if (i == inisetLib.Get_Max_Svr()) {
			return -1;
		}
		
		//연결 성공시 요청데이터 전송시작
		try {
			output = new PrintWriter(new BufferedWriter(
					new OutputStreamWriter(socket.getOutputStream(), EUC_KR)), true);
			// print adds no line terminator, so the request goes out exactly as given.
			output.print(sSend_Data);
			output.flush();

			sLog_Data = packLib.Make_Log(Kyobo_Point32.REQ, sSend_Data);
			nasdbg.DBG(9, "SEND (" + sLog_Data + ")");
			nasdbg.LOG(9, "SEND (" + sLog_Data + ")");
		} catch (Exception ioe1) {
			nasdbg.DBG(9, "ERR: SEND Msg (" + ioe1 + ")");
			Close_Socket();
			return -2;
		}

		try {
			input = new BufferedReader(new InputStreamReader(socket.getInputStream(), EUC_KR));

			// The receive timeout bounds readLine, which waits for a line terminator. A timeout
			// raises SocketTimeoutException, which is caught below and returns -3.
			socket.setSoTimeout(inisetLib.Get_Recv_Timeout());
			sTmp_Data = input.readLine();			
			if (sTmp_Data == null) {
				nasdbg.DBG(9, "ERR: RECV Return null");
				Close_Socket();
				return -3;
			}
			// The caller's buffer is cleared first, so it holds only this reply.
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(sTmp_Data);
				

		} catch (IOException ioe1) {
			nasdbg.DBG(9, "ERR: RECV TIMEOUT ("
					+ inisetLib.Get_Recv_Timeout() + ")");
			Close_Socket();
			return -3;
		}

		try {
			output.close();
			input.close();
			socket.close();
		} catch (NullPointerException | IOException e) {

		}

		sLog_Data = packLib.Make_Log(Kyobo_Point32.REP, sRecv_Data.toString());
		nasdbg.DBG(9, "RECV (" + sLog_Data + ")");
		nasdbg.LOG(9, "RECV (" + sLog_Data + ")");

		// This check runs after the connection is closed. On a mismatch sRecv_Data still holds the
		// reply while the method returns the negative code.
		int iDchk = RepData_Check(sSend_Data, sRecv_Data.toString());

		if (iDchk < 0) {
			nasdbg.DBG(9, "ERR: RepData_Check ret (" + iDchk + ")");
			return iDchk;
		}
		nasdbg.DBG(5, "END: Transaction");

		// This is a count of characters, not of EUC-KR bytes.
		return sRecv_Data.length();

	}

	/*
	 * 함수명 : Close_Socket 기능 : 응답 없이 끝날 때 소켓과 스트림을 닫는다 입력 : 없슴 출력 : 없슴
	 * 리턴값 : 없슴
	 */
	private void Close_Socket() {
		try {
			socket.close();
		} catch (IOException e) {

		}
	}

	/*
	 * 함수명 : RepData_Check 기능 : 요청전문과 응답전문의 동일거래인지 확인한다. 입력 : 요청전문, 응답전문
	 * 출력 : 없슴 리턴값 : 0 = 성공, 음수 = 실패
	 */
	public int RepData_Check(String sSendData, String sRecvData) {
		// DecodeKOR takes 1-based EUC-KR byte positions. The reply type is bytes 6 to 9, and the
		// compared field is bytes 54 to 93. A range past the end of the data yields " ".
		String sPackType = DecodeKOR(sRecvData, 6, 4);
		String ReqKoraiNo = DecodeKOR(sSendData, 54, 40);
		String RepKoraiNo = DecodeKOR(sRecvData, 54, 40);

		// Only replies of type FREP are compared. Any other type returns 0 unchecked.
		if (sPackType.equals(PacketLib.FREP)) {
			if (!(ReqKoraiNo.equals(RepKoraiNo))) {
				nasdbg.DBG(9, "ERR: korai_no different. req_pck.korai_no");
				nasdbg.DBG(9, "ReqKoraiNo(" + ReqKoraiNo + ")"
						+ " RepKoriNo(" + RepKoraiNo + ")");
				return -3;
			}
		}
		return 0;
	}
}
