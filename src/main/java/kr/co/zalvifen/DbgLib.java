/*
 * Writes timestamped lines to two text files under a chosen directory, DBG/DBG_<x>.txt and
 * LOG/LOG_<x>.txt. Each line carries its level and a per-instance session tag built once in the
 * constructor. Callers set the directory (setDbgDir or DbgStart) and the threshold level before
 * writing, and messages below the threshold are dropped. Before each append, FileTimeChk deletes
 * the target file if its last-modified month differs from the current month. File errors during
 * directory creation, the month check and the append are caught and dropped.
 */
package kr.co.zalvifen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

// 로그 및 디버그 기록
class DbgLib extends UtilLib
{
	private int DBG_LEVEL = 5;
	private String DIR_PATH = "";
	/**
	 * Session tag set once per instance and stamped into every line from both DBG and LOG, so
	 * lines from one run can be grouped.
	 */
	private String sCnt_Data = "";
	
	// 세션 구분값 생성 (시간 + 4자리 난수)
	public DbgLib()
	{
		Random ran = new Random();
		int iRand_No = 0;
		// nextInt() % 9999 + 1 lies in -9997..9999, and the sign flip below leaves 0..9999; e.g.
		// nextInt() = -20000 gives -2 + 1 = -1, then 1.
		iRand_No = ran.nextInt() % 9999 + 1;
		
		if (iRand_No < 0)
			iRand_No *= (-1);
		
		sCnt_Data = getTime() + Format(Integer.toString(iRand_No), 4, 1);
	}
	
	// 디버그 레벨 설정
	// input : DBG_LEVEL(디버그 레벨)
	// output : 없음
	public void setDbgLevel(int DBG_LEVEL) 
	{
		this.DBG_LEVEL = DBG_LEVEL;
	}
	
	// 로그파일 디렉토리 설정
	// input : DIR_PATH(로그파일 디렉토리명)
	// output : 없음
	public void setDbgDir(String DIR_PATH)
	{
		this.DIR_PATH = DIR_PATH;
	}
    
	// 로그파일 세션 시작 
	// output : 없음
	public void DbgStart(String DIR_PATH)
	{
		this.DIR_PATH = DIR_PATH;
		DBG(9, "-----------------------------------------------------------["+sCnt_Data+"]------------------------------------------------------------");
		LOG(9, "-----------------------------------------------------------["+sCnt_Data+"]------------------------------------------------------------");
	}
   
	// 디버그 로그파일 작성
	// input : iDbg_Level(디버그로그 레벨), sLog_Data(디버그로그 데이터)
	// output : 없음
	public void DBG(int iDbg_Level, String sLog_Data)
	{
		String write_str = null;
        File file = null;
		
        // Threshold check: with the default DBG_LEVEL of 5, DBG(4, ...) returns here while DBG(5,
        // ...) is written.
        if (iDbg_Level < DBG_LEVEL)
        {  	
        	return;
        }
        
    	String sFilePath = DIR_PATH + "/DBG/DBG_";
    	sFilePath = sFilePath + DecodeKOR(getDate(), 7, 2) + ".txt";
    	
    	try {
        	// The directory is made first because FileWriter cannot create missing parent
        	// directories and would fail on the append.
        	file = new File(DIR_PATH + "/DBG");
            if(file.isDirectory() == false) {
            	file.mkdirs();
            }
		} catch (Exception e) {
			
		}
    	
    	try {
    		// Runs before the append, so a file last changed in another month is deleted and this
    		// line starts it anew.
    		FileTimeChk(sFilePath);
		} catch (Exception e) {

		}
        
        write_str = "[" + getDateTime() + "]" + "[" + iDbg_Level + "]" + "[" + sCnt_Data + "] " + sLog_Data;  
        	
        // Append mode keeps earlier lines; try-with-resources flushes and closes the writer, so
        // every call reopens the file.
        try (BufferedWriter bw = new BufferedWriter (new FileWriter(sFilePath, true)))
		{
			bw.write(write_str, 0, write_str.length());
			bw.newLine();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
	}
   
	// 조회 로그파일 작성
	// input : iDbg_Level(디버그로그 레벨), sLog_Data(디버그로그 데이터)
	// output : 없음
	public void LOG(int iDbg_Level, String sLog_Data)
	{
		String write_str = null;
        File file = null;
    	
        if (iDbg_Level < DBG_LEVEL)
        {  	
        	return;
        }
        
    	String sFilePath = DIR_PATH + "/LOG/LOG_";
    	sFilePath = sFilePath + DecodeKOR(getDate(), 7, 2) + ".txt";
    	
    	try {
        	file = new File(DIR_PATH + "/LOG");
            if(file.isDirectory() == false) {
            	file.mkdirs();
            }
		} catch (Exception e) {
			
		}
    	
    	try {
    		FileTimeChk(sFilePath);
		} catch (Exception e) {

		}
		
        write_str = "[" + getDateTime() + "]" + "[" + iDbg_Level + "]" + "[" + sCnt_Data + "] " + sLog_Data;  
        	
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(sFilePath, true)))
		{
			bw.write(write_str, 0, write_str.length());
			bw.newLine();
		}
		catch (FileNotFoundException e)
		{
		}
		catch (IOException e)
		{
		}
	}
    
    // 로그파일의 수정 월이 현재 월과 다르면 파일 삭제
    public void FileTimeChk(String sFile_Path)
    {
    	File file = null;
    	
    	int F_MONTH = 0;
    	int N_MONTH = 0;
    	
        try
        {
        	file = new File(sFile_Path);
        	Date date = new Date(file.lastModified());
        	Calendar cal = Calendar.getInstance();
        	cal.setTime(date);
        	// Calendar.MONTH is zero-based, so +1 gives 1..12 to compare with the number parsed
        	// from the current date string.
        	F_MONTH = cal.get(Calendar.MONTH) +1;
            N_MONTH = Integer.parseInt(DecodeKOR(getDate(), 5, 2));
        	
            if (F_MONTH != N_MONTH)
            {
            	file.delete();
            }
                
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
}
