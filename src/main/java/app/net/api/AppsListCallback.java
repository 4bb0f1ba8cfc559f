/*
 * Turns Retrofit's callback for the app list call into AppsListView calls. A transport failure
 * passes the throwable's message, possibly null, to onError. A response goes to onAppsLoaded only
 * with a successful status and a non-null body; any other response reports a fixed error text.
 */
package app.net.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zennorio.autotalkingnotification.notificationspeaker.entities.AppsResponsePojo;

public class AppsListCallback implements Callback<List<AppsResponsePojo>> {

    public final AppsListView view;

    public AppsListCallback(ApiClient apiClient, AppsListView view) {
        this.view = view;
    }

    @Override
    public void onFailure(Call<List<AppsResponsePojo>> call, Throwable t) {
        Log.d("TAG", "onFailure: " + t.getMessage());
        view.onError(t.getMessage());
    }

    @Override
    public void onResponse(Call<List<AppsResponsePojo>> call, Response<List<AppsResponsePojo>> response) {

        Log.d("TAG", "onResponse: " + response.body());
        if (response.isSuccessful() && response.body() != null) {
            // The view expects an ArrayList, so the body is cast to one; this holds only when the
            // converter builds its lists as ArrayList instances.
            ArrayList<AppsResponsePojo> data = (ArrayList<AppsResponsePojo>) response.body();
            view.onAppsLoaded(data);
        } else {
            view.onError("Something went wrong");
        }

    }
}
