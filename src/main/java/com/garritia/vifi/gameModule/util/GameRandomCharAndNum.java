/*
 * Builds a string of the requested length, drawing each character uniformly from 62 letters and
 * digits with one shared SecureRandom. Length 0 gives an empty string, and a negative length
 * throws from the StringBuilder constructor.
 */
package com.garritia.vifi.gameModule.util;

import java.security.SecureRandom;

/**
 * 生成请求用的随机key：字母和数字组成的随机串
 */
public class GameRandomCharAndNum {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomCharAndNumr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
