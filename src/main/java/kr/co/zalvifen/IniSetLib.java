package kr.co.zalvifen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

// 환경설정파일 읽기 처리
public class IniSetLib extends UtilLib
{
	/**
	 * SVR_IP and SVR_PORT have this many slots; a MAX_SERVER value above 10 is a setting error.
	 */
	private final int MAX_SVR_CNT = 10;
	
	private int MAX_SVR = 1;
	private String[] SVR_IP = new String[MAX_SVR_CNT];
	private int[] SVR_PORT = new int[MAX_SVR_CNT];
	private String SITE_CD = "";
	private int DBG_LEVEL = 5;
	private int CONNECT_TIMEOUT = 0;
	private int RECV_TIMEOUT = 0;
	private int CONFIRM_TIMEOUT = 0;
	private String sFile_Path = "";
	private String sFile_Dir = "";
	
	private DbgLib nasdbg;
	
	public IniSetLib(String sFile_Dir, String sFile_Name, DbgLib nasdbg)
	{
		this.sFile_Dir = sFile_Dir;
		sFile_Path = sFile_Dir + "/" + sFile_Name;	
		this.nasdbg = nasdbg;
	}
   	
    /**
     * Properties Ini에서 String 값에 읽어옴
     * @param sName 키
     * @param sDefault 읽기 실패 시 기본값
     * @param sIniFilePath 설정파일 경로
     * @return 읽은 값 (키가 없으면 sDefault)
     */
    public String IniString(String sName, String sDefault, String sIniFilePath)
    {
    	Properties prop = new Properties();

        String sRtn_Data = "";

		try (FileInputStream fis = new FileInputStream(sIniFilePath))
		{
			prop.load(fis);
	        // sDefault is returned for a missing key as well as when reading the file fails.
	        sRtn_Data = prop.getProperty(sName, sDefault);
	        return sRtn_Data;
	       
		}
		catch (FileNotFoundException e1)
		{
			return sDefault;
		}
		catch (NumberFormatException e2)
		{
			return sDefault;
		}
		catch (ArrayIndexOutOfBoundsException e3)
		{
			return sDefault;
		}
		catch (Exception e4)
		{
			return sDefault;
		}
		
    }
    
    /**
     * Properties Ini에서 Integer 값에 읽어옴
     * @param sName 키
     * @param iDefault 읽기 실패 시 기본값
     * @param sIniFilePath 설정파일 경로
     * @return 읽은 값
     */
    public int IniInteger(String sName, int iDefault, String sIniFilePath)
    {
    	Properties prop = new Properties();

        int iRtn_Data = 0;

		try (FileInputStream fis = new FileInputStream(sIniFilePath))
		{
			prop.load(fis);
	        // A missing key passes null to parseInt, which throws NumberFormatException, so
	        // iDefault is returned for both a missing and a non-numeric value.
	        iRtn_Data = Integer.parseInt(prop.getProperty(sName));
	        return iRtn_Data;
	       
		}
		catch (FileNotFoundException e1)
		{
			return iDefault;
		}
		catch (NumberFormatException e2)
		{
			return iDefault;
		}
		catch (ArrayIndexOutOfBoundsException e3)
		{
			return iDefault;
		}
		catch (Exception e4)
		{
			return iDefault;
		}
		
    }
	
