package com.syrirel.dmm.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Provides utility functions for the application
 * 
 */
public class Utility {
	
    /**
     * Named after the runtime class, so a subclass logs under its own name.
     */
    Logger thisLogger;
        
    public Utility() {
    	
        thisLogger = Logger.getLogger(getClass());
        
    }
    
    
    /**
     * Creates an MD5 sum of a file
     * @param fPath
     * @param fName
     * @return
     * @throws FileNotFoundException
     * @throws NoSuchAlgorithmException
     */
    public String md5Sum(String fPath, String fName) throws FileNotFoundException, NoSuchAlgorithmException {
        String md5 = null;
        // The path and file name are joined as they are, so fPath must end with a separator.
        File f = new File(fPath + fName);
        byte[] buffer = new byte[8192];
        int read = 0;
        
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(f);
            while((read = in.read(buffer)) > 0)
                digest.update(buffer, 0, read);
            in.close();
            byte[] md5sum = digest.digest();
            // Signum 1 keeps the digest positive; %032x keeps its leading zeros, so the sum is always
            // 32 hex digits, as md5sum prints it.
            BigInteger bigInt = new BigInteger(1, md5sum);
            md5 = String.format("%032x", bigInt);
            return md5;
        }
        catch(IOException e) {
                thisLogger.error("MD5 creation error", e);
                // A missing file also ends up here, since FileNotFoundException is an IOException,
                // so callers get null rather than an exception.
                return null;
        }
    }

    
    
    /**
     * Logs the prompt at debug level and blocks until a line arrives on standard input. Returns
     * that line, or null if reading fails.
     */
    public String userInput(String prompt) {
        BufferedReader inBuff = new BufferedReader(new InputStreamReader(System.in));
        thisLogger.debug(prompt);
        
		try {
			return inBuff.readLine();
		} catch (IOException e) {
			thisLogger.error("User input error", e);
			return null;
		}
        
}

    
    /**
     * Removes every occurrence of a character from a string
     * @param s
     * @param c
     * @return
     */
    public static String removeChar(String s, char c) {
    	// s must not be null. An empty s gives an empty result; for example, removeChar("1,234",
    	// ',') gives "1234".
    	String r = "";
    	
    	for (int i = 0; i < s.length(); i ++) {
    		if (s.charAt(i) != c)
    			r += s.charAt(i);
    
    	}
    		return r;   	
}
        
    
    
    /**
     * Reads the file twice: the first pass counts lines to size the array and the second fills it.
     * Each line needs a non-empty field after the first comma, else indexing stepProc[1] throws.
     * Fields after a second comma are dropped; for example, "fput,a.bin" gives {"fput", "a.bin"}.
     */
    public String[][] readStep(String Path, String fName) {
    
    try {
    	String line = "";
    	String [] stepProc = null;
        int cnt=0;
        int nolines = 0;
        Pattern commSplit = Pattern.compile(",");
        
		File Stp = new File(Path + fName);
        FileReader lnCount = new FileReader(Stp);      
        BufferedReader ln = new BufferedReader(lnCount);
        
        FileReader inputStream = new FileReader(Stp);
        BufferedReader input = new BufferedReader(inputStream);
        
        /** Count the lines in the step file */
        while (line != null) {
            line = ln.readLine();
            if (line != null)
            	 nolines ++;
        }
        
       ln.close();
        
        line = "";  
        // Sized from the first pass, so the file must not gain lines before the second pass reads
        // it.
        String [][] Steps = new String [nolines][2]; 
       
        //  Read lines of the step file and split each at the comma into two fields
        
        while (line != null) {
            line = input.readLine();
            if (line != null) {
                  stepProc = commSplit.split(line);
                  Steps[cnt][0]=stepProc[0];
                  Steps[cnt][1]=stepProc[1];
                  cnt+=1;
            }
        }
        
        input.close();
       
        return Steps;
          
    } catch (IOException e) {
    		thisLogger.error("Read step error", e);
            return null;
    }

}

/**
 * Equal sums give true. A null md5Before throws inside the try and gives false, even when both are
 * null.
 */
public boolean compareMd5(String md5Before, String md5After) {
	try {
		boolean md5Comp = false;
	    if ((md5Before).equals(md5After)) {
	            md5Comp = true;
	        }
	    else {
	    	md5Comp = false;
	    }
	    return md5Comp;
	}
	catch (Exception e){
    	thisLogger.error("md5sum comparison error", e);
        return false;
    }	
}

/**
 * Same two-pass read as readStep, but each line is kept whole. Blank lines become empty strings,
 * and an empty file gives a zero-length array.
 */
public String[] readStepLine(String Path, String fName) {
    
    try {
    	String line = "";
    	String [] stepProc = null;
        int cnt=0;
        int nolines = 0;
        
		File Stp = new File(Path + fName);
        FileReader lnCount = new FileReader(Stp);      
        BufferedReader ln = new BufferedReader(lnCount);
        
        FileReader inputStream = new FileReader(Stp);
        BufferedReader input = new BufferedReader(inputStream);
        
        /** Count the lines in the step file */
        while (line != null) {
            line = ln.readLine();
            if (line != null)
            	 nolines ++;
        }
        
       ln.close();
        
        line = "";  
        String [] Steps = new String [nolines]; 
       
        //  Read each line of the step file whole
        
        while (line != null) {
            line = input.readLine();
            if (line != null) {
                  Steps[cnt]=line;
                  cnt+=1;
            }
        }
        
        input.close();
       
        return Steps;
          
    } catch (IOException e) {
    		thisLogger.error("Read step error", e);
            return null;
    }

    }
}
