/*
 * Network helpers built on ConnectivityManager, plus a reader for Apache entity bodies.
 * getProxyHost maps the APN keyword of the active mobile network to a gateway host for
 * HttpRequests.httpGet. It returns an empty string for Wi-Fi, for no network and for an unmatched
 * APN. readEntityToString reads an entity into a String and inflates gzip when the entity declares
 * it. isNetworkConnected uses the Context held by ServerConfig.
 */
package com.quaveren.lib.server.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

import com.quaveren.lib.server.ServerConfig;

public final class NetworkUtils {

    // 读取代理ip地址
    public static String getProxyHost(Context context) {
        String proxyHost = "";
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return proxyHost;
        }
        // Wi-Fi never gets a proxy; only mobile networks are checked for a WAP APN keyword.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return proxyHost;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String apn = info.getExtraInfo();
            if (apn != null) {
                apn = apn.toLowerCase();
                if (apn.indexOf("cmwap") != -1 || apn.indexOf("3gwap") != -1 || apn.indexOf("uniwap") != -1) {
                    proxyHost = "10.0.0.172";
                    return proxyHost;
                } else if (apn.indexOf("ctwap") != -1) {
                    proxyHost = "10.0.0.200";
                    return proxyHost;
                }
            }
        }
        return proxyHost;
    }

    /**
     * Returns null for a null entity or for a declared length above Integer.MAX_VALUE. Returns an
     * empty string when the entity has no stream, and otherwise the full decoded text.
     */
    public static String readEntityToString(HttpEntity entity, String charset)
            throws IOException, ParseException {
        if (entity == null) {
            return null;
        }
        InputStream instream = entity.getContent();
        if (instream == null) {
            return "";
        }

        if (entity.getContentLength() > Integer.MAX_VALUE) {
            return null;
        }
        // The declared length only sets the initial buffer size. An unknown length, reported as
        // negative, starts at 4096 chars, and the buffer grows as needed.
        int i = (int) entity.getContentLength();
        if (i < 0) {
            i = 4096;
        }
        // The charset is picked in this order: the argument, then the charset in the entity's
        // Content-Type, then HTTP's default content charset.
        if (charset == null) {
            charset = EntityUtils.getContentCharSet(entity);
        }
        if (charset == null) {
            charset = HTTP.DEFAULT_CONTENT_CHARSET;
        }
        Reader reader = null;
        Header encode = entity.getContentEncoding();
        if (encode != null) {
            String value = encode.getValue();
            if (!TextUtils.isEmpty(value)) {
                // Any Content-Encoding that contains "gzip" wraps the stream in a GZIPInputStream
                // before decoding.
                if (value.contains("gzip")) {
                    reader = new InputStreamReader(new GZIPInputStream(instream),charset);
                }
            }
        }
        if (reader == null) {
            reader = new InputStreamReader(instream, charset);
        }
        CharArrayBuffer buffer = new CharArrayBuffer(i);
        try {
            char[] tmp = new char[1024];
            int l;
            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
        } finally {
            // Closing the reader also closes the wrapped entity stream, even when reading throws.
            reader.close();
        }
        return buffer.toString();
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ServerConfig.getInstance().getContext()
                .getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
