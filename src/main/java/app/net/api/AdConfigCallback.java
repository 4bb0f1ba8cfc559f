/*
 * Turns Retrofit's callback for the ad configuration call into AdConfigView calls. A transport
 * failure passes the throwable's message, which can be null, to onError. A response reaches
 * onAdConfig only when its status is successful and its body is non-null; anything else reports a
 * fixed error text.
 */
package app.net.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.mvp.adconfig.AdConfigView;
import zennorio.autotalkingnotification.notificationspeaker.entities.AdCinfigPojo;

public class AdConfigCallback implements Callback<AdCinfigPojo> {

    public final AdConfigView view;

    public AdConfigCallback(ApiClient apiClient, AdConfigView view) {
        this.view = view;
    }

    @Override
    public void onFailure(Call<AdCinfigPojo> call, Throwable t) {
        Log.d("TAG", "onFailure: " + t.getMessage());
        view.onError(t.getMessage());
    }

    @Override
    public void onResponse(Call<AdCinfigPojo> call, Response<AdCinfigPojo> response) {

        Log.d("TAG", "onResponse: " + response.body());
        // An error status and an empty successful body both end in the same generic message, so
        // the view never receives null data.
        if (response.isSuccessful() && response.body() != null) {
            view.onAdConfig(response.body());
        } else {
            view.onError("Something went wrong");
        }

    }
}
