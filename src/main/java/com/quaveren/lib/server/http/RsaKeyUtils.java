/*
 * Loads an RSA private key from a PEM-style stream and decrypts byte arrays with the provider's
 * default RSA transformation. loadPrivateKey reads the Base64 body with readPemBody, and
 * loadPrivateKeyFromString decodes it into a PKCS#8 key for rsaDecrypt. Key loading reports a
 * failure as a generic Exception with a message, while decryption returns null.
 */
package com.quaveren.lib.server.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA私钥载入与解密类
 */
public final class RsaKeyUtils {
    /**
     * 加密算法
     */
    private static String algorithm = "RSA";

    /**
     * Any cipher failure, such as a wrong key or bad padding, is swallowed and returns null, so
     * callers must check the result for null.
     */
    public static byte[] rsaDecrypt(byte[] decryptData, PrivateKey privateKey) {
        byte[] decryptedData = null;
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            decryptedData = cipher.doFinal(decryptData);
        } catch (Exception e) {
        }
        return decryptedData;
    }

    /**
     * 从Base64编码的字符串中载入私钥
     */
    public static PrivateKey loadPrivateKeyFromString(String pem)
            throws Exception {
        try {
            // Expects the Base64 body of a PKCS#8 key; the carriage returns added by readPemBody
            // are passed to Base64Codec.decode unchanged.
            byte[] pemData = Base64Codec.decode(pem);
            // 得到密钥对象
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pemData);
            KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
            RSAPrivateKey privateKey = (RSAPrivateKey) keyFactory
                    .generatePrivate(keySpec);
            return privateKey;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("私钥非法");
        } catch (NullPointerException e) {
            throw new Exception("私钥数据为空");
        }
    }

    /**
     * 载入密钥
     */
    public static PrivateKey loadPrivateKey(InputStream iStream)
            throws Exception {
        // IOException and NullPointerException become Exceptions with fixed messages; exceptions
        // from loadPrivateKeyFromString pass through unchanged.
        try {
            // 得到密钥字符串（经过base64编码）
            return loadPrivateKeyFromString(readPemBody(iStream));

        } catch (IOException e) {
            throw new Exception("私钥数据读取错误");
        } catch (NullPointerException e) {
            throw new Exception("私钥输入流为空");
        }
    }

    /**
     * 读取私钥，跳过以'-'开头的行
     */
    private static String readPemBody(InputStream aInput) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(aInput));
        String readLine = null;
        StringBuilder sb = new StringBuilder();
        while ((readLine = br.readLine()) != null) {

            // Drops lines that start with '-', such as the BEGIN and END markers, and joins the
            // remaining lines with '\r'.
            if (readLine.charAt(0) != '-') {
                sb.append(readLine);
                sb.append('\r');
            }
        }

        return sb.toString();
    }
}
