package com.quaveren.quaveren.util;

import java.io.UnsupportedEncodingException;

/**
 * 十六进制编码：把文本的 UTF-8 字节写成小写十六进制，每字节两位，如 "A=" 得到 "413d"。
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String toHex(String text) throws UnsupportedEncodingException {
        byte[] bytes = text.getBytes("UTF-8");
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
