/*
 * Builds and runs Apache HttpClient requests. Clients come from createHttpClient, whose https
 * scheme uses PinnedSslSocketFactory unless a factory is supplied. Each request method then adds
 * the common headers from ServerConfig and the common query text from appendCommonParams, and on
 * WAP-style mobile APNs it routes through a gateway proxy. The POST helpers return the raw
 * HttpResponse for the caller to consume. httpGet reads the body itself, inflating gzip, and
 * records the status in lastStatusCode. The charset and lastStatusCode fields are static and
 * shared by all threads and calls.
 */
package com.quaveren.lib.server.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;

import com.quaveren.lib.server.ServerConfig;

public class HttpRequests {
    /**
     * Maps a normalized APN keyword, as returned by getApnType, to a "host:port" string that
     * applyProxy splits at the colon.
     */
    private static HashMap<String, String> proxyByApn = new HashMap<String, String>();

    static {
        proxyByApn.put("cmwap", "10.0.0.172:80");
        proxyByApn.put("uniwap", "10.0.0.172:80");
        proxyByApn.put("3gwap", "10.0.0.172:80");
        proxyByApn.put("ctwap", "10.0.0.200:80");
    }

    /**
     * Charset for form encoding in postForStream. It stays null until setCharset is called or
     * until postForStream first sets it to UTF-8, and after that it keeps its value for every
     * later call.
     */
    private static String charset = null;

    public static void setCharset(String charset) {
        HttpRequests.charset = charset;
    }

    public static DefaultHttpClient createHttpClient() {
        return createHttpClient(null);
    }

    /**
     * The connection manager is thread safe, and the https scheme on port 443 uses the given
     * factory, or a new PinnedSslSocketFactory over an empty key store when factory is null.
     */
    public static DefaultHttpClient createHttpClient(SSLSocketFactory factory) {
        DefaultHttpClient client = null;
        try {
            if (factory == null) {
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // A KeyStore must be loaded before use; loading from a null stream with a null
                // password creates an empty one.
                trustStore.load(null, null);
                factory = new PinnedSslSocketFactory(trustStore);
            }
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", factory, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any failure while building the custom setup, including in the factory constructor,
            // falls back to a default client without the custom https scheme.
            client = new DefaultHttpClient();
        }
        return client;
    }

    /**
     * Sends the file as one multipart part named fileVarName with a generic binary content type.
     * The caller owns the returned response and must consume it.
     */
    public final static HttpResponse uploadFile(Context cxt, String url, String fileVarName, File file) throws Exception {
        DefaultHttpClient client = createHttpClient();
        HttpParams params = client.getParams();
        // Both the connect timeout and the read timeout are 15000 ms. They are set on the client,
        // so they apply to every request it runs.
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost post = createPost(cxt, url);

        HashMap<String, String> headers = ServerConfig.getInstance().getCommonParams();
        if (headers != null && !headers.isEmpty()) {
            for (String k : headers.keySet()) {
                post.addHeader(k, headers.get(k));
            }
        }

        MultipartEntity entity = new MultipartEntity();
        FileBody body = new FileBody(file, "application/octet-stream");
        entity.addPart(new FormBodyPart(fileVarName, body));
        post.setEntity(entity);
        HttpResponse response = client.execute(post);
        return response;
    }

    public final static HttpResponse postForStream(Context cxt, String url, Map<String, ? extends Object> params) throws Exception {
        AppLogger.debugWithTag(HttpRequests.class, "postRequestForStream");
        DefaultHttpClient client = createHttpClient();
        HttpParams httpParam = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParam, 15000);// 15秒超时
        HttpConnectionParams.setSoTimeout(httpParam, 15000);
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpPost post = createPost(cxt, url);

