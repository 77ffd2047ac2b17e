// Stand-in for the applog report server (not reachable from here): a JDK HttpServer on this machine that answers
// /einit, /ibu, /jinit, /jevent and the behavior upload (/) from its own fields and records every request it gets.
package applog.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReportServer {
    /** One request as received. */
    public static final class Request {
        public final String path, query, body;

        Request(String path, String query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + "?" + query + " " + body;
        }
    }

    public final List<Request> received = new CopyOnWriteArrayList<>();
    /** Behavior events accepted by the upload, one JSON object each. */
    public final List<JSONObject> uploaded = new CopyOnWriteArrayList<>();
    /** The /einit data (ma, channel, ..., jkey, jappkey); an absent jkey makes the app poll /jinit. */
    public volatile JSONObject einit = new JSONObject();
    public volatile int jinitCode;
    public volatile String jappKey = "";
    public volatile int ibuResult = 1;
    public volatile int iss;
    public volatile int jeventStatus;
    /** When not 0, every request gets this HTTP status and no body. */
    public volatile int failStatus;
    private final HttpServer server;

    private ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0 = any free one). */
    public static ReportServer start(int port) throws IOException {
        return new ReportServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public int count(String path) {
        int n = 0;
        for (Request r : received) if (r.path.equals(path)) n++;
        return n;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        received.add(new Request(path, ex.getRequestURI().getRawQuery(), body));
        if (failStatus != 0) {
            ex.sendResponseHeaders(failStatus, -1);
            ex.close();
            return;
        }
        try {
            JSONObject reply = new JSONObject().put("ret", 200);
            switch (path) {
                case "/einit":
                    reply.put("data", einit);
                    break;
                case "/jinit":
                    reply.put("data", new JSONObject().put("code", jinitCode).put("jappkey", jappKey));
                    break;
                case "/ibu":
                    reply.put("data", new JSONObject().put("result", ibuResult).put("iss", iss));
                    break;
                case "/jevent": {
                    JSONObject event = new JSONObject(body);
                    JSONObject echo = new JSONObject().put("key", event.optString("key"))
                            .put("value", event.optJSONObject("value") == null ? new JSONObject() : event.getJSONObject("value"));
                    reply.put("data", new JSONObject().put("status", jeventStatus).put("data", echo));
                    break;
                }
                case "/": {
                    JSONArray events = new JSONArray(body);
                    for (int i = 0; i < events.length(); i++) uploaded.add(events.getJSONObject(i));
                    reply.put("count", events.length());
                    break;
                }
                default:
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
            }
            send(ex, 200, reply.toString());
        } catch (Exception e) {
            send(ex, 400, "{\"ret\":400,\"msg\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
