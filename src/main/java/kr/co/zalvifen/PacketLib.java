/*
 * Builds the fixed-layout request packets for each transaction code listed here, the reply-shaped
 * error packet used when a transaction fails, and the masked or converted copy of a packet that
 * goes to the logs. Each public request method only orders its arguments and turns int flags into
 * decimal text. It then hands them to Make_Request, which writes the 93-byte header and the FS-led
 * items, and Make_Packet frames the body with STX, a 4-digit byte length and ETX. Make_Reply
 * reuses bytes 10-93 of a request, so a reply carries the same code and transaction number as the
 * request. Make_Log splits a packet on FS, changes the items for the log, and joins it back.
 */
package kr.co.zalvifen;

// 요청전문 조립, 에러전문 및 로그 변환
public class PacketLib extends UtilLib
{
	/**
	 * Frame bytes: STX is byte 1 of each packet and ETX closes the body. FS goes before each item
	 * after the header, so item n of a packet is the text after its n-th FS.
	 */
	static final char STX = 0x02;
	static final char ETX = 0x03;
	static final char FS = 0x1C;
	/**
	 * Bytes 6-9 of a body: FREQ marks a request from Make_Request and FREP a reply from
	 * Make_Reply. The transaction code follows at bytes 10-13 in both, which is where Make_Log
	 * reads it.
	 */
	static final String FREQ = "FREQ";
	static final String FREP = "FREP";
	
	// 거래코드 (바이트 10-13)
	static final String MILEAGE_OSAVE = "1100";
	static final String MILEAGE_OSCAN = "1110";
	static final String MILEAGE_OUSE = "1200";
	static final String MILEAGE_OUSECAN = "1210";
	static final String MILEAGE_OINQRY = "1300";
	static final String ORDER_GETCOUNT = "1310";
	static final String MEM_MERGE = "1400";
	static final String KYBK_MEMINFO_CHECK = "2100";
	static final String KYBK_MEMINFO_INQRY = "2110";
	static final String KYBK_MEM_CONVT = "2120";
	static final String KYBK_MEM_LEAVE = "2130";
	static final String KYBK_CARD_REISS = "2140";
	static final String HTRS_MEMINFO_CHECK = "2200";
	static final String HTRS_MEMINFO_INQRY = "2210";
	static final String HTRS_MEM_CONVT = "2220";
	static final String HTRS_MEM_LEAVE = "2230";
	static final String HTRS_CARD_REISS = "2240";
	static final String HTRS_MEM_JOIN = "2250";
	static final String HTRS_INNER_INQRY = "2260";
	static final String WEBID_UPDATE = "3100";
	static final String WEBID_AGREE = "3200";
	static final String WEBID_LEAVE = "3300";
	static final String SMW_TEST_CALL = "9000";
	
	/**
	 * Read only by Make_Request, for the site code. Make_Reply, Errpacket and Make_Log never touch
	 * it, so an instance built with null, as PointServer does, can still build replies.
	 */
	private IniSetLib inisetLib;
	
	public PacketLib(IniSetLib inisetLib)
	{
		this.inisetLib = inisetLib;
	}
	
	/*
	 *함수명     : Make_Packet
	 *기능       : 본문 뒤에 ETX 를 붙이고 앞에 STX 와 그 뒤 바이트 길이(4자리)를 붙인다.
	 *입력       : sBody  - 바이트 6 부터의 본문
	 *출력       : 없슴
	 *리턴값     : 전문
	 */
	private String Make_Packet(String sBody)
	{
		// ETX is added before measuring, so the length counts each byte from byte 6 through ETX
		// but not STX or the four length digits. A whole packet is therefore length + 5 bytes,
		// which the tests check with HLen.
		sBody = sBody + ETX;
		return STX + Format(Integer.toString(HLen(sBody)), 4, 1) + sBody;
	}
	
