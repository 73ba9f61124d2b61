/*
 * Each call to /api/ is read whole, logged in requests, and passed by the path after /api/ to
 * answer, which holds the server's lock while it reads and changes the password, user id, code and
 * clock maps. Any exception in that, such as a body that is not JSON, becomes an error reply with
 * code 400, and the reply always goes out with HTTP status 200, so the outcome is carried only in
 * the JSON "code" field. A download finds its release by version, builds the bytes with
 * packageBytes, and honours only the open-ended "bytes=N-" form of Range. send writes every body
 * in 64 KiB chunks with 30 ms pauses between them.
 */
package com.ralrodex.funblock.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server (https://api.service.example), which can't be had here. It
 * serves HTTPS on 127.0.0.1:443 with the self-signed certificate that the build makes
 * (target/stubs/server.jks); the tests' hosts file points api.service.example here. Accounts and
 * verification codes live in memory; releases come from stubs/releases.json, and each release's
 * package is a stand-in file of its listed size, served with Range support (or without, as some
 * servers do: see ignoresRange).
 * Run alone: see the README.
 */
public class ApiServer {

    public static final String HOST = "https://api.service.example";
    static final int CODE_LIMIT = 160040;

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final JSONArray releases;
    /** Added to the clock, so a test can let the code limit's 60 s pass. */
    private long clockOffset;
    /** Every request body that reached the server, by path, for the tests to read. */
    public final List<String> requests = new ArrayList<>();
    /** Set to serve every package whole with 200, as a server without Range support does. */
    public volatile boolean ignoresRange;

    private ApiServer(String releaseFile) throws Exception {
        releases = new JSONObject(new String(Files.readAllBytes(Paths.get(releaseFile)), StandardCharsets.UTF_8))
                .getJSONArray("releases");
        KeyStore keys = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("api.keystore", "target/stubs/server.jks"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/", this::api);
        server.createContext("/download/", this::download);
    }

    /** Starts a server with the releases of stubs/releases.json (or the given file). */
    public static ApiServer start(String... releaseFile) throws Exception {
        ApiServer api = new ApiServer(releaseFile.length > 0 ? releaseFile[0] : "stubs/releases.json");
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** The code last sent to the number: what the text message would have carried. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    private void api(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                requests.add(path + " " + body);
            }
            reply = answer(path.substring("/api/".length()), new JSONObject(body));
        } catch (Exception e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        send(exchange, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    private synchronized JSONObject answer(String call, JSONObject in) throws Exception {
        String mobile = in.optString("mobile");
        switch (call) {
            case "getVerifyCode": {
                Long sent = codeTimes.get(mobile);
                long now = System.currentTimeMillis() + clockOffset;
                if (sent != null && now - sent < 60_000) {
                    return error(CODE_LIMIT, "Wait a minute before asking for another code.");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(mobile, code);
                codeTimes.put(mobile, now);
                System.out.println("[api] text message to " + mobile + ": your code is " + code);
                return ok();
            }
            case "register":
                if (!in.getString("verifyCode").equals(codes.get(mobile))) return error(160001, "Wrong verification code.");
                if (passwords.containsKey(mobile)) return error(160002, "This number is already registered.");
                passwords.put(mobile, in.getString("password"));
                userIds.put(mobile, String.valueOf(10000 + userIds.size() + 1));
                codes.remove(mobile);
                return ok().put("userId", userIds.get(mobile));
            case "login":
                if (!in.getString("password").equals(passwords.get(mobile))) {
                    return error(160003, "Wrong phone number or password.");
                }
                return ok().put("userId", userIds.get(mobile));
            case "resetPassword":
                if (!in.getString("verifyCode").equals(codes.get(mobile))) return error(160001, "Wrong verification code.");
                if (!passwords.containsKey(mobile)) return error(160004, "No account uses this number.");
                passwords.put(mobile, in.getString("password"));
                codes.remove(mobile);
                return ok().put("userId", userIds.get(mobile));
            case "appUpdate": {
                List<JSONObject> newer = new ArrayList<>();
                for (int i = 0; i < releases.length(); i++) {
                    JSONObject release = releases.getJSONObject(i);
                    if (compare(release.getString("version"), in.getString("version")) > 0) {
                        newer.add(new JSONObject(release.toString())
                                .put("url", HOST + "/download/" + release.getString("version") + ".apk"));
                    }
                }
                newer.sort((a, b) -> compare(b.optString("version"), a.optString("version")));
                return ok().put("list", new JSONArray(newer));
            }
            default:
                return error(404, "No such call: " + call);
        }
    }

    /** GET /download/VERSION.apk: the release's stand-in package; "Range: bytes=N-" gets 206 and the rest. */
    private void download(HttpExchange exchange) throws java.io.IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        byte[] data = null;
        for (int i = 0; i < releases.length(); i++) {
            JSONObject release = releases.optJSONObject(i);
            if (name.equals(release.optString("version") + ".apk")) data = packageBytes(release);
        }
        if (data == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        synchronized (this) {
            requests.add("/download/" + name + " " + (range == null ? "" : range));
        }
        if (!ignoresRange && range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            byte[] rest = java.util.Arrays.copyOfRange(data, Math.min(from, data.length), data.length);
            send(exchange, 206, "application/vnd.android.package-archive", rest,
                    "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
        } else {
            send(exchange, 200, "application/vnd.android.package-archive", data, null);
        }
    }

    /** The same bytes for a release every time, so a resumed download fits the part already on disk. */
    public static byte[] packageBytes(JSONObject release) {
        byte[] data = new byte[release.optInt("size")];
        int seed = release.optString("version").hashCode();
        for (int i = 0; i < data.length; i++) data[i] = (byte) (seed + i * 31 + (i >> 10));
        return data;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body, String contentRange)
            throws java.io.IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (contentRange != null) exchange.getResponseHeaders().set("Content-Range", contentRange);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // Packages go out at about 2 MiB/s, as over a real link, so a download takes a while.
            for (int at = 0; at < body.length; at += 64 * 1024) {
                out.write(body, at, Math.min(64 * 1024, body.length - at));
                if (at + 64 * 1024 < body.length) Thread.sleep(30);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the stand-in alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start(args);
        System.out.println("[api] listening on https://127.0.0.1:443 as api.service.example");
    }
}
