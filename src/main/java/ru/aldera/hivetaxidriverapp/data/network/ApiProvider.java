/*
 * Gives access to each network client the app uses: several service interfaces, the web-socket
 * connector and the login helper that supplies the server address. ApiProviderImpl holds the
 * creation and caching rules.
 */
package ru.aldera.hivetaxidriverapp.data.network;

import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm.OSMApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex.YaApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.OrganizationsListApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff.TinkoffRouteApi;
import ru.aldera.hivetaxidriverapp.data.network.rest.version.VersionApi;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSConnector;

public interface ApiProvider {
    HRApi getHiveApi();
    OrganizationsListApi getOrganizationsListApi();
    OSMApi getOsmApi();
    VersionApi getVersionApi();
    WSConnector getWebSocket();
    CentralLoginHelper getCentralLoginHelper();
    YaApi getYandexApi();
    TinkoffRouteApi getTinkoffApi();
}