	/*
	 *함수명     : Make_Request
	 *기능       : 93 바이트 헤더 뒤에 항목마다 FS 를 앞에 두어 요청전문을 만든다.
	 *             거래번호(54-93) = 점코드(10) + POS번호(6) + 요청시각(14) + sKr_Seq(10)
	 *입력       : sTr_Cd  - 거래코드
	 *             sPos_No, sBranch_Cd, sDateTime - 헤더 항목
	 *             sKr_Seq  - 거래번호에 붙는 순번 (없으면 "")
	 *             sField  - 나머지 항목 (파라미터 순서)
	 *출력       : 없슴
	 *리턴값     : 요청전문
	 */
	private String Make_Request(String sTr_Cd, String sPos_No, String sBranch_Cd,
			String sDateTime, String sKr_Seq, String... sField)
	{
		// Header layout in 1-based bytes: FREQ 6-9, code 10-13, site code 14-23, branch 24-33, POS
		// 34-39, sDateTime 40-53, then the transaction number 54-93. Format(x, n, 0) left-aligns
		// and pads with spaces to n; for example, branch "01" becomes "01" plus eight spaces, as
		// the test reply header shows. The transaction number repeats branch and POS but takes its
		// time from getDateTime, not sDateTime, so it follows the client clock even when the
		// caller sends a fixed request time.
		String sBody = FREQ + sTr_Cd
				+ Format(inisetLib.Get_Site_Cd(), 10, 0)
				+ Format(sBranch_Cd, 10, 0)
				+ Format(sPos_No, 6, 0)
				+ Format(sDateTime, 14, 0)
				+ Format(sBranch_Cd, 10, 0) + Format(sPos_No, 6, 0)
				+ getDateTime() + Format(sKr_Seq, 10, 0);
		
		// Each item gets a leading FS. With no items, as in SMW_TEST_Call, the body is the bare
		// header. An empty item still adds an FS and so keeps the positions of the later items.
		for (int i = 0; i < sField.length; i++) {
			sBody = sBody + FS + sField[i];
		}
		return Make_Packet(sBody);
	}
	
	/**
	 * sKr_Seq goes out twice: padded to 10 bytes at the end of the transaction number, and
	 * unpadded as item 4, after web ID, book number and amount.
	 */
	public String Mileage_OUse(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sBook_No, String sUse_Amt, String sKr_Seq, String sEtcCode)
	{
		return Make_Request(MILEAGE_OUSE, sPos_No, sBranch_Cd, sDateTime, sKr_Seq,
				sWeb_ID, sBook_No, sUse_Amt, sKr_Seq, sEtcCode);
	}
	
	/**
	 * Same item order as Mileage_OUse; only the transaction code differs.
	 */
	public String Mileage_OUseCan(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sBook_No, String sUse_Amt, String sKr_Seq, String sEtcCode)
	{
		return Make_Request(MILEAGE_OUSECAN, sPos_No, sBranch_Cd, sDateTime, sKr_Seq,
				sWeb_ID, sBook_No, sUse_Amt, sKr_Seq, sEtcCode);
	}
	
	/**
	 * Items are web ID (1) and book number (2). The sequence part of the transaction number is "",
	 * which Format pads out to its 10 bytes.
	 */
	public String Mileage_OInqry(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sBook_No)
	{
		return Make_Request(MILEAGE_OINQRY, sPos_No, sBranch_Cd, sDateTime, "",
				sWeb_ID, sBook_No);
	}
	
	public String Order_GetCount(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sBook_No)
	{
		return Make_Request(ORDER_GETCOUNT, sPos_No, sBranch_Cd, sDateTime, "",
				sWeb_ID, sBook_No);
	}
	
	/**
	 * Items: input flag 1, resident number front 2 and back 3, book numbers 4 and 5. Make_Log
	 * hides item 3 completely.
	 */
	public String Mem_Merge(String sPos_No, String sBranch_Cd, String sDateTime,
			String sInput_Flag, String sJumin_No1, String sJumin_No2, String sBook_No1, String sBook_No2)
	{
		return Make_Request(MEM_MERGE, sPos_No, sBranch_Cd, sDateTime, "",
				sInput_Flag, sJumin_No1, sJumin_No2, sBook_No1, sBook_No2);
	}
	
