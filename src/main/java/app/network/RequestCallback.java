package app.network;

import java.io.IOException;

import org.json.JSONException;

/**
 * Receives a request's outcome: only onSuccess and onResponse must be implemented, and onComplete
 * and onError do nothing unless overridden.
 */
public interface RequestCallback {
    default void onComplete() {
    }

    void onSuccess(Object response);

    default void onError(IOException error) {
    }

    void onResponse(Object response) throws JSONException;
}
