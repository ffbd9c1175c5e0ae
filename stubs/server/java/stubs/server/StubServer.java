/*
 * Stand-in dispatch server (not the real one). It plays the dispatch service the app talks to, its
 * central server list, version API, track collector, the two reverse geocoders and the card
 * acquirer's REST, all on 127.0.0.1 over TLS (certificate tls/stub-keystore.p12, the same in
 * tls/stub-truststore.p12; password "changeit"), on the ports the app uses:
 *   8283  accounts.fleet-backend.example   central service (server list)
 *   3443  updates.fleet-backend.example    version API
 *    443  nominatim.openstreetmap.org, geocode-maps.yandex.ru, securepay.tinkoff.ru
 *   8443  driver.fleet-backend.example     driver-app REST, WebSocket and track upload (the server the
 *         central list returns; -Dstubserver.localPort=N moves it)
 * The app's JVM gets -Djdk.net.hosts.file=stubs/server/hosts and
 * -Djavax.net.ssl.trustStore=stubs/server/tls/stub-truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit.
 * It also plays the dispatcher and the SMS gateway: command(line) runs a dispatcher command, and
 * what it "sends" (SMS codes, calls, pushes) is printed. Data files are read from stubs/server
 * (-Dstubserver.dir=... elsewhere). -Dstubserver.verbose=true prints every request and message.
 */
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer {

    /** password of tls/stub-keystore.p12 and tls/stub-truststore.p12 */
    public static final String STORE_PASSWORD = "changeit";
    public static final int CENTRAL_PORT = 8283;
    public static final int UPDATES_PORT = 3443;
    public static final int HTTPS_PORT = 443;
    public static final String WEBSOCKET_PATH = "/api/driver-app/1.0/websocket";

    static final boolean VERBOSE = Boolean.getBoolean("stubserver.verbose");

    /** where the server's notes go (SMS codes, calls, pushes, what the dispatcher should know) */
    public static volatile Consumer<String> out = System.out::println;
    /** receives each push message (FCM data: kind, text, articleId); the host hands it to the app */
    public static volatile Consumer<Map<String, String>> pushListener;

    private static final List<String> notes = Collections.synchronizedList(new ArrayList<>());
    private static final List<MockWebServer> servers = new ArrayList<>();
    private static StubState state;

    private StubServer() {
    }

    public static Path dir() {
        return Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
    }

    public static int localPort() {
        return Integer.getInteger("stubserver.localPort", 8443);
    }

    /** Starts the server once; later calls return at once. */
    public static synchronized void start() {
        if (state != null) return;
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        try {
            StubState s = new StubState(dir().resolve("data/addresses.json"));
            StubRest rest = new StubRest(s);
            SSLSocketFactory tls = sslSocketFactory();
            // The JDK's TLS classes set themselves up now, before the app's host (Robolectric) puts its own
            // security provider first: with that one first they fail to start.
            tls.createSocket().close();
            Dispatcher dispatcher = new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    synchronized (s) {
                        String host = String.valueOf(request.getHeader("Host")).split(":")[0];
                        if (request.getRequestUrl() != null && (s.down.contains(String.valueOf(request.getRequestUrl().port())) || s.down.contains(host))) {
                            return new MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AT_START);
                        }
                    }
                    if (String.valueOf(request.getPath()).startsWith(WEBSOCKET_PATH)) {
                        return new MockResponse().withWebSocketUpgrade(new StubSocket.Session(s));
                    }
                    try {
                        return rest.handle(request);
                    } catch (IOException | RuntimeException e) {
                        note("http " + request.getPath() + " failed: " + e);
                        return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                    }
                }
            };
            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            for (int port : new int[]{CENTRAL_PORT, UPDATES_PORT, HTTPS_PORT, localPort()}) {
                MockWebServer server = new MockWebServer();
                server.useHttps(tls, false);
                server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
                server.setDispatcher(dispatcher);
                try {
                    server.start(loopback, port);
                } catch (IOException e) {
                    throw new IOException("port " + port + " is not free: " + e.getMessage(), e);
                }
                servers.add(server);
            }
            state = s;
            note("stand-in dispatch server on 127.0.0.1 ports " + CENTRAL_PORT + ", " + UPDATES_PORT + ", " + HTTPS_PORT + ", " + localPort()
                + " (type help for the dispatcher's commands)");
        } catch (Exception e) {
            stopServers();
            throw new IllegalStateException("stand-in server did not start: " + e.getMessage(), e);
        }
    }

    public static synchronized void stop() {
        if (state != null) {
            synchronized (state) {
                for (StubSocket.Session session : new ArrayList<>(state.sessions)) session.close();
            }
            state.stop();
        }
        stopServers();
        state = null;
    }

    private static void stopServers() {
        for (MockWebServer server : servers) {
            try {
                server.shutdown();
            } catch (IOException ignored) {
            }
        }
        servers.clear();
    }

    /** The server's state, for tests: read and change it under synchronized (state()). */
    public static synchronized StubState state() {
        start();
        return state;
    }

    /** Runs a dispatcher command (see help) and returns what it printed. */
    public static String command(String line) {
        return StubCommands.run(state(), line);
    }

    /** what the server noted so far (SMS codes, calls, pushes, events of the dispatcher) */
    public static List<String> notes() {
        synchronized (notes) {
            return new ArrayList<>(notes);
        }
    }

    static void note(String text) {
        notes.add(text);
        Consumer<String> o = out;
        if (o != null) o.accept("[server] " + text);
    }

    static void push(Map<String, String> data) {
        note("push " + data);
        Consumer<Map<String, String>> listener = pushListener;
        if (listener != null) listener.accept(data);
    }

    private static SSLSocketFactory sslSocketFactory() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir().resolve("tls/stub-keystore.p12"))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context.getSocketFactory();
    }

    /**
     * Self-check: starts the server and asks the central service for the server list over TLS, the way
     * the app does (run from the project root; the host names and trust store are set here if absent).
     */
    public static void main(String[] args) throws Exception {
        if (System.getProperty("jdk.net.hosts.file") == null) System.setProperty("jdk.net.hosts.file", dir().resolve("hosts").toString());
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", dir().resolve("tls/stub-truststore.p12").toString());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        }
        start();
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                .url("https://accounts.fleet-backend.example:" + CENTRAL_PORT + "/api/driver/app/1.0/settings/connection?appId=ru.aldera.hivetaxidriverapp")
                .build();
            try (Response response = client.newCall(request).execute()) {
                System.out.println("GET " + request.url() + " -> " + response.code() + " " + response.body().string());
            }
            for (String line : args) System.out.println(command(line));
        } finally {
            stop();
        }
    }
}
