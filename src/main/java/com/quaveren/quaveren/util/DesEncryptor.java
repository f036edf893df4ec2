/*
 * Encrypts a string with DES in CBC mode with PKCS5 padding, Base64-encodes the ciphertext, then
 * passes that Base64 text through HexUtil.toHex. The plaintext, key and IV are all taken as UTF-8
 * bytes; DESKeySpec uses the first 8 key bytes, and the IV must be 8 bytes. On any failure
 * encryptToBase64 logs and returns its input string unchanged.
 */
package com.quaveren.quaveren.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import com.quaveren.lib.server.http.AppLogger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * <p>
 * <code>DesEncryptor</code> DesEncryptor
 * </p>
 * Project Name:quaveren.
 *
 */
public class DesEncryptor {
    public static String encryptToBase64(String str, String deskey, String desiv) {
        String ret = str;
        try {
            String base64 = new String(Base64.encode(desEncrypt(str.getBytes("UTF-8"), deskey.getBytes("UTF-8"), desiv.getBytes("UTF-8")), Base64.DEFAULT));
            ret = HexUtil.toHex(base64);
        } catch (Exception ex) {
            AppLogger.debugThrowable(ex.getCause());
        }
        return ret;
    }

    @SuppressLint("TrulyRandom")
    public static byte[] desEncrypt(byte[] clearText, byte[] deskey, byte desiv[]) throws Exception {
        // PKCS5Padding always adds 1 to 8 bytes, so a 10-byte input becomes 16 bytes of ciphertext
        // and an 8-byte input becomes 16.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec desKeySpec = new DESKeySpec(deskey);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        javax.crypto.SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(desiv));
        byte[] result = cipher.doFinal(clearText);
        return result;
    }
}
