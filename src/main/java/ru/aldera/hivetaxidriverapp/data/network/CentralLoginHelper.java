/*
 * Finds and keeps the list of driver API servers for an organization and builds Retrofit services
 * that talk to them. requestLocalServerList either uses the fixed AppConstants.defaultServerUrl or
 * walks AppConstants.serverUrls one by one. It asks each central server for the connections of the
 * stored organization package until one answers with a body. That answer is sorted by priority,
 * saved as JSON in private SharedPreferences and passed to the Listener. Later calls read the
 * saved list and pick one entry through a shared index, which invalidateCurrentLocalUrl advances
 * and the URL getters wrap back to zero.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.ApiCentral;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.CentralConnectionsResult;
import ru.aldera.hivetaxidriverapp.data.network.rest.connection.Url;
import ru.aldera.hivetaxidriverapp.data.network.rest.track.TrackApi;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;

/**
 * Each instance keeps its own two indexes, so callers that must agree on which server is current
 * need to share one instance; the saved lists themselves live in SharedPreferences.
 */
public final class CentralLoginHelper {

    private final static String PREF_ORGANIZATION_PACKAGE = "organizationPackage";
    private final static String PREF_LOCAL_SERVERS = "LOCAL_SERVERS";
    private final SharedPreferences store;
    /**
     * Index into AppConstants.serverUrls for the central lookup in progress; each failed or
     * bodiless answer adds one, and requestLocalServerList resets it to 0.
     */
    private int currentCentralUrlIteration = 0;
    /**
     * Index into the saved server list, read by getLocalServerUrl and getLocalWssServerUrl under
     * this object's lock; only invalidateCurrentLocalUrl raises it, and the getters set it back to
     * 0 once it passes the list's end.
     */
    private int currentLocalUrlIteration = 0;

    public interface Listener {
        void onGotServerList(List<String> servers);
        void onError();
    }

