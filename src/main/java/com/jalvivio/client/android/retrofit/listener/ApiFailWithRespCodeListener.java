/*
 * Handles the result of one region-event call for the ResultCallback given at construction.
 * onResponse parses the body into a JSONObject. onFailure sorts the error into one of three cases:
 * a token refresh, an HTTP failure carrying its status code, or any other failure. The context and
 * params are kept only so that a refresh can resend the same event through
 * ApiListener.refreshToken.
 */
package com.jalvivio.client.android.retrofit.listener;

import android.content.Context;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.HttpException;

/**
 * Answers a region event: the response JSON on success; on an HTTP error the response code as the
 * message with the error body; a rejected token is refreshed and the event sent again.
 */
class ApiFailWithRespCodeListener implements ApiListener.ResponseHandler {

    private final ApiListener apiListener;
    private final ApiListener.ResultCallback listener;
    private final Context context;
    /**
     * The original request of the event, passed back on refresh so the same event can be sent
     * again.
     */
    private final JSONObject params;

    ApiFailWithRespCodeListener(ApiListener apiListener, ApiListener.ResultCallback listener, Context context, JSONObject params) {
        this.apiListener = apiListener;
        this.listener = listener;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        try {
            // ResponseBody.string reads and closes the body, so it can be consumed only once.
            listener.onSuccess(new JSONObject(response.string()));
        } catch (JSONException | IOException e) {
            // A body that cannot be read or is not JSON becomes an ApiFailure with the exception's
            // message and no JSON.
            listener.onError(new ApiFailure(e.getMessage(), null));
        }
    }

    @Override
    public void onFailure(Throwable error) {
        String body = null;
        // Only an HttpException carries an error body. Its text is read once here and reused both
        // for the invalid_token check and as the JSON of the failure.
        if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
            try {
                body = ((HttpException) error).response().errorBody().string();
            } catch (IOException e) {
                body = null;
            }
        }
        // A refresh happens on an AuthException, such as one thrown for a 401 by
        // ResponseInterceptor, or on any error body containing invalid_token, for example a 400
        // with that text.
        if (error instanceof AuthException || (body != null && body.contains("invalid_token"))) {
            apiListener.refreshToken(context, apiListener.getCardNumber(), listener, ApiListener.Endpoint.REGION_EVENTS, params);
        } else if (error instanceof HttpException) {
            // Other HTTP errors report their status code as the message text, so a 404 gives
            // "404", along with the body, which may be null.
            listener.onError(new ApiFailure(String.valueOf(((HttpException) error).code()), body));
        } else {
            listener.onError(new ApiFailure(error.getMessage(), null));
        }
    }
}
