/*
 * Encrypts and decrypts byte arrays with DES, ECB mode and PKCS5 padding; both go through one
 * helper that builds a fresh Cipher on each call.
 */
package com.garritia.vifi.logtools;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 日志上传用的 DES 加解密（密钥取 key 字符串的字节，DES/ECB/PKCS5Padding）
 */
public class DESCoder {

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return cipher(Cipher.ENCRYPT_MODE, key).doFinal(data);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec takes the first 8 bytes of the key's UTF-8 encoding and throws if there are
        // fewer; every failure, including bad padding on decrypt, goes to the caller.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher;
    }
}
