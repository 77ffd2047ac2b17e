/*
 * Sends one JSON HTTP request through HttpURLConnection and reports the outcome to a
 * ResponseCallback through ReportConfig.handler. sendRequest blocks while connecting, writing and
 * reading, and sendAsync queues work on ReportConfig.executor through a SwitchRunnable instead.
 * The body is a JSONObject or a JSONArray, chosen by constructor. A 200 response is parsed as a
 * JSON object and posted in a TaskRunnable, any other status goes to ErrorCodeRunnable, and any
 * exception goes to RequestFailureTask.
 */
package applog;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.stats.TaskRunnable;


import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tasks.SwitchRunnable;

public final class HttpRequest {
    /**
     * Each constructor sets one body and nulls the other.
     */
    public final JSONObject jsonBody;
    public final JSONArray arrayBody;
    public final String url;
    public final ResponseCallback callback;

    public HttpRequest(String url, JSONObject json, ResponseCallback callback) {
        this.url = url;
        this.jsonBody = json;
        this.arrayBody = null;
        this.callback = callback;
    }

    public HttpRequest(String url, JSONArray array, ResponseCallback callback) {
        this.url = url;
        this.jsonBody = null;
        this.arrayBody = array;
        this.callback = callback;
    }

    public final void sendRequest(String method) {
        StringBuilder log = new StringBuilder(method).append(" ").append(url);
        try {
            URL url = new URL(this.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Output is enabled only for POST, so other methods send no body.
            conn.setDoOutput("POST".equals(method));
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod(method);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Encoding", "identity");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-Type", "application/json");
            // 附加请求头（当前为空）
            for (Map.Entry entry : new HashMap<>().entrySet()) {
                conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            conn.connect();
            if ("POST".equals(method)) {
                // When both bodies are null, an empty string is still written, so a POST always
                // sends a body, possibly empty.
                String body = "";
                if (jsonBody != null) {
                    body = jsonBody.toString();
                } else if (arrayBody != null) {
                    body = arrayBody.toString();
                }
                if (!TextUtils.isEmpty(body)) {
                    log.append("\nbody = ").append(body);
                }
                OutputStream os = conn.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os, StandardCharsets.UTF_8);
                osw.write(body);
                osw.flush();
                osw.close();
                os.close();
            }
            int resCode = conn.getResponseCode();
            // Only 200 is success; any other status, even 201 or 204, is reported as a failure
            // carrying that code.
            if (resCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                StringWriter writer = new StringWriter();
                char[] buffer = new char[4096];
                Reader reader = new InputStreamReader(inputStream);
                int n;
                while (-1 != (n = reader.read(buffer))) {
                    writer.write(buffer, 0, n);
                }
                String res = writer.toString();
                if (ReportConfig.isLogEnabled()) {
                    log.append("\nresponse = ").append(res);
                    ReportLog.e(log.toString());
                }
                // This throws for an empty body or a top-level JSON array, which sends the request
                // to the catch block rather than the success path.
                JSONObject json = new JSONObject(res);
                // Results are posted to ReportConfig.handler, so the callbacks run through that
                // handler instead of inside this method.
                ReportConfig.handler.post(new TaskRunnable(2, this, json));
            } else {
                if (ReportConfig.isLogEnabled()) {
                    log.append("\nerror = ").append(resCode);
                    ReportLog.e(log.toString());
                }
                ReportConfig.handler.post(new ErrorCodeRunnable(this, resCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (ReportConfig.isLogEnabled()) {
                log.append("\nerror = ").append(e.getMessage());
                ReportLog.e(log.toString());
            }
            ReportConfig.handler.post(new RequestFailureTask(2, this, e));
        }
    }

    /**
     * This queues the request on ReportConfig.executor rather than blocking the caller.
     */
    public final void sendAsync() {
        ReportConfig.executor.execute(new SwitchRunnable(3, this));
    }

    /**
     * onSuccess receives the parsed 200 body. onFailure receives the non-200 status passed on by
     * ErrorCodeRunnable.
     */
    public interface ResponseCallback {
        void onSuccess(@NonNull JSONObject response);

        void onFailure(int code);
    }
}
