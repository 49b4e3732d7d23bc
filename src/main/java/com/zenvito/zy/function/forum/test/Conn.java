package com.zenvito.zy.function.forum.test;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class Conn {

	/**
	 * Returns null when the URL is malformed or the request fails, so callers must check. The
	 * caller owns the returned stream and must close it.
	 */
	public static InputStream openStream(String parUrl) {
		InputStream inputStream = null;

		URL url = null;
		try {
			url = new URL(parUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Both limits are 20 seconds, given in milliseconds.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.connect();
			inputStream = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return inputStream;
	}
	
	private static class MyHostnameVerifier implements HostnameVerifier {
		public boolean verify(String hostname, SSLSession session) {
			// 使用系统默认的主机名校验
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}

	/**
	 * Delegates every check to the platform's default trust manager, fetched again on each call.
	 */
	private static class MyTrustManager implements X509TrustManager {

		// 取得系统默认的证书校验
		private static X509TrustManager defaultTrustManager() throws CertificateException {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory use the system's default trust store.
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
			// With no X509 manager available, checks fail instead of passing.
			throw new CertificateException("No default X509TrustManager");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager().checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager().checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[0];
		}
		
	}
}
