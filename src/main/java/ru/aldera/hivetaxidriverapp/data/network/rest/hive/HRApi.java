/*
 * Retrofit declarations for driver registration and login: dictionary lookups for countries, car
 * data and fleets, driver submit, confirm and resubmit, driver lookup and car info that carry Date
 * and Authentication headers, and phone-based register and verify. Each method returns a Call that
 * has not run yet, so the caller chooses execute or enqueue. Several methods share one path and
 * differ only in their query parameters and reply type.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CarInfoResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverSubmitResult;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverResubmitResult;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverFindResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CountriesResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DictionaryResult;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.DriverConfirmResponse;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.RegistrationDto;

public interface HRApi {
    @GET ("/api/driver-app/1.0/dict/countries")
    Call<CountriesResponse> getCountries();

    @GET("/api/driver-app/2.0/dict/car/reg-num-masks")
    Call<HelperRegNum> initRegNumMask();

    @GET("/api/driver-app/1.0/dict/car/body-types")
    Call<DictionaryResult> initBodyTypes();

    @GET("/api/driver-app/1.0/dict/car/brands")
    Call<DictionaryResult> initBrands();

    /**
     * Models are fetched one brand at a time, with the brand id sent as the brand query parameter.
     */
    @GET("/api/driver-app/1.0/dict/car/models")
    Call<DictionaryResult> initModels(@Query("brand") int id_brand);

    @GET("/api/driver-app/1.0/dict/car/colors")
    Call<DictionaryResult> initColors();

    @GET("/api/driver-app/1.0/dict/fleets")
    Call<DriverAppRestApi> initDriverAppRestApi();

    /**
     * RegistrationDto goes out as the request body, encoded by whatever converter the Retrofit
     * instance was built with.
     */
    @POST("/api/driver-app/2.0/driver/submit")
    Call<DriverSubmitResult> initRegDriverInfo(@Body RegistrationDto data);

    /**
     * Both headers are plain per-call parameters, so the caller must supply them on every request;
     * callsign is sent in the query string as a long.
     */
    @GET("/api/driver-app/1.0/driver/find-driver")
    Call<DriverFindResponse> initFindDriver(@Header("Date") String dateRequest,
                                            @Header("Authentication") String authHeader,
                                            @Query("callsign") long callsign);

    /**
     * Takes no driver id: the reply depends only on the Date and Authentication headers the caller
     * passes.
     */
    @GET("/api/driver-app/1.0/car")
    Call<CarInfoResponse> getCarInfo(@Header("Date") String dateRequest,
                                     @Header("Authentication") String authHeader);

    @GET("/api/driver-app/1.0/driver/confirm")
    Call<DriverConfirmResponse> initDriverConfirm(@Query("id") int id,
                                                   @Query("code") String code);

    /**
     * The confirmation_type argument is sent under the query name confirmationType.
     */
    @GET("/api/driver-app/1.0/driver/resubmit")
    Call<DriverResubmitResult> initDriverReSubmit(@Query("id") int id,
                                                               @Query("confirmationType")String confirmation_type);

    /**
     * Same path as verifyLoginRequestCallClicker: this form sends only phone and decodes into
     * HRLoginResult, while the other also sends confirmationType and decodes into
     * HRCallLoginResult.
     */
    @GET("/api/driver-app/1.1/profile/register")
    Call<HRLoginResult> directRegistration(@Query("phone") String phone);

    @GET("/api/driver-app/1.1/profile/register")
    Call<HRCallLoginResult> verifyLoginRequestCallClicker(@Query("phone") String phone,
                                                          @Query("confirmationType") String confirmationType);

    /**
     * Same verify path as verifyDirectRegistration12, but this form also sends the phone together
     * with the code.
     */
    @GET("/api/driver-app/1.1/profile/verify")
    Call<HRDirectLoginResult> verifyDirectRegistration(@Query("phone") String phone,
                                                          @Query("code") String code);

    /**
     * Sends only the code, with no phone parameter, and decodes into the same HRDirectLoginResult.
     */
    @GET("/api/driver-app/1.1/profile/verify")
    Call<HRDirectLoginResult> verifyDirectRegistration12(@Query("code") String code);
}
