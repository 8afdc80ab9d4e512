/*
 * Hashes strings and files with MD5 or SHA-256 and wraps DESCoder encryption. Each helper returns
 * raw bytes, or null after printing the stack trace if anything fails. getKeyBySHA256 turns a
 * SHA-256 digest into an eight-character key. main shows the round trip: derive a key, encrypt,
 * hex-encode, then decode and decrypt with getPlainText.
 */
package com.valdelix.vifi.logtools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

public class Encryption {

    private static Logger log = Logger.getLogger(Encryption.class);

	public static byte[] MD5ByString(String string) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so identical text can hash differently
			// under another charset.
			md5.update(string.getBytes());
			return md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] SHA256ByString(String string) {
		try {
			MessageDigest SHA256 = MessageDigest.getInstance("SHA-256");
			SHA256.update(string.getBytes());
			return SHA256.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;

	}
	
	public static byte[] MD5ByFile(File file){
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			try (FileInputStream fis = new FileInputStream(file)) {
			FileChannel ch = fis.getChannel();
			// Maps the whole file read-only from offset 0 to file.length() and feeds the mapping
			// straight into the digest.
			MappedByteBuffer byteBuffer =  ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
			md5.update(byteBuffer);
			return md5.digest();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] getEnString(String key,String data){
		byte[] test;
		try {
			test = DESCoder.encrypt(data.getBytes(), key);
			return test;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
		 
		
	}
	
	/**
	 * enString must be hex text, as produced by HexStrUtil.strOfSplicHex, not the raw bytes
	 * getEnString returns.
	 */
	public static byte[] getPlainText(String key,String enString){
		byte[] test;
		try {
			byte[] enStringhex =  HexStrUtil.getBytesByHexString(enString);
			test = DESCoder.decrypt(enStringhex,key);
			return test;
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return null;
		 
	}
	
	public static void main(String[] args) {
		
		byte[] enString = SHA256ByString("26B480E0-0E75-40D7-A5AC-5F84C7F68368,"+"20151026110727");
		String key=getKeyBySHA256(enString);
		log.info(key);
		String data="192,88,fjiajodojfj";
		byte[] enData = getEnString(key,data);
		String enDataHexStr=HexStrUtil.strOfSplicHex(enData, 0, enData.length-1);
		log.info(HexStrUtil.strOfSplicHex(enData, 0, enData.length-1));
		byte[] plainData=getPlainText(key,enDataHexStr);
		log.info(new String(plainData));
	}
	
	/**
	 * The hex string must have at least 64 characters. Each of the first eight characters, read as
	 * a hex digit mod 8, picks an offset inside block i of eight characters. For example, a first
	 * character 'a' gives 10 % 8 = 2, so key[0] is character 2. A second character '3' makes
	 * key[1] character 3 + 8 = 11.
	 */
	public static String getKeyBySHA256(byte[] sha256){
		String sha256Str=HexStrUtil.strOfSplicHex(sha256, 0, sha256.length-1);
		String[] sha256StrArr=new String[sha256Str.length()];
		for(int i=0;i<sha256Str.length();i++){
			sha256StrArr[i]=new StringBuilder(String.valueOf(sha256Str.charAt(i))).toString();
		}
		int[] indexArr=new int[8];
		for(int i=0;i<8;i++){
			indexArr[i]=Integer.valueOf(sha256StrArr[i],16).intValue()%8;
		}
		String[] keyArr=new String[8];  
		for(int i=0;i<indexArr.length;i++){
			keyArr[i]=sha256StrArr[indexArr[i]+i*8];
		}
		
		String key=join("",keyArr);
		return key;
	}
	
	/**
	 * The separator goes only between elements, so {"a","b"} with "-" gives "a-b" and an empty
	 * array gives "".
	 */
	public static String join(String join,String[] strAry){
        StringBuffer sb = new StringBuffer();
         for (int i=0;i<strAry.length;i++){
    	if (i==strAry.length-1){
             sb.append(strAry[i]);
           }else{
             sb.append(strAry[i]).append(join);
        }
      }
    return new String(sb);
  }
}