    public CentralLoginHelper(Context context) {
        store = context.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE);
    }

    /**
     * Tries one central server per call and recurses from the callbacks, so a chain has one
     * request in flight at a time. Once every central URL has been tried, the list saved by an
     * earlier success is used instead; onError comes only when that is missing or empty too.
     */
    private void getLocalServerListIteration(final Listener listener) {

        if (currentCentralUrlIteration > AppConstants.serverUrls.length - 1) {
            List<String> servers = getAPIUrl();
            if (servers != null && servers.size() > 0) {
                if (listener != null) listener.onGotServerList(servers);
            } else {
                if (listener != null) listener.onError();
            }
        } else {
            String centralUrl = AppConstants.serverUrls[currentCentralUrlIteration];
            String organizationPackage = getOrganizationPackage();

            // The organization package comes from preferences and is null if
            // setOrganizationPackage was never called.
            Call<CentralConnectionsResult> call = getApiCentral(centralUrl).getConnections(organizationPackage);
            call.enqueue(new Callback<CentralConnectionsResult>() {
                @Override
                public void onResponse(@NotNull Call<CentralConnectionsResult> call, @NotNull Response<CentralConnectionsResult> response) {
                    Timber.tag("WSactivate").d(" success ");
                    // Retrofit gives no body for a non-2xx reply, so such an answer counts as a
                    // failure and moves on to the next central URL.
                    if (response.body() == null) {
                        currentCentralUrlIteration++;
                        getLocalServerListIteration(listener);
                        return;
                    }

                    List<Url> servers = response.body().urls;
                    if (servers.size() > 1) {
                        // Sorts by prio from highest to lowest: entries with prio 1, 5 and 3 come
                        // out as 5, 3, 1, so index 0, the pick after a reset, is the highest
                        // priority.
                        Collections.sort(servers, (a, b) -> Integer.compare(b.prio, a.prio));
                    }
                    List<String> serverList = new ArrayList<>();
                    for (Url server : servers) {
                        serverList.add(server.url);
                    }

                    // Saved before the listener runs, so getLocalServerUrl called from
                    // onGotServerList already reads the new list.
                    setAPIUrl(serverList);
                    if (listener != null) listener.onGotServerList(serverList);
                }

                @Override
                public void onFailure(@NotNull Call<CentralConnectionsResult> call, @NotNull Throwable t) {
                    Timber.tag("WSactivate").d(" error: %s", t.getMessage());
                    // A transport error or timeout is handled like an empty answer: move to the
                    // next central URL.
                    currentCentralUrlIteration++;
                    getLocalServerListIteration(listener);
                }
            });
        }
    }
    public String get2GisTilesUrl() {
        if (AppConstants.tokenKey == null) return null;
        if (AppConstants.tokenKey.startsWith("/")) {
            return CentralLoginHelper.this.getLocalServerUrl() + AppConstants.tokenKey;
        }
        return null;
    }

    public List<String> getAPIUrl() {
        // With nothing saved yet, "{}" is parsed, so items is whatever ListWrapper holds by
        // default; callers check for both null and empty.
        String string = store.getString(PREF_LOCAL_SERVERS, "{}");
        Gson gson = new Gson();
        PrefsStorage.ListWrapper listWrapper = gson.fromJson(string, PrefsStorage.ListWrapper.class);
        return listWrapper.items;
    }

    /**
     * Builds a fresh client on every call, with its own header and logging interceptors instead
     * of NetworkHelper's.
     */
    public ApiCentral getApiCentral(String url) {

        Timber.tag(NetworkHelper.LOG_TAG_REST).d("Creating ApiCentral REST service");

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // The call timeout bounds the whole call, including connecting, reading and redirects.
        okHttpBuilder.callTimeout(5L, TimeUnit.SECONDS);
        okHttpBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        // Only HTTP/1.1 is offered to the server.
        okHttpBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        // Add header for REST calls
        Interceptor headerInterceptor = chain -> {
            Request original = chain.request();

            Request request = original.newBuilder()
                    .addHeader("Accept-Language", Locale.getDefault().toString() + ",en;q=0.8")
                    .addHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36")
                    .addHeader("Connection", "keep-alive")
                    .build();

            return chain.proceed(request);
        };
        okHttpBuilder.addInterceptor(headerInterceptor);

        // Add log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message ->
                Timber.tag(NetworkHelper.LOG_TAG_REST).d(message));
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // BODY is the level in effect, so full request and response bodies go to the REST log.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);


        okHttpBuilder.addInterceptor(logging);

        // SSL factory with the platform's default certificate verification
        try {
            // Both objects come from the system's default CA store; if the TLS context cannot be
            // created, the client keeps OkHttp's own default TLS setup.
            SSLSocketFactory sslFactory = NetworkHelper.getSslSocketFactory();
            X509TrustManager trustManager = NetworkHelper.createTrustManager();
            okHttpBuilder.sslSocketFactory(sslFactory, trustManager);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(retrofit2.y.a.a.f());
        // The base is the central URL passed in, one entry of AppConstants.serverUrls; Retrofit
        // rejects a malformed one when it is set.
        retrofitBuilder.baseUrl(url);
        OkHttpClient client = okHttpBuilder.build();
        retrofitBuilder.client(client);

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(ApiCentral.class);
    }

    public synchronized String getLocalServerUrl() {

        // A fixed default server overrides the saved list and the rotation index.
        if (AppConstants.defaultServerUrl != null) return "https://" + AppConstants.defaultServerUrl;

        List<String> list = getAPIUrl();
        if (list == null || list.isEmpty()) return null;

        // Wraps to the first entry once invalidateCurrentLocalUrl has moved past the end: with two
        // servers, index 2 becomes 0.
        if (currentLocalUrlIteration > list.size() - 1) {
            currentLocalUrlIteration = 0;
        }
        return "https://" + list.get(currentLocalUrlIteration);
    }

    public synchronized String getLocalWssServerUrl() {

        if (AppConstants.defaultServerUrl != null) {
            // Same host choice as getLocalServerUrl, but as a secure websocket URL with the
            // driver-app socket path appended.
            return "wss://" + AppConstants.defaultServerUrl + "/api/driver-app/1.0/websocket";
        }

        List<String> list = getAPIUrl();
        if (list == null || list.isEmpty()) return null;

        if (currentLocalUrlIteration > list.size() - 1) {
            currentLocalUrlIteration = 0;
        }
        return "wss://" + list.get(currentLocalUrlIteration) + "/api/driver-app/1.0/websocket";
    }

    public String getOrganizationPackage() {
        return store.getString(PREF_ORGANIZATION_PACKAGE, null);
    }

    public String getOsmTilesUrl() {
        if (AppConstants.tokenKey == null) return null;
        // Same rule as the other tile URL getter: a token that is a path is joined to the current
        // local server URL.
        if (AppConstants.tokenKey.startsWith("/")) {
            return CentralLoginHelper.this.getLocalServerUrl() + AppConstants.tokenKey;
        }
        return null;
    }

    public TrackApi getTrackApi() {
        // The current local server URL is the base, so this follows the rotation; Retrofit does
        // not accept a null base.
        String baseUrl = getLocalServerUrl();

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.callTimeout(5L, TimeUnit.SECONDS);
        okHttpBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        okHttpBuilder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        // Unlike getApiCentral, this reuses NetworkHelper's interceptors, which add the same
        // headers and log at the same level.
        okHttpBuilder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        okHttpBuilder.addInterceptor(NetworkHelper.createLoggingInterceptor());

        // SSL factory with the platform's default certificate verification
        try {
            SSLSocketFactory sslFactory = NetworkHelper.getSslSocketFactory();
            X509TrustManager trustManager = NetworkHelper.createTrustManager();
            okHttpBuilder.sslSocketFactory(sslFactory, trustManager);
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.addConverterFactory(retrofit2.y.a.a.f());
        retrofitBuilder.baseUrl(baseUrl);
        OkHttpClient client = okHttpBuilder.build();
        retrofitBuilder.client(client);

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(TrackApi.class);
    }

    public boolean invalidateCurrentLocalUrl() {
        synchronized (this) {
            // Moves to the next saved server. With a list of two and index 1, index becomes 2,
            // which is past the end, so the method returns true to tell the caller to fetch a new
            // list.
            currentLocalUrlIteration += 1;
            boolean invalidateList = true;
            List<String> list = getAPIUrl();
            // No saved list at all is reported as needing a new list.
            if (list == null) return invalidateList;
            if (currentLocalUrlIteration <= list.size() - 1) {
                invalidateList = false;
            }
            return invalidateList;
        }
    }

    public void requestLocalServerList(final Listener listener) {

        // With a fixed default server no network call is made, and the listener is called at once
        // on the calling thread.
        if (AppConstants.defaultServerUrl != null) {
            List<String> serverList = new ArrayList<>();
            serverList.add(AppConstants.defaultServerUrl);
            setAPIUrl(serverList);
            if (listener != null) listener.onGotServerList(serverList);
        } else {
            // Each request starts again from the first central URL.
            currentCentralUrlIteration = 0;
            getLocalServerListIteration(listener);
        }
    }


    public void setAPIUrl(List<String> list) {
        PrefsStorage.ListWrapper listWrapper = new PrefsStorage.ListWrapper();
        // The list is copied into a new ArrayList before it is written out.
        listWrapper.items = new ArrayList<>();
        listWrapper.items.addAll(list);

        Gson gson = new Gson();
        String json = gson.toJson(listWrapper);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getAPIUrl sees the new list right away.
        store.edit().putString(PREF_LOCAL_SERVERS, json).apply();
    }

    public void setOrganizationPackage(String organizationPackage) {
        store.edit().putString(PREF_ORGANIZATION_PACKAGE, organizationPackage).apply();
    }
}
