/*
 * Retrofit calls that fetch connection settings from one endpoint, identified either by an app id
 * string or by a numeric organization code.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.connection;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiCentral {
    @GET ("/api/driver/app/1.0/settings/connection")
    Call<CentralConnectionsResult> getConnections(@Query("appId") String appId);

    @GET ("/api/driver/app/1.0/settings/connection")
    Call<CentralConnectionsResult> getConnectionsOrgCode(@Query("orgCode") int orgCode);
}
