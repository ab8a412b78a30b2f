/*
 * Keeps a process-wide verification flag and derives a device-bound hash. md5 joins the device id,
 * the chars of connection and a resource string, digests the result and hex-encodes it.
 * checkDeviceAndFile compares a stored code against that hash. checkPass accepts a typed code
 * found inside the hash, stores the first 23 hash characters to a file and sets the flag.
 */
package com.galridor.xmeasure.commons;

import android.Manifest;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.galridor.compass.R;

import java.security.MessageDigest;

public class Verification {
	public static char[] connection = {'S','A','L','T','_','P','L','A','C','E','H','O','L','D','E','R'};
	private static boolean VERIFICATION = false;
	public static String LIST_MOC_FILE_NAME = null;
	
	private static int count = 0;
	
	public static boolean isVERIFICATION() {
		return VERIFICATION;
	}
	
	/**
	 * Counts every call: the first four return false and the fifth and later return true; count
	 * never resets.
	 */
	public static boolean isGoogleMapDeja() {
		count++;
		if(count > 4) {
			return true;
		}
		return false;
	}

	public static void setVERIFICATION(boolean vERIFICATION) {
		VERIFICATION = vERIFICATION;		
	}
	
	/**
	 * A file read of "error" clears the flag. Without READ_PHONE_STATE the flag is left as it was.
	 * Otherwise the trimmed code must have at least 23 characters and appear inside the hash.
	 */
	public static void checkDeviceAndFile(String imeiFileName, Context con) {
		
		String code = FileUtil.getTextFromFileVerification(imeiFileName, con);
		if("error".equals(code)) {
			setVERIFICATION(false);
			return;
		}
		
		TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		if (ContextCompat.checkSelfPermission(con, Manifest.permission.READ_PHONE_STATE) == 0) {
			String imei = telephonyManager.getDeviceId();
			
			String h = md5(imei, con.getString(R.string.name));
			
			code = code.trim();
			
			if(code.length() >= 23 && h.contains(code)) { // Neu dung
				setVERIFICATION(true);
			} else {
				setVERIFICATION(false);
			}
		}

	}
	
	public static String md5(String imei, String pass) {
	    try {
	    	String con = "";
	    	for(int i = 0; i < connection.length; i++) {
	    		con += connection[i];
	    	}
	    	
	    	pass = con + pass;
	    	pass = imei + pass;
	        MessageDigest md = getPass();
	        md.update(pass.getBytes());
	        byte[] resid = md.digest();
	        StringBuffer sb = new StringBuffer();
	        // Each byte becomes one or two hex digits with no leading zero, so the string length
	        // depends on the digest bytes.
	        for (int i = 0; i < resid.length; i++) {
	            sb.append(Integer.toHexString(resid[i] & 0xFF));
	        }
	        return sb.toString();
	    } catch (Exception e) {
	        e.printStackTrace();
	        return "";
	    }
	}


	/**
	 * Rejects null input and input shorter than 8 after trimming. It uses "NotPermission" as the
	 * device id when the permission is missing. The uppercased input is matched against the
	 * uppercased hash with every '0' removed, but the file receives the first 23 characters of the
	 * unstripped hash, the form checkDeviceAndFile later looks for.
	 */
	public static boolean checkPass(Context con, String passwordText) {

		  if(passwordText == null) {
			  return false;
		  }
		  
		  if(passwordText.trim().length() < 8) {
			  return false;
		  }

	      String imei = "NotPermission";
	      TelephonyManager telephonyManager = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
	      if (ContextCompat.checkSelfPermission(con, Manifest.permission.READ_PHONE_STATE) == 0) {
	          imei = telephonyManager.getDeviceId();
	      }
	      passwordText = passwordText.toUpperCase();
	      String hash = md5(imei, con.getString(R.string.name));
	      String h = hash.replace("0", "");
	      h = h.toUpperCase();
	      /*
	       * Method contains() 
	       * Returns true if and only if this string contains 
	       * the specified sequence of char values.
	       */
	      if(h.contains(passwordText)) {
	    	  
	    	  FileUtil.taoFileTXT(hash.substring(0, 23), Constants.FILE_NAME_DANGKY, con);
	    	  setVERIFICATION(true);
	    	  return true;
	      }
	      
	  	
		return false;
	}
	
	/**
	 * Builds the algorithm name from the chars and returns null if it is unavailable; md5 then
	 * fails inside its try and returns "".
	 */
	private static MessageDigest getPass() {
		char[] con = {'M','D','5'};
		String MD = "";
		for(int i = 0; i < con.length; i++) {
			MD += con[i];
		}
		try {
			return MessageDigest.getInstance(MD);
		} catch(Exception e) {
			
		}
		return null;
	}
}
