package com.quaveren.quaveren.api.membership;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaveren.quaveren.QuaverenApplication;
import com.quaveren.quaveren.R;
import com.quaveren.quaveren.api.ApiUrls;
import com.quaveren.quaveren.api.CopyWordsManager;
import com.quaveren.quaveren.model.MemberServerLoginModel;
import com.quaveren.quaveren.model.MembershipClientLoginModel;
import com.quaveren.quaveren.util.AesUtils;
import com.quaveren.lib.server.http.AppLogger;
import com.quaveren.lib.server.model.IModel;
import com.quaveren.lib.server.request.RequestCallback;
import com.quaveren.lib.server.request.ServerRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Logs the user into a partner loyalty programme and keeps the bound cards up to date.
 * <p>
 * Two ways in, chosen by the group's auth method: {@link #requestServerLogin} hands the form to
 * the server, which logs in by itself; {@link #login} runs the hybrid login, in which the server
 * answers each step with a MembershipClientLoginModel: code 1 ends with the new account and cards,
 * -1 ends with an error, and 1000 names the next step (data encrypted with the token key): an
 * optional request that this client makes to the programme's site, whose answer is posted back to
 * the server, plus the server address to post to. {@link #manualUpdate} and {@link #autoUpdate}
 * run the same hybrid login for one stored card, or for all the server wants refreshed.
 * <p>
 * One task runs at a time: a login or manual update cancels the running task, while an
 * automatic update leaves a running task alone. The server addresses are not in the app's code;
 * these are plain paths under the API base: /api/membership/client/login (hybrid) and
 * /api/membership/server/login (server login).
 */
public class MembershipManager {

    static final String CLIENT_LOGIN_PATH = "/api/membership/client/login";
    static final String SERVER_LOGIN_PATH = "/api/membership/server/login";

    /**
     * Placeholder for the 16-character AES key shared with the server for the hybrid login data.
     */
    private static final String TOKEN_KEY = "MEMBER_TOKEN_KEY";

    private static final int TIMEOUT_MILLIS = 30000;

    private static MembershipManager instance;

    private AuthTask authTask;

    private MembershipManager() {
    }

    public static synchronized MembershipManager getInstance() {
        if (instance == null) {
            instance = new MembershipManager();
        }
        return instance;
    }

    /**
     * The AES key of the hybrid login's encrypted data, both ways.
     */
    public static String getTokenKey() {
        return TOKEN_KEY;
    }

    /**
     * Hybrid login with the card number, password and extra field the user typed.
     */
    public void login(MembershipClientLoginModel.AuthInputInfo input, LoginCallback callback) {
        start(new AuthTask(input, null, false, callback));
    }

    /**
     * Login handled by the server alone: the form goes out once and the answer is final.
     */
    public void requestServerLogin(LoginForm form, LoginCallback callback) {
        start(new AuthTask(null, form, false, callback));
    }

    /**
     * Refreshes one bound card on the user's request; the server logs in with the password it
     * keeps for that card.
     */
    public void manualUpdate(String cardNo, String groupCode, LoginCallback callback) {
        MembershipClientLoginModel.AuthInputInfo input = new MembershipClientLoginModel.AuthInputInfo();
        input.membershipID = cardNo;
        input.group = groupCode;
        start(new AuthTask(input, null, true, callback));
    }

    /**
     * Lets the server refresh whichever of the user's cards it wants, the input naming only the
     * user and the device. Does nothing while another task runs.
     */
    public void autoUpdate(LoginCallback callback) {
        if (isBusy()) {
            AppLogger.debug("membership auto update skipped: busy");
            return;
        }
        start(new AuthTask(new MembershipClientLoginModel.AuthInputInfo(), null, false, callback));
    }

    public boolean isBusy() {
        return authTask != null && !authTask.finished;
    }

    public boolean isManualUpdating() {
        return isBusy() && authTask.manual;
    }

    /**
     * The latest task, running or ended; null before the first one.
     */
    public AuthTask getAuthTask() {
        return authTask;
    }

    /**
     * Cancels the running task; its listener hears onCancel.
     */
    public void cancel() {
        if (authTask != null) {
            authTask.cancel();
        }
    }

    private void start(AuthTask task) {
        cancel();
        authTask = task;
        task.start();
    }

    /**
     * Why a login failed. code is the server's code (-1 for a refused login), or -1001 when no
     * answer came and -1002 when the request failed; message is the server's message key (such as
     * "LOGIN_PASSWORD_ERROR"); error is the text to show the user.
     */
    public static class AuthState {
        public int code;
        public String message;
        public String error;

        public AuthState(int code, String message, String error) {
            this.code = code;
            this.message = message;
            this.error = error;
        }
    }

    /**
     * What the user typed for a server login.
     */
    public static class LoginForm {
        public String username;
        public String password;
        public String extra;
        public String group;
        public String type;
    }

    /**
     * One login or update, from its first request to its single outcome.
     */
    public class AuthTask implements RequestCallback {
        private final MembershipClientLoginModel.AuthInputInfo input;
        private final LoginForm form;
        final boolean manual;
        private LoginCallback callback;
        private int progress;
        boolean finished;
        private ServerRequest request;
        /** Cookies of the programme's site, kept across the steps of this login. */
        private final CookieManager cookies = new CookieManager();

        AuthTask(MembershipClientLoginModel.AuthInputInfo input, LoginForm form, boolean manual,
                 LoginCallback callback) {
            this.input = input;
            this.form = form;
            this.manual = manual;
            this.callback = callback;
        }

        /**
         * The hybrid login's input; null for a server login.
         */
        public MembershipClientLoginModel.AuthInputInfo getInput() {
            return input;
        }

        /**
         * Replaces the listener of this task's progress and outcome, e.g. by a view rebuilt while
         * the task runs.
         */
        public void setCancelListener(LoginCallback callback) {
            this.callback = callback;
        }

        /**
         * The last loading percentage the server sent, 0 before any.
         */
        public int getProgress2() {
            return progress;
        }

        void start() {
            if (form != null) {
                send(ApiUrls.getUrl(SERVER_LOGIN_PATH), "POST", MemberServerLoginModel.formatParams(form.username,
                        form.password, form.extra, form.group, form.type), new MemberServerLoginModel());
            } else {
                MembershipClientLoginModel.MembershipClientLoginRequst first = new MembershipClientLoginModel.MembershipClientLoginRequst();
                first.data = input.toString();
                send(ApiUrls.getUrl(CLIENT_LOGIN_PATH), "POST", first.getParams(), new MembershipClientLoginModel());
            }
        }

        void cancel() {
            if (finished) {
                return;
            }
            ServerRequest.cancelRequest(request);
            LoginCallback listener = end();
            if (listener != null) {
                listener.onCancel();
            }
        }

        /**
         * Marks the task ended and lets go of its listener (a screen, often), which the manager
         * would otherwise keep after the task; returns it for the one outcome call.
         */
        private LoginCallback end() {
            finished = true;
            LoginCallback listener = callback;
            callback = null;
            return listener;
        }

        private void send(String url, String method, HashMap<String, String> params, IModel model) {
            if ("GET".equalsIgnoreCase(method)) {
                request = new ServerRequest(appendQuery(url, params), model);
            } else {
                request = new ServerRequest(url, model, params);
            }
            request.setCallback(this);
            request.execute();
        }

        @Override
        public void downloadEnded(IModel model) {
            if (finished) {
                return;
            }
            if (model instanceof MemberServerLoginModel) {
                MemberServerLoginModel serverModel = (MemberServerLoginModel) model;
                if (serverModel.isOK() && serverModel.getDataResult() != null) {
                    succeed(serverModel.getDataResult());
                } else {
                    fail(serverModel.getResult(), serverModel.getData());
                }
            } else if (model instanceof MembershipClientLoginModel) {
                MembershipClientLoginModel clientModel = (MembershipClientLoginModel) model;
                if (clientModel.getCode() == 1 && clientModel.getAuthSuccessInfo() != null) {
                    succeed(clientModel.getAuthSuccessInfo());
                } else if (clientModel.getCode() == 1000 && clientModel.getNextRequestInfo() != null) {
                    next(clientModel.getNextRequestInfo());
                } else {
                    fail(clientModel.getCode(), clientModel.getMsg());
                }
            } else {
                fail(-1001, null);
            }
        }

        @Override
        public void downloadException(String errorMsg) {
            if (!finished) {
                LoginCallback listener = end();
                if (listener != null) {
                    listener.onFailure(new AuthState(-1002, null, errorMsg));
                }
            }
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onCancelProgDlg() {
        }

        private void succeed(MemberServerLoginModel.AuthSuccessInfo info) {
            LoginCallback listener = end();
            if (listener != null) {
                listener.onSuccess(info);
            }
        }

        /**
         * The text shown is the copy word for the server's message key, else the message itself,
         * else the general request error.
         */
        private void fail(int code, String message) {
            LoginCallback listener = end();
            String error = TextUtils.isEmpty(message) ? "" : CopyWordsManager.getInstance().getTipText(message);
            if (TextUtils.isEmpty(error)) {
                error = TextUtils.isEmpty(message)
                        ? QuaverenApplication.getAppContext().getString(R.string.request_error) : message;
            }
            if (listener != null) {
                listener.onFailure(new AuthState(code, message, error));
            }
        }

        /**
         * Step 1000: shows the progress, makes the request to the programme's site if one is
         * named, then posts its answer to the server address named (the hybrid login address if
         * none is).
         */
        private void next(final MembershipClientLoginModel.NextRequestInfo info) {
            if (info.getProgress() > 0 && info.getProgress() <= 100) {
                progress = info.getProgress();
                if (callback != null) {
                    callback.onWait(progress);
                }
            }
            final MembershipClientLoginModel.OfficalRequestInfo official = info.getOfficalRequestInfo();
            if (official == null) {
                postBack(info.getCkAPiRequestInfo(), new MembershipClientLoginModel.MembershipClientLoginRequst());
            } else {
                new AsyncTask<Void, Void, MembershipClientLoginModel.MembershipClientLoginRequst>() {
                    @Override
                    protected MembershipClientLoginModel.MembershipClientLoginRequst doInBackground(Void... params) {
                        return fetchOfficial(official);
                    }

                    @Override
                    protected void onPostExecute(MembershipClientLoginModel.MembershipClientLoginRequst reply) {
                        // A task cancelled meanwhile drops the answer.
                        if (!finished) {
                            postBack(info.getCkAPiRequestInfo(), reply);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        private void postBack(MembershipClientLoginModel.CKAPIRequestInfo target,
                              MembershipClientLoginModel.MembershipClientLoginRequst reply) {
            HashMap<String, String> params = new HashMap<String, String>();
            String url = ApiUrls.getUrl(CLIENT_LOGIN_PATH);
            String method = "POST";
            if (target != null) {
                if (target.getParams() != null) {
                    params.putAll(target.getParams());
                }
                if (!TextUtils.isEmpty(target.getUrl())) {
                    url = target.getUrl().startsWith("http") ? target.getUrl() : ApiUrls.getUrl(target.getUrl());
                }
                if (!TextUtils.isEmpty(target.getMethod())) {
                    method = target.getMethod();
                }
            }
            params.putAll(reply.getParams());
            send(url, method, params, new MembershipClientLoginModel());
        }

        /**
         * Makes the request the server described to the programme's site (off the main thread).
         * The answer's body goes back encrypted in data and its headers as JSON in repheader; a
         * request that could not be made leaves its reason in error.
         */
        private MembershipClientLoginModel.MembershipClientLoginRequst fetchOfficial(
                MembershipClientLoginModel.OfficalRequestInfo official) {
            MembershipClientLoginModel.MembershipClientLoginRequst reply = new MembershipClientLoginModel.MembershipClientLoginRequst();
            HttpURLConnection conn = null;
            try {
                URI uri = URI.create(official.getUrl());
                if (official.isClearCookie()) {
                    cookies.getCookieStore().removeAll();
                }
                if (official.getSetCookies() != null) {
                    for (Map.Entry<String, String> entry : official.getSetCookies().entrySet()) {
                        HttpCookie cookie = new HttpCookie(entry.getKey(), entry.getValue());
                        cookie.setPath("/");
                        cookie.setVersion(0);
                        cookies.getCookieStore().add(uri, cookie);
                    }
                }
                boolean post = "POST".equalsIgnoreCase(official.getMethod());
                String body = TextUtils.isEmpty(official.getParams()) ? null
                        : AesUtils.decryptSafe(official.getParams(), getTokenKey());
                String url = official.getUrl();
                if (!post && !TextUtils.isEmpty(body)) {
                    url = url + (url.contains("?") ? "&" : "?") + body;
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(post ? "POST" : "GET");
                conn.setInstanceFollowRedirects(official.isFollow());
                conn.setConnectTimeout(TIMEOUT_MILLIS);
                conn.setReadTimeout(TIMEOUT_MILLIS);
                if (official.getHeaderInfo() != null) {
                    for (Map.Entry<String, String> header : official.getHeaderInfo().entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                for (Map.Entry<String, List<String>> cookieHeader
                        : cookies.get(uri, new HashMap<String, List<String>>()).entrySet()) {
                    if (!cookieHeader.getValue().isEmpty()) {
                        conn.setRequestProperty(cookieHeader.getKey(), TextUtils.join("; ", cookieHeader.getValue()));
                    }
                }
                if (post) {
                    conn.setDoOutput(true);
                    if (conn.getRequestProperty("Content-Type") == null) {
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body == null ? new byte[0] : body.getBytes("UTF-8"));
                    out.close();
                }
                int status = conn.getResponseCode();
                cookies.put(uri, conn.getHeaderFields());
                if (!official.isFollow() && status / 100 == 3) {
                    official.redirectUrl = conn.getHeaderField("Location");
                }
                Map<String, String> headers = new LinkedHashMap<String, String>();
                headers.put("status", String.valueOf(status));
                for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                    if (header.getKey() != null) {
                        headers.put(header.getKey(), TextUtils.join("\n", header.getValue()));
                    }
                }
                reply.repheader = JSON.toJSONString(headers);
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                String content = in == null ? "" : readAll(in);
                reply.data = AesUtils.encryptSafe(content, getTokenKey());
            } catch (Exception e) {
                AppLogger.debugThrowable(e);
                reply.error = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return reply;
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String appendQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            try {
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                AppLogger.debugThrowable(e);
            }
        }
        return sb.toString();
    }
}
