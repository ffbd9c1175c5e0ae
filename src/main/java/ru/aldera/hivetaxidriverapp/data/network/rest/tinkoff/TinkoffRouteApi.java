/*
 * Retrofit calls to the AddCustomer and GetCustomer REST endpoints, each posting TerminalKey,
 * CustomerKey and Token as form-encoded fields; both replies decode into ResponseAddCustomer.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TinkoffRouteApi {

    @FormUrlEncoded
    @POST("/rest/AddCustomer")
    Call<ResponseAddCustomer> initAddCustomer(@Field("TerminalKey") String terminal_key,
                                              @Field("CustomerKey") String customer_key,
                                              @Field("Token") String token);
    /**
     * Same fields and reply type as initAddCustomer; only the path differs.
     */
    @FormUrlEncoded
    @POST("/rest/GetCustomer")
    Call<ResponseAddCustomer> getCustomer(@Field("TerminalKey") String terminal_key,
                                             @Field("CustomerKey") String customer_key,
                                             @Field("Token") String token);
}
