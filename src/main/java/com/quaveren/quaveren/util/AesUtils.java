/*
 * Encrypts strings with AES in CBC mode and decrypts them back, using one Base64 text that holds a
 * fresh random IV followed by the ciphertext. encrypt turns the text into bytes with the platform
 * charset and pads them with zero bytes to a multiple of 16, because the cipher is set to
 * NoPadding. decrypt reverses this: it splits off the first 16 decoded bytes as the IV and trims
 * trailing zero bytes from the result. Both directions return null unless the key is exactly 16
 * characters long. The Safe variants wrap the throwing methods and turn any exception into null
 * after logging it.
 */
package com.quaveren.quaveren.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.quaveren.lib.server.http.AppLogger;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * <code>AesUtils</code> AES加密解密工具
 * </p>
 * 密文格式为：16位随机初始化向量 + AES/CBC/NoPadding密文，整体Base64编码
 */
public class AesUtils {
    /**
     * 生成随机初始化向量，每次调用此函数都会生成一个随机字节数组
     * 此数组的长度为iLen
     */
    @SuppressLint("TrulyRandom")
    public static byte[] generateIv(int iLen) throws NoSuchProviderException, NoSuchAlgorithmException {
        SecureRandom sr;
        if (Build.VERSION.SDK_INT>=17 && Build.VERSION.SDK_INT<24) { // the "Crypto" provider is gone from API 24 on
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        }else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        // nextBytes fills the whole array, so each call returns iLen new random bytes; encrypt
        // asks for 16, one AES block.
        byte[] iv=new byte[iLen];
        sr.nextBytes(iv);
        AppLogger.debug("IV = "+new String(iv));
        return iv;
    }
    /**
     * Callers get null for every failure and can't tell them apart: a source encrypt rejects, a
     * key encrypt rejects, or a thrown exception.
     */
    public static String encryptSafe(String source,String key) {
        String result=null;
        try {
            result = encrypt(source,key);
        }catch (Exception e){
            AppLogger.debugThrowable(e.getCause());
        }
        return result;
    }
    public static String decryptSafe(String source,String key ){
        String result=null;
        try {
            result = decrypt(source,key);
        }catch (Exception e){
            AppLogger.debugThrowable(e.getCause());
        }
        return result;
    }
    /**
     * A null or empty source returns null before the key is checked.
     */
    public static String encrypt(String source,String key )throws Exception {
        if (!TextUtils.isEmpty(source)) {
            if (key == null) {
                AppLogger.info("Key为空null");
                return null;
            }
            // 判断Key是否为16位
            if (key.length() != 16) {
                AppLogger.info("Key长度不是16位");
                return null;
            }
            // The key's bytes in the platform charset become the AES key; 16 ASCII characters give
            // 16 bytes, which is AES-128.
            byte[] raw=key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            // 使用CBC模式的初始化向量
            byte[] iv= generateIv(16);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec,new IvParameterSpec(iv));
            byte dataBytes[] = source.getBytes();
            int plaintextLength = dataBytes.length;
            // 在明文长度不是16的整数倍时补足0
            while (plaintextLength % 16 != 0) plaintextLength++;
            byte[] plaintext = new byte[plaintextLength];
            for (int i = 0; i < plaintextLength; i++) {
                if (i < dataBytes.length) {
                    plaintext[i] = dataBytes[i];
                } else {
                    // 其他的位置全补为0。
                    plaintext[i] = 0;
                }
            }
            // With NoPadding the output length equals the input length, so encrypted has
            // plaintextLength bytes.
            byte[] encrypted = cipher.doFinal(plaintext);
            // 将初始化向量填充到加密内容之前作为解密时的初始化向量
            byte[] encryptedAndIv = new byte[iv.length + encrypted.length];
            for (int i = 0; i < iv.length; i++) {
                encryptedAndIv[i] = iv[i];
            }
            for (int i = 0; i < encrypted.length; i++) {
                encryptedAndIv[iv.length + i] = encrypted[i];
            }
            // Base64.DEFAULT can insert line breaks in long output; decrypt decodes with the same
            // flag.
            return Base64.encodeToString(encryptedAndIv, Base64.DEFAULT);
        }
        return null;
    }

    /**
     * Expects the text encrypt produces: Base64 of a 16-byte IV followed by ciphertext whose
     * length is a multiple of 16, under the same 16-character key.
     */
    public static String decrypt(String source, String key) throws Exception {
        if (key == null) {
            AppLogger.info("Key为空null");
            return null;
        }
        // 判断Key是否为16位
        if (key.length() != 16) {
            AppLogger.info("Key长度不合法");
            return null;
        }
        byte[] plaintext;
        byte[] aesBytes = Base64.decode(source, Base64.DEFAULT);
        byte[] iv = new byte[16];
        // The ciphertext is everything after the IV; 48 decoded bytes leave 32 bytes, two blocks.
        byte[] data = new byte[aesBytes.length - 16];
        for (int i = 0; i < aesBytes.length; i++) {
            if (i < 16) {
                iv[i] = aesBytes[i];
            } else {
                data[i - 16] = aesBytes[i];
            }
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
        byte[] original = cipher.doFinal(data);
        // 去掉加密时补足的尾部0
        int nCount = 0;
        // Counts zero bytes from the end up to the first non-zero byte; a decrypted "abc" followed
        // by 13 zeros gives nCount 13 and a 3-byte result.
        for (int i = original.length - 1; i >= 0; i--) {
            if (original[i] == 0) {
                nCount++;
            } else {
                break;
            }
        }
        // A decrypted block made only of zero bytes gives null, not an empty string.
        if (original.length - nCount <= 0) {
            return null;
        }
        plaintext = new byte[original.length - nCount];
        for (int i = 0; i < original.length - nCount; i++) {
            plaintext[i] = original[i];
        }
        // The bytes become text in the platform charset, the same charset encrypt used to make
        // them.
        return new String(plaintext);
    }
}
