package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stub.ops.MoneyOps;
import stub.ops.StartOps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (NetworkClient.getBaseUrl()): one HTTP endpoint on 127.0.0.1
 * taking form POSTs (x-www-form-urlencoded, UTF-8) and dispatching on the operationType field
 * to the Op registered for it; answers JSON {"head":{...},"body":{...}} (see Call). Sessions by
 * the JSESSIONID cookie; all data in memory (State). GET /download/<file> serves a small
 * placeholder file for the update dialog's download.
 */
public class Backend {
    public static final String COOKIE = "JSESSIONID";

    static {
        // Answers leave at once instead of waiting on Nagle's algorithm (read when the first HttpServer is made).
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    public final State state = new State();

    private final HttpServer server;
    private final Map<String, Op> ops = new ConcurrentHashMap<>();
    private ExecutorService executor;

    public Backend(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        // One install line per area.
        StartOps.install(this);
        MoneyOps.install(this);
        stub.ops.HomeOps.install(this);
        stub.ops.AccountOps.install(this);
        stub.ops.UserOps.install(this);
        stub.ops.GoldOps.install(this);
        stub.ops.SimOps.install(this);
        stub.ops.PlanOps.install(this);
        stub.ops.IncubatorOps.install(this);
        stub.ops.CreatePlanOps.install(this);
    }

    public synchronized Backend start() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
        }
        return this;
    }

    public synchronized void stop() {
        server.stop(0);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app posts to (the jyh.baseUrl setting). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/app";
    }

    /** Address of a file the backend serves for download. */
    public String downloadUrl(String fileName) {
        return "http://127.0.0.1:" + port() + "/download/" + fileName;
    }

    public void register(String operationType, Op handler) {
        ops.put(operationType, handler);
    }

    /** Serves web pages (not operations) under the path prefix, e.g. a pay page the app's WebView opens. */
    public void page(String pathPrefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(pathPrefix, handler);
    }

    /** Last SMS code sent to the mobile, null when none. */
    public String smsCode(String mobile) {
        return state.smsCode(mobile);
    }

    /** What versionCheck offers: 0 nothing newer, 1 an optional update, 2 a forced update. */
    public void setUpdate(int type) {
        synchronized (state) {
            State.Version v = state.version;
            v.type = String.valueOf(type);
            if (type == 0) {
                v.newestVersion = "1.4.2";
                v.versionCode = "80";
                v.releaseNotes = "";
            } else {
                v.newestVersion = "1.5.0";
                v.versionCode = "81";
                v.releaseNotes = "1.优化交易体验\n2.修复已知问题";
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/download/")) {
                byte[] file = new byte[4096];
                ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                send(ex, file);
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            }
            String answer;
            Call call;
            synchronized (state) {
                call = new Call(this, params, state.sessions.get(cookie(ex)));
                Op op = call.operationType == null ? null : ops.get(call.operationType);
                if (op == null) {
                    System.err.println("[stub.Backend] unknown operationType: " + call.operationType);
                    answer = call.headError(404, "unknown operationType: " + call.operationType);
                } else {
                    try {
                        answer = op.handle(call);
                    } catch (Exception e) {
                        System.err.println("[stub.Backend] " + call.operationType + " failed:");
                        e.printStackTrace();
                        answer = call.headError(500, "stub error in " + call.operationType + ": " + e);
                    }
                }
            }
            if (call.newCookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.newCookie + "; Path=/");
            }
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            send(ex, answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, byte[] out) throws IOException {
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) {
            return null;
        }
        for (String header : headers) {
            for (String part : header.split("[;,]")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=")) {
                    return p.substring(COOKIE.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
