/*
 * Stand-in for the app's back-end servers, which cannot be reached from here: the loyalty API hosts
 * (api.fuelpoints.example, api.fuelapp.example, ws.example, ws.backend.example, backend.example,
 * ws.loyalty-service.example, ws.station-service.example), the configuration host, the two push
 * notification hosts, the geofence push host, the address geocoder (maps.ubiest.com) and the
 * showcase host. It listens on HTTP port 80 and HTTPS port 443; the JVM reaches it through
 * stubs/test/hosts (-Djdk.net.hosts.file) and trusts it through stubs/test/standin.p12
 * (-Djavax.net.ssl.trustStore), the same PKCS12 file whose key it serves TLS with.
 * The work itself is done by StandInBackend from the data in standin-data.json beside this file.
 */
package com.garsalio.enistation.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Relative to the project directory, where Maven and the launcher run. */
    static final String DIR = "stubs/test/";
    static final String DATA_FILE = DIR + "com/garsalio/enistation/standin/standin-data.json";
    static final String KEY_STORE = DIR + "standin.p12";
    static final String KEY_STORE_PASSWORD = "standin";

    private static StandInServer instance;
    private static final List<String> LOG = new CopyOnWriteArrayList<>();

    private final StandInBackend backend;
    private final File dataFile;
    private HttpServer http;
    private HttpsServer https;
    private volatile boolean hangingUp;
    private final Set<String> failing = ConcurrentHashMap.newKeySet();

    private StandInServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.backend = new StandInBackend();
        backend.load(dataFile);
    }

    /**
     * Starts the server once per JVM and returns it; later calls return the same instance.
     * The data file is -Dstandin.data or the one beside this class; the key store is
     * -Djavax.net.ssl.trustStore or stubs/test/standin.p12.
     */
    public static synchronized StandInServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            StandInServer server = new StandInServer(locate(System.getProperty("standin.data"), DATA_FILE));
            server.listen();
            instance = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    /** Reloads the data file, dropping every change the requests made (sessions included). */
    public synchronized void reset() {
        try {
            backend.load(dataFile);
            hangingUp = false;
            failing.clear();
            log("data reloaded from " + dataFile);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data could not be read: " + e, e);
        }
    }

    /**
     * While on, every request is dropped unanswered (the connection closes), as a server that went
     * away mid-request would; reset() turns it off.
     */
    public void hangUp(boolean on) {
        hangingUp = on;
    }

    /** The store behind the server, for a test that needs to look at what a request changed. */
    public StandInBackend backend() {
        return backend;
    }

    /** Makes requests to this path (e.g. "/app/ConfigEni.json") answer 503, as a server down would, until reset. */
    public void fail(String path) {
        failing.add(path);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        log("serving; press Ctrl+C to stop");
        Thread.currentThread().join();
    }

    private static File locate(String given, String fallback) {
        File file = new File(given != null ? given : fallback);
        if (!file.isFile() && given == null) {
            // Run from another directory: look for the project directory upwards.
            File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
            while (dir != null && !new File(dir, fallback).isFile()) {
                dir = dir.getParentFile();
            }
            if (dir != null) {
                file = new File(dir, fallback);
            }
        }
        return file.getAbsoluteFile();
    }

    private void listen() throws Exception {
        String storePath = System.getProperty("javax.net.ssl.trustStore");
        String storePassword = System.getProperty("javax.net.ssl.trustStorePassword", KEY_STORE_PASSWORD);
        File store = locate(storePath, KEY_STORE);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, storePassword.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, storePassword.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        });
        // Listens on the address the hosts file sends the app's hosts to, so that runs with
        // different hosts files (127.0.0.2, ...) can go on side by side.
        String address = "127.0.0.1";
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts != null) {
            for (String line : Files.readAllLines(new File(hosts).toPath())) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    address = line.trim().split("\\s+")[0];
                    break;
                }
            }
        }
        try {
            https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", exchange -> handle(exchange, "https"));
            https.setExecutor(pool);
            http = HttpServer.create(new InetSocketAddress(address, 80), 50);
            http.createContext("/", exchange -> handle(exchange, "http"));
            http.setExecutor(pool);
        } catch (BindException e) {
            if (https != null) {
                https.stop(0);
            }
            throw new BindException("ports 80/443 are taken (another stand-in running?) or need root: " + e.getMessage());
        }
        // The dispatcher threads take their daemon flag from the thread that starts them: started
        // from a daemon thread they do not keep a test JVM alive.
        Thread starter = new Thread(() -> {
            https.start();
            http.start();
        }, "stand-in-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
        log("listening on http://" + address + ":80 and https://" + address + ":443, data " + dataFile);
    }

    private void handle(HttpExchange exchange, String scheme) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase().replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            if (hangingUp) {
                log(exchange.getRequestMethod() + " " + scheme + "://" + host + path + " -> dropped");
                throw new IOException("stand-in hung up");
            }
            byte[] raw = readAll(exchange.getRequestBody());
            // The app's StringEntity bodies carry no charset: ISO-8859-1.
            String body = new String(raw, StandardCharsets.ISO_8859_1);
            StandInBackend.Reply reply;
            try {
                reply = failing.contains(path) ? StandInBackend.Reply.text(503, "text/plain", "stand-in: unavailable")
                        : backend.handle(exchange.getRequestMethod(), host, path, query, body);
            } catch (RuntimeException e) {
                reply = StandInBackend.Reply.text(500, "text/plain", "stand-in failure: " + e);
                e.printStackTrace();
            }
            log(exchange.getRequestMethod() + " " + scheme + "://" + host + path
                    + (query != null ? "?" + abbreviate(query) : "")
                    + (body.isEmpty() ? "" : " " + abbreviate(body)) + " -> " + reply.status);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            exchange.close();
        }
    }

    private static String abbreviate(String s) {
        return s.length() > 400 ? s.substring(0, 400) + "..." : s;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Every line the stand-in logged in this JVM, for tests that check what reached it. */
    public static List<String> logged() {
        return LOG;
    }

    static void log(String line) {
        LOG.add(line);
        System.out.println("[stand-in] " + line);
    }
}