        HashMap<String, String> headers = ServerConfig.getInstance().getCommonParams();
        if (headers != null && !headers.isEmpty()) {
            for (String k : headers.keySet()) {
                post.addHeader(k, headers.get(k));
            }
        }
        // Advertises gzip support, but the response is returned untouched, so decoding is up to
        // the caller, for example through NetworkUtils.readEntityToString.
        post.addHeader("Accept-Encoding", "gzip, deflate");
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // 处理数组类参数
        for (String key : params.keySet()) {
            // A String value becomes one form field. A File value is only logged and adds no
            // field. A String[] value becomes repeated fields named key[], so {"ids": ["1","2"]}
            // sends ids[]=1&ids[]=2. Values of any other type are ignored.
            Object objValue = params.get(key);
            if (objValue instanceof String) {
                nvps.add(new BasicNameValuePair(key, (String) objValue));
                AppLogger.debugWithTag(HttpRequests.class, key + "=" + objValue);
            } else if (objValue instanceof File) {
                AppLogger.debugWithTag(HttpRequests.class, key + " = " + "[file content]" + objValue);
            } else if (objValue instanceof String[]) {
                String[] strings = (String[]) objValue;
                for (String value : strings) {
                    nvps.add(new BasicNameValuePair(key + "[]", value));
                }
            }
        }

