/*
 * Splits one fixed-position member record into named fields, using one of three layouts chosen by
 * flg. It then rebuilds a record from those fields after rewriting one of them with convert. The
 * constructor parses immediately, so getCvtMember only rewrites and reads fields already set. Each
 * layout pairs a setMemberList_n for parsing with a getMemberList_n for rebuilding.
 */
package kr.co.zalvifen;

// 회원 목록 레코드 분리 및 변환
class MemberList extends UtilLib 
{
	private String sList = "";
	/**
	 * Layout selector: 1 and 2 pick their own layouts, and any other value falls through to layout
	 * 3 in both the constructor and getCvtMember.
	 */
	private int flg = 0;
	
	/**
	 * Package-visible fields hold parsed values; each layout fills only the fields it defines, and
	 * the rest stay empty strings.
	 */
	String sRow_idx	= "";
    String sJoin_yn	= "";
    String sMem_no	= "";
    String sName	= "";
    String sPerson	= "";
    String sPerson2	= "";
    String sAddr_flg= "";
    String sPost_No	= "";
    String sAddr1	= "";
    String sAddr2	= "";
    String sAddr3	= "";
    String sAddr4	= "";
    String sPhone	= "";
    String sPhone2	= "";
    String sPhone3	= "";
    String sEmail	= "";
    String sJoin_date = "";
    String sTel1	= "";
    String sTel2	= "";
    String sTel3	= "";
    String sMarr_yn	= "";
    String sMarr_day= "";
    String sBirth_flg = "";
    String sBirthday	= "";
    String sEmail_yn	= "";
    
    public MemberList(String sList, int flg){
    	this.sList = sList;
    	this.flg = flg;
    	
    	if(flg == 1) {
    		
    		setMemberList_1();
    	} else if(flg == 2) {
    		setMemberList_2();
    	} else{
    		setMemberList_3();
    	}
    }
    
    /**
     * Returns the rebuilt record, or, when the checked field is exactly one space, that single
     * space instead of a record.
     */
    public String getCvtMember(){
    	
    	String revList = "";
    	
    	if(flg == 1) {
    		if(sPerson2.equals(" ")) {
    			return sPerson2;
    		}else{
    			// convert must run before getMemberList_1, since the rebuild reads the field it
    			// rewrites.
    			sPerson2 = convert(sPerson2.trim(), 7, 0, 0);
    			revList = getMemberList_1();
    		}
    	} else if(flg == 2) {
    		if(sPerson.equals(" ")) {
    			return sPerson;
    		} else {
    			sPerson = convert(sPerson.trim(), 20, 0, 7);
    			revList = getMemberList_2();
    		}
    	} else{
    		// Layout 3 tests sPerson for the blank case but converts sPerson2.
    		if(sPerson.equals(" ")) {
    			return sPerson;
    		} else {
    			sPerson2 = convert(sPerson2.trim(), 7, 0, 0);
    			revList = getMemberList_3();
    		}
    	}
    	return revList;
    }
    
    public void setMemberList_1() {
    	// Start positions chain: each is the previous start plus its length, e.g. sMem_no at 4 for
    	// 20 makes sName start at 24, and sJoin_date at 345 for 8 ends at 352.
    	sRow_idx = DecodeKOR(sList, 1, 2);
    	sJoin_yn = DecodeKOR(sList, 3, 1);
    	sMem_no  = DecodeKOR(sList, 4, 20);
    	sName    = DecodeKOR(sList, 24, 30);
    	sPerson  = DecodeKOR(sList, 54, 6);
    	sPerson2 = DecodeKOR(sList, 60, 7);
    	sAddr_flg= DecodeKOR(sList, 67, 1);
    	sPost_No = DecodeKOR(sList, 68, 15);
    	sAddr1   = DecodeKOR(sList, 83, 20);
    	sAddr2   = DecodeKOR(sList, 103, 20);
    	sAddr3   = DecodeKOR(sList, 123, 50);
    	sAddr4   = DecodeKOR(sList, 173, 60);
    	sPhone   = DecodeKOR(sList, 233, 4);
    	sPhone2  = DecodeKOR(sList, 237, 4);
    	sPhone3  = DecodeKOR(sList, 241, 4);
    	sEmail   = DecodeKOR(sList, 245, 100);
    	sJoin_date=DecodeKOR(sList, 345, 8);
    }
    
    public void setMemberList_2() {
    	sRow_idx = DecodeKOR(sList, 1, 2);
    	sJoin_yn = DecodeKOR(sList, 3, 1);
    	sMem_no  = DecodeKOR(sList, 4, 20);
    	sName    = DecodeKOR(sList, 24, 30);
    	// From position 54 layout 2 differs: sPerson takes 20, so sPhone starts at 74 and sEmail
    	// at 94, ending at 193.
    	sPerson  = DecodeKOR(sList, 54, 20);
    	sPhone   = DecodeKOR(sList, 74, 20);
    	sEmail   = DecodeKOR(sList, 94, 100);
    }
    
