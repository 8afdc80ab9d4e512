package com.garritia.vifi.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（UTF-8 编码，小写十六进制）。
 */
public class MD5 {

    /**
     * 32 位小写 MD5 值；输入为 null 时返回 null。
     */
    public static String getMd5Value(String sSecret) {
        if (sSecret == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(sSecret.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int v = b & 0xff;
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 32 位 MD5 字符串。
     */
    public static String get32MD5Str(String str) {
        return getMd5Value(str);
    }
}