	/**
	 * Items: web ID 1, book 2, used amount 3, saved amount 4, sequence 5, etc code 6, gubun 7.
	 * Mileage_OSCan sends the same order under code 1110.
	 */
	public String Mileage_OSave(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sBook_No, String sUse_Amt, String sSave_Amt,
			String sKr_Seq, String sEtcCode, String sGubun)
	{
		return Make_Request(MILEAGE_OSAVE, sPos_No, sBranch_Cd, sDateTime, sKr_Seq,
				sWeb_ID, sBook_No, sUse_Amt, sSave_Amt, sKr_Seq, sEtcCode, sGubun);
	}
	
	public String Mileage_OSCan(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sBook_No, String sUse_Amt, String sSave_Amt,
			String sKr_Seq, String sEtcCode, String sGubun)
	{
		return Make_Request(MILEAGE_OSCAN, sPos_No, sBranch_Cd, sDateTime, sKr_Seq,
				sWeb_ID, sBook_No, sUse_Amt, sSave_Amt, sKr_Seq, sEtcCode, sGubun);
	}
	
	/**
	 * The three web ID requests share one item order: web ID, member gubun, book number.
	 */
	public String WebId_Leave(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sMem_Gubun, String sBook_No)
	{
		return Make_Request(WEBID_LEAVE, sPos_No, sBranch_Cd, sDateTime, "",
				sWeb_ID, sMem_Gubun, sBook_No);
	}
	
	public String WebId_Agree(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sMem_Gubun, String sBook_No)
	{
		return Make_Request(WEBID_AGREE, sPos_No, sBranch_Cd, sDateTime, "",
				sWeb_ID, sMem_Gubun, sBook_No);
	}
	
	public String WebId_Update(String sPos_No, String sBranch_Cd, String sDateTime,
			String sWeb_ID, String sMem_Gubun, String sBook_No)
	{
		return Make_Request(WEBID_UPDATE, sPos_No, sBranch_Cd, sDateTime, "",
				sWeb_ID, sMem_Gubun, sBook_No);
	}
	
	// 입력이 없으므로 점코드, POS번호는 공백, 일시는 현재시각
	public String SMW_TEST_Call()
	{
		return Make_Request(SMW_TEST_CALL, "", "", getDateTime(), "");
	}
	
	/**
	 * Int flags go out as decimal text from Integer.toString, so 2 becomes "2". Items are input
	 * flag 1, input data 2, member code 3, check flag 4 and check data 5, which is why Mask_Field
	 * lists 2 and 5 for this code.
	 */
	public String KYBK_MemInfo_Check(String sPos_No, String sShop_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data, String sMember_Cd, int iMemChk_Flag, String sMemChk_Data)
	{
		return Make_Request(KYBK_MEMINFO_CHECK, sPos_No, sShop_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data, sMember_Cd,
				Integer.toString(iMemChk_Flag), sMemChk_Data);
	}
	
	public String KYBK_MemInfo_Inqry(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data)
	{
		return Make_Request(KYBK_MEMINFO_INQRY, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data);
	}
	
	/**
	 * Items: input flag 1, input data 2, member code 3, card 4, check flag 5, check data 6.
	 * Mask_Field masks 2, 4 and 6 to match.
	 */
	public String KYBK_Mem_Convt(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data, String sMember_Cd, String sCard_No,
			int iMemChk_Flag, String sMemChk_Data)
	{
		return Make_Request(KYBK_MEM_CONVT, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data, sMember_Cd, sCard_No,
				Integer.toString(iMemChk_Flag), sMemChk_Data);
	}
	
	/**
	 * Both items, card number 1 and resident number 2, are masked in the log.
	 */
	public String KYBK_Mem_Leave(String sPos_No, String sBranch_Cd, String sDateTime,
			String sUni_Card_No, String sJumin_No)
	{
		return Make_Request(KYBK_MEM_LEAVE, sPos_No, sBranch_Cd, sDateTime, "",
				sUni_Card_No, sJumin_No);
	}
	
