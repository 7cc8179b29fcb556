/*
 * Dagger module that builds one Retrofit service per backend, each on its own OkHttpClient derived
 * from the injected client, sharing a snake-case Gson converter and an RxJava2 call adapter bound
 * to the IO scheduler. Base URLs come from string resources read through the stored Context, or a
 * fixed literal for the maps service, and every one passes through baseUrl so a system property
 * can redirect all services to one host. Two resource URLs may be stored with a prefix and go
 * through decodeString first. Per-service interceptors add headers, a query key or the shared
 * request and response interceptors.
 */
package com.jalvivio.client.android.retrofit.daggar;

import android.content.Context;
import android.util.Base64;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalvivio.client.android.api.R;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import dagger.Module;
import dagger.Provides;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {
    private static int counter = 1;
    /**
     * XOR key applied to every byte by decodeString; changing it breaks decoding of every stored
     * encoded resource value.
     */
    private static byte xorKey = 78;
    private static int lastCounter;
    /**
     * Read when each provider runs, to load base URL resources, and inside the maps interceptor on
     * every request to load the key.
     */
    private final Context context;

    // Base64-decodes the input, then reverses the bytes and XORs each with the key
    private void decodeString(String encoded, Object[] result) {
        // Flag 0 is Base64.DEFAULT; malformed input makes Base64.decode throw
        // IllegalArgumentException before anything is written to result.
        byte[] decode = Base64.decode(encoded, 0);
        byte[] reversed = new byte[decode.length];
        for (int i = 0; i < decode.length; i++) {
            // Output index i takes input index length-1-i, so for three bytes the output is
            // input[2], input[1], input[0], each XORed with xorKey.
            reversed[i] = (byte) (decode[(decode.length - i) - 1] ^ xorKey);
        }
        // The text goes back through the first slot of the caller's array; callers pass a fresh
        // one-element array and cast the slot to String.
        result[0] = new String(reversed, StandardCharsets.UTF_8);
    }

    public NetworkModule(Context context) {
        this.context = context;
    }

    // The base URLs are placeholders. The jalvivio.api.baseUrl setting (a system property) points
    // every service at that host instead, keeping each URL's path.
    static String baseUrl(String url) {
        String host = System.getProperty("jalvivio.api.baseUrl");
        if (host == null || host.isEmpty()) {
            return url;
        }
        return HttpUrl.get(host).newBuilder().encodedPath(HttpUrl.get(url).encodedPath()).build().toString();
    }

    @Provides
    public Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Maps Java field names to snake-case JSON keys, so a field firstName is read and written
        // as first_name by every service built here.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return gsonBuilder.create();
    }

    /**
     * Static with no scope annotation, so each injection gets a new OkHttpClient; the providers
     * below only derive builders from it, leaving the injected instance unchanged.
     */
    @Provides
    public static OkHttpClient createClient() {
        return new OkHttpClient();
    }

    @Provides
    public ServerApiService serverApi(Gson gson, OkHttpClient okHttpClient) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        // The interceptor added first wraps the later one: RequestInterceptor sees each outgoing
        // request first and each response last.
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(new ResponseInterceptor());
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The base URL is the default server resource, then the REST version resource, then a
        // slash; Retrofit rejects a base URL whose path lacks the trailing slash.
        // createWithScheduler makes each returned Rx call subscribe on the IO scheduler.
        return retrofitBuilder.baseUrl(baseUrl(context.getResources().getString(R.string.server_selection_default) + context.getResources().getString(R.string.rest_version) + "/")).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).client(builder.build()).build().create(ServerApiService.class);
    }
    /**
     * Same interceptors and base URL as serverApi, but builds RestApiService.
     */
    @Provides
    public RestApiService restApi(Gson gson, OkHttpClient okHttpClient) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(new ResponseInterceptor());
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        // Zero disables the overall call deadline, so a call is bounded only by the five-minute
        // per-phase limits.
        builder.callTimeout(0L, TimeUnit.SECONDS);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        return retrofitBuilder.baseUrl(baseUrl(context.getResources().getString(R.string.server_selection_default) + context.getResources().getString(R.string.rest_version) + "/")).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).client(builder.build()).build().create(RestApiService.class);
    }

    /**
     * Uses a separately configured base URL, adding only a JSON Content-Type header and none of
     * the shared interceptors.
     */
    @Provides
    public KouponMediaApiService kouponMediaApi(Gson gson, OkHttpClient okHttpClient) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.addInterceptor((chain) -> {

            Request.Builder requestBuilder = chain.request().newBuilder();
            // header() replaces any Content-Type the request already carries rather than adding a
            // second one.
            requestBuilder.header("Content-Type", "application/json");
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        String dec = context.getResources().getString(R.string.koupon_media_base_url);
        // Values prefixed with "%)&" are stored encoded
        if (dec.startsWith("%)&")) {
            // The three-character prefix is stripped so only the Base64 payload reaches
            // decodeString.
            String encoded = dec.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            dec = ((String) result[0]).intern();
            int next = NetworkModule.lastCounter + 11;
            NetworkModule.counter = next % 128;
            int i = next % 2;
        }
        // The baseUrl override runs after decoding, so a configured host replaces the decoded host
        // while keeping its path.
        KouponMediaApiService kouponMediaApiService = retrofitBuilder.baseUrl(baseUrl(dec)).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).client(builder.build()).build().create(KouponMediaApiService.class);
        int current = NetworkModule.counter;
        int next = current + 95;
        NetworkModule.lastCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return kouponMediaApiService;
    }

    /**
     * Uses a fixed maps host rather than a resource, and attaches the API key to every request
     * instead of the shared interceptors.
     */
    @Provides
    public GoogleMapsApiService googleMapsApi(Gson gson, OkHttpClient okHttpClient) {
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.addInterceptor((chain) -> {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();

            // Each header() call replaces any earlier value of that header on the request.
            requestBuilder.header("Content-Type", "application/json; charset=UTF-8").header("Accept", "application/json").header("Cache-Control", "no-cache");
            // addQueryParameter appends, so a request URL that already has a key parameter ends up
            // with two.
            requestBuilder.url(request.url().newBuilder()
                    .addQueryParameter("key", context.getResources().getString(R.string.alltown_gocode_mapkey)).build());
            return chain.proceed(requestBuilder.build());

        });
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);
        // Passing the literal through baseUrl lets the system property redirect this service too;
        // its path is just a slash.
        return new Retrofit.Builder().baseUrl(baseUrl("https://maps.googleapis.com/")).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).client(builder.build()).build().create(GoogleMapsApiService.class);
    }

    /**
     * Built like kouponMediaApi: a JSON Content-Type header only, and a base URL resource that may
     * be stored encoded.
     */
    @Provides
    public AltriaApiService altriaApi(Gson gson, OkHttpClient okHttpClient) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.addInterceptor((chain) -> {
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.header("Content-Type", "application/json");
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        String dec = context.getResources().getString(R.string.altria_baseurl);
        // Values prefixed with "%)&" are stored encoded
        if (dec.startsWith("%)&")) {
            int next = NetworkModule.lastCounter + 1;
            NetworkModule.counter = next % 128;
            if ((next % 2 != 0 ? 'L' : '\\') != 'L') {
                String encoded = dec.substring(3);
                Object[] result = new Object[1];
                decodeString(encoded, result);
                ((String) result[0]).intern();
                throw null;
            } else {
                String encoded = dec.substring(3);
                Object[] result = new Object[1];
                decodeString(encoded, result);
                dec = ((String) result[0]).intern();
            }
        }
        AltriaApiService retrofitApiInterface = retrofitBuilder.baseUrl(baseUrl(dec)).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).client(builder.build()).build().create(AltriaApiService.class);
        int current = NetworkModule.counter;
        int i = current + 47;
        NetworkModule.lastCounter = i % 128;
        if ((i % 2 != 0 ? 'G' : '^') != '^') {
            ((Object) null).hashCode();
            throw null;
        }
        return retrofitApiInterface;
    }

    /**
     * Package-private provider with the same interceptors, timeouts and base URL as serverApi,
     * differing only in the service interface it creates.
     */
    @Provides
    ServerSelectionApiService serverSelectionApi(Gson gson, OkHttpClient okHttpClient) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.addInterceptor(new RequestInterceptor());
        builder.addInterceptor(new ResponseInterceptor());
        builder.connectTimeout(5L, TimeUnit.MINUTES);
        builder.readTimeout(5L, TimeUnit.MINUTES);
        builder.writeTimeout(5L, TimeUnit.MINUTES);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        return retrofitBuilder.baseUrl(baseUrl(context.getResources().getString(R.string.server_selection_default) + context.getResources().getString(R.string.rest_version) + "/")).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())).client(builder.build()).build().create(ServerSelectionApiService.class);
    }
}
