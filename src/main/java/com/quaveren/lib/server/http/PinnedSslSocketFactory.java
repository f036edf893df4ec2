/*
 * An SSLSocketFactory for the Apache client that takes its sockets from a TLS SSLContext holding a
 * single ServerCertTrustManager, so every https connection made through it is checked by that
 * manager. The manager calls back into findValue to read fields from certificate subject names,
 * and into decryptPartOne and decryptPartTwo for the expected values. Those values are
 * RSA-decrypted from the two Base64 fields with a private key read from an app asset on every
 * call, which needs ServerConfig's Context.
 */
package com.quaveren.lib.server.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.quaveren.lib.server.ServerConfig;

public class PinnedSslSocketFactory extends SSLSocketFactory {

    SSLContext sslContext = SSLContext.getInstance("TLS");

    private String cipherPartOne = "L5/hHmsB5K9SoTcsqia4v50HI1gzxs2NpNI36O4p2xaNPvkcZeGz81BP8+N5yWDMdxPZS/PTiZVlDOR41eha+ytuh6w1e8dUlWKTGdKrnHwjovjpsFEqtrzp3+fWVGuQPS/BxgnX6pp4SDFXNXpPMTu1N1Vbzgfs2KVboIv8Ckg=";
    private String cipherPartTwo = "RZFtwIOYl0vExvLoKqnKqzA+yjiSsRvtlqyGUqjgAFvt/VguNv/jj0ihFBl5GZUVyhcKd8MMnck41UyEgSBlg2sv7jsLsz9TgTMERIo9s+fBecEnldf01NL9CQqI7zhB01VDl82lA9TqxyAfCMVZkZmS03aLweaVBH4zy063nIM=";


    public PinnedSslSocketFactory(KeyStore trustStore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(trustStore);
        // The trust manager keeps a reference to this factory so it can call the package-private
        // helpers below. sslContext.init must run before any createSocket call, because both
        // overrides take their sockets from it.
        TrustManager tm = new ServerCertTrustManager(this);
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    /**
     * Both overrides skip the superclass's own socket setup and use sslContext, so
     * ServerCertTrustManager alone decides trust.
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }


    /**
     * Splits a subject name such as "CN=a, OU=b" on commas and then on "=", and returns the value
     * of the first pair whose trimmed key equals key. Key "OU" gives "b", because values are not
     * trimmed. Empty input gives "", no match gives null, and any piece that does not split into
     * exactly two parts is skipped.
     */
    final String findValue(String str, String key) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(key)) return "";
        String[] arr = str.split(",");
        if (arr == null || arr.length == 0)
            return "";

        for (String pair : arr) {
            String[] arrPair = pair.split("=");
            if (arrPair == null || arrPair.length != 2) continue;
            if (arrPair[0].trim().equals(key))
                return arrPair[1];
        }
        return null;
    }

    /**
     * The key asset is opened and parsed on every call. rsaDecrypt returns null on failure, and
     * new String then throws, so a failure reaches the caller as an exception.
     */
    final String decryptPartOne() throws Exception {
        PrivateKey privateKey = RsaKeyUtils.loadPrivateKey(ServerConfig.getInstance().getContext().getAssets().open("ck_s_pk"));
        byte[] encodedFake = Base64Codec.decode(cipherPartOne);
        byte[] decodedOrigin = RsaKeyUtils.rsaDecrypt(encodedFake, privateKey);
        return new String(decodedOrigin);
    }

    final String decryptPartTwo() throws Exception {
        PrivateKey privateKey = RsaKeyUtils.loadPrivateKey(ServerConfig.getInstance().getContext().getAssets().open("ck_s_pk"));
        byte[] encodedFake = Base64Codec.decode(cipherPartTwo);
        byte[] decodedOrigin = RsaKeyUtils.rsaDecrypt(encodedFake, privateKey);
        return new String(decodedOrigin);
    }
}