	public String KYBK_Card_Reiss(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data, String sCard_No)
	{
		return Make_Request(KYBK_CARD_REISS, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data, sCard_No);
	}
	
	/**
	 * Here item 3 is a card number, not a member code as in KYBK_MemInfo_Check, so Mask_Field
	 * masks 2, 3 and 5 for this code.
	 */
	public String HTRS_MemInfo_Check(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data, String sCard_No, int iMemChk_Flag, String sMemChk_Data)
	{
		return Make_Request(HTRS_MEMINFO_CHECK, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data, sCard_No,
				Integer.toString(iMemChk_Flag), sMemChk_Data);
	}
	
	public String HTRS_MemInfo_Inqry(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data)
	{
		return Make_Request(HTRS_MEMINFO_INQRY, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data);
	}
	
	public String HTRS_Mem_Convt(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data, String sMember_Cd, int iMemChk_Flag, String sMemChk_Data)
	{
		return Make_Request(HTRS_MEM_CONVT, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data, sMember_Cd,
				Integer.toString(iMemChk_Flag), sMemChk_Data);
	}
	
	public String HTRS_Mem_Leave(String sPos_No, String sBranch_Cd, String sDateTime,
			String sMember_No, String sPerson_No)
	{
		return Make_Request(HTRS_MEM_LEAVE, sPos_No, sBranch_Cd, sDateTime, "",
				sMember_No, sPerson_No);
	}
	
	public String HTRS_Card_Reiss(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data)
	{
		return Make_Request(HTRS_CARD_REISS, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data);
	}
	
	/**
	 * Items follow the parameter order, starting from member code at 1: check flag 2, check data
	 * 3, names 4-5, resident number front 6 and back 7, and so on to the SMS date. Make_Log keeps
	 * 7 characters of item 3 and hides item 7. Adding or moving a parameter before item 7 would
	 * shift those indexes and mask the wrong items.
	 */
	public String HTRS_Mem_Join(String sPos_No, String sBranch_Cd, String sDateTime,
			String sMember_Cd, int iMemChk_Flag, String sMemChk_Data,
			String sHan_Name, String sEng_Name, String sJumin_No1, String sJumin_No2,
			int iState_Gubun, String sStore_Area, int iUserType,
			String sOffice_Name, String sOffice_Dept,
			String sOffice_Tel1, String sOffice_Tel2, String sOffice_Tel3,
			String sOffice_Fax1, String sOffice_Fax2, String sOffice_Fax3,
			String sOffice_Zip, String sOffice_Add01, String sOffice_Add02,
			String sOffice_Add03, String sOffice_Add04,
			String sHome_Zip, String sHome_Add01, String sHome_Add02,
			String sHome_Add03, String sHome_Add04,
			String sHome_Tel1, String sHome_Tel2, String sHome_Tel3,
			int iTran_Gubun, String sMove_Tel1, String sMove_Tel2, String sMove_Tel3,
			String sHobby, String sJob, String sComent,
			int iMarry_Gubun, String sMarry_Date, String sBirth_Date, int iBirth_Gubun,
			int iGaip_Book_Type, int iNameconf_Gubun, String sNameconf_Date,
			String sEmail, int iStore_Gubun, String sIn_Sabun, int iGaip_Type,
			int iEmail_Yn, int iSms_Yn, String sSms_Date)
	{
		return Make_Request(HTRS_MEM_JOIN, sPos_No, sBranch_Cd, sDateTime, "",
				sMember_Cd, Integer.toString(iMemChk_Flag), sMemChk_Data,
				sHan_Name, sEng_Name, sJumin_No1, sJumin_No2,
				Integer.toString(iState_Gubun), sStore_Area, Integer.toString(iUserType),
				sOffice_Name, sOffice_Dept, sOffice_Tel1, sOffice_Tel2, sOffice_Tel3,
				sOffice_Fax1, sOffice_Fax2, sOffice_Fax3,
				sOffice_Zip, sOffice_Add01, sOffice_Add02, sOffice_Add03, sOffice_Add04,
				sHome_Zip, sHome_Add01, sHome_Add02, sHome_Add03, sHome_Add04,
				sHome_Tel1, sHome_Tel2, sHome_Tel3,
				Integer.toString(iTran_Gubun), sMove_Tel1, sMove_Tel2, sMove_Tel3,
				sHobby, sJob, sComent,
				Integer.toString(iMarry_Gubun), sMarry_Date, sBirth_Date, Integer.toString(iBirth_Gubun),
				Integer.toString(iGaip_Book_Type), Integer.toString(iNameconf_Gubun), sNameconf_Date,
				sEmail, Integer.toString(iStore_Gubun), sIn_Sabun, Integer.toString(iGaip_Type),
				Integer.toString(iEmail_Yn), Integer.toString(iSms_Yn), sSms_Date);
	}
	
