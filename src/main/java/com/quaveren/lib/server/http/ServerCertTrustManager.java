/*
 * An X509 trust manager used by PinnedSslSocketFactory. It first runs the server chain through
 * every platform default X509 trust manager. Outside debug mode it then checks each certificate's
 * validity dates and compares subject name fields with values decrypted by the owning factory.
 * Client certificates are never checked, and no accepted issuers are advertised.
 */
package com.quaveren.lib.server.http;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.quaveren.lib.server.ServerConfig;

class ServerCertTrustManager implements X509TrustManager{
    final PinnedSslSocketFactory owner;

    ServerCertTrustManager(PinnedSslSocketFactory owner) {
        this.owner  = owner;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        if (chain == null || chain.length <= 0)
            throw new CertificateException("empty certificate chain");
        // 先用系统信任的根证书校验证书链
        try {
            // Initialising with a null KeyStore uses the system's installed root certificates. Any
            // rejection is rethrown as a CertificateException.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    ((X509TrustManager) manager).checkServerTrusted(chain, authType);
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Debug mode stops after the platform check and skips the date and name comparisons below.
        if (ServerConfig.getInstance().isDebugMode()) {
            return;
        }
        String[] getSubjectDNs = new String[chain.length];
        for (int i = 0; i < chain.length; i++) {
            chain[i].checkValidity();
            getSubjectDNs[i] = chain[i].getSubjectDN().toString();
            AppLogger.debug("[server] getSubjectDN   [" + i + "] :" + getSubjectDNs[i]);
        }
        try {
            // The CN of the first certificate is compared with the first decrypted value; if they
            // differ, the chain is accepted on the platform check alone. If they match, the second
            // certificate must have no OU and its CN must equal the second decrypted value, or the
            // handshake is refused.
            String first = owner.findValue(getSubjectDNs[0], "CN");
            String second = owner.findValue(getSubjectDNs[1], "OU");
            if (!first.equals(owner.decryptPartOne())) {
                return;
            }
            if (second != null && !TextUtils.isEmpty(second)) {
                throw new CertificateException();
            }
            second = owner.findValue(getSubjectDNs[1], "CN");
            if (!second.equals(owner.decryptPartTwo())) {
                throw new CertificateException();
            }
        } catch (Exception e) {
            // Every failure in the name comparison, including a decryption error or a missing
            // second certificate, ends as a plain CertificateException.
            e.printStackTrace();
            throw new CertificateException();
        }

    }

}
