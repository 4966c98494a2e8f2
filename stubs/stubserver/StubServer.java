// Stand-in for the app's backend: one local HTTP server (JDK com.sun.net.httpserver) that answers
// the API (http://<any host>:52106/public/index.php/api/<path>), Baidu's coordinate conversion and
// the image host from one Store. The app reaches it through the JVM proxy setting
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so request lines carry absolute URIs;
// requests are routed by path whatever the host. Paths with no route are image requests
// ("/<name>" or "/<name>@1e_100w_100h_1c_0i_1o_50Q_1x.png"), answered with the stored file of
// that name or 404. Run alone: java stubserver.StubServer <port> <data file>.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String API_PREFIX = "/public/index.php/api/";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store;
    private final Api api;
    private final HttpServer http;
    private final ExecutorService executor;

    private StubServer(Store store, HttpServer http) {
        this.store = store;
        this.api = new Api(store);
        this.http = http;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) seeded from dataFile. */
    public static StubServer start(int port, Path dataFile) {
        try {
            StubServer server = new StubServer(Store.load(dataFile),
                    HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: java stubserver.StubServer <port> <data file>");
            System.exit(2);
        }
        StubServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.err.println("[stub] serving " + args[1] + " on 127.0.0.1:" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            System.err.println("[stub] " + method + " " + path);
            Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            String key = path.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path;
            Api.Route route = api.route(key);
            if (route != null) {
                JsonObject reply;
                synchronized (store) {
                    reply = route.handle(request);
                }
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith(API_PREFIX)) {
                send(exchange, 404, "application/json; charset=utf-8",
                        GSON.toJson(Api.fail("no such api: " + key)).getBytes(StandardCharsets.UTF_8));
            } else {
                // Everything from '@' on is cut off and the stored bytes are sent back unchanged,
                // so this stub ignores the width, height and quality options in such a name, while
                // the real image host returns the image processed to match them.
                String name = path.substring(path.lastIndexOf('/') + 1);
                if (name.contains("@")) {
                    name = name.substring(0, name.indexOf('@'));
                }
                byte[] bytes = store.file(name);
                if (bytes == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
