/*
 * Converts between byte arrays and uppercase hexadecimal text.
 */
package com.garritia.vifi.logtools;

/**
 * 字节与十六进制字符串互转
 */
public class HexStrUtil {

    /**
     * bytes[start..end]（含 end）拼成大写十六进制串
     */
    public static String strOfSplicHex(byte[] bytes, int start, int end) {
        // end is inclusive: start 0 and end 1 on {0x0A, 0xFF} give "0AFF"; an end past the array
        // throws.
        StringBuilder sb = new StringBuilder();
        for (int i = start; i <= end; i++) {
            sb.append(String.format("%02X", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public static byte[] getBytesByHexString(String hex) {
        // Two characters make each byte, so a trailing odd character is dropped; a non-hex pair
        // throws NumberFormatException.
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A pair like "FF" parses to 255, and the cast to byte stores it as -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
