package kr.co.zalvifen;

import java.nio.charset.Charset;
import java.util.Calendar;

public class UtilLib {

	// 전문 인코딩
	static final Charset EUC_KR = Charset.forName("EUC-KR");

/*
 *함수명     : Format
 *기능       : 파라미터의 길이를 비교 하여 원하는 길이만큼 오른쪽에 공백이나
 *             왼쪽에 '0'을 채워 리턴 한다.
 *입력       : Src_Str  - 입력 스트링
 *             Str_Len  - 원하는 길이
 *             Flag  - 채울 위치
 *                     0 - 오른쪽에 공백
 *                     그 외 - 왼쪽에 '0'
 *출력       : 없슴
 *리턴값     : 상기형식대로 만들어진 파라미터
 */
	public String Format(String sSrc_Str, int iStr_Len, int iFlag) {
		String sRtn_Str = "";
		int iSrc_Len = 0;
		int iLoop_Len = 0;
		int i = 0;

		try {
			// A null input is treated as empty, so the result is all padding.
			iSrc_Len = HLen(sSrc_Str);
		} catch (java.lang.NullPointerException e) {
			iSrc_Len = 0;
			sSrc_Str = "";
		}
		iLoop_Len = iStr_Len - iSrc_Len;

		if (iFlag == 0) {
			for (i = 0; i < iLoop_Len; i++) {
				sRtn_Str = sRtn_Str + " ";
			}
			return sSrc_Str + sRtn_Str;
			
		} else {
			for (i = 0; i < iLoop_Len; i++) {
				sRtn_Str = sRtn_Str + "0";
			}
			return sRtn_Str + sSrc_Str;
		}
	}

	/*
	 *함수명     : DecodeKOR
	 *기능       : 입력 파라미터에서 한글의 길이를 계산하여 원하는 한글을 찾아 리턴 한다
	 *입력       : Src_Str  - 입력 스트링
	 *             iStart_Point  - 파라미터의 시작 위치
	 *             iStr_Len  - 원하는 길이
	 *출력       : 없슴
	 *리턴값     : 한글과 아스키가 섞인 파라미터의 원하는 값
	 */
	public String DecodeKOR(String sSrc_Str, int iStart_Point, int iStr_Len) {
		try {
			// iStart_Point is 1-based and counts bytes, not chars. Example: ("ABCDEF", 3, 2) gives
			// "CD". Out-of-range or null input gives a single space, not an empty string.
			sSrc_Str = new String(sSrc_Str.getBytes(EUC_KR), iStart_Point - 1 , iStr_Len, EUC_KR);

		} catch (java.lang.NullPointerException e1) {
			sSrc_Str = " ";
		} catch (java.lang.StringIndexOutOfBoundsException e2) {
			sSrc_Str = " ";
		}
		return sSrc_Str;
	}

	/*
	 *함수명     : entokr
	 *기능       : 입력 영문을 한글로 리턴 한다.
	 *입력       : sSrc_Str  - 입력 스트링
	 *출력       : 없슴
	 *리턴값     : 한글변환 파라미터
	 */
	public String entokr(String sSrc_Str) {
		String sRtn_Str = null;
		try {
			sRtn_Str = new String(sSrc_Str.getBytes("8859_1"), "KSC5601");
		} catch (Exception e) {
			
		}
		return sRtn_Str;
	}

	/*
	 *함수명     : getDateTime
	 *기능       : 현재의 년도,월,일,시간,분,초를 리턴 한다
	 *입력       : 없슴
	 *출력       : 없슴
	 *리턴값     : yyyymmddhhmmss 형식의 String
	 */
	public String getDateTime() {
		String sSysDate = getDate();
		String sSysTime = getTime();
		return sSysDate + sSysTime;
	}
	
	/*
	 *함수명     : getDate
	 *기능       : 현재의 년도,월,일을 리턴 한다
	 *입력       : 없슴
	 *출력       : 없슴
	 *리턴값     : yyyymmdd 형식의 String
	 */
	public String getDate() {
		String sTmp_Year, sTmp_Month, sTmp_Date, sMonth = null, sDate = null;
		int iDate, iMonth;
		String sRtn_Str = null;
		Calendar cal = Calendar.getInstance();
		
		sTmp_Year = cal.get(Calendar.YEAR) + "";
		sTmp_Month = cal.get(Calendar.MONTH) + 1 + "";
		sTmp_Date = cal.get(Calendar.DATE) + "";
		iDate = Integer.parseInt(sTmp_Date);
		iMonth = Integer.parseInt(sTmp_Month);
		if (iMonth < 10) {
			sMonth = "0" + sTmp_Month;
		} else {
			sMonth = sTmp_Month;
		}
		if (iDate < 10) {
			sDate = "0" + sTmp_Date;
		} else {
			sDate = sTmp_Date;
		}
		sRtn_Str = sTmp_Year + sMonth + sDate;
		return sRtn_Str;
	}
	
