/*
 * Collects the parts of one HTTP request, such as URL, method, headers, parameters and body,
 * before build turns them into a Request. The constructor adds OS and SDK version headers.
 * addParam sends each parameter to the query or the body depending on the method, so the method
 * must be set before any parameter is added. build asks the token provider for a token and appends
 * the app-token header last.
 */
package app.network;

import android.os.Build;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

import app.core4.AppConfig;
import app.core4.CrashRuntime;
import app.files.CouponClickListener;

public final class RequestBuilder {

    public String url, contentType, method;
    public File file;
    public int retryCount = -1;
    public boolean cacheable, enabled = true, sync = false;
    public ArrayList<Header> headers;
    public ArrayList<Header> queryParams;
    public ArrayList<Header> bodyParams;
    public JSONObject json;
    public RequestBody requestBody;
    public TokenProvider tokenProvider = new CouponClickListener(3);

    public RequestBuilder() {
        addHeader(new Header("IBG-OS", "android"));
        addHeader(new Header("IBG-OS-VERSION", Build.VERSION.RELEASE));
        addHeader(new Header("IBG-SDK-VERSION", "16.0.1"));
        CrashRuntime.getInstance();
        AppConfig.getInstance();
    }

    public final void addHeader(Header header) {
        if (headers == null) headers = new ArrayList<>();
        headers.add(header);
    }

    public final void addParam(Header param) {
        // When no method is set yet, the parameter is dropped without any error.
        if (method == null) return;
        // GET and DELETE carry their params in the query, other methods in the body
        if (method.equals("GET") || method.equals("DELETE")) {
            if (queryParams == null) queryParams = new ArrayList<>();
            queryParams.add(param);
            return;
        }
        if (bodyParams == null) bodyParams = new ArrayList<>();
        bodyParams.add(param);
    }

    public final Request build() {
        // Each call to build appends another token header, so calling it twice on one builder adds
        // the header twice.
        String token = tokenProvider.getToken();
        if (token != null)
            addHeader(new Header("IBG-APP-TOKEN", token));
        return new Request(this);
    }
}
