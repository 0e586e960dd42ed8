/*
 * Stand-in server for tests and the example: it plays every server the SDK names (ad configuration,
 * logs, label console, the banner and interstitial SDKs' ad servers). The names reach it through
 * stubs/hosts (given to the JVM as -Djdk.net.hosts.file); it listens on 127.0.0.1, port 80 for HTTP
 * and 443 for HTTPS, with a self-signed key made at start that names every host in stubs/hosts.
 * It has no answers of its own: a caller registers a handler per host and path, with the data it is
 * to answer from, and reads back what was sent to it.
 *
 * Robolectric loads test classes anew in each sandbox, so the running server and its state are kept
 * in JDK types in the system properties, shared by every class loader of the JVM.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    private static final String STATE = "stubserver.state";
    private static final char[] PASSWORD = "stubserver".toCharArray();

    /** One request as the server received it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final String body;
        /** "http" or "https": how the request reached the server. */
        public final String scheme;

        Request(Map<String, String> raw) {
            method = raw.get("method");
            host = raw.get("host");
            path = raw.get("path");
            query = raw.get("query");
            body = raw.get("body");
            scheme = raw.get("scheme");
        }

        /** The value of one query parameter, URL-decoded, or null. */
        public String param(String name) {
            return query(query).get(name);
        }
    }

    private StubServer() {
    }

    /** Starts the server once per JVM; later calls only make sure it runs. */
    @SuppressWarnings("unchecked")
    public static synchronized void start() {
        if (System.getProperties().get(STATE) != null) {
            installTrust();
            return;
        }
        try {
            Map<String, Object> state = new ConcurrentHashMap<>();
            state.put("routes", new ConcurrentHashMap<String, HttpHandler>());
            state.put("requests", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
            KeyStore keyStore = makeKeyStore();
            SSLContext serverContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, PASSWORD);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            serverContext.init(keys.getKeyManagers(), null, null);
            SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, trust.getTrustManagers(), null);
            state.put("clientContext", clientContext);

            InetAddress loopback = InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1});
            HttpHandler dispatch = StubServer::dispatch;
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            https.createContext("/", dispatch);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
            http.createContext("/", dispatch);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            System.getProperties().put(STATE, state);
            installTrust();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /**
     * Registers the handler that answers every request to this host and path ("*" as host: any
     * host). The handler answers through {@link #respond}.
     */
    public static void route(String host, String path, HttpHandler handler) {
        routes().put(host + path, handler);
    }

    /** Drops every handler and every kept request. */
    public static void reset() {
        routes().clear();
        requestLog().clear();
    }

    /** Every request received since the last reset, oldest first. */
    public static List<Request> requests() {
        List<Request> list = new ArrayList<>();
        synchronized (requestLog()) {
            for (Map<String, String> raw : requestLog()) {
                list.add(new Request(raw));
            }
        }
        return list;
    }

    /** The requests received for one path (on any host), oldest first. */
    public static List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests()) {
            if (request.path.equals(path)) {
                list.add(request);
            }
        }
        return list;
    }

    /** Sends one answer and closes the exchange. */
    public static void respond(HttpExchange exchange, int status, String contentType, String body) throws java.io.IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        respond(exchange, status, contentType, bytes);
    }

    public static void respond(HttpExchange exchange, int status, String contentType, byte[] bytes) throws java.io.IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** The body a handler's request carried, as the server kept it. */
    public static String body(HttpExchange exchange) {
        Object body = exchange.getAttribute("body");
        return body == null ? "" : (String) body;
    }

    /** Splits a query string into its parameters, URL-decoded. */
    public static Map<String, String> query(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> state() {
        start();
        return (Map<String, Object>) System.getProperties().get(STATE);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, HttpHandler> routes() {
        return (Map<String, HttpHandler>) state().get("routes");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> requestLog() {
        return (List<Map<String, String>>) state().get("requests");
    }

    @SuppressWarnings("unchecked")
    private static void installTrust() {
        Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE);
        SSLContext context = (SSLContext) state.get("clientContext");
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static void dispatch(HttpExchange exchange) throws java.io.IOException {
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        String host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> raw = new LinkedHashMap<>();
        raw.put("method", exchange.getRequestMethod());
        raw.put("host", host);
        raw.put("path", path);
        raw.put("query", exchange.getRequestURI().getRawQuery());
        raw.put("body", new String(body, StandardCharsets.UTF_8));
        raw.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
        requestLog().add(raw);
        exchange.setAttribute("body", raw.get("body"));
        HttpHandler handler = routes().get(host + path);
        if (handler == null) {
            handler = routes().get("*" + path);
        }
        try {
            if (handler == null) {
                respond(exchange, 404, "text/plain", "no route for " + host + path);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            respond(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A self-signed key naming every host of the hosts file, made by the JDK's keytool. */
    private static KeyStore makeKeyStore() throws Exception {
        String hostsFile = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(new File(hostsFile).toPath())) {
            String[] parts = line.replaceFirst("#.*", "").trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                names.add("dns:" + parts[i]);
            }
        }
        File store = File.createTempFile("stubserver", ".p12");
        store.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "2", "-dname", "CN=stubserver", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD),
                "-ext", "SAN=" + String.join(",", names))
                .redirectErrorStream(true).start();
        String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + output);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, PASSWORD);
        }
        store.delete();
        return keyStore;
    }
}
