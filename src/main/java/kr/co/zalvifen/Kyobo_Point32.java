/*
 * Sends point, mileage and membership requests to a remote service and hands the reply text back
 * to the caller. Every public method follows the same sequence: load settings from an ini file in
 * the configured directory, have PacketLib build a request string from the arguments, log it, run
 * one TcpLib transaction, and copy the reply into the caller's StringBuffer. When the transaction
 * returns a negative code, PacketLib's error packet is copied instead of the reply. The return
 * value is -1 when the settings cannot be initialised, and otherwise the length of the text placed
 * in that buffer. Only the directory and the debug object persist between calls; every other
 * helper is created per call.
 */
package kr.co.zalvifen;

/**
 * Each public method is a self-contained request/reply cycle that reads no state left by an
 * earlier call, apart from whatever the shared nasdbg object keeps. Methods may therefore be
 * called in any order on one instance.
 */
public class Kyobo_Point32 extends UtilLib {

	
	/**
	 * Passed with sDir_Path to a new IniSetLib on every call, so no settings are cached in this
	 * object between requests.
	 */
	private final String INI_FILENAME="Kyobo_Point32.ini";

	/**
	 * Passed as the first argument of Make_Log to mark the string as an outgoing request (0); REP
	 * below marks a reply (1).
	 */
	static final int REQ= 0;
	static final int REP= 1;
	
	/**
	 * Set only by the constructor and read by every method when it builds its IniSetLib.
	 */
	private String  sDir_Path = "";
	
	/**
	 * One instance is used by every call on this object and is handed to both IniSetLib and
	 * TcpLib, so all three write through the same debug object.
	 */
	DbgLib nasdbg = new DbgLib();
	
	/* 생성자 */
	public Kyobo_Point32(String sDir_Path) {
		// No validation happens here; the path is only used when a method builds its IniSetLib,
		// and a bad value shows up then as a -1 return if Init_Iniset rejects it.
		this.sDir_Path = sDir_Path;
	}
	
	/**
	 * Passes the eight request fields unchanged, in this order, to PacketLib.Mileage_OUse and
	 * returns the reply. The request is logged as raw text, so every field appears in the debug
	 * output and the log. Once the settings load, the caller's buffer is always overwritten and
	 * the return value is its new length. On a failed transaction that length is the error
	 * packet's, so only -1 marks a failure through the return value alone.
	 */
	public int Mileage_OUse(
			String sPos_No,			  
			String sBranch_Cd,	  		    		
			String sDateTime,			
			String sWeb_ID,			
			String sBook_No,			
			String sUse_Amt,		   	
			String sKr_Seq,		
			String sEtcCode,			
			StringBuffer	sRtn_Data
			)
	{
		// The reply is gathered in a local buffer first, so sRtn_Data is only touched once the
		// outcome (reply or error packet) is settled.
		StringBuffer sRecv_Data = new StringBuffer();
		
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        // Settings are loaded on every call. A negative result returns -1 before any request is
        // built or TcpLib is created, and sRtn_Data keeps whatever the caller had put in it.
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: Mileage_Save");
		
        // PacketLib is given the same loaded settings object that TcpLib receives below.
        PacketLib packLib = new PacketLib(inisetLib);
        String sSend_Data =
        packLib.Mileage_OUse( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		sWeb_ID,
		       		sBook_No,
		       		sUse_Amt,
		       		sKr_Seq,
		       		sEtcCode
		       	);
       
        // Raw request text, not passed through Make_Log, goes to both the debug output and the
        // log.
        nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
        
	    // Built with the same settings and debug object as the rest of this call; a new one is
	    // made for each request.
	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
	    // Transaction sends sSend_Data and fills sRecv_Data with the reply. The code here relies
	    // only on a negative return meaning failure.
	    int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			// Cleared first because Transaction may have left partial text in the buffer before
			// failing; without this step the error packet would follow that text.
			sRecv_Data.delete(0, sRecv_Data.length());
	        // Errpacket receives both the negative code and the original request. For example, ret
	        // = -2 yields Errpacket(-2, sSend_Data), whose text becomes the reply the caller sees.
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        // Emptied before copying, so the caller receives only this call's reply and not text left
        // from an earlier use of the same buffer.
        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		

		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: Mileage_OUse");
		
		// Length of the reply or error text, for example 120 for a 120-character reply. A value of
		// 0 is possible if the transaction succeeded with an empty reply.
		return sRtn_Data.length();
	
	}


	
	/**
	 * Same parameters and flow as Mileage_OUse, but the request is built by
	 * PacketLib.Mileage_OUseCan. The amount and sequence arguments are forwarded unchanged, and
	 * this method performs no check on them.
	 */
	public int Mileage_OUseCan(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			String sWeb_ID,			
			String sBook_No,			
			String sUse_Amt,		   	
			String sKr_Seq,		
			String sEtcCode,			 
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: Mileage_OUseCan");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.Mileage_OUseCan( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sWeb_ID,
				sBook_No,
				sUse_Amt,
				sKr_Seq,
				sEtcCode
				);
		
		nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		// A negative code from the transaction never reaches the caller directly; it is only
		// visible through the text Errpacket produces from it.
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: Mileage_OUseCan");
		
		return sRtn_Data.length();
		
	}


	/**
	 * Five-field query: POS number, branch, date-time, web ID and book number go to
	 * PacketLib.Mileage_OInqry. Unlike the use and cancel calls it carries no amount, and both
	 * request and reply are logged as raw text.
	 */
	public int Mileage_OInqry(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			String sWeb_ID,			
			String sBook_No,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: Mileage_OInqry");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.Mileage_OInqry( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sWeb_ID,
				sBook_No			
				);
		
		nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		// Replaced rather than appended to, as in every method here, so reusing one buffer across
		// calls is safe for the reply text.
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: Mileage_OInqry");
		
		return sRtn_Data.length();
		
	}


	

	/**
	 * Takes the same five fields as Mileage_OInqry but builds the request with
	 * PacketLib.Order_GetCount, so the two differ only in the request PacketLib produces. The
	 * reply is passed through unparsed, and the caller has to read any count from the reply text.
	 */
	public int Order_GetCount(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			String sWeb_ID,			
			String sBook_No,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: Mileage_OInqry");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.Order_GetCount( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sWeb_ID,
				sBook_No			
				);
		
		nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		// The transaction result decides only whether the buffer holds the reply or the error
		// packet; the return value below is computed the same way in both cases.
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: Order_GetCount");
		
		return sRtn_Data.length();
		
	}


	

	/**
	 * This request carries two book numbers and two resident-number parts, which PacketLib
	 * combines into one request. The request is written to both the debug output and the log
	 * through Make_Log, which masks the second resident-number part.
	 */
	public int Mem_Merge(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			    		
			String sInput_Flag,			
			String sJumin_No1,		
			String sJumin_No2,			
			String sBook_No1,
			String sBook_No2,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: Mem_Merge");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.Mem_Merge( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sInput_Flag,
				sJumin_No1,
				sJumin_No2,
				sBook_No1,
				sBook_No2
				);
		
		// Make_Log is called separately for each of the two outputs. The string handed to TcpLib
		// is sSend_Data itself, not the Make_Log result.
		nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		
		// The reply, unlike the request, is logged here as raw text.
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: Mem_Merge");
		
		return sRtn_Data.length();
		
	}

	

	/**
	 * Ten request fields, adding a save amount and sGubun to those of Mileage_OUse, are handed to
	 * PacketLib.Mileage_OSave. Both sUse_Amt and sSave_Amt travel as strings, so their format is
	 * whatever the caller supplies, and the request is logged raw.
	 */
	public int Mileage_OSave(
			String sPos_No,			  
			String sBranch_Cd,	   		    		
			String sDateTime,			
			String sWeb_ID,			
			String sBook_No,			
			String sUse_Amt,			
			String sSave_Amt,			
			String sKr_Seq,		
			String sEtcCode,			
			String sGubun,			
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: Mileage_Save");
		
        PacketLib packLib = new PacketLib(inisetLib);
        String sSend_Data =
        packLib.Mileage_OSave( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		sWeb_ID,
		       		sBook_No,
		       		sUse_Amt,
		       		sSave_Amt,
		       		sKr_Seq,
		       		sEtcCode,
		       		sGubun	       					
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");

        
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
	    // One transaction per call; no retry is made here, so a single failure goes straight to
	    // the error-packet branch.
	    int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		 

		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: Mileage_Save");

		return sRtn_Data.length();
	}

	
	/**
	 * Takes exactly the parameters of Mileage_OSave and forwards them in the same order to
	 * PacketLib.Mileage_OSCan. The only difference from Mileage_OSave is the PacketLib builder
	 * used.
	 */
	public int Mileage_OSCan(
			String sPos_No,			  
			String sBranch_Cd,	   		    		
			String sDateTime,			
			String sWeb_ID,			
			String sBook_No,			
			String sUse_Amt,			
			String sSave_Amt,			
			String sKr_Seq,		
			String sEtcCode,			
			String sGubun,			
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: Mileage_Scan");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.Mileage_OSCan( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sWeb_ID,
				sBook_No,
				sUse_Amt,
				sSave_Amt,
				sKr_Seq,
				sEtcCode,
				sGubun			
				);
		
		nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
	
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: Mileage_Scan");
		
		return sRtn_Data.length();
        
	}

	

	/**
	 * Sends the web ID, sMem_Gubun and book number through PacketLib.WebId_Leave. WebId_Leave,
	 * WebId_Agree and WebId_Update share this signature and body; only the PacketLib builder and
	 * log labels differ, so a change to the flow in one should be checked against the other two.
	 */
	public int WebId_Leave(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			String sWeb_ID,			
			String sMem_Gubun,			
			String sBook_No,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: WebId_Leave");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.WebId_Leave( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sWeb_ID,
				sMem_Gubun,			
				sBook_No			
				);
		
		// Raw request text is logged, so the web ID and book number appear unmasked in both
		// outputs.
		nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
	
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: WebId_Leave");
		
		return sRtn_Data.length();
		
	}

	

	/**
	 * Same fields and order as WebId_Leave, built by PacketLib.WebId_Agree. In both the parameter
	 * list and the builder call, sMem_Gubun sits between the web ID and the book number.
	 */
	public int WebId_Agree(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			String sWeb_ID,			
			String sMem_Gubun,			
			String sBook_No,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: WebId_Agree");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.WebId_Agree( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sWeb_ID,
				sMem_Gubun,			
				sBook_No			
				);
		
		nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
	
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: WebId_Agree");
		
		return sRtn_Data.length();
		
	}


	

	/**
	 * Third of the web-ID calls: the arguments pass straight to PacketLib.WebId_Update, and both
	 * directions are logged raw.
	 */
	public int WebId_Update(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			String sWeb_ID,			
			String sMem_Gubun,
			String sBook_No,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: WebId_Update");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.WebId_Update( 
				sPos_No,			
				sBranch_Cd,		
				sDateTime,
				sWeb_ID,
				sMem_Gubun,			
				sBook_No			
				);
		
		nasdbg.DBG(9, "CLIENT SEND (" + sSend_Data + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + sSend_Data + ")");
	
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.DBG(5, "END: WebId_Update");
		
		return sRtn_Data.length();
		
	}

	

	/**
	 * Takes no request fields. PacketLib.SMW_TEST_Call builds the request without any arguments
	 * from this method, so the call exercises the settings-load, send and receive path without
	 * caller data.
	 */
	public int SMW_TEST_Call(
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		
		IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
		if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
		
		nasdbg.DBG(5, "START: SMW_CALL_TEST");
		
		PacketLib packLib = new PacketLib(inisetLib);
		String sSend_Data =
		packLib.SMW_TEST_Call();
		
		// Both request and reply pass through Make_Log, with REQ and REP telling it which kind of
		// text it is given.
		nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
		nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
	
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
		
		int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
		if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
			sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          
		
		sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		// The END line also carries the reply through Make_Log, so the reply is written at level 5
		// as well as in the level-9 lines above.
		nasdbg.DBG(5, "END: SMW_CALL_TEST (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
		
	}

	

	/**
	 * Member check with two integer selectors. iInput_Flag is placed directly before sInput_Data
	 * and iMemChk_Flag before sMemChk_Data, and these pass unchanged, together with sMember_Cd, to
	 * PacketLib.KYBK_MemInfo_Check. The ints are handed over as int, so any conversion to request
	 * text happens in PacketLib.
	 */
	public int KYBK_MemInfo_Check(
			String sPos_No,			 
			String sShop_Cd,			 
			String sDateTime,			 
			int iInput_Flag,			 
			String sInput_Data,			 
			String sMember_Cd,		   	 
			int iMemChk_Flag,			 
			String sMemChk_Data,		
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      
		nasdbg.DBG(5, "START: KYBK_MemInfo_Check");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.KYBK_MemInfo_Check( 
		       		sPos_No,			
		       		sShop_Cd,		
		       		sDateTime,
		       		iInput_Flag,			 
		       		sInput_Data,			 
		       		sMember_Cd,		   	 
		       		iMemChk_Flag,			 
		       		sMemChk_Data		
		       	);
       
        // Logged through Make_Log in both outputs; sSend_Data itself is what Transaction sends.
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");

	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);

		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: KYBK_MemInfo_Check (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}


	

	/**
	 * Inquiry keyed only by iInput_Flag and sInput_Data. Its START line is at level 5, but the
	 * send, receive and END lines are all at level 9.
	 */
	public int KYBK_MemInfo_Inqry(
			String sPos_No,			 
			String sBranch_Cd,			 
			String sDateTime,			 
			int iInput_Flag,			 
			String sInput_Data,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: KYBK_MemInfo_Inqry");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.KYBK_MemInfo_Inqry( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			 
		       		sInput_Data		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");

	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        // ret holds only the transaction code; the value returned to the caller is the buffer
        // length computed below.
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);

		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(9, "END: KYBK_MemInfo_Inqry (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}

	

	/**
	 * Adds sCard_No to the fields of KYBK_MemInfo_Check, placing it between sMember_Cd and
	 * iMemChk_Flag, and builds the request with PacketLib.KYBK_Mem_Convt. Unlike the other KYBK
	 * calls, START and END are both logged at level 9.
	 */
	public int KYBK_Mem_Convt(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			int iInput_Flag,			
			String sInput_Data,		
			String sMember_Cd,			
			String sCard_No,
			int iMemChk_Flag,			
			String sMemChk_Data,		
			StringBuffer sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(9, "START: KYBK_Mem_Convt ");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.KYBK_Mem_Convt( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			
		       		sInput_Data,		
		       		sMember_Cd,			
		       		sCard_No,
		       		iMemChk_Flag,			
		       		sMemChk_Data		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");

	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        // Failure here still produces a non-negative return, namely the length of the error packet
        // copied below.
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);

		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(9, "END: KYBK_Mem_Convt  (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}

	

	/**
	 * The request is logged through Make_Log, which masks the card and resident numbers; the
	 * reply is logged as a raw string.
	 */
	public int KYBK_Mem_Leave(
			String sPos_No,			 
			String sBranch_Cd,			 
			String sDateTime,			 
			String sUni_Card_No,			 
			String sJumin_No,
			StringBuffer sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: KYBK_Mem_Leave ");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    // The card number and sJumin_No go to PacketLib.KYBK_Mem_Leave after the common POS,
	    // branch and date-time fields.
	    sSend_Data =
        packLib.KYBK_Mem_Leave( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		sUni_Card_No,			 
		       		sJumin_No		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        
	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		nasdbg.DBG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + sRtn_Data.toString() + ")");
		// The END line repeats the raw reply, so it appears at level 5 as well as in the level-9
		// lines above.
		nasdbg.DBG(5, "END: KYBK_Mem_Leave  (" + sRtn_Data.toString() + ")");
		
		return sRtn_Data.length();
	}

	

	/**
	 * In the PacketLib.KYBK_Card_Reiss call, sCard_No follows iInput_Flag and sInput_Data. Both
	 * request and reply pass through Make_Log.
	 */
	public int KYBK_Card_Reiss(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			int iInput_Flag,			
			String sInput_Data,		
			String sCard_No,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: KYBK_Card_Reiss");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.KYBK_Card_Reiss( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			
		       		sInput_Data,		
		       		sCard_No		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");

	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: KYBK_Card_Reiss (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}


	

	/**
	 * Mirrors KYBK_MemInfo_Check, but the third string is sCard_No rather than a member code, and
	 * the builder is PacketLib.HTRS_MemInfo_Check. The second parameter is named sBranch_Cd here,
	 * where the KYBK variant uses sShop_Cd, and both sit in the same position.
	 */
	public int HTRS_MemInfo_Check(
			String sPos_No,			 
			String sBranch_Cd,			 
			String sDateTime,			 
			int iInput_Flag,			 
			String sInput_Data,			 
			String sCard_No,		   	 
			int iMemChk_Flag,			 
			String sMemChk_Data,		
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      
		nasdbg.DBG(5, "START: HTRS_MemInfo_Check");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.HTRS_MemInfo_Check( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			 
		       		sInput_Data,			 
		       		sCard_No,		   	 
					iMemChk_Flag,			 
			 		sMemChk_Data		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");

	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        // ret is declared at its first use here, while several sibling methods declare it before
        // loading settings; the behaviour is the same.
        int ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		 		
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: HTRS_MemInfo_Check (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}


	

	/**
	 * Same five inputs as KYBK_MemInfo_Inqry, built with PacketLib.HTRS_MemInfo_Inqry; here the
	 * END line is written at level 5.
	 */
	public int HTRS_MemInfo_Inqry(
			String sPos_No,			 
			String sBranch_Cd,			 
			String sDateTime,			 
			int iInput_Flag,			 
			String sInput_Data,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: HTRS_MemInfo_Inqry");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.HTRS_MemInfo_Inqry( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			 
		       		sInput_Data		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");

	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);

		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: HTRS_MemInfo_Inqry (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}


	

	/**
	 * Like KYBK_Mem_Convt without the card number: member code, check flag and check data follow
	 * the input pair into PacketLib.HTRS_Mem_Convt.
	 */
	public int HTRS_Mem_Convt(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			int iInput_Flag,			
			String sInput_Data,		
			String sMember_Cd,			
			int iMemChk_Flag,			
			String sMemChk_Data,		
			StringBuffer sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: HTRS_Mem_Convt");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.HTRS_Mem_Convt( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			
		       		sInput_Data,		
		       		sMember_Cd,			
		       		iMemChk_Flag,			
		       		sMemChk_Data		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");

	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: HTRS_Mem_Convt (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}

	

	/**
	 * Takes sMember_No and sPerson_No where KYBK_Mem_Leave takes a card number and sJumin_No.
	 * Unlike that method, it also logs the reply through Make_Log(REP, ...).
	 */
	public int HTRS_Mem_Leave(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			String sMember_No,			
			String sPerson_No,
			StringBuffer sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: HTRS_Mem_Leave ");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.HTRS_Mem_Leave( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		sMember_No,			
		       		sPerson_No		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
       
	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: HTRS_Mem_Leave  (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}

	

	/**
	 * Unlike KYBK_Card_Reiss there is no card-number argument; only the input flag and data go to
	 * PacketLib.HTRS_Card_Reiss.
	 */
	public int HTRS_Card_Reiss(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			int iInput_Flag,			
			String sInput_Data,		
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: HTRS_Card_Reiss");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.HTRS_Card_Reiss( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			
		       		sInput_Data		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
       
	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: HTRS_Card_Reiss (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}

	

	/**
	 * Forwards 55 request values, 43 strings and 12 ints, in declaration order to
	 * PacketLib.HTRS_Mem_Join. This method reorders nothing, so the parameter order must stay in
	 * step with the builder's. No field is checked or defaulted here, and empty strings or zero
	 * flags are passed through as given.
	 */
	public int HTRS_Mem_Join(
			String sPos_No,			
			String sBranch_Cd,		
			String sDateTime,		
			String sMember_Cd,		
			int iMemChk_Flag,		
			String sMemChk_Data,		
			String sHan_Name,		
			String sEng_Name,		
			String sJumin_No1,		
			String sJumin_No2,		
			int iState_Gubun,		
			String sStore_Area,		
			int iUserType,			
			String sOffice_Name,		
			String sOffice_Dept,		
			String sOffice_Tel1,		
			String sOffice_Tel2,		
			String sOffice_Tel3,		
			String sOffice_Fax1,		
			String sOffice_Fax2,		
			String sOffice_Fax3,		
			String sOffice_Zip,			
			String sOffice_Add01,		
			String sOffice_Add02,		
			String sOffice_Add03,		
			String sOffice_Add04,		
			String sHome_Zip,		
			String sHome_Add01,		
			String sHome_Add02,		
			String sHome_Add03,		
			String sHome_Add04,		
			String sHome_Tel1,		
			String sHome_Tel2,		
			String sHome_Tel3,		
			int iTran_Gubun,		
			String sMove_Tel1,		
			String sMove_Tel2,		
			String sMove_Tel3,		
			String sHobby,			
			String sJob,			
			String sComent,			
			int iMarry_Gubun,		
			String sMarry_Date,		
			String sBirth_Date,		
			int iBirth_Gubun,		
			int iGaip_Book_Type,		
			int iNameconf_Gubun,		
			String sNameconf_Date,		
			String sEmail,			
			int iStore_Gubun,		
			String sIn_Sabun,		
			int iGaip_Type,			
			int iEmail_Yn,			
			int iSms_Yn,			
			String sSms_Date,
			StringBuffer sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: HTRS_Mem_Join");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    // The argument list below matches the parameter list one for one; inserting a field means
	    // changing both places and the PacketLib builder together.
	    sSend_Data =
        packLib.HTRS_Mem_Join( 
		       		sPos_No,			
		       		sBranch_Cd,
		       		sDateTime,			
		       		sMember_Cd,			
		       		iMemChk_Flag,			
		       		sMemChk_Data,		
		       		sHan_Name,				
		       		sEng_Name,				
		       		sJumin_No1,				
		       		sJumin_No2,				
		       		iState_Gubun,			
		       		sStore_Area,			
		       		iUserType,				
		       		sOffice_Name,				
		       		sOffice_Dept,			
		       		sOffice_Tel1,	
		       		sOffice_Tel2,
		       		sOffice_Tel3,
		       		sOffice_Fax1,
		       		sOffice_Fax2,
		       		sOffice_Fax3,
		       		sOffice_Zip,
		       		sOffice_Add01,				
		       		sOffice_Add02,				
		       		sOffice_Add03,				
		       		sOffice_Add04,				
		       		sHome_Zip,				
		       		sHome_Add01,				
		       		sHome_Add02,				
		       		sHome_Add03,				
		       		sHome_Add04,				
		       		sHome_Tel1,	
		       		sHome_Tel2,	
		       		sHome_Tel3,	
		       		iTran_Gubun,			
		       		sMove_Tel1,	
		       		sMove_Tel2,	
		       		sMove_Tel3,	
		       		sHobby,			
		       		sJob,			
		       		sComent,				
		       		iMarry_Gubun,			
		       		sMarry_Date,			
		       		sBirth_Date,			
		       		iBirth_Gubun,			
		       		iGaip_Book_Type,		
		       		iNameconf_Gubun,		
		       		sNameconf_Date,		
		       		sEmail,			
		       		iStore_Gubun,			
		       		sIn_Sabun,				
		       		iGaip_Type,			
		       		iEmail_Yn,			
		       		iSms_Yn,				
		       		sSms_Date			
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        // Names, sJumin_No1, sJumin_No2, addresses and phone fields reach the logs only through
        // Make_Log in this method, never as raw sSend_Data.
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
		
		TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
		sRtn_Data.append(sRecv_Data);
		
		// Make_Log receives a String copy of the buffer, so sRtn_Data handed back to the caller is
		// left as copied above.
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.DBG(5, "END: HTRS_Mem_Join (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		
		return sRtn_Data.length();
	}


	

	/**
	 * Inquiry with the usual input flag and data, built by PacketLib.HTRS_Inner_Inqry. Its flow
	 * matches HTRS_MemInfo_Inqry apart from the builder.
	 */
	public int HTRS_Inner_Inqry(
			String sPos_No,			  
			String sBranch_Cd,	     		    		
			String sDateTime,			
			int iInput_Flag,			
			String sInput_Data,
			StringBuffer	sRtn_Data
			)
	{
		StringBuffer sRecv_Data = new StringBuffer();
		String sSend_Data = "";
		
        int ret =0;
        IniSetLib inisetLib = new IniSetLib(sDir_Path,INI_FILENAME,nasdbg);    
        if( inisetLib.Init_Iniset()  < 0 ){
			return -1;
		}		      
	      		
		nasdbg.DBG(5, "START: HTRS_Inner_Inqry");
		
        PacketLib packLib = new PacketLib(inisetLib);
	    sSend_Data =
        packLib.HTRS_Inner_Inqry( 
		       		sPos_No,			
		       		sBranch_Cd,		
		       		sDateTime,
		       		iInput_Flag,			
		       		sInput_Data		
		       	);
       
        nasdbg.DBG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
        nasdbg.LOG(9, "CLIENT SEND (" + packLib.Make_Log(REQ, sSend_Data) + ")");
       
	    TcpLib nastcp = new TcpLib(inisetLib,nasdbg);
	    
        ret = nastcp.Transaction(sSend_Data,sRecv_Data);
        if (ret < 0) {
			sRecv_Data.delete(0, sRecv_Data.length());
	        sRecv_Data.append(packLib.Errpacket(ret,sSend_Data));
		}          

        sRtn_Data.delete(0, sRtn_Data.length());
        sRtn_Data.append(sRecv_Data);
        
		nasdbg.DBG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) + ")");
		nasdbg.LOG(9, "CLIENT RECV (" + packLib.Make_Log(REP, sRtn_Data.toString()) +")");
		nasdbg.DBG(5, "END: HTRS_Inner_Inqry (" + packLib.Make_Log(REP, sRtn_Data.toString()) +")");
		
		// As in every method here, -1 comes only from the settings check above; any other return
		// is the reply or error-packet length.
		return sRtn_Data.length();
	}

}