        if (charset == null) {
            charset = "UTF-8";
        }
        post.setEntity(new UrlEncodedFormEntity(nvps, charset));
        // 发送请求，返回结果
        HttpResponse response = client.execute(post);
        return response;
    }

    /**
     * Always appends the common parameters. With no active network it returns a plain post;
     * otherwise it returns one that may carry an APN proxy.
     */
    public final static HttpPost createPost(Context cxt, String url) {
        ConnectivityManager manager = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            HttpPost post = new HttpPost(appendCommonParams(url));
            return post;
        } else {
            return buildProxiedPost(info, url);
        }

    }

    /**
     * Works like createPost but keeps the URL exactly as given, without appendCommonParams.
     */
    public final static HttpPost createProxiedPost(Context cxt, String url) {
        ConnectivityManager manager = (ConnectivityManager) cxt
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            HttpPost post = new HttpPost(url);
            return post;
        } else {
            HttpPost post = new HttpPost(url);
            applyProxy(post, info);
            return post;
        }

    }

    private final static HttpPost buildProxiedPost(NetworkInfo info, String url) {
        HttpPost post = new HttpPost(appendCommonParams(url));
        applyProxy(post, info);
        return post;
    }

    private static final void applyProxy(HttpMessage httpMsg,
                                         NetworkInfo info) {

        if (info != null) {
            String apnType = getApnType(info);
            // Only APN keywords found in proxyByApn get a proxy; any other network leaves the
            // message's route unchanged.
            if (!TextUtils.isEmpty(apnType) && proxyByApn.containsKey(apnType)) {
                String proxyStr = proxyByApn.get(apnType);
                // Splits "host:port" at the first colon. The proxy is set as a parameter of this
                // message, so it applies to this request only.
                int splitAt = proxyStr.indexOf(':');
                String host = proxyStr.substring(0, splitAt);
                String port = proxyStr.substring(splitAt+1);
                HttpHost proxy = new HttpHost(host, Integer.valueOf(port));
                httpMsg.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        proxy);
            }
        }
    }

    /**
     * If the network's extra info contains one of the proxyByApn keywords, ignoring case, it is
     * replaced by that keyword, so "3GWAP.x" gives "3gwap". Any other non-empty value is returned
     * unchanged, and null or empty gives null.
     */
    public static String getApnType(NetworkInfo info) {
        String apn = info.getExtraInfo();
        if (!TextUtils.isEmpty(apn)) {
            if (apn.toLowerCase(Locale.getDefault()).contains("cmwap")) {
                apn = "cmwap";
            } else if (apn.toLowerCase(Locale.getDefault()).contains("uniwap")) {
                apn = "uniwap";
            } else if (apn.toLowerCase(Locale.getDefault()).contains("3gwap")) {
                apn = "3gwap";
            } else if (apn.toLowerCase(Locale.getDefault()).contains("ctwap")) {
                apn = "ctwap";
            }
        } else {
            apn = null;
        }
        return apn;
    }

    /**
     * 用于支持返回错误码，例如403等；超时为-1
     */
    private static int lastStatusCode = 0;

    /**
     * Status of the latest httpGet: 0 before a response, the HTTP code once a response arrives,
     * and -1 after a connect or read timeout. The field is shared across threads, so it holds the
     * result of whichever call finished last.
     */
    public static int getLastStatusCode() {
        return lastStatusCode;
    }

    /*
     * 增加统一的访问参数
     */
    public static String appendCommonParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            StringBuffer sb = new StringBuffer();
            sb.append(url);
            if (url.indexOf("?") > 0) {
                if (!url.endsWith("?")) {
                    sb.append("&");
                }

            } else {
                sb.append("?");
            }
            sb.append(ServerConfig.getInstance().getBaseUrl());
            url = sb.toString().replaceAll("\"", "");
        }
        return url;
    }

    /**
     * HTTP Get 请求
     */
    public static String httpGet(String url) {
        String result = null;
        // A null or empty URL returns null, while every failure after this point returns an empty
        // string, so callers can tell the two cases apart.
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        result = "";
        HttpClient httpclient = createHttpClient();

        HttpGet httpget = new HttpGet(appendCommonParams(url));
        httpget.addHeader("Accept-Encoding", "gzip, deflate");
        HashMap<String, String> headers = ServerConfig.getInstance().getCommonParams();
        if (headers != null && !headers.isEmpty()) {
            for (String k : headers.keySet()) {
                httpget.addHeader(k, headers.get(k));
            }
        }
        // These params replace the request's own params, so the timeouts and proxy set here apply
        // to this request only.
        BasicHttpParams httpParam = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParam, 15000);// 15秒超时
        HttpConnectionParams.setSoTimeout(httpParam, 15000);

        // Unlike the POST helpers, this takes the proxy host from NetworkUtils.getProxyHost and
        // always uses port 80.
        String proxyIp = NetworkUtils.getProxyHost(ServerConfig.getInstance()
                .getContext());
        if (!TextUtils.isEmpty(proxyIp)) {
            HttpHost proxy = new HttpHost(proxyIp, 80);
            ConnRouteParams.setDefaultProxy(httpParam, proxy);
        }
        httpget.setParams(httpParam);

        try {
            lastStatusCode = 0;
            HttpResponse response = httpclient.execute(httpget);
            lastStatusCode = response.getStatusLine().getStatusCode();
            // Only a 200 response is read. Any other code leaves the result empty, and callers can
            // see that code through getLastStatusCode.
            if (response.getStatusLine().getStatusCode() == 200) {
                Header header = response.getFirstHeader("Content-Encoding");
                // A gzip body is inflated here. Other bodies go through readEntityToString, which
                // also inflates gzip if the entity reports it.
                if (header != null && header.getValue().equals("gzip")) {
                    result = gunzipToString(response.getEntity(), "utf-8");
                } else {
                    result = NetworkUtils.readEntityToString(response.getEntity(), "utf-8");
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            lastStatusCode = -1;
        } catch (java.net.SocketTimeoutException e) {
            e.printStackTrace();
            lastStatusCode = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 释放资源
        closeClient(httpclient);
        return result;
    }

    /**
     * Every httpGet creates its own client, so shutting down its manager here closes that client's
     * connections on every path.
     */
    private static void closeClient(HttpClient httpClient) {
        if (null != httpClient) {
            ClientConnectionManager manager = httpClient.getConnectionManager();
            if (null != manager) {
                manager.shutdown();
            }
        }
    }

    /**
     * Reads the whole gzip stream into memory in 4 KB chunks and decodes it with the given
     * charset. Any failure, including data that is not gzip, is logged and returns an empty
     * string.
     */
    public static String gunzipToString(HttpEntity entity, String charset) throws IOException {
        String result = "";
        try {
            if (entity != null) {
                GZIPInputStream gzin = new GZIPInputStream(entity.getContent());
                int bufferSize = 1024 * 4;
                byte[] temp = new byte[bufferSize];
                int size = 0;
                ByteArrayBuffer buffer = new ByteArrayBuffer(bufferSize);
                while ((size = gzin.read(temp)) != -1) {
                    buffer.append(temp, 0, size);
                }
                result = new String(buffer.toByteArray(), charset);
            }
        } catch (Exception e) {
            AppLogger.debugPair("ERR", e.toString());
        }
        return result;
    }


}
