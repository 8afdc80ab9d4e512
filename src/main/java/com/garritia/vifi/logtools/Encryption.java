/*
 * Static helpers that hash strings and files with MD5 or SHA-256 and turn a SHA-256 digest into a
 * short text key for DESCoder. getKeyBySHA256 picks eight hex characters out of the digest text.
 * getEnString and getPlainText pass data and that key to DESCoder, with ciphertext carried as hex
 * text through HexStrUtil. The digest and cipher helpers print any exception and return null.
 */
package com.garritia.vifi.logtools;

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

    /**
     * 获取字符串的MD5摘要
     */
    public static byte[] MD5ByString(String string) {
        byte[] digest = null;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5"); // 获得MD5摘要对象
            // getBytes uses the platform default charset, so the same string can hash differently
            // where that default differs. SHA256ByString works the same way.
            md5.update(string.getBytes());// 使用指定的字节数组更新摘要。
            digest = md5.digest(); // 完成哈希计算，产生16个字节的二进制散列值
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest; // 返回哈希值,字节数组（16字节）

    }

    /**
     * 获取字符串的SHA-256摘要
     */
    public static byte[] SHA256ByString(String string) {
        byte[] digest = null;
        MessageDigest SHA256;
        try {
            SHA256 = MessageDigest.getInstance("SHA-256"); // 获得SHA-256实例对象
            SHA256.update(string.getBytes());// 使用指定的字节数组更新摘要。
            digest = SHA256.digest(); // 完成哈希计算，产生32个字节的二进制散列值
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest; // 返回哈希值,字节数组（32字节）
    }

    /**
     * 获取文件的MD5摘要
     */
    public static byte[] MD5ByFile(File file) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            try (FileInputStream fis = new FileInputStream(file);
                 FileChannel ch = fis.getChannel()) {
                // Maps the whole file read-only instead of streaming it. Try-with-resources closes
                // the channel and stream after the digest, and any failure makes the method return
                // null.
                MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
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

    /**
     * 获得加密串
     */
    public static byte[] getEnString(String key, String data) {
        byte[] encryptText = null;
        try {
            encryptText = DESCoder.encrypt(data.getBytes(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptText;
    }

    /**
     * 获得明文信息
     */
    public static byte[] getPlainText(String key, String enString) {
        byte[] plainText = null;
        try {
            // The ciphertext arrives as hex text, so it is turned back into bytes first. The key
            // must be the one used to encrypt.
            plainText = DESCoder.decrypt(HexStrUtil.getBytesByHexString(enString), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * Round-trip demo: derives a key from a fixed text, encrypts a sample, logs the hex
     * ciphertext, then decrypts it and logs the recovered text.
     */
    public static void main(String[] args) {
        byte[] enString = null;
        byte[] k = SHA256ByString("26B480E0-0E75-40D7-A5AC-5F84C7F68368,20151026110727");

        String key = getKeyBySHA256(k);// 密钥
        log.info(key);
        String str = "192,88,fjiajodojfj";// 明文信息
        enString = getEnString(key, str);
        String enStr = HexStrUtil.strOfSplicHex(enString, 0, enString.length - 1);// 加密信息
        log.info(HexStrUtil.strOfSplicHex(enString, 0, enString.length - 1));
        byte[] plainText = getPlainText(key, enStr);
        log.info(new String(plainText));
    }

    /**
     * 获取key值
     *
     * @param digest SHA-256摘要
     * @return key
     */
    public static String getKeyBySHA256(byte[] digest) {
        // The hex text is split into one-character strings. Each of the first eight characters,
        // read as hex and taken mod 8, picks a position inside its own block of eight. For text
        // starting "a3": 'a' is 10, 10 % 8 = 2, so subK[0] = strArr[2]; '3' gives 3, so subK[1] =
        // strArr[3 + 8] = strArr[11]. The resulting key is eight characters long.
        String str = HexStrUtil.strOfSplicHex(digest, 0, digest.length - 1);
        String[] strArr = new String[str.length()];
        for (int i = 0; i < str.length(); i++) {
            strArr[i] = str.charAt(i) + "";
        }
        int[] intArr = new int[8];
        for (int j = 0; j < 8; j++) {
            intArr[j] = Integer.valueOf(strArr[j], 16) % 8;// 16进制转10进制,取模
        }

        String[] subK = new String[8];
        for (int x = 0; x < intArr.length; x++) {
            // The highest index reached is 7 + 7 * 8 = 63, so shorter text throws
            // ArrayIndexOutOfBoundsException. A non-hex character in the first eight throws
            // NumberFormatException.
            subK[x] = strArr[intArr[x] + x * 8];
        }
        String key = Encryption.join("", subK);// 截取密钥
        return key;
    }

    /**
     * 数组转字符串
     */
    public static String join(String join, String[] strAry) {
        // Puts the separator between elements only, never after the last one. An empty array gives
        // an empty string.
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < strAry.length; i++) {
            if (i == (strAry.length - 1)) {
                sf.append(strAry[i]);
            } else {
                sf.append(strAry[i]).append(join);
            }
        }
        return new String(sf);
    }

}
