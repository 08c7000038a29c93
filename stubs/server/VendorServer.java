/*
 * Stand-in for the publisher's config and report server (a game's server, not rebuilt): answers
 * pack/queryPackageConfig with the config kept for the package in the URL (unknown package: 404),
 * records pack/report events and game/asyncPaySuc deliveries, and serves the files the config
 * points at from stubs/server/data/www (plus game/game.zip, zipped on request from
 * www/game/zipsrc). HTTPS on port 443 of the address that stubs/hosts gives api.vendor.example (127.0.0.1).
 * Key store: keytool -genkeypair -keystore stubs/vendor.p12 -storetype PKCS12 -storepass changeit -keyalg RSA -keysize 2048 -validity 36500 -alias vendor -dname "CN=api.vendor.example" -ext "SAN=DNS:api.vendor.example,DNS:api.game-service.example,DNS:localhost,IP:127.0.0.1"
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VendorServer {
    private static final String CONFIG_PATH = "/pack/queryPackageConfig/packageName/";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Map<String, String> TYPES = Map.of("json", "application/json", "html", "text/html",
            "js", "application/javascript", "jpg", "image/jpeg", "mp4", "video/mp4");
    private static VendorServer instance;

    private final Path data = Paths.get(System.getProperty("vendor.data", "stubs/server/data"));
    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final List<String> configRequests = new CopyOnWriteArrayList<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final List<String> deliveries = new CopyOnWriteArrayList<>();

    public static synchronized VendorServer start() {
        if (instance == null) {
            try {
                instance = new VendorServer();
            } catch (Exception e) {
                throw new IllegalStateException("vendor server did not start", e);
            }
        }
        return instance;
    }

    private VendorServer() throws Exception {
        reset();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/vendor.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        // The JDK's own TLS, even when Robolectric has put Conscrypt first among the providers.
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("api.vendor.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public void setConfig(String packageName, String json) {
        if (json == null) {
            configs.remove(packageName);
        } else {
            configs.put(packageName, json);
        }
    }

    public void reset() {
        configs.clear();
        configRequests.clear();
        reports.clear();
        deliveries.clear();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data.resolve("config"), "*.json")) {
            for (Path p : files) {
                String name = p.getFileName().toString();
                configs.put(name.substring(0, name.length() - ".json".length()), Files.readString(p));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<String> configRequests() {
        return configRequests;
    }

    public List<String> reports() {
        return reports;
    }

    public List<String> deliveries() {
        return deliveries;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if ("POST".equals(ex.getRequestMethod())) {
            int i = path.indexOf(CONFIG_PATH);
            if (i >= 0) {
                configRequests.add(body);
                String pkg = path.substring(i + CONFIG_PATH.length()).split("/")[0];
                String config = configs.get(pkg);
                if (config == null) {
                    send(ex, 404, "application/json", "{\"code\":404,\"msg\":\"unknown package " + pkg + "\"}");
                } else {
                    send(ex, 200, "application/json", config);
                }
            } else if (path.endsWith("/pack/report")) {
                reports.add(body);
                send(ex, 200, "application/json", "{\"code\":0}");
            } else if (path.startsWith("/game/asyncPaySuc/")) {
                deliveries.add(body);
                send(ex, 200, "application/json", "{\"code\":0,\"msg\":\"success\"}");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } else if (path.equals("/game/game.zip")) {
            send(ex, 200, "application/zip", zip(data.resolve("www/game/zipsrc")));
        } else {
            Path file = data.resolve("www").resolve(path.substring(1));
            if (Files.isRegularFile(file)) {
                String type = TYPES.getOrDefault(path.substring(path.lastIndexOf('.') + 1), "application/octet-stream");
                send(ex, 200, type, Files.readAllBytes(file));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        }
    }

    private static byte[] zip(Path root) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                zip.putNextEntry(new ZipEntry(root.relativize(p).toString()));
                zip.write(Files.readAllBytes(p));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type + ";charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