    public void setMemberList_3() {
    	sRow_idx = DecodeKOR(sList, 1, 2);
    	sJoin_yn = DecodeKOR(sList, 3, 1);
    	sMem_no  = DecodeKOR(sList, 4, 20);
    	sName    = DecodeKOR(sList, 24, 30);
    	// Matches layout 1 through sPost_No; then two address fields cover 83..232, and telephone,
    	// marriage and birth fields come before sEmail at 276 for 50.
    	sPerson  = DecodeKOR(sList, 54, 6);
    	sPerson2 = DecodeKOR(sList, 60, 7);
    	sAddr_flg= DecodeKOR(sList, 67, 1);
    	sPost_No = DecodeKOR(sList, 68, 15);
    	sAddr1   = DecodeKOR(sList, 83, 90);
    	sAddr2   = DecodeKOR(sList, 173, 60);
    	sPhone   = DecodeKOR(sList, 233, 4);
    	sPhone2  = DecodeKOR(sList, 237, 4);
    	sPhone3  = DecodeKOR(sList, 241, 4);
    	sTel1    = DecodeKOR(sList, 245, 4);
    	sTel2    = DecodeKOR(sList, 249, 4);
    	sTel3    = DecodeKOR(sList, 253, 4);
    	sMarr_yn = DecodeKOR(sList, 257, 1);
    	sMarr_day= DecodeKOR(sList, 258, 8);
    	sBirth_flg=DecodeKOR(sList, 266, 1);
    	sBirthday= DecodeKOR(sList, 267, 8);
    	sEmail_yn= DecodeKOR(sList, 275, 1);
    	sEmail   = DecodeKOR(sList, 276, 50);
    }
    
    public String getMemberList_1() {
    	String sMemberlist = "";
    	
    	// Fields are joined in the order they were parsed, keeping layout 1's field order.
    	sMemberlist= Format(sRow_idx, 2, 0)+
    				 Format(sJoin_yn, 1, 0) +
    				 Format(sMem_no, 4, 0) + 
    				 Format(sName, 30, 0) +
    				 Format(sPerson, 6, 0) + 
    				 Format(sPerson2, 7, 0) + 
    				 Format(sAddr_flg, 1, 0) +
    				 Format(sPost_No, 15, 0) + 
    				 Format(sAddr1, 20, 0) +
    				 Format(sAddr2, 20, 0) + 
    				 Format(sAddr3, 50, 0) + 
    				 Format(sAddr4, 60, 0) + 
    				 Format(sPhone, 4, 0) + 
    				 Format(sPhone2, 4, 0) + 
    				 Format(sPhone3, 4, 0) + 
    				 Format(sEmail, 100, 0) + 
    				 Format(sJoin_date, 8, 0);
    	return sMemberlist;
    }
    
    public String getMemberList_2() {
    	String sMemberlist = "";
    	
    	// Unlike the other two rebuilds, the first four fields pass a non-zero third Format
    	// argument equal to their width.
    	sMemberlist= Format(sRow_idx, 2, 2) +
    				 Format(sJoin_yn, 1, 1)+
    				 Format(sMem_no, 20, 20) +
    				 Format(sName, 30, 30) + 
    				 Format(sPerson, 20, 0) +
    				 Format(sPhone, 20, 0) + 
    				 Format(sEmail, 100, 0);
    	return sMemberlist;
    }
    
    public String getMemberList_3() {
    	String sMemberlist = "";
    	
    	sMemberlist= Format(sRow_idx, 2, 0) +
				 	 Format(sJoin_yn, 1, 0)+
				 	 Format(sMem_no, 20, 0) +
				 	 Format(sName, 30, 0) + 
				 	 Format(sPerson, 6, 0) +
				 	 Format(sPerson2, 7, 0) + 
				 	 Format(sAddr_flg, 1, 0) +
				 	 Format(sPost_No, 15, 0) + 
				 	 Format(sAddr1, 20, 0) +
				 	 Format(sAddr2, 20, 0) + 
				 	 Format(sPhone, 4, 0) + 
				 	 Format(sPhone2, 4, 0) + 
				 	 Format(sPhone3, 4, 0) +
				 	 Format(sTel1, 4, 0) +
				 	 Format(sTel2, 4, 0) + 
				 	 Format(sTel3, 4, 0) + 
				 	 Format(sMarr_yn, 1, 0) +
				 	 Format(sMarr_day, 8, 0) + 
				 	 Format(sBirth_flg, 1, 0) +
				 	 Format(sBirthday, 8, 0) + 
				 	 Format(sEmail_yn, 1, 0) + 
				 	 Format(sEmail, 50, 0);
    	return sMemberlist;
    }
}