	/*
	 *함수명     : getTime
	 *기능       : 현재의 시간,분,초를 리턴 한다
	 *입력       : 없슴
	 *출력       : 없슴
	 *리턴값     : hhmmss 형식의 String
	 */
	public String getTime() {
		Calendar cal = Calendar.getInstance();
		String sHour, sMin, sTime;
		String sRtn_Str = null;
		int iAmpm_Flag;

		// HOUR runs 0-11; PM adds 12 to make 13-23. PM hours are never zero-padded as they are
		// already two digits.
		sHour = cal.get(Calendar.HOUR) + "";
		sMin = cal.get(Calendar.MINUTE) + "";
		sTime = cal.get(Calendar.SECOND) + "";
		iAmpm_Flag = cal.get(Calendar.AM_PM);
		if (iAmpm_Flag == 0) {
			if (Integer.parseInt(sHour) < 10) {
				sHour = "0" + sHour;
			}
		} else {
			sHour = (Integer.parseInt(sHour) + 12) + "";
		}
		if (Integer.parseInt(sMin) < 10) {
			sMin = "0" + sMin;
		}
		if (Integer.parseInt(sTime) < 10) {
			sTime = "0" + sTime;
		}
		sRtn_Str = sHour + sMin + sTime;

		return sRtn_Str;
	}

	/*
	 *함수명     : HLen
	 *기능       : 한글과 아스키가 섞겨있을때 정확한 길이 리턴 한다.
	 *입력       : sSrcData  - 입력 스트링
	 *출력       : 없슴
	 *리턴값     : 스트링의 길이
	 */
	public int HLen(String sSrcData) {
		// Counts EUC-KR bytes, the encoding of the packets.
		byte[] bTmpData = sSrcData.getBytes(EUC_KR);
		int iByteLen = bTmpData.length;
		return iByteLen;
	}

/*
 *함수명     : Get_Field
 *기능       : 입력 파라미터에서 토큰을 기준으로 index번째 값을 리턴 한다
 *입력       : Data  - 입력 스트링
 *             token - 토큰값
 *             index - 토큰갯수 
 *출력       : send_Data - 찾은 값
 *리턴값     : 찾으면 true, 없으면 false
 */
	public boolean Get_Field(String Data, char token, int index,
			StringBuffer send_Data) {
		int iStartIdx = 0;
		final char ETX = 0x03;
		int i, iCnt, j;
		int iTokenIdx = 0;
		// Walks past index tokens while counting the byte offset: chars up to 255 count 1, others
		// 2, matching a two-byte Korean encoding.
		for (i = 0; i < Data.length() && index != iTokenIdx; i++) {
			if (Data.charAt(i) == token) {
				iTokenIdx++;
			}

			if ((Data.charAt(i) >= 0) && (Data.charAt(i) <= 255)) {
				++iStartIdx;
			} else {
				iStartIdx = iStartIdx + 2;
			}
		}
		// Fewer than index tokens (or a token as the last char) returns false with the buffer
		// cleared.
		if (i >= Data.length()) {
			send_Data.delete(0, send_Data.length());
			return false;
		}

		for (iCnt = 0, j = i; j < Data.length(); j++) {
			// The field ends at the next token or ETX (0x03).
			if (Data.charAt(j) == token || Data.charAt(j) == ETX) {
				break;
			}
			if ((Data.charAt(j) >= 0) && (Data.charAt(j) <= 255)) {
				++iCnt;
			} else {
				iCnt = iCnt + 2;
			}
		}
		String sTmp_Str = DecodeKOR(Data, iStartIdx + 1, iCnt);
		send_Data.delete(0, send_Data.length());
		// An empty field is returned as one space.
		if (sTmp_Str.length() <= 0) {
			send_Data.append(" ");
		} else {
			send_Data.append(sTmp_Str);
		}
		
		return true;
	}
	
	/*
	 *함수명     : convert
	 *기능       : 전달받은 카드번호에서 시작위치부터 종료위치까지를 남기고
	 *             종료위치 이후를 'X'로 채워 리턴한다. 6자리 이하는 그대로 리턴한다.
	 *입력       : sCvtfield  - 변환할 스트링
	 *             iLen  - 변환할 스트링의 길이
	 *             iStartP - 시작위치
	 *             iEndP - 종료위치
	 *출력       : 없슴
	 *리턴값     : 변환된 스트링
	 */	
	public String convert(String sCvtfield, int iLen, int iStartP, int iEndP) {
		String tmpStr = "";
		int i = 0;
			
		// Values of 6 chars or fewer are returned as is, without padding to iLen.
		if ((sCvtfield.length() <= 6)) {
			tmpStr = sCvtfield;
		} else {
			if(sCvtfield.equals("") || sCvtfield.equals(null)) {
				tmpStr = Format(tmpStr, iLen, 0);
			} else {		
				// Keeps chars iStartP to iEndP-1 and masks the rest. Example: "1234567890", 0, 6
				// gives "123456XXXX", then padded to iLen.
				tmpStr = sCvtfield.substring(iStartP, iEndP);
						
				for (i = 0; i < sCvtfield.length() - iEndP; i++) {
					tmpStr += "X";
				}
				tmpStr = Format(tmpStr, iLen, 0);
			}
		}
		return tmpStr;
	}
}
