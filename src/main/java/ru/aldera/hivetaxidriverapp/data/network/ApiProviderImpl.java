/*
 * Builds the Retrofit services behind ApiProvider, all with the same OkHttp setup: a 5-second call
 * timeout, a 15-second connect timeout, HTTP/1.1 only, NetworkHelper's header and logging
 * interceptors, socket factory and trust manager, and the Gson JSON converter. Most services are
 * built on first request and cached in a field. The main backend service is instead keyed to the
 * server URL from CentralLoginHelper and rebuilt when it changes, and the organization list
 * service is rebuilt on every call. The login helper and web-socket connector are created once in
 * the constructor.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import timber.log.Timber;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.OSMApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.OrganizationsListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffRouteApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.version.VersionApi;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class ApiProviderImpl implements ApiProvider {

    /**
     * Cached main-backend service, valid only for the URL held in hiveRESTUrl.
     */
    private HRApi hiveREST;
    private OSMApi osmApi;
    private YaApi yaApi;
    private TinkoffRouteApi sTinkoffRouteApi;
    private VersionApi versionApi;
    /**
     * Base URL that hiveREST was built with; compared with the current server URL on each
     * getHiveApi call.
     */
    private String hiveRESTUrl;

    private final CentralLoginHelper centralLoginHelper;
    private WSConnector wsConnector;

    /**
     * The connector gets this same login helper instance, so both work from one helper.
     */
    public ApiProviderImpl(Context context, HiveBus bus) {
        this.centralLoginHelper = new CentralLoginHelper(context);
        wsConnector = new WSConnector(bus, centralLoginHelper);
    }

    @Override
    public CentralLoginHelper getCentralLoginHelper() {
        return centralLoginHelper;
    }

    @Override
    public HRApi getHiveApi() {
        // Returns null when no server URL is stored or it is empty, so callers must handle a
        // missing service.
        String serverUrl = getCentralLoginHelper().getLocalServerUrl();
        if (serverUrl == null || "".equals(serverUrl)) return null;

        // Rebuild the service whenever the server address changes
        if ((hiveREST == null) || (hiveRESTUrl == null) || (!hiveRESTUrl.equals(serverUrl))) {
            Timber.tag("REST:").d("Creating HRApi REST service");

            // Recorded before building so the next call with the same URL reuses hiveREST; for
            // example, URL A then A again reuses the service, and then B builds a new one.
            hiveRESTUrl = serverUrl;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The 5-second call timeout covers the whole call, connecting included, while the
            // 15-second connect timeout limits only the connect step.
            builder.callTimeout(5, TimeUnit.SECONDS);
            builder.connectTimeout(15, TimeUnit.SECONDS);
            // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated.
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            // Application interceptors run in the order added, so the header interceptor handles
            // each request before the logging one.
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
            // If the socket factory cannot be set up, the error is only printed and the client
            // keeps OkHttp's default TLS settings.
            try {
                builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            Retrofit.Builder retrofit = new Retrofit.Builder();
            // Each call to f() makes a new Gson-backed converter factory.
            retrofit.addConverterFactory(retrofit2.y.a.a.f());
            retrofit.baseUrl(serverUrl);
            retrofit.client(builder.build());
            hiveREST = retrofit.build().create(HRApi.class);
        }
        return hiveREST;
    }

    @Override
    public OrganizationsListApi getOrganizationsListApi() {

        // No caching here: every call builds a new OkHttp client and service against
        // organizationsUrl.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.callTimeout(5, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
        builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
        try {
            builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException exception) {
            exception.printStackTrace();
        }

        Retrofit.Builder retrofit = new Retrofit.Builder();
        retrofit.addConverterFactory(retrofit2.y.a.a.f());
        retrofit.baseUrl(AppConstants.organizationsUrl);
        // A new OkHttp client per call also means a new connection pool each time.
        retrofit.client(builder.build());
        return retrofit.build().create(OrganizationsListApi.class);
    }

    @Override
    public OSMApi getOsmApi() {
        // Built once on first use with the OpenStreetMap Nominatim host as base URL, then reused
        // for the life of this provider.
        if (osmApi == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.callTimeout(5, TimeUnit.SECONDS);
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
            try {
                builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.addConverterFactory(retrofit2.y.a.a.f());
            retrofit.baseUrl("https://nominatim.openstreetmap.org");
            retrofit.client(builder.build());
            osmApi = retrofit.build().create(OSMApi.class);
        }
        return osmApi;
    }

    @Override
    public TinkoffRouteApi getTinkoffApi() {
        // Follows the same lazy pattern as the OSM service, with its own fixed base URL and
        // identical client settings.
        if (sTinkoffRouteApi == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.callTimeout(5, TimeUnit.SECONDS);
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
            try {
                builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.addConverterFactory(retrofit2.y.a.a.f());
            retrofit.baseUrl("https://securepay.tinkoff.ru");
            retrofit.client(builder.build());
            sTinkoffRouteApi = retrofit.build().create(TinkoffRouteApi.class);
        }
        return sTinkoffRouteApi;
    }

    @Override
    public VersionApi getVersionApi() {
        // Built once and cached like the other fixed-host services; its base URL includes an
        // explicit port.
        if (versionApi == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.callTimeout(5, TimeUnit.SECONDS);
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
            try {
                builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.addConverterFactory(retrofit2.y.a.a.f());
            retrofit.baseUrl("https://updates.fleet-backend.example:3443");
            retrofit.client(builder.build());
            versionApi = retrofit.build().create(VersionApi.class);
        }
        return versionApi;
    }

    @Override
    public WSConnector getWebSocket() {
        // Returns the connector created in the constructor; unlike the REST services, it is never
        // rebuilt here.
        return wsConnector;
    }

    @Override
    public YaApi getYandexApi() {
        // Cached after first creation; the settings match the other services, with the Yandex
        // geocoder host as base URL.
        if (yaApi == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
            builder.callTimeout(5, TimeUnit.SECONDS);
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.addInterceptor(NetworkHelper.createHeaderInterceptor());
            builder.addInterceptor(NetworkHelper.createLoggingInterceptor());
            try {
                builder.sslSocketFactory(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            Retrofit.Builder retrofit = new Retrofit.Builder();
            retrofit.addConverterFactory(retrofit2.y.a.a.f());
            retrofit.baseUrl("https://geocode-maps.yandex.ru");
            retrofit.client(builder.build());
            yaApi = retrofit.build().create(YaApi.class);
        }
        return yaApi;
    }
}
