/*
 * Declares two Retrofit endpoints relative to the client's base URL: a form-encoded POST that
 * sends servid and returns an ad configuration, and a GET returning a list of app entries.
 */
package app.net.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import zennorio.autotalkingnotification.notificationspeaker.entities.AdCinfigPojo;
import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo;

public interface ApiService {
    /**
     * Form encoding sends servid as a field of the request body.
     */
    @FormUrlEncoded
    @POST("apidata/acalls/dic_tools/cg_voicenoti_bd.php")
    Call<AdCinfigPojo> fetchAdConfig(@Field("servid") String servid);

    @GET("apidata/directre/dict_tools/appslist_voicenoti.txt")
    Call<List<AppsResponsePojo>> fetchAppList();
}
