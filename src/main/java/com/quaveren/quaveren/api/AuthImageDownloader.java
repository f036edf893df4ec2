package com.quaveren.quaveren.api;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Image downloader that applies its own SSL socket factory and hostname check to HTTPS image URLs.
 * Plain HTTP connections get neither.
 */
public class AuthImageDownloader extends BaseImageDownloader {

	private SSLSocketFactory sslSocketFactory;

	public AuthImageDownloader(Context context) {
		super(context);
		// If createTrustAllContext returns null, this line throws, so construction fails instead
		// of going on without a factory.
		this.sslSocketFactory = createTrustAllContext().getSocketFactory();
	}

	@Override protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		URL url = null;
		try {
			url = new URL(imageUri);
		} catch (MalformedURLException e) {
		}
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);


		// Only HTTPS connections get the custom factory and verifier. connectTimeout and
		// readTimeout come from BaseImageDownloader and apply to both schemes.
		if(conn instanceof HttpsURLConnection){
			((HttpsURLConnection)conn).setSSLSocketFactory(sslSocketFactory);
			((HttpsURLConnection)conn).setHostnameVerifier(hostnameVerifier);
		}
		return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
	}


	final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
		// The check is handed to the platform default verifier, so host names are matched as for
		// any other HttpsURLConnection.
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	public SSLContext createTrustAllContext() {

		SSLContext sslContext = null;

		// Any failure, including the KeyStoreException from TrustAllManager's constructor, ends in
		// a null return because the finally block always returns.
		try {
			TrustManager[] trustManagers = {new TrustAllManager()};
			sslContext = SSLContext.getInstance("SSL");
			// Null key managers mean no client certificate is offered. A null SecureRandom takes
			// the default source.
			sslContext.init(null, trustManagers, null);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (Throwable e) {
		} finally {
			return sslContext;
		}
	}

	/**
	 * Every check is delegated to the platform's default X509 trust manager, so server chains are
	 * judged against the system trust store.
	 */
	class TrustAllManager implements TrustManager, X509TrustManager {

		private final X509TrustManager defaultTrustManager;

		TrustAllManager() throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the system default trust store.
			factory.init((KeyStore) null);
			X509TrustManager found = null;
			// The first X509TrustManager found is used. If there is none, construction fails with
			// KeyStoreException.
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					found = (X509TrustManager) tm;
					break;
				}
			}
			if (found == null) {
				throw new KeyStoreException("No X509TrustManager available");
			}
			defaultTrustManager = found;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}


}