	public String HTRS_Inner_Inqry(String sPos_No, String sBranch_Cd, String sDateTime,
			int iInput_Flag, String sInput_Data)
	{
		return Make_Request(HTRS_INNER_INQRY, sPos_No, sBranch_Cd, sDateTime, "",
				Integer.toString(iInput_Flag), sInput_Data);
	}
	
	/*
	 *함수명     : Errpacket
	 *기능       : 송수신 실패시 요청전문의 헤더로 응답형식의 에러전문을 만든다.
	 *입력       : iRet  - Transaction 리턴값 (-1 서버연결실패, -2 송신실패, -3 수신실패)
	 *             sSend_Data  - 요청전문
	 *출력       : 없슴
	 *리턴값     : 에러전문 (결과코드 9001, 9002, 9003)
	 */
	public String Errpacket(int iRet, String sSend_Data)
	{
		// Any iRet other than -1 or -2, including -3 but also 0 or a positive value, falls through
		// to 9003.
		String sRes_Cd = "9003";
		String sRes_Msg = "NO REPLY FROM SERVER";
		
		if (iRet == -1) {
			sRes_Cd = "9001";
			sRes_Msg = "NO SERVER REACHED";
		} else if (iRet == -2) {
			sRes_Cd = "9002";
			sRes_Msg = "SEND FAILED";
		}
		// The error packet has the same shape as a server reply, so callers read the result code
		// and message at items 1 and 2 either way.
		return Make_Reply(sSend_Data, sRes_Cd, sRes_Msg);
	}
	
	// 응답전문: 요청 바이트 10-93 에 FREP, 결과코드, 메시지 (값은 메시지 뒤에 FS 로)
	String Make_Reply(String sSend_Data, String sRes_Cd, String sRes_Msg)
	{
		// Bytes 10-93 of the request, 84 bytes, hold the code, site, branch, POS, request time and
		// transaction number. An inquiry sent with code 1300 therefore gets back FREP1300 followed
		// by the same header. sRes_Msg may itself carry FS-led values after the message, and these
		// become items 3 onward.
		return Make_Packet(FREP + DecodeKOR(sSend_Data, 10, 84) + FS + sRes_Cd + FS + sRes_Msg);
	}
	
	// 요청 로그에서 앞 7자리만 남길 항목의 FS 순번
	private int[] Mask_Field(String sTr_Cd)
	{
		// The numbers are FS counts, which equal indexes into the array Make_Log gets from split,
		// where index 0 is the header. Each list is ascending, which the loop in Make_Log relies
		// on. A code not listed gets an empty array and no masking.
		switch (sTr_Cd) {
		case KYBK_MEMINFO_CHECK:
		case HTRS_MEM_CONVT:
			return new int[] {2, 5};
		case KYBK_MEM_CONVT:
			return new int[] {2, 4, 6};
		case KYBK_CARD_REISS:
			return new int[] {2, 3};
		case KYBK_MEM_LEAVE:
			return new int[] {1, 2};
		case HTRS_MEMINFO_CHECK:
			return new int[] {2, 3, 5};
		case HTRS_MEM_JOIN:
			return new int[] {3};
		case KYBK_MEMINFO_INQRY:
		case HTRS_MEMINFO_INQRY:
		case HTRS_INNER_INQRY:
		case HTRS_CARD_REISS:
		case HTRS_MEM_LEAVE:
			return new int[] {2};
		default:
			return new int[] {};
		}
	}
	
