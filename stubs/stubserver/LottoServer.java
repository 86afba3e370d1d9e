// Stand-in for the app's servers, the https hosts under ".example" that the screens download from
// and that take the push token (.../admin/regAndroid.php): a loopback HTTP server serving the files
// in stubs/stubserver/files by URL path, with the app's https URLs routed to it once started.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LottoServer {
    private static final String PORT_KEY = "stubserver.port";
    private static final String CTL = "/__ctl/";
    private static final byte[] MISSING = new byte[0];
    private static final Path ROOT = Paths.get("stubs/stubserver/files").toAbsolutePath().normalize();

    // Held by the class loader that started the server. Robolectric may load this class again in
    // another sandbox's loader, so callers never read these fields directly: they find the port
    // in a system property and reach this state over HTTP (the /__ctl/ paths).
    private static final List<String> queries = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> overrides = new ConcurrentHashMap<>();

    private LottoServer() {
    }

    /** Starts the server and the https routing once per JVM; returns the port, also when running. */
    public static synchronized int start() {
        if (port() > 0)
            return port();
        try {
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", LottoServer::handle);
            server.start();
            final int port = server.getAddress().getPort();
            // Made before the factory exists, so it holds the JDK's https handler for other hosts.
            final URL jdkHttps = new URL("https://jdk.invalid/");
            try {
                URL.setURLStreamHandlerFactory(p -> "https".equals(p) ? new Router(port, jdkHttps) : null);
            } catch (Error e) {
                server.stop(0);
                throw new IllegalStateException("another URLStreamHandlerFactory is installed", e);
            }
            System.setProperty(PORT_KEY, Integer.toString(port));
            return port;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The running server's port, or -1 before start. */
    public static int port() {
        return Integer.getInteger(PORT_KEY, -1);
    }

    /** The queries sent to regAndroid.php so far, oldest first, each as name to decoded value. */
    public static List<Map<String, String>> received() {
        final List<Map<String, String>> list = new ArrayList<>();
        for (String query : new String(control("GET", "received", null), StandardCharsets.UTF_8).split("\n")) {
            if (query.isEmpty())
                continue;
            final Map<String, String> params = new LinkedHashMap<>();
            for (String pair : query.split("&")) {
                final int i = pair.indexOf('=');
                params.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
            }
            list.add(params);
        }
        return list;
    }

    /** Serves body at path (e.g. "/android/uklotto/xml/current.xml") instead of its file; null gives 404. */
    public static void override(String path, byte[] body) {
        control(body == null ? "DELETE" : "PUT", "override?" + path, body);
    }

    /** Drops the overrides and the received queries. */
    public static void reset() {
        control("POST", "reset", null);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] control(String method, String what, byte[] body) {
        try {
            final HttpURLConnection c = (HttpURLConnection) new URL("http", "127.0.0.1", start(), CTL + what).openConnection();
            c.setRequestMethod(method);
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            try (InputStream in = c.getInputStream()) {
                return in.readAllBytes();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            final String path = ex.getRequestURI().getPath();
            final String query = ex.getRequestURI().getRawQuery();
            byte[] body = overrides.get(path);
            if (path.startsWith(CTL)) {
                body = new byte[0];
                switch (path.substring(CTL.length())) {
                    case "received": body = String.join("\n", queries).getBytes(StandardCharsets.UTF_8); break;
                    case "reset": queries.clear(); overrides.clear(); break;
                    case "override":
                        overrides.put(query, "DELETE".equals(ex.getRequestMethod()) ? MISSING : ex.getRequestBody().readAllBytes());
                }
            } else if (body == null && path.endsWith("/admin/regAndroid.php")) {
                queries.add(query == null ? "" : query);
                body = "OK".getBytes(StandardCharsets.UTF_8);
            } else if (body == null) {
                final Path file = ROOT.resolve(path.substring(1)).normalize();
                body = file.startsWith(ROOT) && Files.isRegularFile(file) ? Files.readAllBytes(file) : MISSING;
            }
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/xml; charset=utf-8");
            ex.sendResponseHeaders(body == MISSING ? 404 : 200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
    }

    // Opens the app's https URLs on the loopback server; hosts outside ".example" keep the JDK's way.
    private static final class Router extends URLStreamHandler {
        private final int port;
        private final URL jdkHttps;

        Router(int port, URL jdkHttps) {
            this.port = port;
            this.jdkHttps = jdkHttps;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            if (!u.getHost().endsWith(".example"))
                return new URL(jdkHttps, u.toExternalForm()).openConnection();
            return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
        }
    }
}
