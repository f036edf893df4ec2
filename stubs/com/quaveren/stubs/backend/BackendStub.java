package com.quaveren.stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Quaveren backend API server (the paths ApiUrls builds, such as
 * "/api/feed/%s/commentlist"): a plain HTTP server on 127.0.0.1 that answers from files.
 * <p>
 * Data folder layout: a request for path {@code /api/feed/123/commentlist} (any method, the query
 * string ignored) is answered 200 with the bytes of {@code <dataDir>/api/feed/123/commentlist.json}
 * as {@code application/json; charset=utf-8}; failing that, a file at the path itself (an image, a
 * page) is answered as it is. A path with no such file, or one that would leave
 * the folder, is answered 404 with {@code {"error":"not found","path":"<path>"}}.
 * <p>
 * Every request is recorded ({@link #getRequests()}): method, path, query parameters,
 * url-encoded form parameters, multipart form fields and uploaded file names, and headers.
 * <p>
 * Use: {@code BackendStub stub = BackendStub.start(dataDir, 0);} (0 = a free port), point the
 * app at {@link #getBaseUrl()} (system property {@code quaveren.api.base_url}), read
 * {@code stub.getRequests()}, then {@code stub.stop()}. Or run {@code main(dataDir [port])}.
 */
public class BackendStub {

    /** One request as the stand-in received it. Parameter maps keep every value of a name. */
    public static class RecordedRequest {
        public String method;
        public String path;
        public final Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
        public final Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
        /** Multipart file parts: part name to the uploaded file's name. */
        public final Map<String, String> files = new LinkedHashMap<String, String>();
        /** Header names in lower case, first value of each. */
        public final Map<String, String> headers = new LinkedHashMap<String, String>();

        /** First value of a parameter from the form, else from the query; null if absent. */
        public String param(String name) {
            List<String> values = form.containsKey(name) ? form.get(name) : query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        @Override
        public String toString() {
            return method + " " + path + " query=" + query + " form=" + form + " files=" + files;
        }
    }

    private final HttpServer server;
    private final File dataDir;
    private final List<RecordedRequest> requests =
            Collections.synchronizedList(new ArrayList<RecordedRequest>());

    private BackendStub(File dataDir, int port) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts serving dataDir on 127.0.0.1:port; port 0 picks a free one. */
    public static BackendStub start(File dataDir, int port) throws IOException {
        BackendStub stub = new BackendStub(dataDir, port);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:40123", the value for the app's base URL setting. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** A copy of the requests so far, oldest first. */
    public List<RecordedRequest> getRequests() {
        synchronized (requests) {
            return new ArrayList<RecordedRequest>(requests);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            RecordedRequest request = record(exchange);
            requests.add(request);

            File file = new File(dataDir, request.path + ".json").getCanonicalFile();
            File exact = new File(dataDir, request.path).getCanonicalFile();
            String contentType = "application/json; charset=utf-8";
            if (!file.isFile() && exact.isFile()) {
                file = exact;
                contentType = URLConnection.guessContentTypeFromName(exact.getName());
            }
            int status;
            byte[] body;
            if (file.isFile() && file.getPath().startsWith(dataDir.getPath() + File.separator)) {
                status = 200;
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = ("{\"error\":\"not found\",\"path\":\"" + request.path.replace("\"", "")
                        + "\"}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", status == 200 && contentType != null ? contentType : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private static RecordedRequest record(HttpExchange exchange) throws IOException {
        RecordedRequest request = new RecordedRequest();
        request.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        while (path.length() > 1 && path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        request.path = path;
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), request.query);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty())
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return request;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), request.form);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        }
        return request;
    }

    private static void parseUrlEncoded(String text, Map<String, List<String>> into)
            throws IOException {
        if (text == null || text.isEmpty())
            return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            add(into, name, value);
        }
    }

    /**
     * Reads the parts' headers for their names; a part with a filename is an upload, any other
     * part a form field.
     */
    private static void parseMultipart(byte[] body, String boundary, RecordedRequest request) {
        // ISO-8859-1 keeps one char per byte, so binary file content cannot break the split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            String headers = part.substring(0, headerEnd);
            String name = headerValue(headers, "name");
            if (name == null)
                continue;
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                request.files.put(name, fileName);
            } else {
                String value = part.substring(headerEnd + 4);
                if (value.endsWith("\r\n"))
                    value = value.substring(0, value.length() - 2);
                add(request.form, name, new String(value.getBytes(StandardCharsets.ISO_8859_1),
                        StandardCharsets.UTF_8));
            }
        }
    }

    /** The quoted value of key="..." in a part's Content-Disposition header. */
    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void add(Map<String, List<String>> into, String name, String value) {
        List<String> values = into.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            into.put(name, values);
        }
        values.add(value);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Runs the stand-in by hand: {@code BackendStub <dataDir> [port]} (default port 18080). */
    public static void main(String[] args) throws IOException {
        BackendStub stub = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18080);
        System.out.println("Backend stand-in serving " + stub.dataDir + " at " + stub.getBaseUrl());
    }
}
