/*
 * Runs one sample Mileage_OUseCan call with fixed arguments against a configuration folder, then
 * prints the returned text and code.
 */
package kr.co.zalvifen;

public class TestMain {

	public static void main(String[] args) {
		// This default folder is used when no argument is given.
		String sDir_Path = "D:\\Project\\JAVA\\Java_Src_Sample";		
		StringBuffer sRtn_Data = new StringBuffer();
		int rtn;
		
		// The configuration folder may be given as the first argument.
		if (args.length > 0) {
			sDir_Path = args[0];
		}
        
        Kyobo_Point32 kyobo32 = new Kyobo_Point32(sDir_Path);
        rtn = kyobo32.Mileage_OUseCan("22","01","20110610","tester","42004505522","2100","783","202",sRtn_Data);
        
        System.out.println(sRtn_Data.toString());
        System.out.println("RTN:"+rtn);
        
	}

}
