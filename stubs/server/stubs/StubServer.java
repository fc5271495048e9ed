// Stand-in for the app's and the SDK's servers (stubs/): one HTTPS server on 127.0.0.1:443
// (and plain HTTP on 127.0.0.1:80) that answers every host name the code uses; the JVM is
// pointed at it by -Djdk.net.hosts.file and a trust store made by build-res.sh. Requests are
// routed by path, the longest registered prefix first; AppBackend and SdkBackend register theirs.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One request as the backends see it. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String method, path, body;
        public final Map<String, String> query, form;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            query = parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.contains("x-www-form-urlencoded") ? parse(body) : new LinkedHashMap<>();
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A parameter from the query or the form body. */
        public String param(String name) {
            return query.containsKey(name) ? query.get(name) : form.get(name);
        }

        public void send(int code, String type, byte[] data) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
            if (data.length > 0) exchange.getResponseBody().write(data);
            exchange.close();
        }

        /** JSON as ASCII with \\u escapes: several screens re-decode ISO-8859-1 as UTF-8. */
        public void json(int code, String json) throws IOException {
            StringBuilder b = new StringBuilder();
            for (char c : json.toCharArray()) {
                if (c < 128) b.append(c); else b.append(String.format("\\u%04x", (int) c));
            }
            send(code, "application/json; charset=utf-8", b.toString().getBytes(StandardCharsets.US_ASCII));
        }

        public void text(int code, String type, String text) throws IOException {
            send(code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Route {
        void handle(Call call) throws IOException;
    }

    private static StubServer running;
    /** Calls whose path starts with this are cut off unanswered, as with no network (null: none). */
    public static volatile String offline;
    private final TreeMap<String, Route> routes = new TreeMap<>();
    private HttpsServer https;
    private HttpServer http;

    /** Starts the stub servers once for this JVM, with both backends. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            StubServer s = new StubServer();
            AppBackend.register(s);
            SdkBackend.register(s);
            s.listen();
            running = s;
        }
        return running;
    }

    public synchronized void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    private synchronized Route find(String path) {
        for (String prefix : routes.descendingKeySet()) {
            if (path.startsWith(prefix)) return routes.get(prefix);
        }
        return null;
    }

    private void listen() throws Exception {
        String dir = System.getProperty("stubs.dir", "target/stubs");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir + "/keystore.p12")) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpHandler handler = this::dispatch;
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        if (offline != null && call.path.startsWith(offline)) {
            exchange.close();
            return;
        }
        try {
            Route route = find(call.path);
            if (route == null) call.text(404, "text/plain", "no stub for " + call.path);
            else route.handle(call);
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.text(500, "text/plain", String.valueOf(e));
        }
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
