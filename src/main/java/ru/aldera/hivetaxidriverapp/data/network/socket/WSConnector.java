/*
 * Keeps one gzip-compressed WebSocket session to a server whose URL comes from CentralLoginHelper.
 * It moves through the STATE_ constants and posts every state change to the bus as a connected or
 * not-connected flag. Outgoing WSRequests are turned into JSON by Gson, gzipped and sent on a
 * single-thread executor; until READY, requests other than the session-auth type are held in tasks
 * and released one per incoming message. Incoming frames are gunzipped and decoded by
 * ContentDeserializer, which picks the DTO class by method name for pushed events or by request id
 * for replies; each decoded message's handle() runs on the executor. Closure or failure of the
 * current socket triggers a timer-driven reconnect with a doubling delay, and the reply to the
 * recorded Session.auth id brings the state to READY.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket;

import android.os.Looper;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.badoo.mobile.util.WeakHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import timber.log.Timber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodAccountUpdate;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodCallStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodDriverPlansActivated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodDriverPlansDeactivated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnConnect;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnLogOut;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnShiftEnded;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOnShiftStarted;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrderOffer;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrderOfferExpired;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodOrdersViewUpdated;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodSessionConfigs;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodSmsStatus;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodStandsPositionBecome;
import ru.aldera.hivetaxidriverapp.data.network.socket.events.WSMethodStandsPositionGone;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuthType;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class WSConnector extends WebSocketListener {

    /**
     * WS tags connection lifecycle logs; WSC tags message payload logs.
     */
    private static final String LOG_TAG_WS_STATE = "WS";
    private static final String LOG_TAG_WS_MESSAGES = "WSC";

    /**
     * 1000 is the WebSocket normal-closure code, used for every close this class sends.
     */
    private static final int STATUS_CODE_OK = 1000;

    /**
     * Normal path is NOT_LAUNCHED, REQUESTING_URL, NOT_CONNECTED, CONNECTING, then READY once the
     * auth reply arrives; send errors and socket drops go back to NOT_CONNECTED, and close()
     * returns to NOT_LAUNCHED. Only READY counts as connected.
     */
    private static final int STATE_NOT_LAUNCHED = 0;
    private static final int STATE_REQUESTING_URL = 1;
    private static final int STATE_NOT_CONNECTED = 2;
    private static final int STATE_CONNECTING = 3;
    private static final int STATE_READY = 5;

    /**
     * Maps the method field of server-pushed messages to the DTO class ContentDeserializer decodes
     * them into; the view updated and initialized events share one class. Being static, it is
     * shared by every instance.
     */
    private static final ArrayMap<String, Class<?>> events = new ArrayMap<>(16);
    /**
     * Request id to reply class for requests already sent: sendRequest adds an entry,
     * ContentDeserializer removes it when the reply arrives, and forgetTasks clears it. Access is
     * synchronized on the array itself because the executor and the socket's reader thread both
     * use it.
     */
    private static final SparseArray<Class<?>> requestIds = new SparseArray<>();
    /**
     * Counter behind getNextRequestId; it is private and nothing here resets it, so ids keep
     * rising for the life of the process.
     */
    private static int lastRequestId = 0;
    
    static {
        events.put("onConnect", WSMethodOnConnect.class);
        events.put("onShiftStarted", WSMethodOnShiftStarted.class);
        events.put("onShiftEnded", WSMethodOnShiftEnded.class);

        events.put("Order.view.updated", WSMethodOrdersViewUpdated.class);
        events.put("Order.view.initialized", WSMethodOrdersViewUpdated.class);
        events.put("Sms.status", WSMethodSmsStatus.class);
        events.put("Call.status", WSMethodCallStatus.class);
        events.put("Order.offer", WSMethodOrderOffer.class);
        events.put("Order.offer.expired", WSMethodOrderOfferExpired.class);
        events.put("onLogOut", WSMethodOnLogOut.class);
        events.put("TaxiStands.positionBecome", WSMethodStandsPositionBecome.class);
        events.put("TaxiStands.positionGone", WSMethodStandsPositionGone.class);
        events.put("DriverPlans.activated", WSMethodDriverPlansActivated.class);
        events.put("DriverPlans.deactivated", WSMethodDriverPlansDeactivated.class);
        events.put("Session.configs", WSMethodSessionConfigs.class);
        events.put("Account.update", WSMethodAccountUpdate.class);
    }

    /**
     * Requests held back while the session is not READY. As a HashSet it keeps no send order, and
     * a request equal to one already queued is not added twice. onMessage drains it one request at
     * a time, and forgetTasks empties it.
     */
    private final HashSet<WSRequest> tasks = new HashSet<>();

    /**
     * Main-looper handler that the reconnect timer uses to run its callback on the main thread.
     */
    private final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper());
    /**
     * One thread runs connect, reconnect, close, sending and message handlers, so these steps
     * never overlap and run in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final CentralLoginHelper centralLoginHelper;

    /**
     * Discarded on every reconnect and rebuilt lazily by startWebSocket.
     */
    private OkHttpClient okHttpClient = null;
    /**
     * The current socket. Listener callbacks compare their socket with this field to ignore
     * sockets that were already replaced.
     */
    private WebSocket webSocket = null;

    private final DriverState driverData = App.instance.getAppComponent().getDriverData();
    /**
     * Holds one of the STATE_ values. It is only assigned through setConnectionState, so every
     * change also reaches the bus.
     */
    private int connectionState = STATE_NOT_LAUNCHED;

    private boolean isStartReconnectToServers;     // Флаг - что reconnect запущен
    private int delayMillisReconnect = 200;      // время задержки перед последующими попытками подключения
    /**
     * Pending reconnect timer. READY cancels it and sets it to null, and the timer callback checks
     * for null, so an attempt already posted is dropped once READY has been reached.
     */
    private Timer timerReconnect;

    /**
     * Id of the last Session.auth request sent; the message carrying this id switches the state to
     * READY. It is -1 before any auth request is sent.
     */
    private int authRequestId = -1;

    private final HiveBus bus;
    private final Gson gson;

    /**
     * Socket URL read by startWebSocket; set by connect(String) and by a reconnect that refreshes
     * URLs. When it is null, startWebSocket stops after posting CONNECTING.
     */
    private String localWSUrl = null;

    public WSConnector(HiveBus bus, CentralLoginHelper centralLoginHelper) {
        this.bus = bus;
        this.centralLoginHelper = centralLoginHelper;

        // The custom deserializer routes every WSMessage through ContentDeserializer, and
        // disabling HTML escaping sends characters such as < and = literally in the JSON.
        gson = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapter(WSMessage.class, new ContentDeserializer())
                .create();
    }

    /**
     * Gzips the UTF-8 bytes of json into a heap buffer; sendRequest sends its backing array as one
     * binary frame.
     */
    private static ByteBuffer compress(String json) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(json.getBytes(StandardCharsets.UTF_8));
        zip.flush();
        // close() finishes the gzip stream and writes its trailer; only after this does out hold a
        // complete gzip member, since flush alone does not.
        zip.close();
        return ByteBuffer.wrap(out.toByteArray());
    }

    /**
     * Runs on close and before every reconnect. Queued requests are lost rather than replayed, and
     * a later reply whose id was cleared decodes to null and is only logged.
     */
    private void forgetTasks() {
        synchronized (tasks) {
            tasks.clear();
        }
        synchronized (requestIds) {
            requestIds.clear();
        }
    }

    /**
     * Synchronized on the class, so callers in any instance never get the same id; because of the
     * post-increment the first id is 0.
     */
    synchronized static int getNextRequestId() {
        return lastRequestId++;
    }

    /**
     * Builds a TLS context around the default X509 trust manager; OkHttp needs both this factory
     * and that trust manager.
     */
    private SSLSocketFactory getSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // Trust manager that validates certificate chains against the system trust store
        final TrustManager[] trustManagers = new TrustManager[]{getTrustManager()};

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers let the installed provider choose its default key manager.
        sslContext.init(null, trustManagers, new SecureRandom());

        return sslContext.getSocketFactory();
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust anchors; the first
     * X509TrustManager it offers is returned, and if none exists the method throws.
     */
    private X509TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

    /**
     * Shared path for socket close, socket failure and send errors. On the executor it drops
     * queued and pending requests; then, unless close() has set NOT_LAUNCHED, it marks
     * NOT_CONNECTED and schedules a delayed reconnect.
     */
    private void preloadReconnectToServers() {
        executor.execute(() -> {
            forgetTasks();

            // After close() the state is NOT_LAUNCHED, so a late close or failure callback must
            // not restart the connection.
            if (connectionState == STATE_NOT_LAUNCHED)
                return;

            setConnectionState(STATE_NOT_CONNECTED);

            reconnectToServers();
        });
    }

    /**
     * Schedules one delayed reconnect(true). The flag turns repeat calls into no-ops until the
     * timer callback clears it on the main thread or READY resets it.
     */
    private void reconnectToServers() {
        if (isStartReconnectToServers)
            return;

        isStartReconnectToServers = true;

        // Once the delay has grown past 3000 ms (the 3200 and 6400 ms steps), each new attempt
        // posts NOT_CONNECTED to the bus again.
        if (delayMillisReconnect > 3000)
            setConnectionState(STATE_NOT_CONNECTED);

        // Cancelling any earlier timer keeps at most one reconnect pending.
        if (timerReconnect != null) {
            timerReconnect.cancel();
            timerReconnect = null;
        }

        timerReconnect = new Timer();
        // Attempts fire after 200, 400, 800, 1600 and 3200 ms, and then every 6400 ms, because the
        // doubling below stops once the delay reaches 6000.
        timerReconnect.schedule(
                new TimerTask() {
                @Override
                public void run() {
                    // The attempt runs on the main thread and goes ahead only if the timer was not
                    // cleared by READY and the state is still NOT_CONNECTED; reconnect(true)
                    // fetches a fresh URL first.
                    mHandler.post(() -> {
                        isStartReconnectToServers = false;

                        if (timerReconnect != null && connectionState == STATE_NOT_CONNECTED)
                            reconnect(true);
                    });
                }
            }, delayMillisReconnect);

        // Увеличиваем задержку до следующего возможного переподключения в 2 раза,
        // пока она меньше 6 секунд
        if (delayMillisReconnect < 6000)
            delayMillisReconnect *= 2;
    }

    /**
     * Every call posts BusConnectionStateChanged, even when the state has not changed, with true
     * only for READY. Reaching READY resets the delay to 200 ms, clears the reconnect flag and
     * cancels any pending timer.
     */
    private void setConnectionState(int state) {
        connectionState = state;
        if (connectionState == STATE_READY) {
            delayMillisReconnect = 200;
            isStartReconnectToServers = false;
            if (timerReconnect != null) {
                timerReconnect.cancel();
                timerReconnect = null;
            }
        }
        bus.post(new BusConnectionStateChanged(connectionState == STATE_READY));
    }

    /**
     * Posts CONNECTING, then opens a socket to localWSUrl with this object as its listener. It
     * first builds the OkHttp client if a reconnect discarded it, and creates a socket only when
     * none is open.
     */
    private void startWebSocket() {
        setConnectionState(STATE_CONNECTING);

        if (localWSUrl == null)
            return;

        Timber.tag(LOG_TAG_WS_STATE).d("Connecting to server...");

        if (okHttpClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // A read timeout of 0 disables it, so a quiet socket is not dropped by the reader; the
            // 5 s ping interval checks the link instead, and OkHttp reports a failure when a pong
            // does not come back.
            builder.readTimeout(0, TimeUnit.MILLISECONDS);
            builder.pingInterval(5, TimeUnit.SECONDS);
            // If the TLS setup throws, the error is only logged and the builder keeps OkHttp's
            // default TLS configuration.
            try {
                builder.sslSocketFactory(
                        getSslSocketFactory(), getTrustManager()
                );
            } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
                Timber.e(e);
            }

            okHttpClient = builder.build();
        }

        if (webSocket == null) {
            final Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(localWSUrl);
            final Request request = requestBuilder.build();
            webSocket = okHttpClient.newWebSocket(request, this);
        }
    }

    /**
     * Copies the buffer's bytes, up to its capacity, into an array, gunzips them in 65535-byte
     * reads until end of stream, and decodes the result as UTF-8.
     */
    private static String uncompress(ByteBuffer compressed) throws IOException {
        final byte[] compressedBytes = new byte[compressed.capacity()];
        compressed.get(compressedBytes);
        final GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(compressedBytes));
        final ByteArrayOutputStream out = new ByteArrayOutputStream(65535);
        final byte[] buffer = new byte[65535];
        int len;
        while (true) {
            len = zip.read(buffer);
            if (len == -1) {
                break;
            }
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * On the executor: posts NOT_LAUNCHED first so later close or failure callbacks do not
     * reconnect, then shuts the socket, sets the field to null so the old socket's callbacks fail
     * the identity check, and drops queued requests.
     */
    public synchronized void close() {
        executor.execute(() -> {
            setConnectionState(STATE_NOT_LAUNCHED);

            if (webSocket != null) {
                // close() sends a normal-closure frame; cancel() then drops the connection at once
                // instead of waiting for the server's reply.
                webSocket.close(STATUS_CODE_OK, null);
                webSocket.cancel();
                webSocket = null;
            }

            forgetTasks();
        });
    }

    /**
     * Entry point: posts REQUESTING_URL and NOT_CONNECTED, then asks CentralLoginHelper for the
     * socket URL. If one exists, the socket is opened on the executor through connect(String);
     * with no URL the state goes back to NOT_LAUNCHED.
     */
    public void connect() {
        setConnectionState(STATE_REQUESTING_URL);
        if (connectionState != STATE_REQUESTING_URL) {
            return;
        }

        setConnectionState(STATE_NOT_CONNECTED);

        String wssLocalServerUrl = centralLoginHelper.getLocalWssServerUrl();
        if (wssLocalServerUrl != null) {
            connect(wssLocalServerUrl);
        } else {
            setConnectionState(STATE_NOT_LAUNCHED);
        }
    }

    @Override
    public void onClosed(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
        super.onClosed(webSocket, code, reason);
        Timber.tag(LOG_TAG_WS_STATE).i("OnClosed %s", reason);
        // A socket that reconnect() or close() already replaced is not the connection any more.
        if (webSocket != this.webSocket) return;
        // For the current socket, a drop leads to a delayed reconnect unless close() has already
        // run.
        preloadReconnectToServers();
    }

    @Override
    public void onClosing(@NotNull WebSocket webSocket, int code, @NotNull String reason) {
        // Only logs; reconnection waits for onClosed or onFailure.
        super.onClosing(webSocket, code, reason);
        Timber.tag(LOG_TAG_WS_STATE).i("OnClosing %s", reason);
    }

    @Override
    public void onFailure(@NotNull WebSocket webSocket, @NotNull Throwable t, @Nullable Response response) {
        super.onFailure(webSocket, t, response);
        Timber.e(t);
        // Same identity check as onClosed, so a failure on a socket that is no longer current is
        // only logged.
        if (webSocket != this.webSocket) return;
        preloadReconnectToServers();
    }

    @Override
    public void onMessage(@NotNull WebSocket webSocket, @NotNull ByteString bytes) {
        // Server frames arrive gzipped: the payload is gunzipped and passed to the text onMessage,
        // which decodes it and releases a queued request. A frame that fails to unpack is logged
        // and dropped, so it releases nothing.
        super.onMessage(webSocket, bytes);
        Timber.tag(LOG_TAG_WS_STATE).d("OnMessage(binary:" + bytes.asByteBuffer().capacity() + ")");
        try {
            String messageJson = uncompress(bytes.asByteBuffer());
            onMessage(webSocket, messageJson);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag(LOG_TAG_WS_STATE).e(e);
        }
    }

    @Override
    public void onOpen(@NotNull WebSocket webSocket, @NotNull Response response) {
        // Only logs; the state reaches READY later, when the Session.auth reply arrives, not when
        // the socket opens.
        super.onOpen(webSocket, response);
        Timber.tag(LOG_TAG_WS_STATE).d("OnOpen");
    }

    /**
     * Rebuilds the client and socket on the executor. The state is checked again when the task
     * runs, so nothing happens unless it is then NOT_CONNECTED.
     */
    public synchronized void reconnect(boolean isNeedRefreshUrls) {
        // Не переподключаем при активном инициирующем соединении
        if (connectionState == STATE_CONNECTING)
            return;

        executor.execute(() -> {
            if (connectionState != STATE_NOT_CONNECTED)
                return;
            // With isNeedRefreshUrls, the attempt stops without any state change when
            // invalidateCurrentLocalUrl() returns true or no new URL comes back; the timer
            // callback is the one caller here that passes true.
            if (isNeedRefreshUrls) {
                if (centralLoginHelper.invalidateCurrentLocalUrl())
                    return;

                // Узнаем адрес сокет-сервера
                String localWssServerUrl = centralLoginHelper.getLocalWssServerUrl();
                if (localWssServerUrl != null) {
                    localWSUrl = localWssServerUrl;
                } else {
                    // Выходим, не передав состояние
                    return;
                }
            }

            // Cancelling the client's calls and stopping its dispatcher threads discards it, so
            // startWebSocket builds a fresh one.
            if (okHttpClient != null) {
                okHttpClient.dispatcher().cancelAll();
                okHttpClient.dispatcher().executorService().shutdownNow();
                okHttpClient = null;
            }

            // Setting the field to null lets startWebSocket open a new socket, and makes the old
            // socket's callbacks fail the identity check.
            if (webSocket != null) {
                webSocket.close(STATUS_CODE_OK, null);
                webSocket.cancel();
                webSocket = null;
            }

            startWebSocket();
        });
    }

    /**
     * True once the session is authorized (READY).
     */
    public boolean isConnected() {
        return connectionState == STATE_READY;
    }

    /**
     * Sends only when already READY; otherwise the request is dropped instead of being queued as
     * sendRequest would do.
     */
    public void sendHiddenRequest(WSRequest request) {
        if (connectionState != STATE_READY)
            return;

        sendRequest(request);
    }

    /**
     * Returns the request at once, and the send happens later on the executor. Before READY, any
     * request except a WSSessionAuthType is queued, and a reconnect without a URL refresh starts
     * if the state is NOT_CONNECTED. Auth requests, and every request once READY, are sent
     * straight away.
     */
    public WSRequest sendRequest(WSRequest request) {
        executor.execute(() -> {
           if (!(request instanceof WSSessionAuthType) &&
                   connectionState != STATE_READY) {
               synchronized (tasks) {
                   tasks.add(request);

                   if (connectionState == STATE_NOT_CONNECTED) {
                       reconnect(false);
                   }
               }

               return;
           }

           // The reply class is registered before sending so ContentDeserializer can decode a
           // reply that arrives quickly on the socket thread.
           synchronized (requestIds) {
               requestIds.put(request.id, request.getHandlerClass());
           }

           // Recording the auth id lets onMessage recognise the reply that makes the session
           // READY.
           if (request.method.equals("Session.auth"))
               authRequestId = request.id;
           // Any exception while building the JSON, compressing or sending marks NOT_CONNECTED and
           // schedules a reconnect; the request itself is not queued again.
           try {
               String json = gson.toJson(request);
               // compress wraps a fresh array, so array() is exactly the gzip bytes.
               webSocket.send(new ByteString(compress(json).array()));
               Timber.tag(LOG_TAG_WS_MESSAGES).d("Sending: %s", json);
           } catch (Exception e) {
               setConnectionState(STATE_NOT_CONNECTED);
               Timber.tag(LOG_TAG_WS_STATE).e(e);
               preloadReconnectToServers();
           }
        });

        return request;
    }

    // Messages

    @Override
    public void onMessage(@NotNull WebSocket webSocket, @NotNull String json) {
        super.onMessage(webSocket, json);
        // A null result means an unknown method, or an id with no registered reply class. A
        // message whose id equals authRequestId sets READY here on the socket thread, before its
        // handler runs on the executor, so anything the handler sends goes straight out.
        try {
            WSMessage message = gson.fromJson(json, WSMessage.class);
            if (message != null) {
                Timber.tag(LOG_TAG_WS_MESSAGES).d("OnMessage::: %s", json);
                if (message.id == authRequestId) {
                    // После успешной авторизации
                    // отслеживаем онлайн
                    setConnectionState(STATE_READY);
                }
                executor.execute(message::handle);
            } else {
                Timber.tag(LOG_TAG_WS_MESSAGES).e("DTO NOT FOUND %s", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof JsonParseException) {
                Timber.tag(LOG_TAG_WS_MESSAGES).e("UNKNOWN JSON %s", json);
            } else {
                Timber.tag(LOG_TAG_WS_STATE).e("Exception::: %s", e.getMessage());
            }
        }

        // Each incoming message, whether or not it decoded, releases at most one queued request,
        // picked in HashSet order. sendRequest queues it again if the state is still not READY.
        executor.execute(() -> {
            WSRequest task = null;

            synchronized (tasks) {
                if (tasks.size() > 0) {
                    task = tasks.iterator().next();
                    tasks.remove(task);
                }
            }

            if (task != null) {
                sendRequest(task);
            }
        });
    }

    /**
     * Stores the URL and starts the socket on the executor, posting NOT_CONNECTED and then
     * CONNECTING.
     */
    private synchronized void connect(String wsUrl) {
        executor.execute(() -> {
            localWSUrl = wsUrl;
            setConnectionState(STATE_NOT_CONNECTED);
            startWebSocket();
        });
    }

    /**
     * Picks the concrete DTO class for a WSMessage. A message with a method field is looked up in
     * events; one without it is treated as a reply and looked up by id in requestIds, and that
     * entry is removed so each id decodes once. Returns null when neither table knows the message,
     * which onMessage logs.
     */
    private static final class ContentDeserializer implements JsonDeserializer<WSMessage> {
        @Override
        public WSMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            final JsonObject object = json.getAsJsonObject();
            // An absent field gives null here. A method with an unknown name also ends in null and
            // is not retried as a reply by id.
            final JsonPrimitive method = object.getAsJsonPrimitive("method");

            if (method != null) {
                final String key = method.getAsString();
                final Class<?> c = WSConnector.events.get(key);
                if (c != null) {
                    return context.deserialize(json, c);
                }
            } else {
                JsonPrimitive id = object.getAsJsonPrimitive("id");
                if (id != null) {
                    // If reading the id throws, the exception reaches onMessage's catch, where it
                    // is logged.
                    int req_id = id.getAsInt();
                    Class<?> c;
                    // The socket's reader thread reads the table while the executor fills it.
                    synchronized (WSConnector.requestIds) {
                        c = WSConnector.requestIds.get(req_id);
                        WSConnector.requestIds.remove(req_id);
                    }

                    if (c != null) {
                        return context.deserialize(json, c);
                    }
                }
            }

            return null;
        }
    }

}