   	// 환경설정파일 세션 시작
	// output : 0(성공), -1(설정파일 없음), -2(설정값 오류)
	public int Init_Iniset()
	{		
		File file = null;
	
		// The log directory is set to the config directory before anything is logged, so even a
		// missing-file error is written beside the config.
		nasdbg.setDbgDir(sFile_Dir);
		nasdbg.DbgStart(sFile_Dir);
		
		//Path 및 파일 Check
		try
		{
			file = new File(sFile_Path);
			
			if(file.isFile() == false) {
				nasdbg.DBG(9, "ERR: Load Ini File ("+ sFile_Path +")");
				// -1 means the config file could not be found; -2 means a value was read but
				// failed its check.
				return -1;
			}
		}
		catch(Exception e)
		{
			nasdbg.DBG(9, "ERR: Load Ini File ("+ sFile_Path +")");
			return -1;
		}
		//eof Path 및 파일 Check
		
		nasdbg.DBG(4, "OK: Load Ini File ("+ sFile_Path +")");
		
		//에러레벨 Load
		DBG_LEVEL = IniInteger("DEBUG_LEVEL", 5, sFile_Path);
		
		if (DBG_LEVEL < 0) {
			nasdbg.DBG(9, "ERR: Load DBG_LEVEL ("+ DBG_LEVEL +")");
			return -2;
		}
		// The debug level is applied at once, so the OK lines below are written only when the
		// level is 5 or lower.
		nasdbg.setDbgLevel(DBG_LEVEL);
		nasdbg.DBG(5, "OK: Load DBG_LEVEL ("+ DBG_LEVEL +")");
		//eof 에러레벨 Load
		
		//최대서버순번 Load
		MAX_SVR = IniInteger("MAX_SERVER", 1, sFile_Path);
		
		if (MAX_SVR < 0 || MAX_SVR > MAX_SVR_CNT) {
			nasdbg.DBG(9, "ERR: Load MAX_SVR ("+ MAX_SVR +")");
			return -2;
		}
		nasdbg.DBG(5, "OK: Load MAX_SVR ("+ MAX_SVR +")");
		//eof 최대서버순번 Load
		
		//사이트코드 Load
		SITE_CD = IniString("SITE_CD", null, sFile_Path);
		
		if (SITE_CD == null) {
			nasdbg.DBG(9, "ERR: Load SITE_CD ("+ SITE_CD +")");
			return -2;
		}
		nasdbg.DBG(5, "OK: Load SITE_CD ("+ SITE_CD +")");
		//eof 사이트 코드 Load
		
		//서버IP, Port Load
		for (int i=0; i<MAX_SVR; i++) {
			String sTmpStr = "";
		
			sTmpStr = "IP" + Integer.toString(i+1);
			SVR_IP[i] = IniString(sTmpStr, "127.0.0.1", sFile_Path);
			// A missing IPn is 127.0.0.1; an empty value is an error.
			if ("".equals(SVR_IP[i])) {
				nasdbg.DBG(9, "ERR: Load " + sTmpStr + " ("+ SVR_IP[i] +")");
				return -2;
			}
			nasdbg.DBG(5, "OK: Load "+sTmpStr+" ("+ SVR_IP[i] +")");
			
			sTmpStr = "PORT" + Integer.toString(i+1);
			SVR_PORT[i] = IniInteger(sTmpStr, 20000, sFile_Path);
			if (SVR_PORT[i] < 0) {
				nasdbg.DBG(9, "ERR: Load " + sTmpStr + " ("+ SVR_PORT[i] +")");
				return -2;
			}
			nasdbg.DBG(5, "OK: Load "+sTmpStr+" ("+ SVR_PORT[i] +")");
		}
		//eof 서버IP, Port Load
		
		//Connect Timeout Load
		CONNECT_TIMEOUT = IniInteger("CONNECT_TIMEOUT", 5, sFile_Path);
		
		if (CONNECT_TIMEOUT < 0) {
			nasdbg.DBG(9, "ERR: Load CONNECT_TIMEOUT ("+ CONNECT_TIMEOUT +")");
			return -2;
		}
		nasdbg.DBG(5, "OK: Load CONNECT_TIMEOUT ("+ CONNECT_TIMEOUT +")");
		
		// The timeout is checked and logged in seconds, then kept in milliseconds, e.g. 5 becomes
		// 5000; the RECV and CONFIRM timeouts below are handled the same way.
		CONNECT_TIMEOUT *= 1000;
		//eof Connect Timeout Load
		
		//Recv Timeout Load
		RECV_TIMEOUT = IniInteger("RECV_TIMEOUT", 10, sFile_Path);
		
		if (RECV_TIMEOUT < 0) {
			nasdbg.DBG(9, "ERR: Load RECV_TIMEOUT ("+ RECV_TIMEOUT +")");
			return -2;
		}
		nasdbg.DBG(5, "OK: Load RECV_TIMEOUT ("+ RECV_TIMEOUT +")");
		
		RECV_TIMEOUT *= 1000;
		//eof Recv Timeout Load
		
		//Confirm Timeout Load
		CONFIRM_TIMEOUT = IniInteger("CONFIRM_TIMEOUT", 5, sFile_Path);
		
		if (CONFIRM_TIMEOUT < 0) {
			nasdbg.DBG(9, "ERR: Load CONFIRM_TIMEOUT ("+ CONFIRM_TIMEOUT +")");
			return -2;
		}
		nasdbg.DBG(5, "OK: Load CONFIRM_TIMEOUT ("+ CONFIRM_TIMEOUT +")");
		
		CONFIRM_TIMEOUT *= 1000;
		//eof Confirm Timeout Load
		
		return 0;
	}
   
	// 서버 카운트 Load
	// output : 서버 카운트
	public int Get_Max_Svr()
	{		
		return MAX_SVR;
	}
	
	// 서버IP Load
	// input : iIdx(서버IP배열 위치값)
	// output : 서버IP
	public String Get_Svr_Ip(int iIdx)
	{		
		// An index at or past MAX_SVR returns the loopback address in place of throwing.
		if (MAX_SVR <= iIdx) {
			return "127.0.0.1";
		}
		
		return SVR_IP[iIdx];
	}
	
	// 서버Port Load
	// input : iIdx(서버port배열 위치값)
	// output : 서버port
	public int Get_Svr_Port(int iIdx)
	{		
		// -1 marks an index at or past MAX_SVR.
		if (MAX_SVR <= iIdx) {
			return -1;
		}
		
		return SVR_PORT[iIdx];
	}
	
	// 서버 사이트코드 Load
	// output : 서버 사이트코드
	public String Get_Site_Cd()
	{		
		return SITE_CD;
	}
	
	// 서버 디버그레벨 Load
	// output : 서버 디버그레벨
	public int Get_Dbg_Level()
	{		
		if (DBG_LEVEL < 0) {
			return 5;
		}
		
		return DBG_LEVEL;
	}
	
	// 서버 Connect Timeout Load
	// output : Connect Timeout
	public int Get_Connect_Timeout()
	{		
		if (CONNECT_TIMEOUT < 0) {
			// This fallback is 5 without a factor of 1000, unlike the stored values, which are in
			// milliseconds after Init_Iniset succeeds.
			return 5;
		}
		
		return CONNECT_TIMEOUT;
	}
	
	// 서버 Recv Timeout Load
	// output : Recv Timeout
	public int Get_Recv_Timeout()
	{		
		if (RECV_TIMEOUT < 0) {
			return 5;
		}
		
		return RECV_TIMEOUT;
	}
	
	// 서버 Confirm Timeout Load
	// output : Confirm Timeout
	public int Get_Confirm_Timeout()
	{		
		if (CONFIRM_TIMEOUT < 0) {
			return 5;
		}
		
		return CONFIRM_TIMEOUT;
	}
    
}
