/*
 * Builds a Retrofit client with Gson conversion, and its callbacks are posted to the main looper.
 */
package app.net.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's API host; the system property "api.base.url" points it elsewhere, such as a server on
 * this machine. Callbacks arrive on the main thread, as on a phone.
 */
public class ApiClient {
    public static final String DEFAULT_BASE_URL = "http://games-host.example/";

    public static Retrofit getClient() {
        // Each call builds a new Handler and a new Retrofit; nothing is cached between calls.
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Retrofit requires the base URL to end in "/", and a malformed value from the property
        // makes build throw.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