	/*
	 *함수명     : Make_Log
	 *기능       : DBG, LOG 에 남길 전문을 만든다. 보내고 받는 전문은 바꾸지 않는다.
	 *             REQ - 입력, 확인, 카드, 주민번호 항목을 앞 7자리만 남기고 가린다.
	 *                   주민번호 뒷자리 항목(HTRS_Mem_Join, Mem_Merge)은 모두 가린다.
	 *             REP - 회원조회 응답의 회원 레코드를 MemberList 로 변환한다.
	 *입력       : iLog_Flag  - REQ, REP
	 *             sLog_Data  - 전문
	 *출력       : 없슴
	 *리턴값     : 로그용 전문
	 */
	public String Make_Log(int iLog_Flag, String sLog_Data)
	{
		int i;
		// Everything from the last ETX on, meaning the ETX and any trailing text such as a line
		// end, is kept out of the split and appended back unchanged. With no ETX, the whole string
		// is split and nothing is appended.
		int iEtx = sLog_Data.lastIndexOf(ETX);
		if (iEtx < 0) {
			iEtx = sLog_Data.length();
		}
		// FS is not a regex metacharacter, so split treats it literally. Limit -1 keeps trailing
		// empty items, so the join below restores the same number of FS even when the last items
		// are empty.
		String[] sField = sLog_Data.substring(0, iEtx).split(String.valueOf(FS), -1);
		// Bytes 10-13 hold the code in requests and replies alike, so one read serves both
		// branches.
		String sTr_Cd = DecodeKOR(sLog_Data, 10, 4);
		
		// Any flag other than REQ is handled as a reply.
		if (iLog_Flag == Kyobo_Point32.REQ) {
			int[] iMask = Mask_Field(sTr_Cd);
			// The loop stops at the first index past the last item. Since each list is ascending,
			// every later index is out of range too, so a short packet just masks fewer items. A
			// resident number 8001011000001 keeps 7 characters and becomes 8001011XXXXXX.
			for (i = 0; i < iMask.length && iMask[i] < sField.length; i++) {
				sField[iMask[i]] = convert(sField[iMask[i]], sField[iMask[i]].length(), 0, 7);
			}
			if (sTr_Cd.equals(HTRS_MEM_JOIN) && sField.length > 7) {
				// Unlike the loop above, the length passed is a fixed 7 rather than the item's own
				// length, and 0 characters are kept; the test turns 2345678 into XXXXXXX.
				sField[7] = convert(sField[7], 7, 0, 0);
			}
			if (sTr_Cd.equals(MEM_MERGE) && sField.length > 3) {
				// Item 3 of Mem_Merge is the back part of the resident number and is hidden the
				// same way.
				sField[3] = convert(sField[3], 7, 0, 0);
			}
		} else {
			// 결과코드, 메시지, 건수 다음부터 회원 레코드
			int iLayout = 0;
			// Only these three inquiry codes have records to convert. For any other code, and for
			// a reply with fewer than five items, such as a 1002 error carrying just code and
			// message, the loop does not run and the reply is logged as received.
			if (sTr_Cd.equals(KYBK_MEMINFO_INQRY)) {
				iLayout = 1;
			} else if (sTr_Cd.equals(HTRS_INNER_INQRY)) {
				iLayout = 2;
			} else if (sTr_Cd.equals(HTRS_MEMINFO_INQRY)) {
				iLayout = 3;
			}
			for (i = 4; iLayout > 0 && i < sField.length; i++) {
				// The layout number tells MemberList how to read the record. What gets logged is
				// whatever getCvtMember returns, not the record as received.
				sField[i] = new MemberList(sField[i], iLayout).getCvtMember();
			}
		}
		// Only the copy is rebuilt; sLog_Data is a String, so the packet sent or received is
		// unchanged.
		return String.join(String.valueOf(FS), sField) + sLog_Data.substring(iEtx);
	}
}
