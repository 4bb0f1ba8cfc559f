/*
 * Carries a finished Retrofit call with its callback and response so that delivery can run later
 * as a Runnable, on whichever thread executes it. Cancellation is checked when run executes, not
 * when the object is built; otherwise the stored response is handed over unchanged.
 */
package app.retrofit.delivery;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CallbackRunnable implements Runnable {
    public final Callback<?> callback;
    public final Response<?> response;
    public final Call<?> call;

    public CallbackRunnable(Call<?> call, Callback<?> callback, Response<?> response) {
        this.call = call;
        this.callback = callback;
        this.response = response;
    }

    @SuppressWarnings("unchecked") // needed for the generic cast to Callback<Object>
    @Override
    public final void run() {
        // A call canceled before delivery is reported as a failure
        if (call.isCanceled()) {
            ((Callback<Object>) callback).onFailure((Call<Object>) call, new IOException("Canceled"));
        } else {
            ((Callback<Object>) callback).onResponse((Call<Object>) call, (Response<Object>) response);
        }
    }
}
