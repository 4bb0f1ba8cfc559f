package app.retrofit.delivery;

import java.io.IOException;

import retrofit2.Callback;
import retrofit2.DefaultCallAdapterFactory$ExecutorCallbackCall$1;
import retrofit2.Response;

/**
 * Delivers one finished response to its callback, and checks cancellation at delivery time, so a
 * call canceled after its response arrived still reports a failure.
 */
public final class CallbackRunnable implements Runnable {
    public final Callback<?> callback;
    public final Response<?> response;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 call;

    public CallbackRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 call, Callback<?> callback, Response<?> response) {
        this.call = call;
        this.callback = callback;
        this.response = response;
    }

    @SuppressWarnings("unchecked") // Suprimir é necessário para o cast genérico de Callback<Object>
    @Override
    public final void run() {
        // A call canceled before delivery is reported as a failure
        if (call.this$0.delegate.isCanceled()) {
            ((Callback<Object>) callback).onFailure(call.this$0, new IOException("Canceled"));
        } else {
            ((Callback<Object>) callback).onResponse(call.this$0, (Response<Object>) response);
        }
    }
}
