package ru.aldera.hivetaxidriverapp.data.network;

import android.content.Context;

import g.c0;
import g.d0;

import j.a.a;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import retrofit2.t;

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

    private HRApi hiveREST;
    private OSMApi osmApi;
    private YaApi yaApi;
    private TinkoffRouteApi sTinkoffRouteApi;
    private VersionApi versionApi;
    private String hiveRESTUrl;

    private final CentralLoginHelper centralLoginHelper;
    private WSConnector wsConnector;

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
        String serverUrl = getCentralLoginHelper().getLocalServerUrl();
        if (serverUrl == null || "".equals(serverUrl)) return null;

        // Rebuild the service whenever the server address changes
        if ((hiveREST == null) || (hiveRESTUrl == null) || (!hiveRESTUrl.equals(serverUrl))) {
            a.c("REST:").a("Creating HRApi REST service");

            hiveRESTUrl = serverUrl;
            c0.a builder = new c0.a();
            builder.c(5, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.L(Collections.singletonList(d0.HTTP_1_1));
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoginInterceptor());
            try {
                builder.N(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            t.b retrofit = new t.b();
            retrofit.a(retrofit2.y.a.a.f());
            retrofit.b(serverUrl);
            retrofit.f(builder.b());
            hiveREST = retrofit.d().b(HRApi.class);
        }
        return hiveREST;
    }

    @Override
    public OrganizationsListApi getOrganizationsListApi() {

        c0.a builder = new c0.a();
        builder.L(Collections.singletonList(d0.HTTP_1_1));
        builder.c(5, TimeUnit.SECONDS);
        builder.d(15, TimeUnit.SECONDS);
        builder.a(NetworkHelper.createHeaderInterceptor());
        builder.a(NetworkHelper.createLoginInterceptor());
        try {
            builder.N(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
        } catch (NoSuchAlgorithmException | KeyManagementException exception) {
            exception.printStackTrace();
        }

        t.b retrofit = new t.b();
        retrofit.a(retrofit2.y.a.a.f());
        retrofit.b(AppConstants.organizationsUrl);
        retrofit.f(builder.b());
        return retrofit.d().b(OrganizationsListApi.class);
    }

    @Override
    public OSMApi getOsmApi() {
        if (osmApi == null) {
            c0.a builder = new c0.a();
            builder.L(Collections.singletonList(d0.HTTP_1_1));
            builder.c(5, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoginInterceptor());
            try {
                builder.N(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            t.b retrofit = new t.b();
            retrofit.a(retrofit2.y.a.a.f());
            retrofit.b("https://nominatim.openstreetmap.org");
            retrofit.f(builder.b());
            osmApi = retrofit.d().b(OSMApi.class);
        }
        return osmApi;
    }

    @Override
    public TinkoffRouteApi getTinkoffApi() {
        if (sTinkoffRouteApi == null) {
            c0.a builder = new c0.a();
            builder.c(5, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.L(Collections.singletonList(d0.HTTP_1_1));
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoginInterceptor());
            try {
                builder.N(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            t.b retrofit = new t.b();
            retrofit.a(retrofit2.y.a.a.f());
            retrofit.b("https://securepay.tinkoff.ru");
            retrofit.f(builder.b());
            sTinkoffRouteApi = retrofit.d().b(TinkoffRouteApi.class);
        }
        return sTinkoffRouteApi;
    }

    @Override
    public VersionApi getVersionApi() {
        if (versionApi == null) {
            c0.a builder = new c0.a();
            builder.c(5, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.L(Collections.singletonList(d0.HTTP_1_1));
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoginInterceptor());
            try {
                builder.N(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            t.b retrofit = new t.b();
            retrofit.a(retrofit2.y.a.a.f());
            retrofit.b("https://updates.fleet-backend.example:3443");
            retrofit.f(builder.b());
            versionApi = retrofit.d().b(VersionApi.class);
        }
        return versionApi;
    }

    @Override
    public WSConnector getWebSocket() {
        return wsConnector;
    }

    @Override
    public YaApi getYandexApi() {
        if (yaApi == null) {
            c0.a builder = new c0.a();
            builder.L(Collections.singletonList(d0.HTTP_1_1));
            builder.c(5, TimeUnit.SECONDS);
            builder.d(15, TimeUnit.SECONDS);
            builder.a(NetworkHelper.createHeaderInterceptor());
            builder.a(NetworkHelper.createLoginInterceptor());
            try {
                builder.N(NetworkHelper.getSslSocketFactory(), NetworkHelper.createTrustManager());
            } catch (NoSuchAlgorithmException | KeyManagementException exception) {
                exception.printStackTrace();
            }

            t.b retrofit = new t.b();
            retrofit.a(retrofit2.y.a.a.f());
            retrofit.b("https://geocode-maps.yandex.ru");
            retrofit.f(builder.b());
            yaApi = retrofit.d().b(YaApi.class);
        }
        return yaApi;
    }
}
