/*
 * Wraps a loyalty platform's REST API for an Android app. Most public methods build a query map or
 * JSON body from the stored client credentials and the active token, send it through an injected
 * Retrofit service via rxApiProcessor, and report to a ResultCallback on the main thread. The
 * token state in tokenInfo, regTokenInfo and expirationTime is shared by every call. When a token
 * is rejected, refreshToken gets a new one and replays the request named by an Endpoint value.
 * Saved identities, messages and fingerprint records live in a CardDatabase that the helpers open
 * per call. Injected services are not parceled, so initServiceManagers must run again after
 * unparceling.
 */
package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.location.Location;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.AgeVerificationReq;
import com.jalvivio.client.android.api.AltriaGetContent;
import com.jalvivio.client.android.api.R;
import com.jalvivio.client.android.api.SaleConfigProgram;
import com.jalvivio.client.android.retrofit.daggar.AltriaApiService;
import com.jalvivio.client.android.retrofit.daggar.ApplicationComponent;
import com.jalvivio.client.android.retrofit.daggar.GoogleMapsApiService;
import com.jalvivio.client.android.retrofit.daggar.KouponMediaApiService;
import com.jalvivio.client.android.retrofit.daggar.RestApiService;
import com.jalvivio.client.android.retrofit.daggar.ServerApiService;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.inject.Inject;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.HttpException;

/**
 * Summary:  All the Retrofit call wrapper   Abstraction
 * Details :  It provides the Callback and the Method invoker as per the path of communication
 */
public class ApiListener implements ApiService, Parcelable {

    /**
     * Names the request that refreshToken replays once it has a new token, and each constant
     * selects one branch of its switch. DEFAULT replays nothing and hands the refresh response
     * itself to the callback. SURVEY_DETAILS ends the refresh without storing the token or calling
     * back. A new constant needs a matching case there, because the switch's default branch also
     * ends silently, with no token stored and no callback.
     */
    enum Endpoint {
        ACCOUNT_INFO,
        USER_INFO,
        PULL_MSG,
        SURVEY_DETAILS,
        ENROLLMENT_CONFIG,
        ENROLLMENT_CONFIG_REGISTER,
        REGISTER,
        EDIT_ACCOUNT,
        NEAR_BY_LOCATIONS,
        NEAR_BY_LOCATIONS_POSTAL_CODE,
        LOCATIONS_FOR_STATE_PROVINCE,
        SUBMIT_SURVEY,
        DELETE_MESSAGE,
        REGION_DEFINITIONS,
        REGION_EVENTS,
        ALTRIA_TOKEN,
        SALES_CONFIG,
        EXECUTE_SALE,
        AUTH_TOKEN,
        REFERRAL_LINK,
        DEFAULT
    }

    /**
     * Receives the outcome of each call. onError gets different types depending on the path:
     * ApiFailure, ConnectionError, MultiAuthResult, FieldErrors, UniquenessConflict,
     * EmailVerificationResult, EnrollmentError, a raw JSONObject in credentialApiCall, or a plain
     * String when nearbyLocations is offline. onSuccess payloads also differ per call, and a few
     * lookups report failures through onSuccess as an ApiFailure, so callers must check the
     * runtime type of what they receive.
     */
    public interface ResultCallback {
        <T> void onError(T result);

        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    /**
     * Handler given to rxApiProcessor. onResponse gets the raw body on the main thread. onFailure
     * gets the throwable the Observable emitted, which the handlers here test against
     * HttpException, AuthException, NetworkException, ServerException and IOException. onResponse
     * may throw the checked reflection exceptions that ResultCallback.onSuccess declares.
     */
    public interface ResponseHandler {
        void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException,
                NoSuchMethodException, InvocationTargetException;

        void onFailure(Throwable error);
    }

    /**
     * Credentials are read once, in the Activity constructor or from a Parcel, and trimmed to null
     * when blank. A null clientSecret changes many requests: buildBasicAuth then sends no
     * Authorization header, and those calls put client_id into the query or body instead.
     */
    public final String merchantId;
    public final String url;
    public final String version;
    public final String clientId;
    public final String clientSecret;
    /**
     * Required by getEnrollmentConfig and getEnrollmentConfigForRegister, which fail without a
     * request when it is null or empty. It is also sent with anonymous registration.
     */
    public final String cardTemplateCode;
    /**
     * Not passed through trimOrNull, unlike the other credentials, so a blank resource stays an
     * empty string rather than becoming null.
     */
    public final String scope;
    /**
     * Active token that supplies the access_token, card number and username in requests;
     * isSignedIn treats a null token or a null access token as signed out. It is replaced by
     * fillTokenInfo, getTokenIfNull and updateTokenInfo, and cleared by deleteAllIdenties,
     * deleteShortCode and at the start of a sign-in.
     */
    public TokenInfo tokenInfo;
    /**
     * Token captured by the first fillTokenInfo after it was cleared. updateTokenInfo copies it
     * over tokenInfo whenever it is non-null, which is why the sign-in, refresh and register paths
     * set it to null before parsing a new token; otherwise the older token would come back.
     * getLastRegCardnumber reads its card number.
     */
    public TokenInfo regTokenInfo;
    /**
     * Reference position saved by locationsForStateProvinceList for setDistanceForLocations. A
     * value of exactly 0.0 in either coordinate counts as no position, so distances are not
     * computed.
     */
    private double mLatitude = 0.0d;
    private double mLongitude = 0.0d;
    /**
     * Check-in code and its expiry text, set by the five-argument getStoresByCodeNumber and
     * written to the database by updateCheckInTimeInDB. An empty code skips that write. Both
     * values are parceled.
     */
    private String checkInCode = "";
    private String expireTime = "";
    /**
     * Absolute expiry of the current access token. It is computed in fillTokenInfo and saved with
     * identities, and it is cleared before each sign-in or refresh. It is not written to the
     * Parcel, so it is null after unparceling until a new token is parsed.
     */
    public Date expirationTime;

    /**
     * Geocoding service used by getCitySearch and getValidateUSZipCode. This field and the four
     * below are filled by the application's component in initServiceManagers, and they stay null
     * until it runs, including after the Parcel constructor.
     */
    @Inject
    public GoogleMapsApiService googleSupportManager;
    /**
     * Service behind most account, store, message, survey, region and sale calls.
     */
    @Inject
    public ServerApiService serviceManager;
    /**
     * Bearer-token service used by postBearerToken, credentialApiCall and ageVerification. None of
     * those three calls runs initServiceManagers itself.
     */
    @Inject
    public KouponMediaApiService kouponMediaInterface;
    /**
     * Content service used by GettingContentApis.
     */
    @Inject
    public AltriaApiService altriaInterface;
    /**
     * Service for sign-in, every token refresh, perimeter registration, password reset, grants,
     * referral links and the address and reward calls.
     */
    @Inject
    public RestApiService perimeterInterface;
    /**
     * Subscription of the most recent rxApiProcessor call only. Each new call overwrites it, so
     * cancel can stop only the latest request.
     */
    private Disposable disposable;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: two doubles, nine strings,
     * then two TokenInfo parcelables. Changing one side without the other shifts every later read.
     * The injected services, disposable and expirationTime are not restored here.
     */
    protected ApiListener(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        checkInCode = in.readString();
        expireTime = in.readString();
        merchantId = in.readString();
        url = in.readString();
        version = in.readString();
        clientId = in.readString();
        clientSecret = in.readString();
        cardTemplateCode = in.readString();
        scope = in.readString();
        // TokenInfo's class loader lets the Parcel rebuild the parcelable. A token written as null
        // reads back as null.
        tokenInfo = in.readParcelable(TokenInfo.class.getClassLoader());
        regTokenInfo = in.readParcelable(TokenInfo.class.getClassLoader());
    }

    /**
     * Assigned in the static initializer, after the decoding tables are set up.
     */
    public static final Creator<ApiListener> CREATOR;

    private static final byte[] encodedBytes = {};

    private static final int decodeMask = 0x8A;

    /**
     * XOR mask applied to every byte by decodeString(String, Object[]). It is set once by
     * initKeyByte during class initialization.
     */
    private static byte xorKey;

    /**
     * Character source that decodeChars slices by offset and length. It is set by initCharTable
     * during class initialization.
     */
    private static char[] charTable;

    /**
     * Counters that decodeChars reads and writes to choose between helper branches. stateStep
     * keeps its initial value of 1, because no code in this class assigns it.
     */
    private static int stateIndex = 0;
    private static int stateStep = 1;

    static int sequenceIndex = 0;
    static int sequenceStep = 1;

    // Decodes a Base64 string whose bytes are stored reversed and XOR-masked with xorKey.
    private static void decodeString(String encoded, Object[] result) {
        int unused = 2 % 2;
        int step = sequenceIndex + 53;
        sequenceStep = step % 128;
        int parity = step % 2;
        // Base64.DEFAULT accepts line breaks in the text. Input that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException, which is not caught here.
        byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
        byte[] chars = new byte[decoded.length];
        // Output byte i is input byte (length - 1 - i) XORed with xorKey, which reverses the order
        // while unmasking. Example: decoded bytes b0 b1 b2 give b2^k, b1^k, b0^k. Applying the
        // same XOR twice restores a byte.
        for (int i = 0; i < decoded.length; i++) {
            chars[i] = (byte) (decoded[decoded.length - i - 1] ^ xorKey);
            int loopStep = sequenceIndex + 71;
            sequenceStep = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        // The bytes are read as UTF-8. The String goes back through result[0], the out-parameter
        // convention all the decoders here share.
        result[0] = new String(chars, StandardCharsets.UTF_8);
    }

    /**
     * Reads each credential from string resources. A value starting with the three-character
     * marker "%)&" is decoded first, then trimmed. Example: a resource "%)&XYZ" has "XYZ" passed
     * to decodeString, a plain " abc " becomes "abc", and an all-blank value becomes null.
     */
    public ApiListener(Activity activity) {
        String encMerchant = activity.getResources().getString(R.string.mid);
        if (encMerchant.startsWith("%)&")) {
            String encoded = encMerchant.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encMerchant = ((String) result[0]).intern();
        }
        merchantId = trimOrNull(encMerchant);

        // The server URL and REST version are never decoded, only trimmed.
        String encUrl = activity.getResources().getString(R.string.server_selection_default);
        url = trimOrNull(encUrl);

        version = trimOrNull(activity.getResources().getString(R.string.rest_version));

        String encClientId = activity.getResources().getString(R.string.client_id);
        if (encClientId.startsWith("%)&")) {
            String encoded = encClientId.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encClientId = ((String) result[0]).intern();
        }
        clientId = trimOrNull(encClientId);

        String encSecret = activity.getResources().getString(R.string.client_secret);
        if (encSecret.startsWith("%)&")) {
            String encoded = encSecret.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encSecret = ((String) result[0]).intern();
        }
        clientSecret = trimOrNull(encSecret);

        String encTemplate = activity.getResources().getString(R.string.card_template_code);
        if (encTemplate.startsWith("%)&")) {
            String encoded = encTemplate.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encTemplate = ((String) result[0]).intern();
        }
        cardTemplateCode = trimOrNull(encTemplate);

        scope = activity.getResources().getString(R.string.scope);

        // Last, as a saved card's token refresh sends the credentials assigned above.
        initServiceManagers(activity);
    }

    /**
     * Builds a new listener on every call, with no caching. Each instance does its own injection
     * and, when a card is saved, starts its own background token refresh.
     */
    public static ApiListener getInstance(Activity activity) {
        ApiListener listener = new ApiListener(activity);
        return listener;
    }

    // Rebuilds a string from a slice of the character table, then unmasks, rotates, reverses and shifts it.
    private static void decodeChars(int[] params, byte[] mask, boolean flag, Object[] result) {
        try {
            int unused = 2 % 2;
            IndexHolder cursor = new IndexHolder();
            // params holds, in order, the start offset in the table, the number of chars, the
            // amount subtracted from each char at the end, and the left-rotation distance.
            int offset = params[0];
            int len = params[1];
            int finalShift = params[2];
            int shift = params[3];
            char[] table = charTable;
            Throwable failure;
            // A failure inside the labelled block breaks out with the throwable in failure. The
            // code after the block unwraps the cause of an invocation wrapper and rethrows it
            // unchecked.
            decode:
            {
                // When a table is present, every char of it is first mapped through a helper found
                // by reflection. MethodCache.lookup returns the helper by id, and when it returns
                // null, resolve builds it from the computed arguments.
                if (table != null) {
                    int tableLength = table.length;
                    char[] converted = new char[tableLength];
                    for (int i = 0; i < tableLength; i++) {
                        char original = table[i];
                        char mapped;
                        try {
                            Object[] args = {(int) original};
                            Object method = MethodCache.lookup(1004907344);
                            if (method == null) {
                                int id = TextUtils.indexOf("", '0') + 950;
                                char key = (char) (45942 - TextUtils.indexOf("", "", 0, 0));
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int size = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 14;
                                byte zero = (byte) 0;
                                method = MethodCache.resolve(id, key, size, -1505370588, false,
                                        decodeString(zero, (byte) (zero | 0x34), zero), new Class[]{int.class});
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        converted[i] = mapped;
                    }
                    table = converted;
                }

                // Copies len chars starting at offset. If offset + len runs past the table,
                // System.arraycopy throws, and the outer catch rethrows the exception.
                char[] segment = new char[len];
                System.arraycopy(table, offset, segment, 0, len);
                char[] mixed = segment;

                // With a mask, each position is transformed by a helper chosen by its mask byte.
                // Every helper call also receives prev, the previous output char ('\0' for the
                // first), so each output char depends on the one before it.
                if (mask != null) {
                    char[] unmasked = new char[len];
                    cursor.index = 0;
                    char prev = '\0';
                    while (cursor.index < len) {
                        int step = stateStep + 119;
                        stateIndex = step % 128;
                        // stateStep stays 1, so step is 120, which is even. A mask byte of 1
                        // therefore takes this branch and any other byte takes the outer else
                        // branch. innerStep is then 64, also even, so within this branch the inner
                        // else branch runs.
                        if (step % 2 != 0 ? mask[cursor.index] == 0 : mask[cursor.index] == 1) {
                            int innerStep = stateStep + 63;
                            stateIndex = innerStep % 128;
                            if (innerStep % 2 != 0) {
                                int position = cursor.index;
                                char current = mixed[cursor.index];
                                char mapped;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) prev;
                                    args[0] = (int) current;
                                    Object method = MethodCache.lookup(536620625);
                                    if (method == null) {
                                        int id = TextUtils.indexOf("", "", 0) + 1179;
                                        char key = (char) (52737 - ExpandableListView.getPackedPositionChild(0L));
                                        int size = 15 - Color.green(0);
                                        byte zero = (byte) 0;
                                        byte two = (byte) (zero + 2);
                                        method = MethodCache.resolve(id, key, size, -2107876571, false,
                                                decodeString(zero, two, (byte) (two - 2)),
                                                new Class[]{int.class, int.class});
                                    }
                                    mapped = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                unmasked[position] = mapped;
                                int trap = 94 / 0;
                            } else {
                                int position = cursor.index;
                                char current = mixed[cursor.index];
                                char mapped;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) prev;
                                    args[0] = (int) current;
                                    Object method = MethodCache.lookup(536620625);
                                    if (method == null) {
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int id = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)
                                                + 1179;
                                        char key = (char) (52738 - Color.green(0));
                                        int size = 15 - TextUtils.indexOf("", "", 0);
                                        byte zero = (byte) 0;
                                        byte two = (byte) (zero + 2);
                                        method = MethodCache.resolve(id, key, size, -2107876571, false,
                                                decodeString(zero, two, (byte) (two - 2)),
                                                new Class[]{int.class, int.class});
                                    }
                                    mapped = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                unmasked[position] = mapped;
                            }
                        } else {
                            int position = cursor.index;
                            char current = mixed[cursor.index];
                            char mapped;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) prev;
                                args[0] = (int) current;
                                Object method = MethodCache.lookup(372301103);
                                if (method == null) {
                                    int id = ExpandableListView.getPackedPositionChild(0L) + 426;
                                    char key = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 61156);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    int size = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 13;
                                    byte zero = (byte) 0;
                                    byte same = (byte) zero;
                                    method = MethodCache.resolve(id, key, size, -1953453989, false,
                                            decodeString(zero, same, (byte) same), new Class[]{int.class, int.class});
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            unmasked[position] = mapped;
                            int tailStep = stateStep + 97;
                            stateIndex = tailStep % 128;
                            int tailParity = tailStep % 2;
                        }
                        // prev carries this output char into the helper call for the next
                        // position.
                        prev = unmasked[cursor.index];
                        // The helper called with the cursor twice is what moves cursor.index
                        // forward. Nothing else in this loop increments it, so the loop depends on
                        // this call to end.
                        try {
                            Object[] args = {cursor, cursor};
                            Object method = MethodCache.lookup(457043046);
                            if (method == null) {
                                int id = 1044 - View.resolveSizeAndState(0, 0, 0);
                                char key = (char) (android.os.Process.myPid() >> 22);
                                float maxVolume = AudioTrack.getMaxVolume();
                                int size = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 25;
                                byte zero = (byte) 0;
                                method = MethodCache.resolve(id, key, size, -2036492014, false,
                                        decodeString(zero, (byte) (zero | 0x39), zero),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    mixed = unmasked;
                }

                // Rotates left by shift. With len 5 and shift 2, "abcde" becomes "cdeab". tmp
                // keeps the original order, so the two copies do not overwrite chars they still
                // need to read.
                if (shift > 0) {
                    char[] tmp = new char[len];
                    System.arraycopy(mixed, 0, tmp, 0, len);
                    System.arraycopy(tmp, 0, mixed, len - shift, shift);
                    System.arraycopy(tmp, shift, mixed, 0, len - shift);
                }

                // Reverses after the rotation, so the order of these steps matters. Rotating
                // "abcde" by 2 gives "cdeab", and reversing that gives "baedc".
                if (flag) {
                    char[] reversed = new char[len];
                    cursor.index = 0;
                    while (cursor.index < len) {
                        reversed[cursor.index] = mixed[len - cursor.index - 1];
                        cursor.index++;
                    }
                    mixed = reversed;
                }

                // As the last step, subtracts params[2] from every char. For example, 'd' (100)
                // with a value of 3 becomes 'a' (97). A result below zero wraps within the 16-bit
                // char range.
                if (finalShift > 0) {
                    cursor.index = 0;
                    int step = stateStep + 123;
                    stateIndex = step % 128;
                    int parity = step % 2;
                    while (cursor.index < len) {
                        int loopStep = stateStep + 67;
                        stateIndex = loopStep % 128;
                        int loopParity = loopStep % 2;
                        mixed[cursor.index] = (char) (mixed[cursor.index] - params[2]);
                        cursor.index++;
                    }
                }

                result[0] = new String(mixed);
                return;
            }
            // When the failure wraps another exception, the wrapped cause is thrown instead, so
            // callers see the helper's own exception. rethrow lets any throwable escape without a
            // throws clause.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static {
        // Class initialization fills the decoding table and XOR key before CREATOR is built, so
        // the decoders are ready before any instance exists.
        initCharTable();
        initKeyByte();
        CREATOR = new Creator<ApiListener>() {
            @Override
            public ApiListener createFromParcel(Parcel in) {
                return new ApiListener(in);
            }

            @Override
            public ApiListener[] newArray(int size) {
                return new ApiListener[size];
            }
        };
    }

    /**
     * Trims surrounding whitespace and turns an empty result into null. A null input stays null.
     * Example: " ab " gives "ab" and "   " gives null.
     */
    public static String trimOrNull(String str) {
        if (str != null) {
            str = str.trim();
            if (str.length() == 0) {
                str = null;
            }
        }
        return str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);
        dest.writeString(this.checkInCode);
        dest.writeString(this.expireTime);
        dest.writeString(this.merchantId);
        dest.writeString(this.url);
        dest.writeString(this.version);
        dest.writeString(this.clientId);
        dest.writeString(this.clientSecret);
        dest.writeString(this.cardTemplateCode);
        dest.writeString(this.scope);
        dest.writeParcelable(this.tokenInfo, flags);
        dest.writeParcelable(this.regTokenInfo, flags);
    }

    public String getMerchantId() {
        return this.merchantId;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersion() {
        String str = this.version;
        return str;
    }

    public String getClientId() {
        String str = this.clientId;
        return str;
    }

    public String getClientSecret() {
        String str = this.clientSecret;
        return str;
    }

    public String getScope() {
        String str = this.scope;
        return str;
    }

    public String getUsername() {
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            return tokenInfo.getUsername();
        }
        return null;
    }

    @Override
    public boolean isSignedIn() {
        boolean z;
        if (getAccessToken() != null) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public String getCardNumber() {
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo == null) {
            return null;
        }
        return tokenInfo.getCardNumber();
    }

    @Override
    public void updateTokenInfo() {
        TokenInfo tokenInfo = this.regTokenInfo;
        if (tokenInfo != null) {
            this.tokenInfo = tokenInfo;
        }
    }

    public String getAccessToken() {
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            String accessToken = tokenInfo.getAccessToken();
            return accessToken;
        }
        return null;
    }

    public String getRefreshToken() {
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            return tokenInfo.getRefreshToken();
        }
        return null;
    }

    /**
     * Expires-in value of the active token, which fillTokenInfo treats as a number of minutes.
     */
    public Long getExpiresIn() {
        TokenInfo tokenInfo = this.tokenInfo;
        if (tokenInfo != null) {
            Long expiresIn = tokenInfo.getExpiresIn();
            return expiresIn;
        }
        return null;
    }

    @Override
    public String getLastRegCardnumber() {
        TokenInfo tokenInfo = this.regTokenInfo;
        if (tokenInfo != null) {
            String cardNumber = tokenInfo.getCardNumber();
            return cardNumber;
        }
        return null;
    }

    /**
     * Saves the flag z against the active card number, so tokenInfo should be set.
     * getAccountInformation passes true when the tier label contains "UNREG'D" and false
     * otherwise.
     */
    private void updateGuestPBM(Context context, boolean z) {
        CardDatabase savedCardStore = new CardDatabase(context);
        savedCardStore.save(getCardNumber(), z);
        savedCardStore.close();
    }

    /**
     * Rebuilds the active token from the saved card when there is one, and returns the active
     * token (null when there is neither).
     */
    @Override
    public TokenInfo getTokenIfNull(Context context) {
        // The saved card's tokens replace tokenInfo whenever a card is saved, even when tokenInfo
        // was already non-null, so callers get the stored token rather than a newer one held in
        // memory.
        if (hasSavedCard(context)) {
            CardDatabase savedCardStore = new CardDatabase(context);
            Identity load = savedCardStore.getCard();
            TokenInfo tokenInfo = new TokenInfo();
            tokenInfo.setAccessToken(load.accessToken);
            tokenInfo.setCardNumber(load.cardNum);
            tokenInfo.setRefreshToken(load.refreshToken);
            tokenInfo.setUsername(load.username);
            // expirationTime also comes from the saved identity, so it matches the rebuilt token
            // rather than the previous one.
            this.expirationTime = load.expirationTime;
            this.tokenInfo = tokenInfo;
            savedCardStore.close();
        }
        return this.tokenInfo;
    }

    @Override
    public void getStoresByCodeNumber(Context context, String codeNumber, ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            hashtable.put("authentication", "anonymous");
            hashtable.put("merchantId", getMerchantId());
            hashtable.put("storeIdentity.code", codeNumber);
            if (this.clientSecret == null) {
                hashtable.put("client_id", this.clientId);
            }
            getStores(context, callback, hashtable, false);
            return;
        }
        callback.onError(new ConnectionError(notConnectedToastMsg(context)));
    }

    @Override
    public void getStoresByCodeNumber(Context context, String number, String str, String str2, ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            hashtable.put("authentication", "anonymous");
            hashtable.put("merchantId", getMerchantId());
            hashtable.put("storeIdentity.code", number);
            if (this.clientSecret == null) {
                hashtable.put("client_id", this.clientId);
            }
            setCheckInCodeAndTime(str, str2);
            getStores(context, callback, hashtable, true);
            return;
        }
        callback.onError(new ConnectionError(notConnectedToastMsg(context)));
    }

    @Override
    public void getStoresByStoreExternalNumber(Context context, String number, ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            hashtable.put("authentication", "anonymous");
            hashtable.put("merchantId", getMerchantId());
            hashtable.put("storeIdentity.externalStoreNumber", number.toString());
            if (this.clientSecret == null) {
                hashtable.put("client_id", this.clientId);
            }
            getStores(context, callback, hashtable, false);
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Shared store lookup. On success, callback.onSuccess receives an StoreLocation. Every failure
     * reaches callback.onError as an ApiFailure.
     */
    private void getStores(Context context, ResultCallback callback, Map<String, String> map, boolean z) {
        rxApiProcessor(this.serviceManager.storesRequest(buildBasicAuth(), map), new ResponseHandler() {

            @Override
            public void onResponse(ResponseBody body) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                if (body != null) {
                    try {
                        // body.string() reads the response and closes it, so the body can be read
                        // only once.
                        JSONObject object = new JSONObject(body.string());
                        new StoreLocation();
                        StoreLocation parse = StoreLocation.fromJson(object);
                        // Only the check-in variant passes z as true. The database write happens
                        // before onSuccess, so the callback already sees the stored check-in.
                        if (z) {
                            ApiListener.this.updateCheckInTimeInDB(parse, context);
                        }
                        callback.onSuccess(parse);
                    } catch (JSONException | IOException e) {
                        ResultCallback resultCallback = callback;
                        String message = e.getMessage();
                        resultCallback.onError(new ApiFailure(message, body.toString()));
                    }
                }
            }

            @Override
            public void onFailure(Throwable th) {
                JSONObject errorBodyJsonObject = null;
                // The error body is parsed only when the throwable is a HttpException whose
                // response and error body are both non-null. In every other case
                // errorBodyJsonObject stays null.
                if (th instanceof HttpException && ((HttpException) th).response() != null && Objects.requireNonNull(((HttpException) th).response()).errorBody() != null) {
                    try {
                        String string = Objects.requireNonNull(Objects.requireNonNull(((HttpException) th).response()).errorBody()).string();
                        errorBodyJsonObject = new JSONObject(string);
                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }

                // ServerException and all other throwables produce the same
                // ApiFailure shape: the throwable's message plus the parsed error body text, or
                // null when there is none.
                if (th instanceof ServerException) {
                    ResultCallback resultCallback = callback;
                    String message = th.getMessage();
                    String jSONObject3 = errorBodyJsonObject != null ?
                            errorBodyJsonObject.toString() :
                            null;
                    resultCallback.onError(new ApiFailure(message, jSONObject3));
                } else if (th instanceof ServerException) {
                    ResultCallback resultCallback2 = callback;
                    String message2 = th.getMessage();
                    String jSONObject4 =
                            errorBodyJsonObject != null ? errorBodyJsonObject.toString() :
                                    null;
                    resultCallback2.onError(new ApiFailure(message2, jSONObject4));
                } else {
                    ResultCallback resultCallback3 = callback;
                    String message3 = th.getMessage();
                    String jSONObject5 =
                            errorBodyJsonObject != null ? errorBodyJsonObject.toString() :
                                    null;
                    resultCallback3.onError(new ApiFailure(message3, jSONObject5));
                }
            }
        });
    }

    @Override
    public void getCitySearch(Context context, String input, ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> hashtable = new HashMap<>();
            hashtable.put("address", input);
            hashtable.put("sensor", String.valueOf(true));

            boolean toLimitCountry = context.getResources().getBoolean(R.bool
                    .to_search_within_country);
            String parameterCountry = context.getResources().getString(R.string
                    .city_search_country);

            if (toLimitCountry && !TextUtils.isEmpty(parameterCountry)) {
                hashtable.put("components", parameterCountry);
            }

            rxApiProcessor(this.googleSupportManager.search(hashtable), new ResponseHandler() {

                @Override
                public void onResponse(ResponseBody body) throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
                    if (body != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // onSuccess receives the JSON serialized back to a String, not the
                            // JSONObject.
                            callback.onSuccess(jsonObject.toString());
                        } catch (JSONException | IOException e) {
                            ResultCallback resultCallback = callback;
                            String message = e.getMessage();
                            String jSONObject = e.toString();
                            resultCallback.onError(new ApiFailure(message, jSONObject));
                        }
                    } else {
                        callback.onError(new ApiFailure("result is empty", null));
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    // A null throwable is reported with the same "result is empty" text as a null
                    // body.
                    if (th != null) {
                        ResultCallback resultCallback = callback;
                        String message = th.getMessage();
                        String textError = th.toString();
                        resultCallback.onError(new ApiFailure(message, textError));
                    } else {
                        callback.onError(new ApiFailure("result is empty",
                                null));
                    }
                }
            });
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Wraps a JSON string as an application/json request body. Because the media type names no
     * charset, OkHttp encodes the text as UTF-8.
     */
    public RequestBody convertReqBody(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        return requestBody;
    }

    /**
     Sign in anonymously with the user's credentials.
     @param context Activity context used for the request and navigation.
     @param cardTemplateCode Card template code sent with the request.
     @param credentials The credentials acquired from the user.
     @param resultCallback Callback called when data is retrieved.
     **/
    @Override
    public void signIn(final Context context, final String cardTemplateCode, Credentials credentials, final ResultCallback resultCallback) {
            final ApiListener apiListener = this;
                apiListener.initServiceManagers((Activity) context);
                if (apiListener.isConnected(context)) {
                    // expirationTime stays null from here until fillTokenInfo parses the new
                    // token.
                    expirationTime = null;
                    // responseOb is a one-element array, so the anonymous handler can assign the
                    // parsed body and the later catch can still read it.
                    final JSONObject[] responseOb = {null};
                    JSONObject userObject = new JSONObject();
                    try {
                        userObject.putOpt("authentication", "anonymous");
                        userObject.putOpt("grant_type", "http://loyalty.example/oauth/fieldset");
                        userObject.putOpt("client_id", apiListener.clientId);
                        userObject.putOpt("client_secret", apiListener.clientSecret);

                        userObject.putOpt("merchantId", apiListener.merchantId);
                        userObject.putOpt("scope", apiListener.scope);
                        userObject.putOpt("cardTemplateCode", cardTemplateCode);
                        // The credentials key is decoded at runtime.
                        int[] indices = {0, 6, 38, 0};
                        byte[] flags = {1, 1, 0, 1, 0, 1};
                        Object[] decoded = new Object[1];
                        decodeChars(indices, flags, true, decoded);
                        userObject.putOpt(((String) decoded[0]).intern(), JsonMapper.toJsonValue(credentials));
                        // Sent to perimeterInterface.read with a Basic header built from the same
                        // client id and secret that are also in the body.
                        apiListener.rxApiProcessor(apiListener.perimeterInterface.read(apiListener.buildBasicAuth(), apiListener.convertReqBody(userObject.toString())), new ResponseHandler() {
                            @Override
                            public void onResponse(ResponseBody response) {
                                try {
                                    if (response != null) {
                                        responseOb[0] = new JSONObject(response.string());
                                        String error = JsonUtils.getString(responseOb[0], "error");
                                        if (error != null) {
                                            // The server wants more factors. Each tryMethods entry
                                            // is parsed into an AuthMethod, and the list goes to
                                            // onError as MultiAuthResult. A missing array gives an
                                            // empty list.
                                            if (error.equals("insufficient_information_to_authenticate")) {
                                                List<AuthMethod> authMethods = new ArrayList<>();

                                                JSONArray tryMethods = responseOb[0].optJSONArray("tryMethods");
                                                if (tryMethods != null) {
                                                    for (int i = 0; i < tryMethods.length(); i++) {
                                                        authMethods.add(AuthMethodParser.parse(tryMethods.getJSONObject(i)));
                                                    }
                                                }
                                                resultCallback.onError(new MultiAuthResult(authMethods));
                                            } else if (error.equals("invalid_request")) {
                                                Map<String, List<String>> errorsByField = new HashMap<>();
                                                JSONObject errorsByFieldObj = responseOb[0].optJSONObject("errorsByField");
                                                JSONArray keys = errorsByFieldObj.names();
                                                for (int i = 0; i < keys.length(); i++) {
                                                    String field = keys.getString(i);
                                                    List<String> errors = new ArrayList<>();
                                                    errorsByField.put(field, errors);
                                                    JSONArray errorsArr = errorsByFieldObj.getJSONArray(field);
                                                    for (int j = 0; j < errorsArr.length(); j++) {
                                                        String fieldError = errorsArr.getString(j);
                                                        errors.add(fieldError);
                                                    }
                                                }
                                                resultCallback.onError(new FieldErrors(errorsByField));
                                            }else if (error.equals("invalid_grant")) {
                                                ApiListener.this.deleteFingerprint(context, "");
                                                ApiListener.this.deleteShortCode(context, getCardNumber());
                                                ApiListener.this.deleteAllIdenties(context);

                                                context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(67108864));
                                                SessionHelper.clearSession((Activity) context);
                                            }
                                            else {
                                                resultCallback.onError(new ApiFailure(error, responseOb[0].toString()));
                                            }
                                        }
                                        // Checked separately from the error branch above. A
                                        // non-empty result containing "failed", or a body whose
                                        // text contains TERMINATED or SUSPENDED anywhere, is
                                        // reported as a failure. Any other non-empty result is a
                                        // successful sign-in.
                                        String result = JsonUtils.getString(responseOb[0], "result");

                                        if (!TextUtils.isEmpty(result)) {
                                            if (result.contains("failed")) {
                                                resultCallback.onError(new ApiFailure(error, responseOb[0].toString()));

                                            } else if (responseOb[0].toString().contains("TERMINATED") || responseOb[0].toString().contains("SUSPENDED")) {
                                                resultCallback.onError(new ApiFailure(error, responseOb[0].toString()));
                                            } else {

                                                // Both tokens are cleared so fillTokenInfo stores
                                                // the new token in each and updateTokenInfo cannot
                                                // bring an older one back. The callback's onSuccess
                                                // then comes from getAccountInformation.
                                                // updateDefaultIdentity runs before that
                                                // asynchronous reply arrives.
                                                tokenInfo = null;
                                                regTokenInfo = null;
                                                fillTokenInfo(responseOb[0]);
                                                getAccountInformation(context, resultCallback, true);
                                                updateDefaultIdentity(context);
                                            }
                                        }
                                    }
                                } catch (final Exception ex) {
                                    // Failures in parsing, in AuthMethodParser or in the callback
                                    // itself end here as an ApiFailure without detail.
                                    resultCallback.onError(new ApiFailure(ex.getMessage(), null));
                                }
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                    // Only an HttpException with a response body is parsed; any
                                    // other throwable is reported with its message in both fields.
                                    if (e instanceof HttpException) {
                                        final HttpException apiException = (HttpException) e;
                                        // Error bodies get the same error-key handling as a normal
                                        // response, but a result key is never examined on this
                                        // path.
                                        if (apiException.response() != null && apiException.response().errorBody() != null) {
                                            try {
                                                responseOb[0] = new JSONObject(apiException.response().errorBody().string());
                                                String error = JsonUtils.getString(responseOb[0], "error");
                                                if (error != null) {
                                                    if (error.equals("insufficient_information_to_authenticate")) {
                                                        List<AuthMethod> authMethods = new ArrayList<>();

                                                        JSONArray tryMethods = responseOb[0].optJSONArray("tryMethods");
                                                        if (tryMethods != null) {
                                                            for (int i = 0; i < tryMethods.length(); i++) {
                                                                authMethods.add(AuthMethodParser.parse(tryMethods.getJSONObject(i)));
                                                            }
                                                        }
                                                        resultCallback.onError(new MultiAuthResult(authMethods));
                                                    }else if (error.equals("invalid_request")) {
                                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                                        // A missing or empty errorsByField throws here; the
                                                        // catch below reports that as an ApiFailure.
                                                        JSONObject errorsByFieldObj = responseOb[0].optJSONObject("errorsByField");
                                                        JSONArray keys = errorsByFieldObj.names();
                                                        for (int i = 0; i < keys.length(); i++) {
                                                            String field = keys.getString(i);
                                                            List<String> errors = new ArrayList<>();
                                                            errorsByField.put(field, errors);
                                                            JSONArray errorsArr = errorsByFieldObj.getJSONArray(field);
                                                            for (int j = 0; j < errorsArr.length(); j++) {
                                                                String fieldError = errorsArr.getString(j);
                                                                errors.add(fieldError);
                                                            }
                                                        }
                                                        resultCallback.onError(new FieldErrors(errorsByField));
                                                    }else if (error.equals("invalid_grant")) {
                                                        ApiListener.this.deleteFingerprint(context, "");
                                                        ApiListener.this.deleteShortCode(context, getCardNumber());
                                                        ApiListener.this.deleteAllIdenties(context);

                                                        context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(67108864));
                                                        SessionHelper.clearSession((Activity) context);
                                                    }
                                                    else {
                                                        resultCallback.onError(new ApiFailure(error, responseOb[0].toString()));
                                                    }
                                                } else {
                                                    // Without an error key, the whole body text becomes
                                                    // the message.
                                                    resultCallback.onError(new ApiFailure(responseOb[0].toString(), null));
                                                }
                                            } catch (Exception error) {
                                                resultCallback.onError(new ApiFailure(error.getMessage(), responseOb[0] != null ? responseOb[0].toString() : null));
                                            }
                                        } else {
                                            resultCallback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                                        }
                                    } else {
                                        resultCallback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                                    }
                            }

                        });
                    } catch (JSONException e) {
                        // This catch runs while the body is being built, before any response
                        // arrives, so responseOb[0] is still null and the detail is null.
                        resultCallback.onError(new ApiFailure(e.getMessage(), responseOb[0] != null ? responseOb[0].toString() : null));
                    }
                } else {
                    // When offline nothing is sent and the caller gets an ApiFailure holding the
                    // not-connected message.
                    resultCallback.onError(new ConnectionError(notConnectedToastMsg(context)));
                }
    }

    /**
     * Signs in with printed-card credentials under the register scope, with an empty
     * integrationDetail. Error handling matches signIn. On success it stores the token, makes the
     * card the default identity and passes the raw response JSON to onSuccess, without fetching
     * account information.
     */
    @Override
    public void signInWithExistingCardPrintedCardNumber(final Context context, final String cardtemplatecode, final Credentials fields, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            expirationTime = null;
            final JSONObject[] response = {null};
            JSONObject json = new JSONObject();
            try {
                json.putOpt( "authentication", "anonymous");
                json.putOpt( "grant_type", "http://jalvivio.com/oauth/fieldset");
                json.putOpt( "client_id", clientId);
                json.putOpt( "client_secret", clientSecret);
                json.putOpt( "merchantId", merchantId);
                json.putOpt( "scope", "register");
                json.putOpt( "cardTemplateCode", cardtemplatecode);
                json.putOpt( "integrationDetail", "");
                // The same runtime-decoded key as in signIn names the credentials object.
                int[] initArr = {0, 6, 38, 0};
                byte[] b = {1, 1, 0, 1, 0, 1};
                Object[] objects = new Object[1];
                decodeChars(initArr, b, true, objects);
                json.putOpt(((String) objects[0]).intern(), JsonMapper.toJsonValue(fields));
                rxApiProcessor(perimeterInterface.read(buildBasicAuth(), convertReqBody(json.toString())), new ResponseHandler() {

                    @Override
                    public void onResponse(ResponseBody welcome) {
                        if (welcome != null) {
                            try {
                                response[0] = new JSONObject(welcome.string());
                                String error = JsonUtils.getString(response[0], "error");
                                if (error != null) {
                                    if (error.equals("insufficient_information_to_authenticate")) {
                                        List<AuthMethod> tryMethods = new ArrayList<>();
                                        JSONArray jsonArray = response[0].optJSONArray("tryMethods");
                                        if (jsonArray != null) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                tryMethods.add(AuthMethodParser.parse(jsonArray.getJSONObject(i)));
                                            }
                                        }
                                        callback.onError(new MultiAuthResult(tryMethods));
                                    } else if (error.equals("invalid_request")) {
                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                        // If errorsByField is missing, errors is null. The
                                        // resulting exception is caught below and reported as an
                                        // ApiFailure.
                                        JSONObject errors = response[0].optJSONObject("errorsByField");
                                        JSONArray names = errors.names();
                                        for (int i = 0; i < names.length(); i++) {
                                            String name = names.getString(i);
                                            List<String> errorsForField = new ArrayList<String>();
                                            errorsByField.put(name, errorsForField);
                                            JSONArray arr = errors.getJSONArray(name);
                                            for (int j = 0; j < arr.length(); j++) {
                                                errorsForField.add(arr.getString(j));
                                            }
                                        }
                                        callback.onError(new FieldErrors(errorsByField));
                                    } else if (error.equals("invalid_grant")) {
                                        deleteFingerprint(context, "");
                                        deleteShortCode(context, getCardNumber());
                                        deleteAllIdenties(context);
                                        context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        SessionHelper.clearSession((Activity) context);

                                    } else {
                                        callback.onError(new ApiFailure(error, response[0].toString()));
                                    }
                                }
                                // As in signIn, this check runs after the error branch and
                                // separately from it.
                                String result = JsonUtils.getString(response[0], "result");
                                if (!TextUtils.isEmpty(result)) {
                                    if (result.contains("failed")) {
                                        callback.onError(new ApiFailure(error, response[0].toString()));
                                    } else if (response[0].toString().contains("TERMINATED") || response[0].toString().contains("SUSPENDED")) {
                                        callback.onError(new ApiFailure(error, response[0].toString()));
                                    } else {
                                        tokenInfo = null;
                                        regTokenInfo = null;
                                        fillTokenInfo(response[0]);
                                        updateDefaultIdentity(context);
                                        // onSuccess receives the response JSON after the token has
                                        // been stored and the default identity set.
                                        callback.onSuccess(response[0]);
                                    }
                                }
                            } catch (Exception e) {
                                callback.onError(new ApiFailure(e.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof HttpException) {
                            HttpException error = ((HttpException) t);
                            if (error.response() != null && error.response().errorBody() != null) {
                                try {
                                    response[0] = new JSONObject(error.response().errorBody().string());
                                    String errorStr = JsonUtils.getString(response[0], "error");
                                    if (errorStr != null) {
                                        if (errorStr.equals("insufficient_information_to_authenticate")) {
                                            List<AuthMethod> tryMethods = new ArrayList<>();
                                            JSONArray jsonArray = response[0].optJSONArray("tryMethods");
                                            if (jsonArray != null) {
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    tryMethods.add(AuthMethodParser.parse(jsonArray.getJSONObject(i)));
                                                }
                                            }
                                            callback.onError(new MultiAuthResult(tryMethods));
                                        } else if (errorStr.equals("invalid_request")) {
                                            Map<String, List<String>> errorsByField = new HashMap<>();
                                            JSONObject errors = response[0].optJSONObject("errorsByField");
                                            JSONArray names = errors.names();
                                            for (int i = 0; i < names.length(); i++) {
                                                String name = names.getString(i);
                                                List<String> errorsForField = new ArrayList<String>();
                                                errorsByField.put(name, errorsForField);
                                                JSONArray arr = errors.getJSONArray(name);
                                                for (int j = 0; j < arr.length(); j++) {
                                                    errorsForField.add(arr.getString(j));
                                                }
                                            }
                                            callback.onError(new FieldErrors(errorsByField));
                                        } else if (errorStr.equals("invalid_grant")) {
                                            deleteFingerprint(context, "");
                                            deleteShortCode(context, getCardNumber());
                                            deleteAllIdenties(context);
                                            context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            SessionHelper.clearSession((Activity) context);
                                        } else {
                                            callback.onError(new ApiFailure(errorStr, response[0].toString()));
                                        }
                                    } else {
                                        callback.onError(new ApiFailure(response[0].toString(), null));
                                    }
                                } catch (Exception e) {
                                    callback.onError(new ApiFailure(e.getMessage(), response[0] != null ? response[0].toString() : null));
                                }
                            } else {
                                // The exception message fills both fields of the ApiFailure.
                                callback.onError(new ApiFailure(t.getMessage(), t.getMessage()));
                            }
                        } else {
                            callback.onError(new ApiFailure(t.getMessage(), t.getMessage()));
                        }
                    }
                });
            } catch (JSONException e) {
                callback.onError(new ApiFailure(e.getMessage(), response[0] != null ? response[0].toString() : null));
            }
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    @Override
    public void getAccountInformation(final Context context, final ResultCallback callback, boolean isOnResume) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            // One-element arrays let the anonymous handler store the parsed body and identity.
            final JSONObject[] response;
            final IdentityInfo[] identity;
            response = new JSONObject[]{null};
            identity = new IdentityInfo[]{null};
            if (getCardNumber() != null) {
                String accessToken = getAccessToken();
                if (accessToken != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("authentication", "oauth");
                    params.put("merchantId", getMerchantId());
                    params.put("printedCardNumber", getCardNumber());
                    params.put("access_token", getAccessToken());
                    if (clientSecret == null) {
                        params.put("client_id", clientId);
                    }
                    rxApiProcessor(serviceManager.createRequest(buildBasicAuth(), params), new ResponseHandler() {

                        @Override
                        public void onResponse(ResponseBody welcome) {
                            try {
                                // A null body or a null account status throws inside this try, and
                                // the catch below reports it as an ApiFailure.
                                response[0] = new JSONObject(welcome.string());
                                identity[0] = IdentityParser.parse(response[0]);
                                String result = JsonUtils.getString(response[0], "result");
                                // The status checks come before the result check, so a terminated
                                // or suspended account is reported even when result is success.
                                // Deleting the identities also clears tokenInfo.
                                if (identity[0].getAccountStatus().equalsIgnoreCase("TERMINATED")) {
                                    deleteShortCode(context, getCardNumber());
                                    deleteAllIdenties(context);
                                    callback.onError(new ApiFailure("TERMINATED", response[0].toString()));
                                    return;
                                }
                                if (identity[0].getAccountStatus().equalsIgnoreCase("SUSPENDED")) {
                                    deleteShortCode(context, getCardNumber());
                                    deleteAllIdenties(context);
                                    callback.onError(new ApiFailure("SUSPENDED", response[0].toString()));
                                    return;
                                }
                                if (result != null && result.equalsIgnoreCase("success")) {
                                    if (identity[0].getTierLabel() != null) {
                                        // The tier label decides the guest flag saved with the
                                        // card: "UNREG'D" anywhere in it sets true.
                                        if (identity[0].getTierLabel().contains("UNREG'D")) {
                                            updateGuestPBM(context, true);
                                        } else {
                                            updateGuestPBM(context, false);
                                        }
                                    }
                                    // updateIdentity writes the token and registration flag to the
                                    // database before the caller hears of success.
                                    updateIdentity(context, identity[0]);
                                    callback.onSuccess(identity[0]);
                                    return;
                                }
                            } catch (Exception e2) {
                                callback.onError(new ApiFailure(e2.getMessage(), null));
                                return;
                            }
                            try {
                                // Reached only when result is not success. An errorMessage that is
                                // missing or the literal text "null" produces no callback.
                                String errorMessage = JsonUtils.getString(response[0], "errorMessage");
                                if (errorMessage != null && !errorMessage.equalsIgnoreCase("null")) {
                                    callback.onError(new ApiFailure(errorMessage, response[0].toString()));
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            String temp;
                            if (t instanceof HttpException) {
                                HttpException error = ((HttpException) t);
                                // An invalid_token error body and an AuthException both replay
                                // through ACCOUNT_INFO, which refreshes and then runs this method
                                // again.
                                if (error.response() != null && Objects.requireNonNull(error.response()).errorBody() != null) {
                                    try {
                                        temp = Objects.requireNonNull(Objects.requireNonNull(error.response()).errorBody()).string();
                                        JSONObject obj = new JSONObject(temp);
                                        String code = obj.optString("error");
                                        // An expired or invalid token goes to handleInvalidToken
                                        // instead of onError. AuthException below takes the
                                        // same path.
                                        if (code.equalsIgnoreCase("invalid_token")) {
                                            refreshToken(context, getCardNumber(), callback, Endpoint.ACCOUNT_INFO, null);
                                        } else {
                                            callback.onError(new ApiFailure(t.getMessage(), null));
                                        }
                                    } catch (JSONException | IOException e) {
                                        callback.onError(new ApiFailure(e.getMessage(), null));
                                    }
                                }
                            } else if (t instanceof AuthException) {
                                refreshToken(context, getCardNumber(), callback, Endpoint.ACCOUNT_INFO, null);
                            } else if (t instanceof IOException) {
                                callback.onError(new ApiFailure(t.getMessage(), null));
                            } else if (t instanceof ServerException) {
                                callback.onError(new ApiFailure(t.getMessage(), null));
                            } else {
                                callback.onError(new ApiFailure(t.getMessage(), null));
                            }
                        }
                    });
                    return;
                }
            }
            callback.onError(new ApiFailure("Printed card number is empty", null));
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    @Override
    public void postBearerToken(Context context, final ResultCallback callback) {
        if (isConnected(context)) {
            Map<String, Object> tokenMap = new HashMap<>();
            tokenMap.put("grant_type", "client_credentials");
            String clientIdStr = context.getApplicationContext().getString(R.string.GPMClientId);
            // values starting with "%)&" are stored encoded
            if (clientIdStr.startsWith("%)&")) {
                Object[] decoded = new Object[1];
                decodeString(clientIdStr.substring(3), decoded);
                clientIdStr = ((String) decoded[0]).intern();
            }
            tokenMap.put("client_id", clientIdStr);
            String clientSecretStr = context.getApplicationContext().getString(R.string.GPMClientSecret);
            if (clientSecretStr.startsWith("%)&")) {
                Object[] decoded = new Object[1];
                decodeString(clientSecretStr.substring(3), decoded);
                clientSecretStr = ((String) decoded[0]).intern();
            }

            tokenMap.put("client_secret", clientSecretStr);
            Map<String, String> headers = new HashMap<>();
            // The JSON content type is passed as an explicit header map next to the token body
            // map.
            headers.put("Content-Type", "application/json");

            rxApiProcessor(kouponMediaInterface.postToken(tokenMap, headers), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    if (response != null) {
                        try {
                            String body = response.string();
                            JSONObject responseJosn = new JSONObject(body);
                            callback.onSuccess(responseJosn);
                        } catch (IOException | JSONException ignore) {
                            callback.onError(new ApiFailure(ignore.getMessage(), (response != null) ? response.toString() : null));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    if (error instanceof IOException) {
                        callback.onError(new ApiFailure(error.getMessage(), null));
                    } else {
                        callback.onError(new ApiFailure(error.getMessage(), null));
                    }
                }
            });
        } else {
            // The offline path reports a ConnectionError, while the request paths report an ApiFailure.
            // Callers can tell the two cases apart by type.
            callback.onError(new ConnectionError(ApiListener.notConnectedToastMsg(context)));
        }
    }

    @Override
    public void credentialApiCall(Context context, final ResultCallback callback, String token, String postBody) {
        if (isConnected(context)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Bearer " + token);
            rxApiProcessor(kouponMediaInterface.postAuthorized(postBody, headers), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    try {
                        // A null body throws NullPointerException here, which this catch does not
                        // cover. RxJava then passes it to onFailure, which reports it as an
                        // ApiFailure.
                        callback.onSuccess(new JSONObject(response.string()));
                    } catch (JSONException | IOException ignore) {
                        callback.onError(new ApiFailure(ignore.getMessage(), response.toString()));
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // parse and return error
                    JSONObject errorJosn = null;
                    // For an HttpException that has a payload, the server's error body is parsed
                    // and the JSONObject itself goes to onFailure, not an ApiFailure. If there is
                    // no response or payload, no callback fires.
                    if (error instanceof HttpException) {
                        HttpException exception = (HttpException) error;
                        if (exception.response() != null && exception.response().errorBody() != null) {
                            try {
                                errorJosn = new JSONObject(exception.response().errorBody().string());
                                callback.onError(errorJosn);
                            } catch (IOException | JSONException ignored) {
                                callback.onError(new ApiFailure(ignored.getMessage(), (errorJosn != null) ? errorJosn.toString() : null));
                            }
                        }
                    } else {
                        // Errors that are not HttpException only have their message forwarded.
                        callback.onError(new ApiFailure(error.getMessage(), null));
                    }
                }
            });
        } else {
            callback.onError(new ConnectionError(ApiListener.notConnectedToastMsg(context)));
        }
    }

    @Override
    public void ageVerification(Context context, final ResultCallback callback, AgeVerificationReq requestBody, String token) {
        if (isConnected(context)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Bearer " + token);
            rxApiProcessor(kouponMediaInterface.postAgeVerification(requestBody, headers), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    if (response != null) {
                        try {
                            String body = response.string();
                            JSONObject responseJosn = new JSONObject(body);
                            callback.onSuccess(responseJosn);
                        } catch (IOException | JSONException ignore) {
                            callback.onError(new ApiFailure(ignore.getMessage(), (response != null) ? response.toString() : null));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    callback.onError(new ApiFailure(error.getMessage(), null));
                }
            });
        } else {
            callback.onError(new ConnectionError(ApiListener.notConnectedToastMsg(context)));
        }

    }

    @Override
    public void getAccountDelete(final Context context, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "oauth");
            params.put("merchantId", getMerchantId());
            params.put("printedCardNumber", getCardNumber());
            params.put("access_token", getAccessToken());
            if (clientSecret == null) {
                params.put("client_id", clientId);
            }

            rxApiProcessor(serviceManager.deleteAccount(buildBasicAuth(), params), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody response) {
                    try {
                        JSONObject responseJosn = new JSONObject(response.string());
                        deleteFingerprint(context, "");
                        // getCardNumber is evaluated as the argument before deleteShortCode clears
                        // tokenInfo. Moving it after that call would pass null.
                        deleteShortCode(context, getCardNumber());
                        deleteAllIdenties(context);
                        callback.onSuccess(ResponseParser.parse(responseJosn));
                    } catch (Exception ignore) {
                        // A failure in parsing, local cleanup or ResponseParser.parse becomes an
                        // ApiFailure carrying only the message.
                        callback.onError(new ApiFailure(ignore.getMessage(), null));
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    callback.onError(new ApiFailure(error.getMessage(), null));
                }
            });
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Trades the saved refresh token of the identity with this card number for a new token, then
     * replays the request named by endpoint, using params as its body or query. No connectivity
     * check is made. Token-call errors and the replayed request's results go to the same callback.
     */
    final void refreshToken(final Context context, final String identityKey, final ResultCallback callback, final Endpoint endpoint, final JSONObject params) {
        // getIdentity matches by card number only. A card with no saved identity fails at once,
        // without sending a request.
        final Identity identity = getIdentity(context, identityKey);
        if (identity == null) {
            callback.onError(new ApiFailure("Identity not found", null));
            return;
        }
        this.expirationTime = null;
        final JSONObject[] responseJson = {null};
        try {
            JSONObject body = new JSONObject();
            body.putOpt("authentication", "anonymous");
            body.putOpt("grant_type", "refresh_token");
            body.putOpt("client_id", this.clientId);
            body.putOpt("client_secret", this.clientSecret);
            body.putOpt("merchantId", this.merchantId);
            body.putOpt("scope", this.scope);
            // The identity's username, card number and refresh_token go into the body.
            if (identity != null) {
                body.putOpt("username", identity.username);
                body.putOpt("printedCardNumber", identity.cardNum);
                body.putOpt("refresh_token", identity.refreshToken);
            }
            // The refresh uses the same endpoint as sign-in and is told apart by the refresh_token
            // grant type.
            rxApiProcessor(this.perimeterInterface.read(buildBasicAuth(), convertReqBody(body.toString())), new ResponseHandler() {

                @Override // com.jalvivio.client.android.retrofit.listener.ApiListener.ResponseHandler
                public final void onResponse(ResponseBody apiResponse) {
                    try {
                        if (apiResponse != null) {
                            responseJson[0] = new JSONObject(apiResponse.string());
                            // An error key inside a successful response is reported as is, without
                            // the special handling that onFailure gives below.
                            String error = JsonUtils.getString(responseJson[0], "error");
                            if (error != null) {
                                callback.onError(new ApiFailure(error, responseJson[0].toString()));
                                return;
                            }
                            // Cleared before each branch's fillTokenInfo, so the new token becomes
                            // both tokenInfo and regTokenInfo. Without this, updateTokenInfo would
                            // restore the previous registration token.
                            ApiListener.this.regTokenInfo = null;
                            // Repeat the original request with the refreshed token
                            switch (endpoint) {
                                case ACCOUNT_INFO:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getAccountInformation(context, callback, false);
                                    return;
                                // Ends without storing the new token and without calling back.
                                case SURVEY_DETAILS:
                                    return;
                                case USER_INFO:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getUserInformation(context, callback);
                                    break;
                                case PULL_MSG:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getMyMessages(context, callback);
                                    return;
                                case ENROLLMENT_CONFIG:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getEnrollmentConfig(context, callback);
                                    return;
                                case ENROLLMENT_CONFIG_REGISTER:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getEnrollmentConfigForRegister(context, callback);
                                    return;
                                // Replays that carry a body get the new access_token written into
                                // it first. With null params, the refresh stores the token and
                                // ends with no callback.
                                case EDIT_ACCOUNT:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.this.performEditAccount(context, callback, params);
                                        return;
                                    }
                                    return;
                                case REGISTER:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.this.performRegister(context, false, callback, params);
                                        return;
                                    }
                                    return;
                                case NEAR_BY_LOCATIONS: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        // convertMapFromJSON is applied after the token is added, so its
                                        // result is built from params that already include the new
                                        // token.
                                        listener.requestNearByLocations(context, callback, listener.convertMapFromJSON(params));
                                        return;
                                    }
                                    return;
                                }
                                case NEAR_BY_LOCATIONS_POSTAL_CODE: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        listener.requestNearByLocationsPostalCode(context, callback, listener.convertMapFromJSON(params));
                                        return;
                                    }
                                    return;
                                }
                                case LOCATIONS_FOR_STATE_PROVINCE: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        listener.requestLocationsForStateProvinceList(context, callback, listener.convertMapFromJSON(params));
                                    }
                                    return;
                                }
                                case SUBMIT_SURVEY:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.this.performSubmitSurvey(context, params, callback);
                                        return;
                                    }
                                    return;
                                case DELETE_MESSAGE: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        listener.performDeleteMessage(context, listener.convertMapFromJSON(params), callback);
                                        return;
                                    }
                                    return;
                                }
                                case REGION_DEFINITIONS: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener listener = ApiListener.this;
                                        listener.requestRegionDefinitions(context, callback, listener.convertMapFromJSON(params));
                                        return;
                                    }
                                    return;
                                }
                                case REGION_EVENTS:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    if (params != null) {
                                        params.putOpt("access_token", ApiListener.this.getAccessToken());
                                        ApiListener.this.postRegionEvents(context, callback, params);
                                        return;
                                    }
                                    return;
                                // Both follow-up requests start with the same callback, so it can
                                // be called once for each. The second fillTokenInfo parses the
                                // same response again.
                                case ALTRIA_TOKEN:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getAltriaToken(context, callback);
                                    // user information is fetched afterwards as well
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getUserInformation(context, callback);
                                    return;
                                case SALES_CONFIG:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getSaleConfigForAccount(context, callback);
                                    return;
                                case EXECUTE_SALE:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.executeSaleForAccount(context, params, callback);
                                    return;
                                // params must be non-null here; a null body throws and is reported
                                // as an ApiFailure. onceRefreshed, set by authGrant, is passed on
                                // as authGrantInterface's cardNumber and becomes authGrant's
                                // refreshTokenValue. Example: a first grant with an empty value
                                // sees invalid_token, sets "yes" and refreshes. The replay then
                                // carries "yes", so another invalid_token is reported instead of
                                // refreshing again.
                                case AUTH_TOKEN: {
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    String onceRefreshed = params.optString("onceRefreshed");
                                    if (!TextUtils.isEmpty(onceRefreshed)) {
                                        params.remove("onceRefreshed");
                                    }
                                    ApiListener listener = ApiListener.this;
                                    listener.authGrantInterface(context, listener.getAccessToken(), ApiListener.this.getUsername(), onceRefreshed, callback);
                                    return;
                                }
                                case REFERRAL_LINK:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    ApiListener.this.getReferralLink(context, callback);
                                    return;
                                // The silent refreshes in initServiceManagers and implicitLogin
                                // use this branch. Their callbacks ignore the result.
                                case DEFAULT:
                                    ApiListener.this.fillTokenInfo(responseJson[0]);
                                    callback.onSuccess(responseJson[0]);
                                    return;
                                default:
                                    return;
                            }
                        }
                    } catch (Exception e) {
                        // Failures while replaying, such as a JSON error in putOpt or an exception
                        // from the callback, end here.
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }

                @Override // com.jalvivio.client.android.retrofit.listener.ApiListener.ResponseHandler
                public final void onFailure(Throwable th) {
                    try {
                        // Only an HttpException with an error body is parsed. Anything
                        // else reports its message as both error and detail.
                        if (th instanceof HttpException) {
                            HttpException httpError = (HttpException) th;
                            if (!(httpError.response() == null || httpError.response().errorBody() == null)) {
                                responseJson[0] = new JSONObject(httpError.response().errorBody().string());
                                String error = JsonUtils.getString(responseJson[0], "error");
                                if (error != null) {
                                    if (error.equals("insufficient_information_to_authenticate")) {
                                        List<AuthMethod> methods = new ArrayList<>();
                                        // A missing tryMethods array yields an empty list, still
                                        // reported as MultiAuthResult.
                                        JSONArray tryMethods = responseJson[0].optJSONArray("tryMethods");
                                        if (tryMethods != null) {
                                            for (int index = 0; index < tryMethods.length(); index++) {
                                                methods.add(AuthMethodParser.parse(tryMethods.getJSONObject(index)));
                                            }
                                        }
                                        callback.onError(new MultiAuthResult(methods));
                                    } else if (error.equals("invalid_request")) {
                                        Map<String, List<String>> fieldErrors = new HashMap<>();
                                        JSONObject errorsByField = responseJson[0].optJSONObject("errorsByField");
                                        JSONArray names = errorsByField.names();
                                        for (int fieldIndex = 0; fieldIndex < names.length(); fieldIndex++) {
                                            String field = names.getString(fieldIndex);
                                            List<String> messages = new ArrayList<>();
                                            fieldErrors.put(field, messages);
                                            JSONArray fieldMessages = errorsByField.getJSONArray(field);
                                            for (int messageIndex = 0; messageIndex < fieldMessages.length(); messageIndex++) {
                                                messages.add(fieldMessages.getString(messageIndex));
                                            }
                                        }
                                        callback.onError(new FieldErrors(fieldErrors));
                                    } else if (error.equals("invalid_grant")) {
                                        // The refresh token is no longer valid: clear stored credentials and go back to the landing screen
                                        ApiListener.this.deleteFingerprint(context, "");
                                        ApiListener listener = ApiListener.this;
                                        listener.deleteShortCode(context, listener.getCardNumber());
                                        ApiListener.this.deleteAllIdenties(context);
                                        context.startActivity(new Intent(context.getPackageName() + ".GpmLandingScreenActivity").putExtra("is_refresh_expired", true).setFlags(67108864));
                                        // Needs context to be an Activity. Any other Context
                                        // throws here, and the catch below reports that as
                                        // ApiFailure.
                                        SessionHelper.clearSession((Activity) context);
                                    } else {
                                        callback.onError(new ApiFailure(error, responseJson[0].toString()));
                                    }
                                } else {
                                    // Without an error key, the whole body text becomes the
                                    // message.
                                    callback.onError(new ApiFailure(responseJson[0].toString(), null));
                                }
                            } else {
                                callback.onError(new ApiFailure(th.getMessage(), th.getMessage()));
                            }
                        } else {
                            callback.onError(new ApiFailure(th.getMessage(), th.getMessage()));
                        }
                    } catch (Exception e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            });
        } catch (JSONException e) {
            String message = e.getMessage();
            String holderText = responseJson.toString();
            callback.onError(new ApiFailure(message, holderText));
        }
    }

    @Override
    public void refreshTokenWithPerimeter(final Context context, String username, final JSONObject obj, final ResultCallback callback) {
        Identity ex = getIdentity(context, username);
        if (ex == null) {
            callback.onError(new ApiFailure("Identity not found", null));
        }

        final Identity ident = ex;

        expirationTime = null;
        final JSONObject[] errorObj = {null};

        try {
            JSONObject reqParam = new JSONObject();
            reqParam.putOpt("authentication", "anonymous");
            reqParam.putOpt("grant_type", "refresh_token");
            reqParam.putOpt("client_id", clientId);
            reqParam.putOpt("client_secret", clientSecret);
            reqParam.putOpt("merchantId", merchantId);
            reqParam.putOpt("scope", scope);

            if (ident != null) {
                reqParam.putOpt("username", ident.username);
                reqParam.putOpt("printedCardNumber", ident.cardNum);
                reqParam.putOpt("refresh_token", ident.refreshToken);
            }

            this.rxApiProcessor(perimeterInterface.read(
                    buildBasicAuth(),
                    convertReqBody(
                            reqParam.toString()
                    )
            ), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody n) {
                    if (n != null) {
                        try {
                            errorObj[0] = new JSONObject(n.string());
                            String err = JsonUtils.getString(errorObj[0], "error");
                            if (err != null) {
                                callback.onError(new ApiFailure(err, errorObj[0].toString()));
                            } else {

                                // Only regTokenInfo is cleared. fillTokenInfo then replaces
                                // tokenInfo with the new token.
                                regTokenInfo = null;
                                fillTokenInfo(errorObj[0]);
                                callback.onSuccess(errorObj[0]);
                            }
                        } catch (Exception ex) {
                            callback.onError(new ApiFailure(ex.getMessage(), null));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    // Anything other than HttpException, such as a transport failure, is reported
                    // with its message in both fields.
                    if (e instanceof HttpException) {
                        HttpException apiException = (HttpException) e;
                        if (apiException.response() == null || apiException.response().errorBody() == null) {
                            callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                        } else {
                            try {
                                errorObj[0] = new JSONObject(apiException.response().errorBody().string());
                                String err = JsonUtils.getString(errorObj[0], "error");
                                if (err != null) {

                                    if (err.equals("insufficient_information_to_authenticate")) {
                                        List<AuthMethod> loginOptions = new ArrayList<>();

                                        // tryMethods is optional. When it is absent the caller
                                        // gets an MultiAuthResult with an empty list.
                                        JSONArray tryMethods = errorObj[0].optJSONArray("tryMethods");
                                        if (tryMethods != null) {
                                            for (int i = 0; i < tryMethods.length(); i++) {
                                                JSONObject option = tryMethods.getJSONObject(i);
                                                AuthMethod authMethod = AuthMethodParser.parse(option);

                                                loginOptions.add(authMethod);
                                            }
                                        }

                                        callback.onError(new MultiAuthResult(loginOptions));

                                    } else if (err.equals("invalid_request")) {
                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                        JSONObject errorsByFieldJson = errorObj[0].optJSONObject("errorsByField");

                                        JSONArray fieldNames = errorsByFieldJson.names();
                                        for (int i = 0; i < fieldNames.length(); i++) {
                                            String fieldName = fieldNames.getString(i);
                                            List<String> errors = new ArrayList<>();
                                            errorsByField.put(fieldName, errors);

                                            JSONArray fieldErrors = errorsByFieldJson.getJSONArray(fieldName);
                                            for (int j = 0; j < fieldErrors.length(); j++) {
                                                String fieldError = fieldErrors.getString(j);
                                                errors.add(fieldError);
                                            }
                                        }

                                        callback.onError(new FieldErrors(errorsByField));
                                    } else if (err.equals("invalid_grant")) {
                                        deleteFingerprint(context, "");
                                        deleteShortCode(context, getCardNumber());
                                        deleteAllIdenties(context);
                                            String signInActivity = context.getPackageName()+".GpmLandingScreenActivity";
                                        context.startActivity(new Intent(signInActivity).putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        SessionHelper.clearSession((Activity) context);
                                    } else {

                                        callback.onError(new ApiFailure(err, errorObj[0].toString()));
                                    }
                                } else {

                                    callback.onError(new ApiFailure(errorObj[0].toString(), null));
                                }
                            } catch (Exception ex) {
                                callback.onError(new ApiFailure(ex.getMessage(), null));
                            }
                        }
                    } else {
                        callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                    }
                }
            });
        } catch (JSONException e) {
            callback.onError(new ApiFailure(e.getMessage(), errorObj.toString()));
        }

    }

    /**
     * Round-trips a JSONObject through its JSON text into a Map with Gson. Values come back as
     * whatever Gson builds for them, so only objects made of string values return String values.
     * The retry branches use it to turn saved query params back into a map.
     */
    private Map<String, String> convertMapFromJSON(JSONObject jobj) {
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        map = gson.fromJson(jobj.toString(), Map.class);
        return map;
    }

    /**
     * Refreshes with a refresh token given directly, instead of one read from a saved identity. On
     * success it clears both tokens, stores the new one and continues with getAccountInformation,
     * whose result reaches the callback. Error bodies are handled as in refreshTokenWithPerimeter.
     */
    private void refreshTokenFingerPrint(final Context context, String refreshToken, final ResultCallback callback) {
        expirationTime = null;
        final JSONObject[] reqParam = {null};

        try {
            JSONObject jobj = new JSONObject();
            jobj.putOpt("authentication", "anonymous");
            jobj.putOpt("grant_type", "refresh_token");
            jobj.putOpt("client_id", clientId);
            jobj.putOpt("client_secret", clientSecret);
            jobj.putOpt("merchantId", merchantId);
            jobj.putOpt("scope", scope);
            jobj.putOpt("refresh_token", refreshToken);

            this.rxApiProcessor(perimeterInterface.read(buildBasicAuth(),
                    convertReqBody(
                            jobj.toString()

                    )
            ), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody n) {
                    if (n != null) {
                        try {
                            reqParam[0] = new JSONObject(n.string());
                            String err = JsonUtils.getString(reqParam[0], "error");
                            if (err != null) {
                                callback.onError(new ApiFailure(err, reqParam[0].toString()));

                            } else {
                                tokenInfo = null;
                                regTokenInfo = null;
                                fillTokenInfo(reqParam[0]);
                                getAccountInformation(context, callback, false);
                            }
                        } catch (Exception ex) {
                            callback.onError(new ApiFailure(ex.getMessage(), null));
                        }
                    }
                }
                @Override
                public void onFailure(Throwable e) {
                    if (e instanceof HttpException) {
                        HttpException apiException = (HttpException) e;
                        if (apiException.response() == null || apiException.response().errorBody() == null) {
                            callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                        } else {
                            try {
                                reqParam[0] = new JSONObject(apiException.response().errorBody().string());
                                String err = JsonUtils.getString(reqParam[0], "error");
                                if (err != null) {
                                    if (err.equals("insufficient_information_to_authenticate")) {
                                        List<AuthMethod> loginOptions = new ArrayList<>();

                                        JSONArray tryMethods = reqParam[0].optJSONArray("tryMethods");
                                        if (tryMethods != null) {
                                            for (int i = 0; i < tryMethods.length(); i++) {
                                                JSONObject option = tryMethods.getJSONObject(i);
                                                AuthMethod authMethod = AuthMethodParser.parse(option);

                                                loginOptions.add(authMethod);
                                            }
                                        }

                                        callback.onError(new MultiAuthResult(loginOptions));

                                    } else if (err.equals("invalid_request")) {
                                        Map<String, List<String>> errorsByField = new HashMap<>();
                                        JSONObject errorsByFieldJson = reqParam[0].optJSONObject("errorsByField");

                                        JSONArray fieldNames = errorsByFieldJson.names();
                                        for (int i = 0; i < fieldNames.length(); i++) {
                                            String fieldName = fieldNames.getString(i);
                                            List<String> errors = new ArrayList<>();
                                            errorsByField.put(fieldName, errors);

                                            JSONArray fieldErrors = errorsByFieldJson.getJSONArray(fieldName);
                                            for (int j = 0; j < fieldErrors.length(); j++) {
                                                String fieldError = fieldErrors.getString(j);
                                                errors.add(fieldError);
                                            }
                                        }

                                        callback.onError(new FieldErrors(errorsByField));
                                    } else if (err.equals("invalid_grant")) {
                                        deleteFingerprint(context, "");
                                        deleteShortCode(context, getCardNumber());
                                        deleteAllIdenties(context);
                                            String signInActivity = context.getPackageName()+".GpmLandingScreenActivity";
                                        context.startActivity(new Intent(signInActivity).putExtra("is_refresh_expired", true).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        SessionHelper.clearSession((Activity) context);
                                    } else {

                                        callback.onError(new ApiFailure(err, reqParam[0].toString()));
                                    }
                                } else {

                                    callback.onError(new ApiFailure(reqParam[0].toString(), null));
                                }
                            } catch (Exception ex) {
                                callback.onError(new ApiFailure(ex.getMessage(), null));
                            }
                        }
                    } else {
                        callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
                    }
                }

            });
        } catch (JSONException ex) {
            callback.onError(new ApiFailure(ex.getMessage(), reqParam.toString()));
        }

    }

     @Override
     public void deleteMyMessages(Context context, String username, long messageCode, ResultCallback callback) {
         initServiceManagers((Activity) context);
         if (isConnected(context)) {
             try {
                 Map<String, String> map = new HashMap<>();
                 map.put("authentication", "oauth");
                 map.put("merchantId", merchantId);
                 map.put("username", username);
                 map.put("messageCode", String.valueOf(messageCode));
                 map.put("access_token", getAccessToken());
                 if (clientSecret == null) {
                     map.put("client_id", clientId);
                 }
                 performDeleteMessage(context, map, callback);
             } catch (Exception e) {
                 callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
             }
         } else {
             String toastMessage = notConnectedToastMsg(context);
             callback.onError(new ConnectionError(toastMessage));
         }
     }

    /**
     * Posts the delete with the given map. On invalid_token or AuthException, the map is wrapped
     * as a JSONObject for refreshToken, which converts it back with convertMapFromJSON and adds
     * the new access_token before replaying.
     */
    public void performDeleteMessage(final Context context, final Map<String, String> params, final ResultCallback handler) {
        Map<String, String> basicAuth = buildBasicAuth();
        rxApiProcessor(this.serviceManager.deleteMessage(basicAuth, params), new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                if (response != null) {
                    try {
                        // onSuccess receives the parsed response JSON.
                        handler.onSuccess(new JSONObject(response.string()));
                    } catch (JSONException | IOException e) {
                        handler.onError(new ApiFailure(e.getMessage(), null));
                    }
                } else {
                    handler.onError(new ApiFailure("Something went wrong", null));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Anything thrown while handling the failure, including from refreshToken, is
                // turned into an ApiFailure.
                try {
                    if (error instanceof HttpException) {
                        HttpException httpException = (HttpException) error;
                        // An HttpException without a response or error body produces no callback.
                        if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                            try {
                                if (new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string()).optString("error").equalsIgnoreCase("invalid_token")) {
                                    refreshToken(context, getCardNumber(), handler, Endpoint.DELETE_MESSAGE, new JSONObject(params));
                                    return;
                                }
                                handler.onError(new ApiFailure(error.getMessage(), null));
                            } catch (JSONException | IOException e) {
                                handler.onError(new ApiFailure(e.getMessage(), null));
                            }
                        }
                    } else if (error instanceof AuthException) {
                        refreshToken(context, getCardNumber(), handler, Endpoint.DELETE_MESSAGE, new JSONObject(params));
                    } else if (error instanceof IOException) {
                        handler.onError(new ApiFailure(error.getMessage(), null));
                    } else if (error instanceof ServerException) {
                        handler.onError(new ApiFailure(error.getMessage(), null));
                    } else {
                        handler.onError(new ApiFailure(error.getMessage(), null));
                    }
                } catch (Exception e) {
                    handler.onError(new ApiFailure(e.getMessage(), null));
                }
            }
        });
    }

    @Override
    public void editAccount(Context context, UserFields userFields, AccountFields accountFields, List<String> uniqueFields, ResultCallback handler) {
        initServiceManagers((Activity) context);
        // When offline, no request is sent and the handler gets an ApiFailure with the not-connected
        // message.
        if (isConnected(context)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("printedCardNumber", getCardNumber());
                jsonObject.putOpt("access_token", getAccessToken());
                jsonObject.putOpt("client_id", this.clientId);
                jsonObject.putOpt("client_secret", this.clientSecret);
                jsonObject.putOpt("merchantId", this.merchantId);
                jsonObject.putOpt("setUserFields", JsonMapper.toJsonValue(userFields));
                jsonObject.putOpt("setAccountFields", JsonMapper.toJsonValue(accountFields));
                JSONObject integrationIdentifier = new JSONObject();
                integrationIdentifier.putOpt("identifier", this.clientId);
                integrationIdentifier.putOpt("secret", this.clientSecret);
                jsonObject.putOpt("integrationIdentifier", integrationIdentifier);
                JSONArray uniqueFieldsArray = new JSONArray();
                if (uniqueFields != null) {
                    Iterator<String> it = uniqueFields.iterator();
                    while (it.hasNext()) {
                        uniqueFieldsArray.put(it.next());
                    }
                }
                jsonObject.put("enforceUniqueFields", uniqueFieldsArray);
                performEditAccount(context, handler, jsonObject);
            } catch (JSONException e2) {
                // The JSON message fills both ApiFailure fields.
                handler.onError(new ApiFailure(e2.getMessage(), e2.getMessage()));
            }
        } else {
            String notConnectedMsg2 = notConnectedToastMsg(context);
            handler.onError(new ConnectionError(notConnectedMsg2));
        }
    }

    /**
     * Sends the edit. A success or cardCreatedSuccess result stores the returned oauthTokens,
     * marks the identity registered and gives onSuccess the card number. uniquenessConflict
     * reports the first conflicting field and invalidInputs reports a map from field to messages.
     * Any other result reports responseMessage, or errorMessage when that is empty.
     */
    private void performEditAccount(final Context context, final ResultCallback handler, final JSONObject body) {
        Map<String, String> basicAuth = buildBasicAuth();
        rxApiProcessor(this.serviceManager.editAccount(basicAuth, convertReqBody(body.toString())), new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.string());
                    String result = jsonObject.optString("result");
                    // An empty or missing result is reported with the error field as its message.
                    if (TextUtils.isEmpty(result)) {
                        handler.onError(new ApiFailure(jsonObject.optString("error"), null));
                    } else if (result.equalsIgnoreCase("success") || result.equalsIgnoreCase("cardCreatedSuccess")) {
                        fillTokenInfo(jsonObject.optJSONObject("oauthTokens"));
                        ApiListener.this.updateIdentity(context, true);
                        handler.onSuccess(ApiListener.this.getCardNumber());
                    } else if (result.equals("uniquenessConflict")) {
                        String string = jsonObject.getJSONArray("conflictingFields").getString(0);
                        handler.onError(new UniquenessConflict(string));
                    } else if (result.equals("invalidInputs")) {
                        Map<String, List<String>> map = new HashMap<>();
                        JSONObject _errorsByField = jsonObject.optJSONObject("errorsByField");
                        JSONArray _fields = _errorsByField.names();
                        for (int i = 0; i < _fields.length(); i++) {
                            String _field = _fields.getString(i);
                            List<String> _errorsList = new ArrayList<>();
                            map.put(_field, _errorsList);
                            JSONArray _errors = _errorsByField.getJSONArray(_field);
                            for (int j = 0; j < _errors.length(); j++) {
                                String _error = _errors.getString(j);
                                _errorsList.add(_error);
                            }
                        }
                        handler.onError(new FieldErrors(map));
                    } else {
                        String _message = jsonObject.optString("responseMessage", "");
                        if (TextUtils.isEmpty(_message)) {
                            _message = jsonObject.optString("errorMessage", "");
                        }
                        handler.onError(new ApiFailure(_message, jsonObject.toString()));
                    }
                } catch (Exception e2) {

                }
            }

            @Override
            public void onFailure(Throwable error) {
                if (error instanceof HttpException) {
                    HttpException httpException = (HttpException) error;
                    if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                        try {
                            if (new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string()).optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshToken(context, getCardNumber(), handler, Endpoint.EDIT_ACCOUNT, body);
                                return;
                            }
                            handler.onError(new ApiFailure(error.getMessage(), null));
                        } catch (JSONException | IOException e2) {
                            handler.onError(new ApiFailure(e2.getMessage(), null));
                        }
                    }
                } else if (error instanceof AuthException) {
                    refreshToken(context, getCardNumber(), handler, Endpoint.EDIT_ACCOUNT, body);
                } else if (error instanceof ServerException) {
                    handler.onError(new ApiFailure(error.getMessage(), null));
                } else {
                    // Any throwable not matched above, including I/O errors, goes through
                    // implicitLogin.
                    ApiListener.this.implicitLogin(context, error, handler);
                }
            }
        });
    }

    /**
     * Signs in again in the background with the stored refresh token, so that the next call
     * carries a fresh token, and reports the error that stopped this call.
     */
    private void implicitLogin(Context context, Throwable error, ResultCallback handler) {
        // Without an active card no refresh is tried, but the error is still reported.
        if (getCardNumber() != null) {
            refreshToken(context, getCardNumber(), new ResultCallback() {
                @Override
                public <T> void onSuccess(T result) {
                }

                @Override
                public <T> void onError(T result) {
                }
            }, Endpoint.DEFAULT, null);
        }
        // The error is reported at once, before the background refresh finishes, so the caller may
        // retry while the old token is still active.
        handler.onError(new ApiFailure(error.getMessage(), null));
    }

    @Override
    public void signInWithExistingCard(Context context, String cardNumber, ResultCallback handler) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            refreshToken(context, cardNumber, handler, Endpoint.ACCOUNT_INFO, null);
        } else {
            handler.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    @Override
    public void signInWithExistingCard(Context context, String cardNumber, boolean viaCardMigration, ResultCallback handler) {
        initServiceManagers((Activity) context);
        if (!(!isConnected(context))) {
            refreshTokenFingerPrint(context, cardNumber, handler);
        } else {
            handler.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    @Override
    public void fillTokenInfo(JSONObject body) {
        TokenInfo parsed = TokenParser.parse(body);
        if (parsed != null) {
            tokenSet: {
                this.tokenInfo = parsed;
                if (this.regTokenInfo != null) {
                    break tokenSet;
                }
                this.regTokenInfo = parsed;
            }
            if (getExpiresIn() != null) {
                Calendar instance;
                int intValue;
                int field;
                instance = Calendar.getInstance();
                // intValue keeps only the low 32 bits of the long expires-in value.
                intValue = getExpiresIn().intValue();
                field = 12;
                instance.add(field, intValue);
                this.expirationTime = instance.getTime();
            }
        }
        updateTokenInfo();
    }

    @Override
    public void updateIdentity(Context context, IdentityInfo status) {
        Boolean isRegistered;
        if (status == null) {
            isRegistered = null;
        } else {
            isRegistered = status.isRegistered();
        }
        updateIdentity(context, isRegistered);
    }

    /**
     * Finds a saved identity by card number alone, with a null username, and closes the database
     * even when the lookup throws.
     */
    private Identity getIdentity(Context context, String cardNumber) {
        CardDatabase identityManager = new CardDatabase(context);
        Identity identity;
        try {
            identity = identityManager.findIdentity(null, cardNumber);
        } finally {
            identityManager.close();
        }
        return identity;
    }

    @Override
    public void getValidateUSZipCode(Context context, String query, final ResultCallback listener) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("address", query);
            params.put("sensor", String.valueOf(true));
            params.put("components", "country:us");
            rxApiProcessor(googleSupportManager.geocode(params), new ResponseHandler() {
                @Override
                public void onResponse(final ResponseBody apiResponse) throws ClassNotFoundException,
                        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    if (apiResponse != null) {
                        try {
                            String responseString = apiResponse.string();
                            JSONObject resultJson = new JSONObject(responseString);
                            GeocodeResult result = GeocodeParser.parse(resultJson);
                            if (result != null) {
                                listener.onSuccess(result);
                            } else {
                                listener.onError(new ApiFailure("result is empty", null));
                            }
                        } catch (JSONException | IOException e) {
                            listener.onError(new ApiFailure(e.getMessage(), e.toString()));
                        }
                    } else {
                        listener.onError(new ApiFailure("result is empty", null));
                    }
                }

                @Override
                public void onFailure(final Throwable error) {
                    if (error != null) {
                        listener.onError(new ApiFailure(error.getMessage(), error.toString()));
                    } else {
                        listener.onError(new ApiFailure("result is empty", null));
                    }
                }
            });
        } else {
            listener.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    @Override
    public void getRegionDefinitions(Context context, final ResultCallback listener) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "oauth");
            params.put("merchantId", getMerchantId());
            params.put("printedCardNumber", getCardNumber());
            params.put("access_token", getAccessToken());
            if (clientSecret == null) {
                params.put("client_id", clientId);
            }
            requestRegionDefinitions(context, listener, params);
        } else {
            listener.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Parses the response with RegionParser. On failure, invalid_token and AuthException refresh
     * and replay, and NetworkException is reported. A throwable that is none of HttpException,
     * AuthException or NetworkException gets no callback.
     */
    private void requestRegionDefinitions(final Context context, final ResultCallback listener, final Map<String, String> params) {
        rxApiProcessor(serviceManager.regionDefinitions(buildBasicAuth(), params), new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody resultObject) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                if (resultObject != null) {
                    try {
                        String responseString = resultObject.string();
                        JSONObject responseObject = new JSONObject(responseString);
                        listener.onSuccess(RegionParser.parse(responseObject));
                    } catch (JSONException | IOException e) {
                        listener.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                JSONObject errorObject = null;
                if (error instanceof HttpException && ((HttpException) error).response() != null && Objects.requireNonNull((((HttpException) error).response())).errorBody() != null) {
                    try {
                        String Body = Objects.requireNonNull(Objects.requireNonNull((((HttpException) error).response())).errorBody()).string();
                        errorObject = new JSONObject(Body);
                        if (errorObject.optString("error").equalsIgnoreCase("invalid_token")) {
                            refreshToken(context, getCardNumber(), listener, Endpoint.REGION_DEFINITIONS, new JSONObject(params));
                        } else {
                            listener.onError(new ApiFailure(error.getMessage(), null));
                        }
                    } catch (JSONException | IOException e) {
                        listener.onError(new ApiFailure(e.getMessage(), null));
                    }

                }
                if (error instanceof AuthException) {
                    refreshToken(context, getCardNumber(), listener, Endpoint.REGION_DEFINITIONS, new JSONObject(params));
                } else if (error instanceof NetworkException) {
                    listener.onError(new ApiFailure(error.getMessage(), errorObject != null ? errorObject.toString() : null));
                }
            }
        });
    }

    @Override
    public void regionEvent(Context context, String accessToken, LatLng latLng, String regionEventType, final Region region, String cardNumber, final ResultCallback listener) {
        if (context instanceof Activity) {
            initServiceManagers((Activity) context);
        }
        if (isConnected(context)) {
            JSONObject params = new JSONObject();
            try {
                params.putOpt("authentication", "oauth");
                params.putOpt("printedCardNumber", cardNumber);
                params.putOpt("access_token", accessToken);
                params.putOpt("client_id", clientId);
                params.putOpt("client_secret", clientSecret);
                params.putOpt("merchantId", this.merchantId);
                params.putOpt("coordinates", GeoJson.of(latLng));
                params.putOpt("regionEventType", regionEventType);
                params.putOpt("region", RegionJson.toJson(region));
            } catch (Exception ex) {
                listener.onError(new ApiFailure(ex.getMessage(), ex.getMessage()));
            }
            postRegionEvents(context, listener, params);
        } else {
            listener.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Sends the event body. ApiFailWithRespCodeListener receives this listener, the callback, the
     * context and the body. refreshToken's REGION_EVENTS branch calls this method directly with
     * the body after the token update.
     */
    private void postRegionEvents(final Context context, final ResultCallback listener, final JSONObject params) {
        rxApiProcessor(serviceManager.regionEvent(buildBasicAuth(), convertReqBody(params.toString())),
                new ApiFailWithRespCodeListener(this, listener, context, params));
    }

    @Override
    public void nearbyLocations(Context context, double latitude, double longitude, Double maxDistance, Long maxLocations, String storeGroupCode, final ResultCallback listener) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "anonymous");
            params.put("merchantId", getMerchantId());
            params.put("latitude", Double.toString(latitude));
            params.put("longitude", Double.toString(longitude));
            String maxDistanceValue;
            if (maxDistance == null) {
                maxDistanceValue = "10";
            } else {
                maxDistanceValue = maxDistance.toString();
            }
            params.put("maxDistance", maxDistanceValue);
            String maxLocationsValue;
            if (maxLocations == null) {
                maxLocationsValue = "100";
            } else {
                maxLocationsValue = maxLocations.toString();
            }
            params.put("maxLocations", maxLocationsValue);
            if (storeGroupCode != null) {
                params.put("storeGroupCode", storeGroupCode);
            }
            if (clientSecret == null) {
                params.put("client_id", clientId);
            }
            requestNearByLocations(context, listener, params);
        } else {
            // Unlike the other calls, this error is the plain message string, not wrapped in
            // ApiFailure.
            listener.onError(notConnectedToastMsg(context));
        }
    }

    /**
     * Parses each locations entry into a StoreLocation and passes the list, possibly empty, to
     * onSuccess. A rejected token refreshes and replays the same params. Other HTTP errors report
     * errorMessage, or the throwable's message when errorMessage is empty.
     */
    private void requestNearByLocations(final Context context, final ResultCallback listener, final Map<String, String> params) {
        rxApiProcessor(serviceManager.nearbyLocations(buildBasicAuth(), params), new ResponseHandler() {
            @Override
            public void onResponse(final ResponseBody apiResponse) throws ClassNotFoundException,
                    IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                if (apiResponse != null) {
                    try {
                        String responseString = apiResponse.string();
                        JSONObject responseObject = new JSONObject(responseString);
                        JSONArray array = responseObject.optJSONArray("locations");
                        List<Object> storeLocations = new ArrayList<>();
                        if (array != null && array.length() != 0) {
                            for (int index = 0; index < array.length(); index++) {
                                JSONObject locationObject = array.getJSONObject(index);
                                Object storeLocation = StoreLocation.fromJson(locationObject);
                                storeLocations.add(storeLocation);
                            }
                            listener.onSuccess(storeLocations);
                        } else {
                            listener.onSuccess(storeLocations);
                        }
                    } catch (JSONException | IOException e) {
                        listener.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onFailure(final Throwable error) {
                if (error != null) {
                    JSONObject errorObject = null;
                    if (error instanceof HttpException && ((HttpException) error).response() != null && Objects.requireNonNull((((HttpException) error).response())).errorBody() != null) {
                        try {
                            String Body = Objects.requireNonNull(Objects.requireNonNull((((HttpException) error).response())).errorBody()).string();
                            errorObject = new JSONObject(Body);
                            if (errorObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshToken(context, getCardNumber(), listener, Endpoint.NEAR_BY_LOCATIONS, new JSONObject(params));
                            } else {
                                String message = errorObject.optString("errorMessage");
                                if (TextUtils.isEmpty(message)) {
                                    message = error.getMessage();
                                }
                                listener.onError(new ApiFailure(message, errorObject.toString()));
                            }
                        } catch (JSONException | IOException e) {
                            listener.onError(new ApiFailure(error.getMessage(), errorObject != null ? errorObject.toString() : null));
                        }
                    } else if (error instanceof AuthException) {
                        refreshToken(context, getCardNumber(), listener, Endpoint.NEAR_BY_LOCATIONS, new JSONObject(params));
                    } else if (error instanceof NetworkException) {
                        listener.onError(new ApiFailure(error.getMessage(), null));
                    } else if (error instanceof ApiFailure) {
                        listener.onError((ApiFailure) error);
                    } else if (error instanceof Exception) {
                        listener.onError(new ApiFailure(error.getMessage(), null));
                    }
                }
            }
        });
    }

    @Override
    public void nearbyLocationsForPostalCode(Context context, String postalCode, Double maxDistance, Long maxLocations, String storeGroupCode, final ResultCallback listener) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("authentication", "anonymous");
            params.put("merchantId", getMerchantId());
            params.put("postalCode", postalCode);
            params.put("maxDistance", maxDistance == null ? "10" : maxDistance.toString());
            String maxLocationsValue;
            if (maxLocations == null) {
                maxLocationsValue = "100";
            } else {
                maxLocationsValue = maxLocations.toString();
            }
            params.put("maxLocations", maxLocationsValue);
            if (storeGroupCode != null) {
                params.put("storeGroupCode", storeGroupCode.toString());
            }
            if (clientSecret == null) {
                params.put("client_id", clientId);
            }
            requestNearByLocationsPostalCode(context, listener, params);
        } else {
            listener.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Postal-code lookups report an invalid postal code through onSuccess, carrying an
     * ApiFailure, rather than onFailure. Callers must check the type of the success value.
     */
    private void requestNearByLocationsPostalCode(final Context context, final ResultCallback callback, final Map<String, String> params) {
        rxApiProcessor(this.serviceManager.nearByLocationsPostalCode(buildBasicAuth(), params), new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                if (response != null) {
                    try {
                        JSONObject responseJson = new JSONObject(response.string());
                        // The marker is matched anywhere in the body text, not only in an error
                        // field.
                        if (responseJson.toString().contains("invalid_postal_code")) {
                            callback.onSuccess(new ApiFailure("Invalid zipcode or unrecognized postal code", responseJson.toString()));
                        } else {
                            JSONArray locations = responseJson.optJSONArray("locations");
                            ArrayList<Object> locationArrayList = new ArrayList<>();
                            if (locations == null || locations.length() == 0) {
                                callback.onSuccess(locationArrayList);
                                return;
                            }
                            for (int i = 0; i < locations.length(); i++) {
                                locationArrayList.add(StoreLocation.fromJson(locations.getJSONObject(i)));
                            }
                            callback.onSuccess(locationArrayList);
                        }
                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (e != null) {
                    String message;
                    if (e instanceof HttpException) {
                        HttpException ex = (HttpException) e;
                        if (ex.response() != null && Objects.requireNonNull(ex.response()).errorBody() != null) {
                            JSONObject errorJson = null;
                            try {
                                errorJson = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(ex.response()).errorBody()).string());
                                if (errorJson.optString("error").equalsIgnoreCase("invalid_token")) {
                                    // Token rejected: refresh it and repeat this request
                                    refreshToken(context, ApiListener.this.getCardNumber(), callback, Endpoint.NEAR_BY_LOCATIONS_POSTAL_CODE, new JSONObject(params));
                                } else if (errorJson.toString().contains("invalid_postal_code")) {
                                    try {
                                        callback.onSuccess(new ApiFailure("Invalid zipcode or unrecognized postal code", errorJson.toString()));
                                    } catch (ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException callbackException) {
                                        // onSuccess declares checked exceptions that onFailure
                                        // cannot throw, so sneakyThrow lets them escape unchanged.
                                        throw sneakyThrow(callbackException);
                                    }
                                } else {
                                    message = errorJson.optString("errorMessage");
                                    ResultCallback resultCallback = callback;
                                    if (TextUtils.isEmpty(message)) {
                                        message = ex.getMessage();
                                    }
                                    resultCallback.onError(new ApiFailure(message, errorJson.toString()));
                                }
                                return;
                            } catch (JSONException | IOException e2) {
                                ResultCallback resultCallback2 = callback;
                                message = e.getMessage();
                                resultCallback2.onError(new ApiFailure(message, errorJson != null ? errorJson.toString() : null));
                                return;
                            }
                        }
                    }
                    if (e instanceof AuthException) {
                        refreshToken(context, ApiListener.this.getCardNumber(), callback, Endpoint.NEAR_BY_LOCATIONS_POSTAL_CODE, new JSONObject(params));
                    } else if (e instanceof NetworkException) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    } else if (e instanceof ApiFailure) {
                        callback.onError((ApiFailure) e);
                    } else if (e instanceof Exception) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    @Override
    public void createAndRegister(Context context, boolean z, UserFields cardIcon, AccountFields displayId, List<String> list, ResultCallback resultCallback) {
        doRegister(context, z, cardIcon, displayId, list, false, resultCallback);
    }

    @Override
    public String getShortCardNumberForLocation(Context context, String str) {
        CardDatabase cardLookupApi = new CardDatabase(context);
        String cardNumber = getCardNumber();
        String shortCardNumber = null;
        CardLookupResult cardLocationResult;
        if (cardNumber != null) {
            cardLocationResult = cardLookupApi.lookup(getCardNumber(), str);
        } else {
            cardLocationResult = null;
        }
        cardLookupApi.close();
        if (cardLocationResult != null && !cardLocationResult.expirationTime.before(new Date())) {
            shortCardNumber = cardLocationResult.shortCardNum;
        }
        return shortCardNumber;
    }

    @Override
    public CardLookupResult getShortCardNumberForLocations(Context context, String str) {
        CardDatabase cardLookupApi = new CardDatabase(context);
        CardLookupResult cardLocationResult;
        if (getCardNumber() != null) {
            cardLocationResult = cardLookupApi.lookup(getCardNumber(), str);
        } else {
            cardLocationResult = null;
        }
        cardLookupApi.close();
        return cardLocationResult;
    }

    @Override
    public void editExternalAccounts(Context context, String externalAccountToken, String operation, List<ExternalAccount> externalAccounts, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            // The checks use case-sensitive equals, so "add" passes and "Add" is rejected before
            // any body is built.
            if (!operation.equals("add") && !operation.equals("set")) {
                if (!operation.equals("remove")) {
                    callback.onError(new ApiFailure("Operation (" + operation + ") not one of {add, set, remove}", "editExternalAccounts call cancelled"));
                    return;
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("access_token", getAccessToken());
                jsonObject.putOpt("client_id", this.clientId);
                jsonObject.putOpt("client_secret", this.clientSecret);
                if (externalAccountToken != null) {
                    if (operation.equals("set")) {
                        jsonObject.putOpt("constrainByIntegration", this.clientId);
                    }
                }
                jsonObject.putOpt("merchantId", this.merchantId);
                jsonObject.putOpt("operation", operation);
                jsonObject.putOpt("printedCardNumber", getCardNumber());
                JSONArray jSONArray = new JSONArray();
                for (ExternalAccount externalAccount : externalAccounts) {
                    jSONArray.put(JsonMapper.toJsonValue(externalAccount));
                }
                jsonObject.putOpt("externalAccounts", jSONArray);
                rxApiProcessor(this.serviceManager.editExternalAccounts(buildBasicAuth(), convertReqBody(jsonObject.toString())), new ResponseHandler() {
                    @Override
                    public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                        if (response != null) {
                            try {
                                JSONObject jSONObject = new JSONObject(response.string());
                                // onSuccess receives the result string itself.
                                if (JsonUtils.getString(jSONObject, "result").equalsIgnoreCase("success")) {
                                    callback.onSuccess(JsonUtils.getString(jSONObject, "result"));
                                }
                            } catch (JSONException | IOException e) {
                                callback.onError(new ApiFailure(e.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException ex = (HttpException) e;
                            if (ex.response() != null && Objects.requireNonNull(ex.response()).errorBody() != null) {
                                try {
                                    JSONObject jSONObject = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(ex.response()).errorBody()).string());
                                    String errorBody = JsonUtils.getString(jSONObject, "error");
                                    callback.onError(new ApiFailure(errorBody, jSONObject.toString()));
                                } catch (JSONException | IOException e2) {
                                    callback.onError(new ApiFailure(e2.getMessage(), null));
                                }
                            }
                        }
                    }
                });
                return;
            } catch (JSONException e) {
                callback.onError(new ApiFailure(e.getMessage(), null));
            }
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

  @Override
  public void resetPassword(
      final Context context,
      final String printedCardNumber,
      final String username,
      final String email,
      final String passwordHintAnswer,
      final ResultCallback listener) {
    // Starts a password reset for the first identifier given, in the order printed card number,
    // username, email. Example: a card number and an email together send only the card number.
    // Replies of failure and more_info both arrive through onError.
    initServiceManagers((Activity) context);
    if (isConnected(context)) {
      JSONObject jsonRequest = new JSONObject();
      try {
        jsonRequest.putOpt("authentication", "anonymous");
        jsonRequest.putOpt("merchantId", merchantId);
        if (!TextUtils.isEmpty(printedCardNumber)) {
          jsonRequest.putOpt("printedCardNumber", printedCardNumber);
        } else if (!TextUtils.isEmpty(username)) {
          jsonRequest.putOpt("username", username);
        } else if (!TextUtils.isEmpty(email)) {
          jsonRequest.putOpt("email", email);
        }
        if (!TextUtils.isEmpty(passwordHintAnswer)) {
          jsonRequest.putOpt("passwordHintAnswer", passwordHintAnswer);
        }
        // client_id is always sent. client_secret is sent only when non-empty, next to the Basic
        // header.
        jsonRequest.putOpt("client_id", clientId);
        if (!TextUtils.isEmpty(clientSecret)) {
          jsonRequest.putOpt("client_secret", clientSecret);
        }

        rxApiProcessor(perimeterInterface.postRequest(buildBasicAuth(), convertReqBody(jsonRequest.toString())), new ResponseHandler() {
          @Override
          public void onResponse(final ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            if (response != null) {
              try {
                String responseStr = response.string();
                JSONObject json = new JSONObject(responseStr);
                String status = JsonUtils.getString(json, "result");
                if (status.equalsIgnoreCase("success")) {
                  Object object = ResponseParser.parse(json);
                  listener.onSuccess(object);
                } else if (status.equals("failure")) {
                  String errorCode = JsonUtils.getString(json, "errorCode");
                  String errorMessage = JsonUtils.getString(json, "errorMessage");
                  // Example: errorCode E1 and errorMessage "bad" give the message "E1: bad".
                  listener.onError(new ApiFailure(errorCode + ": " + errorMessage, json.toString()));
                } else if (status.equals("more_info")) {
                  // The hint question becomes the error message, so the caller can ask for
                  // passwordHintAnswer and call again.
                  String passwordHintQuestion = JsonUtils.getString(json, "passwordHintQuestion");
                  listener.onError(new ApiFailure(passwordHintQuestion, json.toString()));
                }
              } catch (JSONException | IOException e) {
                listener.onError(new ApiFailure(e.getMessage(), null));
              }
            }
          }

          @Override
          public void onFailure(Throwable error) {
            if (error instanceof HttpException) {
              HttpException httpException = (HttpException) error;
              if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                try {
                  String errorBody = Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string();
                  JSONObject json = new JSONObject(errorBody);
                  String result = JsonUtils.getString(json, "result");
                  if (!TextUtils.isEmpty(result)) {
                    if (result.equals("failure")) {
                      String errorCode = JsonUtils.getString(json, "errorCode");
                      String errorMessage = JsonUtils.getString(json, "errorMessage");
                      listener.onError(new ApiFailure(errorCode + ": " + errorMessage, json.toString()));
                    } else if (result.equals("more_info")) {
                      String passwordHintQuestion = JsonUtils.getString(json, "passwordHintQuestion");
                      listener.onError(new ApiFailure(passwordHintQuestion, json.toString()));
                    }
                  } else {
                    listener.onError(new ApiFailure(json.toString(), null));
                  }
                } catch (JSONException | IOException e) {
                  listener.onError(new ApiFailure(e.getMessage(), null));
                }
              }
            }
          }
        });
      } catch (Exception e) {
        listener.onError(new ApiFailure(e.getMessage(), null));
      }

    } else {
      String connectivityToast = notConnectedToastMsg(context);
      listener.onError(new ConnectionError(connectivityToast));
    }
  }

  @Override
  public void getMyMessages(final Context context, final ResultCallback callback) {
    // Uses the stored token's username when a token exists. Otherwise it takes the username from
    // getTokenIfNull, or none (reported as an empty username) when there is no saved card either.
    if (getTokenInfo() != null) {
      getMyMessages(context, getTokenInfo().username, callback);
    } else {
      TokenInfo token = getTokenIfNull(context);
      getMyMessages(context, token != null ? token.username : null, callback);
    }
  }

  @Override
  public void getMyMessages(final Context context, final String username, final ResultCallback callback) {
    initServiceManagers((Activity) context);
    // An empty or null username fails before the connectivity check, with the same text in both
    // ApiFailure fields.
    if (TextUtils.isEmpty(username)) {
      callback.onError(new ApiFailure("Username is empty", "Username is empty"));
    } else {
      if (isConnected(context)) {
        Map<String, String> map = new HashMap<>();
        map.put("authentication", "oauth");
        map.put("merchantId", getMerchantId());
        map.put("username", username);
        map.put("access_token", getAccessToken());
        if (clientSecret == null) {
          map.put("client_id", clientId);
        }
        // Reads the messages. onSuccess gets the raw JSON.
        rxApiProcessor(serviceManager.read(buildBasicAuth(), map), new ResponseHandler() {
          @Override
          public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

            if (response != null) {
              try {
                String responseStr = response.string();
                JSONObject json = new JSONObject(responseStr);
                callback.onSuccess(json);
              } catch (JSONException | IOException e) {
                callback.onError(new ApiFailure(e.getMessage(), null));
              }
            } else {
              callback.onError(new ApiFailure("Something went wrong", null));
            }
          }

          @Override
          public void onFailure(Throwable error) {
            try {
              if (error instanceof HttpException) {
                HttpException httpError = (HttpException) error;
                if (httpError.response() != null && Objects.requireNonNull(httpError.response()).errorBody() != null) {
                  String responseStr = Objects.requireNonNull(Objects.requireNonNull(httpError.response()).errorBody()).string();
                  JSONObject json = new JSONObject(responseStr);
                  String errorCode = json.optString("error");
                  if (errorCode.equalsIgnoreCase("invalid_token")) {
                    refreshToken(context, getCardNumber(), callback, Endpoint.PULL_MSG, null);
                    return;
                  }
                  callback.onError(new ApiFailure(error.getMessage(), null));
                }
              } else if (error instanceof AuthException || error instanceof NetworkException) {
                // AuthException and NetworkException both refresh and replay PULL_MSG, which takes
                // the username from the token again.
                refreshToken(context, getCardNumber(), callback, Endpoint.PULL_MSG, null);
              } else {
                callback.onError(new ApiFailure(error.getMessage(), null));
              }
            } catch (Exception e) {
              callback.onError(new ApiFailure(e.getMessage(), null));
            }
          }
        });
      } else {
        callback.onError(new ConnectionError(notConnectedToastMsg(context)));
      }
    }
  }

  /**
   * delete the users fingerprint from fingerprint table
   */
  public void deleteFingerprint(Context context, String daysType) {
    // Deletes the fingerprint record of the active card for daysType. Callers in this class pass
    // an empty string. The database is closed even when the delete throws.
    CardDatabase dbManager = new CardDatabase(context);
    try {
      dbManager.deleteFingerprint(daysType, getCardNumber());
    } finally {
      dbManager.close();
    }
  }

  /**
   * update the users fingerprint from fingerprint table
   */
  public void updateFingerPrintAutheticate(final Context context, final String cultureId, final String daysType) {

    // Writes daysType and cultureId to the active card's fingerprint record.
    CardDatabase dbManager = new CardDatabase(context);
    dbManager.updateFingerprint(daysType, cultureId, getCardNumber());
    dbManager.close();
  }

  /**
   * add the users fingerprint from fingerprint table
   */
  public void addFingerPrintAutheticate(final Context context, final String cultureId, final String regionId) {

    // Adds a fingerprint record with cultureId and regionId for the active card.
    final CardDatabase dbManager = new CardDatabase(context);
    dbManager.addFingerprint(cultureId, regionId, getCardNumber());
    dbManager.close();
  }

  /**
   * read the user fingerprint data from table
   */

  @Override
  public FingerprintRecord getFingerprintAutheticate(Context context) {
    // Returns the one record readFingerprint gives, or null when none is stored.
    final CardDatabase dbManager = new CardDatabase(context);
    FingerprintRecord result = new FingerprintRecord();

    result = dbManager.readFingerprint();
    if (result == null) {

      dbManager.close();
      return null;
    } else {

      dbManager.close();

      return result;
    }
  }

  /**
   * read the stored fingerprint and tell whether it belongs to a card other than the current one
   */
  public boolean isFingerAlreadyRegistered(Context context) {
    // True only when a record exists and its card differs from the active card. No record, or a
    // record for the same card, gives false. Example: a record for card A while signed in with
    // card B returns true.
    final CardDatabase dbManager = new CardDatabase(context);
    FingerprintRecord result = new FingerprintRecord();
    result = dbManager.readFingerprint();
    if (result == null) {

      dbManager.close();
      return false;
    } else {

      dbManager.close();

      if (result.getCardNum().equals(getCardNumber())) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public TokenInfo getTokenInfo() {
    return tokenInfo;
  }

    @Override
    public void getStoresByStoreGroup(Context activity, String groupCode, final ResultCallback callback) {
        initServiceManagers((Activity) activity);
        if (isConnected(activity)) {
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("authentication", "anonymous");
            queryMap.put("merchantId", getMerchantId());
            queryMap.put("storeGroupCode", groupCode);
            if (clientSecret == null) {
                queryMap.put("client_id", clientId);
            }
            rxApiProcessor(serviceManager.getStoresByStoreGroup(buildBasicAuth(), queryMap), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody apiResponse) {
                    try {
                        if (apiResponse != null) {
                            try {
                                String respone = apiResponse.string();
                                List clientEndPointList = new ArrayList<>();
                                JSONObject reponseJson = new JSONObject(respone);
                                JSONArray jsonArray = reponseJson.optJSONArray("locations");
                                if (jsonArray != null && jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        clientEndPointList.add(StoreLocation.fromJson(jsonArray.getJSONObject(i)));
                                    }
                                    callback.onSuccess(clientEndPointList);
                                } else {
                                    callback.onSuccess(clientEndPointList);
                                }
                            } catch (JSONException | IOException e) {
                                String substring = e.getMessage();
                                callback.onError(new ApiFailure(substring, null));

                            }
                        }
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    try {
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                try {
                                    String response = Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string();
                                    JSONObject jsonObject = new JSONObject(response);
                                    String errorMessage = jsonObject.optString("errorMessage");
                                    if (TextUtils.isEmpty(errorMessage)) {
                                        errorMessage = httpException.getMessage();
                                    }
                                    callback.onError(new ApiFailure(errorMessage, jsonObject.toString()));
                                } catch (JSONException | IOException e2) {
                                    callback.onError(new ApiFailure(e2.getMessage(), null));
                                }
                            }
                        } else {
                            callback.onError(new ApiFailure(e.getMessage(), null));
                        }
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }

                // Lets a checked throwable out of a method that cannot declare it.
                private <T extends Throwable> RuntimeException rethrowUnchecked(java.lang.Throwable exc) throws T {
                    throw (T) exc;
                }
            });
        } else {
            // Offline, the request is not sent and the caller gets ConnectionError with the
            // toast text.
            callback.onError(new ConnectionError(notConnectedToastMsg(activity)));
        }
    }

    /**
     * Saves the active token as an identity. It inserts a row when none matches the current
     * username and card; otherwise it updates the row's names, tokens and expiry, keeping
     * isRegistered when registered is null. An insert uses false for a null flag and needs
     * tokenInfo to be non-null.
     */
    private void updateIdentity(Context context, Boolean registered) {
        try {
            CardDatabase ct = new CardDatabase(context);
            try {
                Identity target = ct.findIdentity(getUsername(), getCardNumber());
                if (target == null) {
                    String username = tokenInfo.getUsername();
                    String cardNumber = tokenInfo.getCardNumber();
                    boolean regValue;
                    if (registered != null) {
                        regValue = registered;
                    } else {
                        regValue = false;
                    }
                    ct.insertIdentity(username, cardNumber, regValue, tokenInfo.getAccessToken(), tokenInfo.getRefreshToken(), expirationTime);
                } else {
                    if (registered != null) {
                        target.isRegistered = registered.booleanValue();
                    }
                    target.username = getUsername();
                    target.cardNum = getCardNumber();
                    target.accessToken = getAccessToken();
                    target.refreshToken = getRefreshToken();
                    target.expirationTime = expirationTime;
                    ct.updateIdentity(target);
                }
            } catch (Throwable e) {
                // The database is closed before rethrowing, so a failed write does not leave it
                // open.
                ct.close();
                throw e;
            }
            ct.close();
            // updateTokenInfo runs only after the database write succeeded.
            updateTokenInfo();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public void updateDefaultIdentity(Context context) {
        // Marks the active card as the default saved identity.
        CardDatabase ct = new CardDatabase(context);
        ct.setDefaultIdentity(null, getCardNumber());
        ct.close();
    }

    @Override
    public void getUserInformation(Context context, final ResultCallback callback) {
        if (getTokenInfo() == null) {
            TokenInfo token = getTokenIfNull(context);
            if (token == null) {
                callback.onError(new ApiFailure("Username is empty", "Username is empty"));
                return;
            }
            getUserInformation(context, token.username, callback);
            return;
        }
        getUserInformation(context, getTokenInfo().username, callback);
    }

    @Override
    public void getUserInformation(Context context, String cardNumber, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            final JSONObject[] responseJson = {null};
            final UserInfo[] userInfo = {null};
            Map<String, String> queryMap = new HashMap<>();
            queryMap.put("authentication", "oauth");
            queryMap.put("merchantId", getMerchantId());
            queryMap.put("username", cardNumber);
            queryMap.put("access_token", getAccessToken());
            if (clientSecret == null) {
                queryMap.put("client_id", clientId);
            }
            rxApiProcessor(serviceManager.getUserInformation(buildBasicAuth(), queryMap), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody apiResponse) {
                    try {
                        if (apiResponse != null) {
                            try {
                                String response = apiResponse.string();
                                responseJson[0] = new JSONObject(response);
                                userInfo[0] = UserInfoParser.parse(responseJson[0]);
                                callback.onSuccess(userInfo[0]);

                            } catch (Exception e) {
                                callback.onError(new ApiFailure(e.getMessage(), null));
                            }
                        }
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    try {
                        if (e instanceof HttpException) {
                            try {
                                HttpException httpException = (HttpException) e;
                                if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                    try {
                                        String response = Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string();
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                            // Expired token: refresh it and repeat the request.
                                            refreshToken(context, getCardNumber(), callback, Endpoint.USER_INFO, null);
                                        } else {
                                            callback.onError(new ApiFailure(e.getMessage(), null));
                                            return;
                                        }
                                    } catch (JSONException | IOException e2) {
                                        callback.onError(new ApiFailure(e2.getMessage(), null));
                                        return;
                                    }
                                }
                            } catch (Exception e2) {
                                callback.onError(new ApiFailure(e2.getMessage(), null));
                            }
                        } else if (e instanceof AuthException) {
                            try {
                                refreshToken(context, getCardNumber(), callback, Endpoint.USER_INFO, null);
                            } catch (Exception e2) {
                                callback.onError(new ApiFailure(e2.getMessage(), null));
                            }
                        } else if (e instanceof IOException) {
                            try {
                                callback.onError(new ApiFailure(e.getMessage(), null));
                            } catch (Exception e2) {
                                callback.onError(new ApiFailure(e2.getMessage(), null));
                            }
                        } else if (e instanceof ServerException) {
                            callback.onError(new ApiFailure(e.getMessage(), null));
                        } else {
                            callback.onError(new ApiFailure(e.getMessage(), null));
                        }
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }

                private <T extends Throwable> RuntimeException rethrowUnchecked(java.lang.Throwable exc) throws T {
                    throw (T) exc;
                }
            });
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * The header value is "Basic " followed by the UTF-8 bytes of "clientId:clientSecret" passed
     * through Base64. For example, id "a" and secret "b" encode "a:b". A null or empty
     * secret returns an empty map, so no header is sent.
     */
    private Map<String, String> buildBasicAuth() {
        Map<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(clientSecret)) {
            String id = clientId + ":" + clientSecret;
            result.put("Authorization", "Basic " + new String(Base64.encode(id.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                    StandardCharsets.UTF_8));
        }
        return result;
    }

    /**
     * Returns an empty header map, so no Authorization header is sent.
     */
    private Map<String, String> buildBasicAuthForPeri() {
        HashMap<String, String> hashMap = new HashMap<>();
        return hashMap;
    }

    // request and response JSON keys
    static final String KEY_RESULT = "result";
    static final String KEY_ERROR = "error";
    static final String KEY_CONFIG = "config";
    static final String KEY_SUCCESS = "success";
    static final String KEY_INVALID_TOKEN = "invalid_token";
    static final String KEY_MERCHANT_ID = "merchantId";
    static final String KEY_CLIENT_ID = "client_id";
    static final String KEY_TEMPLATE_CODE = "cardTemplateCode";
    static final String KEY_AUTH_STATIC = "authentication";
    static final String KEY_AUTH_ANON = "anonymous";
    static final String KEY_AUTH_TYPE = "oauth";
    static final String KEY_PRINTED_CARD_NUMBER = "printedCardNumber";
    static final String KEY_ACCESS_TOKEN = "access_token";
    static final String KEY_USER_FIELDS = "setUserFields";
    static final String KEY_ACCOUNT_FIELDS = "setAccountFields";
    static final String KEY_CLIENT_SECRET = "client_secret";
    static final String KEY_INTEGRATION_IDENTIFIER = "integrationIdentifier";
    static final String KEY_IDENTIFIER = "identifier";
    static final String KEY_SECRET = "secret";
    static final String KEY_ENFORCE_UNIQUE_FIELDS = "enforceUniqueFields";

    @Override
    public void getEnrollmentConfig(final Context context, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (TextUtils.isEmpty(cardTemplateCode)) {
            callback.onError(new ApiFailure("cardTemplateCode is null/empty", null));
        } else if (isConnected(context)) {
            Map<String, String> propsMap = new HashMap<>();
            propsMap.put(KEY_AUTH_STATIC, KEY_AUTH_ANON);
            propsMap.put(KEY_MERCHANT_ID, getMerchantId());
            if (TextUtils.isEmpty(clientSecret)) {
                propsMap.put(KEY_CLIENT_ID, clientId);
            }
            propsMap.put(KEY_TEMPLATE_CODE, cardTemplateCode);
            rxApiProcessor(serviceManager.request(buildBasicAuth(), propsMap), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody rxResponse) throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
                    try {
                        if (rxResponse == null)
                            return;
                        String response = rxResponse.string();
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.getString(KEY_RESULT).equalsIgnoreCase(KEY_SUCCESS)) {
                            JSONObject jObjResult = jsonResponse.getJSONObject(KEY_CONFIG);

                            callback.onSuccess(ConfigParser.parseConfig(jObjResult));

                        }

                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    try {
                        if (t instanceof HttpException) {
                            HttpException httpException = (HttpException) t;
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                try {
                                    String errorResponse = Objects.requireNonNull(
                                            Objects.requireNonNull(httpException.response()).errorBody()
                                    ).string();
                                    JSONObject errorData = new JSONObject(errorResponse);
                                    String errorMessage = errorData.optString(KEY_ERROR);
                                    if (errorMessage.equalsIgnoreCase(KEY_INVALID_TOKEN))
                                        refreshToken(context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG, null);
                                    else
                                        callback.onError(new ApiFailure(t.getMessage(), null));
                                } catch (JSONException | IOException e) {
                                    callback.onError(new ApiFailure(e.getMessage(), null));
                                }
                            }
                        } else if (t instanceof AuthException) {
                            refreshToken(context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG, null);

                        } else if (t instanceof IOException || t instanceof NetworkException) {
                            callback.onError(new ApiFailure(t.getMessage(), null));
                        } else {
                            callback.onError(new ApiFailure(t.getMessage(), null));
                        }
                    } catch (Exception e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            });
        } else {
            // Without a connection no request is made, and the caller gets ConnectionError
            // carrying the toast text.
            String toastMessage = notConnectedToastMsg(context);
            callback.onError(new ConnectionError(toastMessage));
        }
    }

    @Override
    public void getEnrollmentConfigForRegister(Context context, ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (TextUtils.isEmpty(cardTemplateCode)) {
            callback.onError(new ApiFailure("cardTemplateCode is null/empty", null));
            return;
        }
        if (isConnected(context)) {
            Map<String, String> propsMap = new HashMap<>();
            propsMap.put(KEY_AUTH_STATIC, KEY_AUTH_ANON);
            propsMap.put(KEY_MERCHANT_ID, getMerchantId());
            propsMap.put(KEY_TEMPLATE_CODE, cardTemplateCode);
            if (TextUtils.isEmpty(clientSecret)) {
                propsMap.put(KEY_CLIENT_ID, clientId);
            }
            rxApiProcessor(serviceManager.request(buildBasicAuth(), propsMap), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody rxResponse) throws ClassNotFoundException, IllegalAccessException,
                        NoSuchMethodException, InvocationTargetException {
                    try {
                        if (rxResponse == null)
                            return;
                        String response = rxResponse.string();
                        JSONObject jsonResponse = new JSONObject(response);
                        if (jsonResponse.getString(KEY_RESULT).equalsIgnoreCase(KEY_SUCCESS))
                            callback.onSuccess(jsonResponse);

                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    try {
                        if (t instanceof HttpException) {
                            HttpException httpException = (HttpException) t;
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                try {
                                    String errorResponse = Objects.requireNonNull(
                                            Objects.requireNonNull(httpException.response()).errorBody()
                                    ).string();
                                    JSONObject errorData = new JSONObject(errorResponse);
                                    String errorMessage = errorData.optString(KEY_ERROR);
                                    if (errorMessage.equalsIgnoreCase(KEY_INVALID_TOKEN))
                                        refreshToken(context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG_REGISTER, null);
                                    else
                                        callback.onError(new ApiFailure(t.getMessage(), null));
                                } catch (JSONException | IOException e) {
                                    callback.onError(new ApiFailure(e.getMessage(), null));
                                }
                            }
                        } else if (t instanceof AuthException) {
                            refreshToken(context, getCardNumber(), callback, Endpoint.ENROLLMENT_CONFIG_REGISTER, null);
                        } else if (t instanceof IOException || t instanceof NetworkException) {
                            callback.onError(new ApiFailure(t.getMessage(), null));
                        } else {
                            callback.onError(new ApiFailure(t.getMessage(), null));
                        }
                    } catch (Exception e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            });
        } else {
            String toastMessage = notConnectedToastMsg(context);
            callback.onError(new ConnectionError(toastMessage));
        }
    }

    /**
     * Removes the saved identity matching the active username and card. Nothing happens when none
     * matches.
     */
    public void deleteIdentity(Context context) {
        CardDatabase store = new CardDatabase(context);
        try {
            Identity identity = store.findIdentity(getUsername(), getCardNumber());
            if (null != identity) {
                store.remove(identity);
            }
        } finally {
            store.close();
        }
    }

    /**
     * Removes the saved identity for the given card number and the active username.
     */
    public void deleteIdentity(Context context, String cardNumber) {
        CardDatabase store = new CardDatabase(context);
        try {
            Identity identity = store.findIdentity(getUsername(), cardNumber);
            if (null != identity) {
                store.remove(identity);
            }
        } finally {
            store.close();
        }
    }


    /**
     * Builds the registration body. Anonymous registration sends the card template code; otherwise
     * it uses oauth with the active card and access token. Both forms send the client credentials,
     * user and account fields, an integrationIdentifier and enforceUniqueFields. anonymousAuthType
     * also chooses the endpoint in performRegister.
     */
    private void doRegister(final Context context, final boolean anonymousAuthType, UserFields userFields, AccountFields accountFields, List<String> enforceUniqueFields, boolean singleAccountPerCard, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            try {
                JSONObject objectProperties = new JSONObject();
                if (!anonymousAuthType) {
                    objectProperties.putOpt(KEY_AUTH_STATIC, KEY_AUTH_TYPE);
                    objectProperties.putOpt(KEY_PRINTED_CARD_NUMBER, getCardNumber());
                    objectProperties.putOpt(KEY_ACCESS_TOKEN, getAccessToken());
                } else {
                    objectProperties.putOpt(KEY_AUTH_STATIC, KEY_AUTH_ANON);
                    objectProperties.putOpt(KEY_TEMPLATE_CODE, cardTemplateCode);
                }
                objectProperties.putOpt(KEY_CLIENT_ID, clientId);
                objectProperties.putOpt(KEY_CLIENT_SECRET, clientSecret);
                objectProperties.putOpt(KEY_MERCHANT_ID, merchantId);
                objectProperties.putOpt(KEY_USER_FIELDS, JsonMapper.toJsonValue(userFields));
                objectProperties.putOpt(KEY_ACCOUNT_FIELDS, JsonMapper.toJsonValue(accountFields));
                JSONObject integrationIdentifier = new JSONObject();
                integrationIdentifier.putOpt(KEY_IDENTIFIER, clientId);
                integrationIdentifier.putOpt(KEY_SECRET, clientSecret);
                objectProperties.putOpt(KEY_INTEGRATION_IDENTIFIER, integrationIdentifier);
                JSONArray json = new JSONArray();
                if (null != enforceUniqueFields) {
                    for (String field : enforceUniqueFields) {
                        json.put(field);
                    }
                }
                objectProperties.put(KEY_ENFORCE_UNIQUE_FIELDS, json);
                performRegister(context, anonymousAuthType, callback, objectProperties);
            } catch (Exception e) {
                // Any failure while building the body or inside performRegister reports the
                // exception message in both ApiFailure arguments.
                callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
            }
        } else {
            String toastMessage = notConnectedToastMsg(context);
            callback.onError(new ConnectionError(toastMessage));
        }
    }

    /**
     * perimeter true sends to registerPerimeter and false to serviceManager.register. The same
     * body object is handed to refreshToken for a replay. Failures of perimeter calls skip token
     * handling and go straight to parsingRegisterAndEditAccountResponse.
     */
    private void performRegister(final Context context, final boolean perimeter, final ResultCallback callback, final JSONObject requestBody) {

        rxApiProcessor(perimeter ?
                        perimeterInterface.registerPerimeter(buildBasicAuth(), convertReqBody(requestBody.toString())) :
                        serviceManager.register(buildBasicAuth(), convertReqBody(requestBody.toString())),
                new ResponseHandler() {
                    @Override
                    public void onResponse(ResponseBody body) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                        if (body != null) {
                            try {
                                JSONObject response = new JSONObject(body.string());
                                // A successful HTTP response goes through the same result handling
                                // as error bodies.
                                getRegisterAndEditAccountResponse(context, callback, response);

                            } catch (JSONException | IOException e) {
                                callback.onError(new ApiFailure(e.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (!perimeter) {
                            if (e instanceof HttpException) {
                                final HttpException httpException = (HttpException) e;
                                if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                    try {
                                        JSONObject error = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string());
                                        if (error.optString("error").equalsIgnoreCase("invalid_token")) {

                                            refreshToken(context, getCardNumber(), callback, Endpoint.REGISTER, requestBody);

                                        } else {
                                            callback.onError(new ApiFailure(e.getMessage(), null));
                                        }
                                    } catch (JSONException | IOException jsone) {
                                        callback.onError(new ApiFailure(jsone.getMessage(), null));
                                    }
                                }
                            } else if (e instanceof AuthException) {
                                refreshToken(context, getCardNumber(), callback, Endpoint.REGISTER, requestBody);
                            } else if (e instanceof NetworkException) {
                                callback.onError(new ApiFailure(e.getMessage(), null));
                            } else{
                                parsingRegisterAndEditAccountResponse(context, e, callback);
                            }
                        } else {
                            parsingRegisterAndEditAccountResponse(context, e, callback);
                        }
                    }
                });
    }

    /**
     * Turns a failed register call into a callback. Only an HttpException with a response and an
     * error body produces one.
     */
    private void parsingRegisterAndEditAccountResponse(final Context context, Throwable e, final ResultCallback callback) {
        try {
            if (e instanceof HttpException) {
                final HttpException httpException = (HttpException) e;
                if (httpException.response() != null) {
                    if (httpException.response().errorBody() != null) {
                        try {

                            final JSONObject jsonObject = new JSONObject(httpException.response().errorBody().string());
                            // A "px_error" key means the whole error JSON text becomes the
                            // ApiFailure message. Any other error body is parsed as a normal
                            // register result, so a 4xx body that carries "result" gets the same
                            // per-result handling as a success body.
                            if (JsonUtils.getString(jsonObject, "px_error") != null) {
                                final String error = jsonObject.toString();
                                callback.onError(new ApiFailure(error, null));
                            } else {
                                getRegisterAndEditAccountResponse(context, callback, jsonObject);
                            }
                        } catch (JSONException | IOException jsone) {
                            callback.onError(new ApiFailure(jsone.getMessage(), null));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }

    }

    /**
     * Maps a register result to a callback. success and cardCreatedSuccess store the returned
     * tokens, mark the identity registered and give onSuccess the card number. Email verification,
     * enrollment failure, uniqueness conflict and invalid inputs each produce their own error
     * type. Any other result reports responseMessage, or errorMessage when that is empty.
     */
    private void getRegisterAndEditAccountResponse(final Context context, ResultCallback callback, JSONObject jsonObject) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, JSONException {
        final String result = JsonUtils.getString(jsonObject, "result");
        final String errorMessage = JsonUtils.getString(jsonObject, "errorMessage");

        if (result == null) {

            String resultError = JsonUtils.getString(jsonObject, "error");
            callback.onError(new ApiFailure(resultError, jsonObject.toString()));
        } else
            switch (result) {
                // The empty block falls through, so cardCreatedSuccess is handled exactly like
                // success.
                case "cardCreatedSuccess": {
                }
                // falls through
                case "success":
                    // Clearing regTokenInfo makes fillTokenInfo adopt the returned tokens as both
                    // active and registration tokens.
                    regTokenInfo = null;

                    JSONObject oauthTokens = jsonObject.optJSONObject("oauthTokens");
                    fillTokenInfo(oauthTokens);

                    updateIdentity(context, true);

                    callback.onSuccess(getCardNumber());

                    break;
                case "cardCreatedEmailVerificationRequired":
                    callback.onError(new EmailVerificationResult(result));
                    break;
                case "EnrollmentFailure":
                    callback.onError(new EnrollmentError(result, errorMessage));
                    break;

                case "uniquenessConflict":
                    // Collects every conflicting field name and also passes the first one as the
                    // main field. Example: ["email","phone"] gives email plus the full list.
                    JSONArray conflictingFields = jsonObject.getJSONArray("conflictingFields");
                    List<String> confictingList = new ArrayList<>();
                    for (int j = 0; j < conflictingFields.length(); j++) {
                        confictingList.add(conflictingFields.optString(j));
                    }
                    if (confictingList.isEmpty()) {
                        callback.onError(new UniquenessConflict(conflictingFields.getString(0)));
                    } else {
                        callback.onError(new UniquenessConflict(conflictingFields.getString(0), confictingList));
                    }
                    break;
                case "invalidInputs":
                    // Example: {"errorsByField":{"email":["taken","invalid"]}} becomes email ->
                    // [taken, invalid].
                    Map<String, List<String>> errorsByField = new HashMap<>();
                    JSONObject errorFieldsObject = jsonObject.optJSONObject("errorsByField");
                    JSONArray fields = errorFieldsObject.names();
                    for (int j = 0; j < fields.length(); j++) {
                        String field = fields.getString(j);
                        final List<String> list = new ArrayList<>();
                        errorsByField.put(field, list);
                        JSONArray error = errorFieldsObject.getJSONArray(field);
                        int i = 0;
                        while (i < error.length()) {
                            list.add(error.getString(i));
                            i++;
                        }
                    }
                    callback.onError(new FieldErrors(errorsByField));
                    break;
                default:
                    String error = jsonObject.optString("responseMessage", "");
                    if (TextUtils.isEmpty(error)){
                        error = jsonObject.optString("errorMessage","");
                    }

                    callback.onError(new ApiFailure(error, jsonObject.toString()));
                    break;
            }
    }

    @Override
    public void locationsForStateProvinceList(final Context context, double latitude, double longitude, final Long maxLocations,final String stateProvince,final String country, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            final Map<String, String> query = new HashMap<>();
            query.put("authentication", "anonymous");
            query.put("merchantId", getMerchantId());
            query.put("maxLocations",maxLocations == null ? "100" : maxLocations.toString());
            query.put("stateProvince",stateProvince.toString());
            if (country != null){
                query.put("country",country.toString());
            }

            if (clientSecret == null){
                query.put("client_id", clientId);
            }

            setNearByLocationLogitudeLatitude(latitude,longitude);

            requestLocationsForStateProvinceList(context, callback, query);
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    private void requestLocationsForStateProvinceList(final Context context, final ResultCallback callback, final Map<String, String> query) {
        rxApiProcessor(serviceManager.getLocationsForStateProvince(buildBasicAuth(), query), new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody body) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                if (body != null) {
                    try {
                        final JSONObject result = new JSONObject(body.string());
                        String status = JsonUtils.getString(result, "result");
                        // A "failure" status is reported through onSuccess as an ApiFailure, not
                        // through onError.
                        if (status != null && status.equalsIgnoreCase("failure")) {
                            String error = JsonUtils.getString(result, "errorMessage");
                            String resultError = result.toString();
                            callback.onSuccess(new ApiFailure(error, resultError));
                        } else {
                            JSONArray loc = result.optJSONArray("locations");
                            List locations = new ArrayList<>();
                            if (loc != null && loc.length() != 0) {
                                for (int i = 0; i < loc.length(); i++) {
                                    locations.add(StoreLocation.fromJson(loc.getJSONObject(i)));
                                }
                                // Distances are filled only for a non-empty list, and only when
                                // coordinates were saved.
                                locations = setDistanceForLocations(locations);
                                callback.onSuccess(locations);
                            } else {
                                callback.onSuccess(locations);
                            }
                        }
                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                try {
                    if (e != null) {
                        JSONObject errorObj = null;
                        if (e instanceof HttpException) {
                            final HttpException httpException = (HttpException) e;
                            if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                                try {
                                    errorObj = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string());
                                    if (errorObj.optString("error").equalsIgnoreCase("invalid_token")) {
                                        refreshToken(context, getCardNumber(), callback, Endpoint.LOCATIONS_FOR_STATE_PROVINCE, new JSONObject(query));
                                    } else {
                                        String result = JsonUtils.getString(errorObj, "result");
                                        if (result != null && result.equalsIgnoreCase("failure")) {
                                            callback.onSuccess(new ApiFailure(JsonUtils.getString(errorObj, "errorMessage"), errorObj.toString()));
                                        }
                                    }
                                } catch (JSONException | IOException jsone) {
                                    callback.onError(new ApiFailure(e.getMessage(), errorObj != null ? errorObj.toString() : null));
                                }
                            }
                        }
                        // These checks run after the HttpException block whether or not it already
                        // sent a callback. An ApiFailure is forwarded unchanged. A throwable that is
                        // not an Exception gets no callback.
                        if (e instanceof AuthException) {
                            refreshToken(context, getCardNumber(), callback, Endpoint.LOCATIONS_FOR_STATE_PROVINCE, new JSONObject(query));
                        } else if (e instanceof NetworkException) {
                            callback.onError(new ApiFailure(e.getMessage(), errorObj != null ? errorObj.toString() : null));
                        } else if (e instanceof ApiFailure) {
                            callback.onError(e);
                        } else if (e instanceof Exception) {
                            callback.onError(new ApiFailure(e.getMessage(), errorObj != null ? errorObj.toString() : null));
                        }
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }
        });
    }

    /**
     * Deletes a locally stored message of the active card and closes the database even on failure.
     */
    public void deleteMessage(Context context, String messageId) {
        final CardDatabase store = new CardDatabase(context);
        try {
            store.deleteMessage(messageId, getCardNumber());
        } finally {
            store.close();
        }
    }

    /**
     * Returns the locally stored messages of the active card.
     */
    public List<Message> getAllMessages(Context context) {
        final CardDatabase messageStore = new CardDatabase(context);
        final List<Message> messages = messageStore.getMessages(getCardNumber());
        messageStore.close();
        return messages;
    }

    /**
     * Sets the read status of one stored message of the active card.
     */
    public void updateMessages(final Context context, final String messageId, final int readStatus) {
        final CardDatabase messageStore = new CardDatabase(context);
        messageStore.updateMessage(messageId, readStatus, getCardNumber());
        messageStore.close();
    }


    /**
     * Counts the unread stored messages of the active card.
     */
    public int getUnreadMessageCount(Context context) {
        final CardDatabase messageStore = new CardDatabase(context);
        final int count = messageStore.getUnreadCount(getCardNumber());
        messageStore.close();
        return count;
    }

    public void setMessageAsRead(Context context, String messageId) {
        final CardDatabase messageStore = new CardDatabase(context);
        messageStore.markAsRead(messageId, getCardNumber());
        messageStore.close();
    }

    @Override
    public boolean hasSavedCard(Context context) {
        final CardDatabase messageStore = new CardDatabase(context);
        final Identity card = messageStore.getCard();
        messageStore.close();
        boolean hasCard;
        if (card != null) {
            hasCard = true;
        } else {
            hasCard = false;
        }
        return hasCard;
    }

    @Override
    public List<String> getSavedCards(Context context) {
        final CardDatabase messageStore = new CardDatabase(context);
        final List<String> list = messageStore.getSavedCardNumbers();
        messageStore.close();
        return list;
    }

    /**
     * Get the card number of the stored default card.
     *
     * @param context context of application
     * @return default card number, or null if no card is stored
     */
    @Override
    public String getDefaultCardNumber(Context context) {
        Identity info = new CardDatabase(context).getCard();

        if (info != null) {
            String cardIdentifier = info.cardNum;
            return cardIdentifier;
        }

        return null;
    }

    /**
     * Get default card number index.
     *
     * @param context context of application
     * @return default card number index
     */
    @Override
    public int getDefaultCardIndex(Context context) {
        CardDatabase database = new CardDatabase(context);
        int index = database.getCardIndex();
        database.close();
        return index;
    }

    /***
     * Check whether the given card is stored in the local database.
     *
     * @param context context of application
     * @param cardNum card number to look up
     * @return card is stored
     */
    @Override
    public boolean isCardSaved(Context context, String cardNum) {
        // The lookup is by card number only.
        CardDatabase cardDb = new CardDatabase(context);
        Identity cardRecord = cardDb.findIdentity(null, cardNum);
        cardDb.close();

        boolean saved;
        if (cardRecord != null) {
            saved = true;
        } else {
            saved = false;
        }

        return saved;
    }

    /**
     * Method retrieves details of the survey with the given code.
     *
     * @param context  current context
     * @param code     survey code
     * @param callback result callback for success or error
     */
    @Override
    public void getSurveyDetails(Context context, String code, ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            Map<String, String> bodyMap = new HashMap<>();
            bodyMap.put("authentication", "oauth");
            bodyMap.put("merchantId", merchantId);
            bodyMap.put("username", getUsername());
            bodyMap.put("code", code);
            bodyMap.put("access_token", getAccessToken());

            if (clientSecret == null) {
                bodyMap.put("client_id", clientId);
            }

            rxApiProcessor(serviceManager.getSurveyDetails(buildBasicAuth(), bodyMap), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody value)
                        throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                        InvocationTargetException {
                    if (value != null) {
                        try {
                            JSONObject object = new JSONObject(value.string());
                            // A success result parses details and adds the opted-in time from
                            // optedInDatetime. Any other result reports errorMessage with the
                            // body.
                            if (object.optString("result").equalsIgnoreCase("success")) {
                                OptInDetails details = OptInParser.parse(object.getJSONObject("details"));
                                details.setOptedInDateTime(JsonUtils.getString(object, "optedInDatetime"));
                                callback.onSuccess(details);
                            } else {
                                callback.onError(new ApiFailure(object.optString("errorMessage"), object.toString()));
                            }
                        } catch (final JSONException | IOException e) {
                            // unreadable response is ignored
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // Only HttpException failures that carry a response body reach the
                    // callback. Any other throwable ends without onError.
                    if (throwable instanceof HttpException) {
                        final HttpException httpException = (HttpException) throwable;
                        if (httpException.response() != null && httpException.response().errorBody() != null) {
                            try {
                                final String errorBody = httpException.response().errorBody()
                                        .string();
                                JSONObject jsonObject = new JSONObject(errorBody);
                                callback.onError(new ApiFailure(JsonUtils.getString(jsonObject, "errorMessage"),
                                                              jsonObject.toString()));
                            } catch (final JSONException | IOException e) {
                                callback.onError(new ApiFailure(e.getMessage(), httpException.message()));
                            }
                        }
                    }
                }
            });
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Method submits survey answers to loyalty platform.
     *
     * @param context  context of application
     * @param code     code to submit
     * @param answers  survey answers
     * @param callback result callback for success or error
     */
    @Override
    public void submitSurvey(final Context context, String code, JSONArray answers, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            try {
                final JSONObject postBody = new JSONObject();
                postBody.putOpt("authentication", "oauth");
                postBody.putOpt("access_token", getAccessToken());
                postBody.putOpt("merchantId", merchantId);
                postBody.putOpt("username", getUsername());
                postBody.putOpt("code", code);
                postBody.putOpt("answers", answers);

                if (clientSecret == null) {
                    postBody.put("client_id", clientId);
                }

                performSubmitSurvey(context, postBody, callback);
            } catch (Exception e) {
                // Any failure while building or sending the body, including JSONException, reaches
                // the caller as an ApiFailure with the message in both fields.
                callback.onError(new ApiFailure(e.getMessage(), e.getMessage()));
            }
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Posts the survey body and replays it after a refresh on AuthException or invalid_token. The
     * same postBody object goes to refreshToken, which writes the new access_token into it.
     */
    public void performSubmitSurvey(final Context context, final JSONObject postBody, final ResultCallback callback) {
        rxApiProcessor(serviceManager.submitSurvey(buildBasicAuth(), convertReqBody(postBody.toString())),
                new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody value) {
                try {
                    String body = value.string();
                    JSONObject responseObject = new JSONObject(body);
                    // A missing result key throws, and the catch reports it as an ApiFailure.
                    if (responseObject.getString("result").equals("success")) {
                        callback.onSuccess(responseObject);
                    } else {
                        callback.onError(new ApiFailure(responseObject.optString("errorMessage"),
                                                      responseObject.toString()));
                    }
                } catch (Exception e) {
                    callback.onError(new ApiFailure(e.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (throwable instanceof AuthException) {
                    refreshToken(context, getCardNumber(), callback, Endpoint.SUBMIT_SURVEY, postBody);
                } else if (throwable instanceof HttpException) {
                    final HttpException httpException = (HttpException) throwable;
                    if (httpException.response() != null && httpException.response().errorBody() != null) {
                        try {
                            final String errorBody = httpException.response().errorBody()
                                    .string();
                            JSONObject jsonObject = new JSONObject(errorBody);
                            if (jsonObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshToken(context, getCardNumber(), callback,
                                                     Endpoint.SUBMIT_SURVEY, postBody);
                            } else {
                                callback.onError(new ApiFailure(JsonUtils.getString(jsonObject, "errorMessage"),
                                                              jsonObject.toString()));
                            }
                        } catch (final JSONException | IOException e) {
                            callback.onError(new ApiFailure(e.getMessage(), httpException.message()));
                        }
                    }
                }
            }
        });
    }

    /**
     * Will delete all existing identities.
     *
     * @param context context used to access database
     */
    @Override
    public void deleteAllIdenties(Context context) {
        // tokenInfo is cleared inside the try, so it stays set when deleteAll throws.
        CardDatabase cardDatabase = new CardDatabase(context);
        try {
            cardDatabase.deleteAll();
            tokenInfo = null;
        } finally {
            cardDatabase.close();
        }
    }

    /**
     * Will delete the stored identity with the given short code.
     *
     * @param shortCode to delete
     */
    @Override
    public void deleteShortCode(Context context, String shortCode) {
        // As with deleteAllIdenties, tokenInfo is cleared only after the delete succeeds.
        CardDatabase cardDatabase = new CardDatabase(context);
        try {
            cardDatabase.deleteByShortCode(shortCode);
            tokenInfo = null;
        } finally {
            cardDatabase.close();
        }
    }

    @Override
    public void deleteFingerPrintData(Context context) {
        // Deletes all fingerprint data and closes the database even on failure.
        CardDatabase cardDatabase = new CardDatabase(context);
        try {
            cardDatabase.deleteFingerPrintData();
        } finally {
            cardDatabase.close();
        }
    }

    /**
     * Will determine if there is currently a connection to data network.
     *
     * @return boolean indicating connectivity status.
     */
    public static boolean isConnected(Context context) {
        // True only when an active network reports itself connected. It does not test whether the
        // server can be reached.
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        boolean connected;
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        } else {
            connected = false;
        }
        return connected;
    }

    /**
     * Will retrieve a not currently connected message.
     *
     * @param context current context
     * @return message string
     */
    public static String notConnectedToastMsg(Context context) {
        String string = context.getResources().getString(R.string.not_connected);

        return string;
    }

    /**
     * Sets latitude and longitude of users current location.
     *
     * @param latitude  latitude of current location
     * @param longitude longitude of current location
     */
    private void setNearByLocationLogitudeLatitude(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    /**
     * Stores the check-in code and its expire time.
     *
     * @param newCheckInCode check-in code
     * @param newExpireTime  expire time of the check-in code
     */
    private void setCheckInCodeAndTime(String newCheckInCode, String newExpireTime) {
        checkInCode = newCheckInCode;
        expireTime = newExpireTime;
    }

    /**
     * Updates checkin time in database.
     *
     * @param location to check into
     * @param context  current context
     */
    private void updateCheckInTimeInDB(StoreLocation location, Context context) {
        // Needs a parsed store and a non-empty check-in code. The expiry text must match
        // "yyyy-MM-dd HH:mm:ss Z", meaning date, time and a numeric zone offset. If it does not
        // parse, a check-in at 10:00 gets an expiry of 10:30.
        if (location != null && !TextUtils.isEmpty(checkInCode)) {
            CardDatabase database = new CardDatabase(context);
            Date expireDT;
            Calendar checkInExp = Calendar.getInstance();
            checkInExp.setTime(new Date());
            checkInExp.add(Calendar.MINUTE, 30);
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
                expireDT = dateFormat.parse(expireTime);
            } catch (ParseException e) {
                // fall back to 30 minutes from now
                expireDT = checkInExp.getTime();
            }
            database.updateCheckIn(getCardNumber(), location.getCode(), location.getName(), checkInCode, expireDT,
                                   location.getIsPayByMobileActive());
        }
    }

    /***
     * Sets user current location distance to each location.
     */
    private List<StoreLocation> setDistanceForLocations(List<StoreLocation> nearByLocation) {
        // Adds the straight-line distance in miles from the saved position to each store that has
        // coordinates. Location.distanceTo gives metres and 0.000621371192 converts them, so
        // 1609.344 m becomes about 1.0 mile. Nothing changes when either saved coordinate is
        // exactly 0.0. The list is updated in place and returned.
        if (mLatitude != 0.0) {
            if (mLongitude != 0.0) {
                for (StoreLocation location : nearByLocation) {
                    if (location.getLatitude() != null && location.getLongitude() != null) {
                        Location locationA = new Location("point A");
                        locationA.setLatitude(mLatitude);
                        locationA.setLongitude(mLongitude);

                        Location locationB = new Location("point B");
                        locationB.setLatitude(location.getLatitude());
                        locationB.setLongitude(location.getLongitude());

                        double mileConversion = 0.000621371192;
                        double distance = locationA.distanceTo(locationB) * mileConversion;

                        location.setDistance(distance);
                    }
                }
            }
        }

        return nearByLocation;
    }

    /**
     * Process RX Observable API calls and handle responses on both success
     * and failure.
     *
     * @param observable API call
     * @param callback   callback receiving the response or the failure
     */
    public void rxApiProcessor(Observable<ResponseBody> observable, ResponseHandler callback) {
        // The request runs on the I/O scheduler and both callbacks run on the main thread, so
        // handlers may update the UI but must not block. Only the newest Disposable is kept. If
        // onResponse throws, RxJava disposes the subscription and passes the exception to
        // onFailure.
        disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, callback::onFailure);
    }

    /**
     * cancel the running rx call.
     */
    public void cancel() {
        // Disposes only the subscription from the latest rxApiProcessor call. Once it is disposed,
        // neither callback of that request fires.
        Disposable current = this.disposable;
        if (current != null) {
            if (!current.isDisposed()) {
                this.disposable.dispose();
            }
        }
    }

    /***
     * Download image from web URL.
     *
     * @param url  web URL of bitmap
     * @return bitmap Image
     */
    public static Bitmap fetchBitMapImage(Context context, String url) {
        // Downloads and decodes the image synchronously on the calling thread, so it must not run
        // on the main thread, where Android forbids network access. A stream that cannot be
        // decoded gives null from BitmapFactory. I/O errors escape unchecked.
        try {
            URL imageUrl = new URL(url);
            InputStream in = imageUrl.openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            return bitmap;
        } catch (IOException e) {
            // the I/O error is passed on without being declared
            throw rethrow(e);
        }
    }

    /**
     * Drops the last dot-separated part of the app's version name, so "3.2.1" gives "3.2". When
     * the package lookup fails, it returns the empty string.
     */
    public static String getAPIVersionNumber(Context context) {
        String s = "";
        try {
            s = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return s.substring(0, s.lastIndexOf("."));
        } catch (PackageManager.NameNotFoundException e2) {
            e2.getMessage();
            return s;
        }
    }

    /**
     * Injects the services through the Application, which must implement ApplicationComponent,
     * unless serviceManager and googleSupportManager are both set already. Each injection with a
     * saved card also starts a silent DEFAULT refresh for that card.
     */
    public void initServiceManagers(Activity activity) {
        if (serviceManager != null) {
            if (googleSupportManager != null) {
                return;
            }
        }
        ((ApplicationComponent) activity.getApplication()).getComponent(activity.getApplicationContext()).inject(this);
        if (hasSavedCard(activity)) {
            // The refresh is asynchronous, so the request that called this method still goes out
            // with the current token before the refresh returns.
            refreshToken(activity, new CardDatabase(activity).getCard().cardNum, new ResultCallback() {
                @Override
                public <T> void onSuccess(T t) {
                }

                @Override
                public <T> void onError(T t) {
                }
            }, Endpoint.DEFAULT, null);
        }
    }

    @Override
    public void GettingContentApis(Context context, ApiCredentials apiCredentials, ResultCallback resultCallback) {
        if (isConnected(context)) {
            Map hashMap = new HashMap();
            // With no active card, the string concatenation sends the text "null" as loyaltyid.
            hashMap.put("loyaltyid", "" + getCardNumber());
            StringBuilder sb = new StringBuilder("");
            String string = context.getResources().getString(R.string.accountnumber);
            if (string.startsWith("%)&")) {
                String substring = string.substring(3);
                Object[] decoded = new Object[1];
                decodeString(substring, decoded);
                string = ((String) decoded[0]).intern();
            }
            sb.append(string);
            hashMap.put("accountnumber", sb.toString());
            hashMap.put("channeltype", "");
            hashMap.put("responsetype", "JSON");
            hashMap.put("showcontentas", "{}");
            Map hashMap2 = new HashMap();
            hashMap2.put("Content-Type", "application/json");
            hashMap2.put("Authorization", "Bearer " + apiCredentials.getToken());
            hashMap2.put("Ocp-Apim-Subscription-Key", "" + apiCredentials.getSubscriptionKey());
            ResponseHandler handler = new ResponseHandler() {
                // The handler's own decoding state. Its stateIndex and stateStep shadow the fields
                // of the same names in the outer class.
                private static int errorStep = 1;
                private static int stateIndex = 0;
                private static final int keyMask = 15;
                private static char[] decodeTable = {};
                private static long decodeKey = -5223209505207664251L;
                private static final byte[] keyBytes = {};
                private static int stateStep = 1;
                private static int errorIndex = 0;

                // Decodes length characters of decodeTable from offset on; each step runs through
                // helper methods that are looked up reflectively.
                private static void decodeLetters(int offset, char key, int length, Object[] out) throws Throwable {
                    int t = 2 % 2;
                    IndexHolder state = new IndexHolder();
                    long[] longs = new long[length];
                    state.index = 0;
                    // For each position, one helper turns the table char into a long, and a second
                    // combines that long with the position, decodeKey and key.
                    while (state.index < length) {
                        int pos = state.index;
                        char c = decodeTable[offset + pos];
                        long charValue;
                        try {
                            Object[] args = {(int) c};
                            Object method = MethodCache.lookup(-1316234808);
                            if (method == null) {
                                int first = TextUtils.getOffsetAfter("", 0) + 469;
                                char second = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                int third = Color.rgb(0, 0, 0) + 16777232;
                                byte b = (byte) 0;
                                byte b1 = (byte) (b - 1);
                                method = MethodCache.resolve(first, second, third, 741059772, false,
                                        decodeName(b, b1, (byte) (b1 + 1)), new Class[]{int.class});
                            }
                            charValue = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        long mixed;
                        try {
                            Object[] args = {charValue, (long) pos, decodeKey, (int) key};
                            Object method = MethodCache.lookup(-477371877);
                            if (method == null) {
                                int first = Color.red(0) + 300;
                                char second = (char) KeyEvent.keyCodeFromString("");
                                int third = 17 - (ViewConfiguration.getPressedStateDuration() >> 16);
                                byte b = (byte) (keyMask >>> 2);
                                byte b1 = (byte) (b - 4);
                                method = MethodCache.resolve(first, second, third, 2116786031, false,
                                        decodeName(b, b1, (byte) (b1 + 1)),
                                        new Class[]{long.class, long.class, long.class, int.class});
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        longs[pos] = mixed;
                        // Advances state.index
                        try {
                            Object[] args = {state, state};
                            Object method = MethodCache.lookup(-1961812712);
                            if (method == null) {
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int first = 854 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                                char second = (char) (View.MeasureSpec.getMode(0) + 50909);
                                int third = ExpandableListView.getPackedPositionType(0L) + 16;
                                byte b = (byte) (keyMask & 0x15);
                                byte b1 = (byte) -1;
                                method = MethodCache.resolve(first, second, third, 380725356, false,
                                        decodeName(b, b1, (byte) (b1 + 1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int step = stateStep + 17;
                        stateIndex = step % 128;
                        int i = step % 2;
                    }
                    // The second pass keeps the low 16 bits of each long as a char.
                    char[] chars = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        chars[state.index] = (char) (int) longs[state.index];
                        // Advances state.index
                        try {
                            Object[] args = {state, state};
                            Object method = MethodCache.lookup(-1961812712);
                            if (method == null) {
                                int first = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 853;
                                char second = (char) (50908 - ExpandableListView.getPackedPositionChild(0L));
                                int third = View.MeasureSpec.getMode(0) + 16;
                                byte b = (byte) (keyMask & 0x15);
                                byte b1 = (byte) -1;
                                method = MethodCache.resolve(first, second, third, 380725356, false,
                                        decodeName(b, b1, (byte) (b1 + 1)), new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int i2 = stateIndex + 105;
                        stateStep = i2 % 128;
                    }
                    out[0] = new String(chars);
                }

                // Builds length = 1 - count * 4 bytes. The first byte is start + 97, and each
                // later byte adds the next keyBytes entry, starting after index position + 4.
                // String(byte[], int) then puts each byte in the low half of a char with a zero
                // high byte.
                private static String decodeName(int start, short position, int count) {
                    byte[] source = keyBytes;
                    int index = position + 4;
                    int value = start + 97;
                    int length = 1 - count * 4;
                    byte[] result = new byte[length];
                    int written = 0;
                    if (source == null) {
                        value += index;
                    }
                    while (true) {
                        index++;
                        result[written] = (byte) value;
                        if (++written == length) {
                            return new String(result, 0);
                        }
                        value += source[index];
                    }
                }

                @Override
                public void onResponse(ResponseBody response) {
                    try {
                        try {
                            AltriaGetContent parse =
                                    ContentParser.parse(new JSONObject(Objects.requireNonNull(Objects.requireNonNull(response).string())));
                            resultCallback.onSuccess(parse);
                        } catch (JSONException | IOException e) {
                            resultCallback.onError(new ApiFailure(e.getMessage(), null));
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    try {
                        if (th instanceof HttpException) {
                            HttpException exception;
                            exception = (HttpException) th;
                            if (exception.response() == null) {
                                return;
                            }
                            if (Objects.requireNonNull(exception.response()).errorBody() != null) {
                                try {
                                    JSONObject jSONObject = new JSONObject(
                                            Objects.requireNonNull(Objects.requireNonNull(exception.response()).errorBody()).string());
                                    if (TextUtils.isEmpty(JsonUtils.getString(jSONObject, "statusCode"))) {
                                        return;
                                    }
                                    String string = JsonUtils.getString(jSONObject, "statusCode");
                                    Object[] decoded = new Object[1];
                                    decodeLetters(Color.blue(0),
                                            (char) (10400 - (ViewConfiguration.getEdgeSlop() >> 16)),
                                            7 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            decoded);
                                    String string2 = JsonUtils.getString(jSONObject, ((String) decoded[0]).intern());
                                    String str2 = string + ": " + string2;
                                    String str3 = jSONObject.toString();
                                    resultCallback.onError(new ApiFailure(str2, str3));
                                } catch (JSONException | IOException e) {
                                    resultCallback.onError(new ApiFailure(e.getMessage(), null));
                                    return;
                                }
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            };
            rxApiProcessor(altriaInterface.fetchContent(hashMap2, hashMap), handler);
        } else {
            resultCallback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    @Override
    public void getAltriaToken(final Context context, final ResultCallback resultCallback) {
        initServiceManagers((Activity) context);
        if (isConnected(context)) {
            JSONObject[] responseJson = {null};
            if (getCardNumber() == null || getAccessToken() == null) {
                resultCallback.onError(new ApiFailure("Printed card number is empty", null));
                return;
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("authentication", "oauth");
            hashMap.put("merchantId", getMerchantId());
            hashMap.put("printedCardNumber", getCardNumber());
            hashMap.put("access_token", getAccessToken());
            if (!TextUtils.isEmpty(this.clientId)) {
                hashMap.put("client_id", this.clientId);
            }
            if (!TextUtils.isEmpty(this.clientSecret)) {
                hashMap.put("client_secret", this.clientSecret);
            }
            rxApiProcessor(serviceManager.requestToken(buildBasicAuth(), hashMap), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody apiResponse) {
                    try {
                        responseJson[0] = new JSONObject(apiResponse.string());
                        resultCallback.onSuccess(ApiConfigParser.parse(responseJson[0]));
                    } catch (Exception e) {
                        resultCallback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }

                @Override
                public void onFailure(Throwable th) {
                    if (th instanceof AuthException) {
                        refreshToken(context, getCardNumber(), resultCallback, Endpoint.ALTRIA_TOKEN, null);
                    } else if (th instanceof HttpException) {
                        // An HTTP error without a response or error body produces no callback.
                        if (((HttpException) th).response() == null) {
                            return;
                        }
                        if (((HttpException) th).response().errorBody() == null) {
                            return;
                        }
                        try {
                            JSONObject jSONObject = new JSONObject(
                                    ((HttpException) th).response().errorBody().string());
                            if (jSONObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshToken(context, getCardNumber(), resultCallback, Endpoint.ALTRIA_TOKEN, null);
                            } else {
                                resultCallback.onError(new ApiFailure(JsonUtils.getString(jSONObject, "errorMessage"), jSONObject.toString()));
                            }
                        } catch (JSONException | IOException e) {
                            resultCallback.onError(new ApiFailure(e.getMessage(), ((HttpException) th).message()));
                        }
                    } else if (th instanceof IOException) {
                        resultCallback.onError(new ApiFailure(th.getMessage(), null));
                    } else if (th instanceof NetworkException) {
                        resultCallback.onError(new ApiFailure(th.getMessage(), null));
                    } else {
                        resultCallback.onError(new ApiFailure(th.getMessage(), null));
                    }
                }
            });
        } else {
            resultCallback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    /**
     * Reads the named asset in a single read into a buffer sized by available(), then decodes it
     * as UTF-8. An IOException, such as a missing asset, returns null.
     */
    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("yourfilename.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            return null;
        }
        return json;
    }

    @Override
    public void getSaleConfigForAccount(Context context, ResultCallback callback) {
        initServiceManagers((Activity) context);

        if (!isConnected(context)) {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
            return;
        }
        final JSONObject[] responses = {null};
        final SaleConfigProgram[] programs = {null};

        // The query map is an anonymous HashMap subclass filled by an instance initializer, so it
        // holds a reference to this listener.
        rxApiProcessor(serviceManager.getSaleConfig(buildBasicAuth(), new HashMap<String, String>() {
            {
                put("authentication", "oauth");
                put("merchantId", merchantId);
                put("programType", "REWARDS_FROM_POINTS");
                put("printedCardNumber", getCardNumber());
                put("access_token", getAccessToken());
                HashMap<String, String> clientMap = new HashMap<>();
                if (null == clientSecret) {
                    put("client_id", clientId);
                }
            }
        }), new ResponseHandler() {

            @Override
            public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                try {
                    responses[0] = new JSONObject(response.string());
                    if (JsonUtils.getString(responses[0], "result").equals("failure")) {
                        JsonUtils.getString(responses[0], "errorMessage");
                        callback.onError(new ApiFailure(JsonUtils.getString(responses[0], "errorMessage"), null));
                    } else {
                        programs[0] = ProgramFactory.create(responses[0].optJSONObject("program"), context, null);
                        callback.onSuccess(programs[0]);
                    }
                } catch (JSONException | IOException e) {
                    callback.onError(new ApiFailure(e.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Throwable r) {
                if (r instanceof HttpException) {
                    HttpException rect = (HttpException) r;
                    if (rect.response() != null && Objects.requireNonNull(rect.response()).errorBody() != null) {
                        try {
                            String rawData = Objects.requireNonNull(Objects.requireNonNull(rect.response())
                                    .errorBody()).string();
                            JSONObject json = new JSONObject(rawData);
                            if (json.optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshToken(context,
                                        ApiListener.this.getCardNumber(), callback, Endpoint.SALES_CONFIG, null);
                            } else if(!json.optString("error").isEmpty()) {
                                callback.onError(new ApiFailure(json.optString("error"), null));
                            } else if(!json.optString("errorMessage").isEmpty()) {
                                callback.onError(new ApiFailure(json.optString("errorMessage"), null));
                            } else {
                                callback.onError(new ApiFailure(r.getMessage(), null));
                            }
                        } catch (JSONException | IOException e) {
                            callback.onError(new ApiFailure(e.getMessage(), null));
                        }
                    }
                } else if (r instanceof NetworkException) {
                    refreshToken(context,
                            ApiListener.this.getCardNumber(), callback, Endpoint.SALES_CONFIG, null);
                } else if(r instanceof IOException) {
                    callback.onError(new ApiFailure(r.getMessage(), null));
                } else if (r instanceof ServerException) {
                    callback.onError(new ApiFailure(r.getMessage(), null));
                } else {
                    callback.onError(new ApiFailure(r.getMessage(), null));
                }
            }
        });

    }

    @Override
    public void executeSaleForAccount(final Context context, final JSONObject request, final ResultCallback callback) {
        final JSONObject[] responses = {null};
        try {
            request.putOpt("authentication", "oauth");
            request.putOpt("merchantId", merchantId);
            request.putOpt("access_token", getAccessToken());
            request.putOpt("programType", "REWARDS_FROM_POINTS");
            request.putOpt("printedCardNumber", getCardNumber());
            JSONObject paymentMethodJSON = new JSONObject();
            paymentMethodJSON.putOpt("paymentMethodType", "POINTS");
            request.putOpt("paymentMethod", paymentMethodJSON);
            if (null == clientSecret) {
                request.putOpt("client_id", clientId);
            }
        } catch (JSONException e) {
            // The request is sent with whatever fields were set.
        }
        rxApiProcessor(serviceManager.postSale(buildBasicAuth(), convertReqBody(request.toString())), new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException,
                    NoSuchMethodException, InvocationTargetException {
                try {
                    responses[0] = new JSONObject(response.string());
                    if (!JsonUtils.getString(responses[0], "result").equals("success")) {
                        callback.onError(new ApiFailure(JsonUtils.getString(responses[0], "errorMessage"), null));
                    } else {
                        callback.onSuccess(responses[0]);
                    }
                } catch (JSONException | IOException e) {
                    callback.onError(new ApiFailure(e.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Throwable r) {
                if (r instanceof HttpException) {
                    HttpException rect = (HttpException) r;
                    if (rect.response() != null && Objects.requireNonNull(rect.response()).errorBody() != null) {
                        try {
                            String rawData = Objects.requireNonNull(Objects.requireNonNull(rect.response())
                                    .errorBody()).string();
                            JSONObject json = new JSONObject(rawData);
                            if (json.optString("error").equalsIgnoreCase("invalid_token")) {
                                refreshToken(context,
                                        ApiListener.this.getCardNumber(), callback, Endpoint.EXECUTE_SALE, request);
                            } else  if(!json.optString("error").isEmpty()) {
                                callback.onError(new ApiFailure(json.optString("error"), null));
                            } else if(!json.optString("errorMessage").isEmpty()) {
                                callback.onError(new ApiFailure(json.optString("errorMessage"), null));
                            } else {
                                callback.onError(new ApiFailure(r.getMessage(), null));
                            }
                        } catch (JSONException | IOException e) {
                            callback.onError(new ApiFailure(e.getMessage(), null));
                        }
                    }
                } else if (r instanceof NetworkException) {
                    refreshToken(context,
                            ApiListener.this.getCardNumber(), callback, Endpoint.EXECUTE_SALE, request);
                } else if(r instanceof IOException) {
                    callback.onError(new ApiFailure(r.getMessage(), null));
                } else if (r instanceof ServerException) {
                    callback.onError(new ApiFailure(r.getMessage(), null));
                } else {
                    callback.onError(new ApiFailure(r.getMessage(), null));
                }
            }
        });
    }

    @Override
    public void authGrantInterface(Context context, String authType, String userName, String cardNumber, ResultCallback callback) {
        initServiceManagers((Activity) context);
        if (!isConnected(context)) {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
            return;
        }
        try {
            JSONObject clientMap = new JSONObject();
            clientMap.putOpt("authentication", "oauth");
            clientMap.putOpt("merchantId", merchantId);
            clientMap.putOpt("access_token", getAccessToken());
            clientMap.putOpt("response_type", "code");
            String integrationKey = context.getResources().getString(R.string.od_third_party_integration_key);
            // Resource values with this prefix are stored encoded.
            if (integrationKey.startsWith("%)&")) {
                String encoded = integrationKey.substring(3);
                Object[] decoded = new Object[1];
                decodeString(encoded, decoded);
                integrationKey = ((String) decoded[0]).intern();
            }
            clientMap.putOpt("thirdPartyIntegration", integrationKey);
            clientMap.putOpt("scope", scope);
            clientMap.putOpt("username", userName);
            if (null == clientSecret) {
                clientMap.putOpt("client_id", clientId);
            }
            authGrant(context, clientMap, cardNumber, callback);
        } catch (Exception e) {
            // Failures while building the request are ignored.
        }
    }

    /**
     * Posts the grant request, and a success result passes the response JSON to onSuccess. On
     * invalid_token or AuthException, the body is marked onceRefreshed and replayed once through
     * AUTH_TOKEN. When refreshTokenValue is already non-empty, the error is reported instead,
     * which ends the retries.
     */
    private void authGrant(final Context context, final JSONObject authData, final String refreshTokenValue,
                           final ResultCallback callback) {
        rxApiProcessor(perimeterInterface.grantAuth(buildBasicAuth(), convertReqBody(authData.toString())), new ResponseHandler() {
            @Override
            public void onResponse(ResponseBody response) {
                try {
                    String body = response.string();
                    final JSONObject object = new JSONObject(body);
                    if (!object.getString("result").equals("success")) {
                        callback.onError(new ApiFailure(object.optString("errorMessage"), object.toString()));
                    } else
                        callback.onSuccess(object);
                } catch (Exception ex) {
                    callback.onError(new ApiFailure(ex.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (throwable instanceof HttpException) {
                    HttpException ex = ((HttpException) throwable);
                    if (ex.response() != null) {
                        if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                            try {
                                String body = Objects.requireNonNull(Objects.requireNonNull(ex.response())
                                        .errorBody()).string();
                                JSONObject errorObject = new JSONObject(body);
                                if (errorObject.optString("error").equalsIgnoreCase("invalid_token")) {
                                    //Reload Request after getting Auth Token
                                    if (TextUtils.isEmpty(refreshTokenValue)) {
                                        authData.putOpt("onceRefreshed", "yes");
                                        // call auth API to get new access_token
                                        refreshToken(context, getCardNumber(), callback,
                                                Endpoint.AUTH_TOKEN,
                                                authData);
                                    } else {
                                        callback.onError(new ApiFailure(throwable.getMessage(), null));
                                    }
                                } else {
                                    callback.onError(new ApiFailure(throwable.getMessage(), null));
                                }
                            } catch (JSONException | IOException ex1) {
                                callback.onError(new ApiFailure(ex1.getMessage(), null));
                            }
                        }

                    }
                } else if (throwable instanceof AuthException && TextUtils.isEmpty(refreshTokenValue)) {
                    try {
                        authData.putOpt("onceRefreshed", "yes");// Marks the request as refreshed once
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    //Reload Request after getting Auth Token
                    // call auth API to get new access_token
                    refreshToken(context, getCardNumber(), callback,
                            Endpoint.AUTH_TOKEN,
                            authData);
                } else if (throwable instanceof IOException) {
                    callback.onError(new ApiFailure(throwable.getMessage(), null));
                } else if (throwable instanceof NetworkException) {
                    callback.onError(new ApiFailure(throwable.getMessage(), null));
                } else {
                    callback.onError(new ApiFailure(throwable.getMessage(), null));
                }
            }
        });
    }

    @Override
    public void load_rewardfor_printedcard(Context context, String eventCode, String cardNumber, String refreshToken,
                                           String printedCardNumber, final ResultCallback callback) {
        initServiceManagers((Activity) context);

        if (isConnected(context)) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("merchantId", merchantId);
                jsonObject.putOpt("access_token", refreshToken);
                if (eventCode != null) {
                    jsonObject.putOpt("eventCode", eventCode);
                }
                if (TextUtils.isEmpty(clientSecret)) {
                    jsonObject.putOpt("client_id", clientId);
                }
                if (!TextUtils.isEmpty(cardNumber)) {
                    jsonObject.putOpt("username", cardNumber);
                }
                if (!TextUtils.isEmpty(printedCardNumber)) {
                    jsonObject.putOpt("printedCardNumber", printedCardNumber);
                }
                rxApiProcessor(perimeterInterface.postPrintedCard(buildBasicAuth(), convertReqBody(jsonObject.toString())), new ResponseHandler() {
                    @Override
                    public void onResponse(ResponseBody response) throws ClassNotFoundException,
                            IllegalAccessException, InvocationTargetException, NoSuchMethodException {
                        try {
                            String body;
                            if (response == null) {
                                return;
                            }
                            body = response.string();
                            final JSONObject object = new JSONObject(body);
                            callback.onSuccess(object);
                        } catch (JSONException ex) {
                            callback.onError(new ApiFailure(ex.getMessage(), null));
                        } catch (IOException e) {
                            callback.onError(new ApiFailure(e.getMessage(), null));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            HttpException ex = ((HttpException) throwable);
                            if (ex.response() != null) {
                                if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                                    try {
                                        String body = Objects.requireNonNull(Objects.requireNonNull(ex.response())
                                                .errorBody()).string();
                                        JSONObject errorObject = new JSONObject(body);
                                        if (TextUtils.isEmpty(JsonUtils.getString(errorObject, "result"))) {
                                            callback.onError(new ApiFailure(errorObject.toString(), null));
                                        }
                                    } catch (JSONException | IOException ex1) {
                                        callback.onError(new ApiFailure(ex1.getMessage(), null));
                                    }
                                }

                            }
                        }
                    }
                });
            } catch (Exception ex) {
                callback.onError(new ApiFailure(ex.getMessage(), null));
            }
        } else {
            String toastMsg = notConnectedToastMsg(context);
            callback.onError(new ConnectionError(toastMsg));
        }
    }

    @Override
    public void makeDeleteAddress(Context context, String printedCardNumber, String refreshedTokenValue, String addressDeleteId, final ResultCallback callback) {
        initServiceManagers((Activity) context);

        if (isConnected(context)) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("authentication", "oauth");
                jsonObject.put("merchantId", merchantId);
                jsonObject.put("printedCardNumber", printedCardNumber);
                jsonObject.put("access_token", refreshedTokenValue);
                jsonObject.put("addressId", addressDeleteId);
                rxApiProcessor(perimeterInterface.deleteAddress(buildBasicAuth(), convertReqBody(jsonObject.toString())), new ResponseHandler() {
                    @Override
                    public void onResponse(ResponseBody response) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                        if (response != null) {
                            try {
                                String body = response.string();
                                // The body's "result" is passed on; a malformed body is reported
                                // as an error.
                                callback.onSuccess(JsonUtils.getString(new JSONObject(body), "result"));
                            } catch (JSONException | IOException ex) {
                                callback.onError(new ApiFailure(ex.getMessage(), null));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            HttpException ex = ((HttpException) throwable);
                            if (ex.response() != null) {
                                if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                                    try {
                                        String body = Objects.requireNonNull(Objects.requireNonNull(ex.response())
                                                .errorBody()).string();
                                        JSONObject errorObject = new JSONObject(body);
                                        if (TextUtils.isEmpty(JsonUtils.getString(errorObject, "result"))) {
                                            callback.onError(new ApiFailure(errorObject.toString(), null));
                                        }
                                    } catch (JSONException | IOException ex1) {
                                        callback.onError(new ApiFailure(ex1.getMessage(), null));
                                    }
                                }

                            }
                        }
                    }
                });
            } catch (Exception ex) {
                callback.onError(new ApiFailure(ex.getMessage(), null));
            }
        } else {
            String toastMsg = notConnectedToastMsg(context);
            callback.onError(new ConnectionError(toastMsg));
        }
    }

    @Override
    public void editAccountTask(Context context, final ResultCallback callback) {
        initServiceManagers((Activity) context);

        if (isConnected(context)) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("authentication", "oauth");
                jsonObject.putOpt("printedCardNumber", getCardNumber());
                jsonObject.putOpt("access_token", getAccessToken());
                jsonObject.putOpt("perkCode", 0);
                jsonObject.putOpt("client_id", clientId);

                if (!TextUtils.isEmpty(clientSecret)) {
                    jsonObject.putOpt("client_secret", clientSecret);
                }

                jsonObject.putOpt("merchantId", merchantId);
                rxApiProcessor(perimeterInterface.editAccount(buildBasicAuth(), convertReqBody(jsonObject.toString())), new
                        ResponseHandler() {
                    @Override
                    public void onResponse(ResponseBody response) {
                        try {
                            String body = response.string();
                            JSONObject jsonObject = new JSONObject(body);
                            if (JsonUtils.getString(jsonObject, "result").equals("success")) {
                                callback.onSuccess(jsonObject);
                            } else {
                                callback.onError(new ApiFailure(jsonObject.optString("errorMessage"), jsonObject.toString()));
                            }
                        } catch (final Exception ex) {
                            callback.onError(new ApiFailure(ex.getMessage(), null));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (throwable instanceof HttpException) {
                            HttpException ex = ((HttpException) throwable);
                            if (ex.response() != null) {
                                if (Objects.requireNonNull(ex.response()).errorBody() != null) {
                                    try {
                                        ApiFailure errResponse = ApiService.processErrorMessage(Objects.requireNonNull(
                                                Objects.requireNonNull(ex.response()).errorBody()).string());
                                        if (errResponse.getErrorMsg() != null || errResponse.getJsonErrorString() != null) {
                                            callback.onError(errResponse);
                                        } else {
                                            callback.onError(new ApiFailure(throwable.getMessage(), null));
                                        }
                                    } catch (IOException ioException) {
                                        callback.onError(new ApiFailure(ioException.getMessage(), null));
                                    }
                                }

                            }
                        }
                    }
                });
            } catch (Exception ex) {
                callback.onError(new ApiFailure(ex.getMessage(), null));
            }
        } else {
            String toastMsg = notConnectedToastMsg(context);
            callback.onError(new ConnectionError(toastMsg));
        }
    }

    /**
     * Sets the table that decodeChars reads. It runs once, from the static initializer.
     */
    static void initCharTable() {
        charTable = new char[]
                {};
    }

    /**
     * Sets the XOR mask used by decodeString(String, Object[]). It runs once, from the static
     * initializer.
     */
    static void initKeyByte() {
        xorKey = (byte) 78;
    }

    /**
     * Same Basic header as buildBasicAuth(), plus x-px-block and x-pay-block set to "1" when
     * blocking is true. Example: no secret and blocking true gives only the two block headers.
     */
    private Map<String, String> buildBasicAuth(final boolean blocking) {
        final Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(clientSecret)) {
            final String concat = clientId + ":" + clientSecret;
            final byte[] encode = Base64.encode(concat.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            final String concat2 = "Basic".concat(" ").concat(new String(encode, 0, encode.length, StandardCharsets.UTF_8));
            map.put("Authorization", concat2);
        }
        if (blocking) {
            map.put("x-px-block", "1");
            map.put("x-pay-block", "1");
        }
        return map;
    }

    @Override
    public void getReferralLink(Context context, final ResultCallback callback) {
        initServiceManagers((Activity) context);
        final JSONObject[] referralobj = {null};
        if (isConnected(context)) {
            final JSONObject requestBodyJson = new JSONObject();
            try {
                requestBodyJson.put("authentication", "oauth");
                requestBodyJson.put("merchantId", merchantId);
                if (TextUtils.isEmpty(clientSecret)) {
                    requestBodyJson.put("client_id", clientId);
                }
                requestBodyJson.put("access_token", getAccessToken());
                requestBodyJson.put("printedCardNumber", getCardNumber());
            } catch (JSONException ignored) {
            }
            rxApiProcessor(perimeterInterface.requestReferralLink(
                    buildBasicAuth(),
                    convertReqBody(requestBodyJson.toString())
            ), new ResponseHandler() {
                @Override
                public void onResponse(ResponseBody response) throws ClassNotFoundException,
                        IllegalAccessException, NoSuchMethodException, InvocationTargetException {
                    try {
                        referralobj[0] = new JSONObject(response.string());
                        if (JsonUtils.getString(referralobj[0], "result").equals("success")) {
                            callback.onSuccess(referralobj[0]);
                        } else {
                            String string = JsonUtils.getString(referralobj[0], "errorMessage");
                            callback.onError(new ApiFailure(string, null));
                        }
                    } catch (JSONException | IOException e) {
                        callback.onError(new ApiFailure(e.getMessage(), null));
                    }
                }
                @Override
                public void onFailure(Throwable error) {
                    if (error instanceof HttpException) {
                        HttpException httpException = ((HttpException) error);
                        if (httpException.response() != null && Objects.requireNonNull(httpException.response()).errorBody() != null) {
                            try {
                                JSONObject message = new JSONObject(Objects.requireNonNull(Objects.requireNonNull(httpException.response()).errorBody()).string());
                                if (message.optString("error").equalsIgnoreCase("invalid_token")) {
                                    refreshToken(context, getCardNumber(), callback, Endpoint.REFERRAL_LINK, requestBodyJson);
                                } else {
                                    if (!message.optString("error").isEmpty()) {
                                        callback.onError(new ApiFailure(message.optString("error"), null));
                                    } else if (!message.optString("errorMessage").isEmpty()) {
                                        callback.onError(new ApiFailure(message.optString("errorMessage"), null));
                                    } else {
                                        callback.onError(new ApiFailure(error.getMessage(), null));
                                    }
                                }
                            } catch (JSONException | IOException e) {
                                callback.onError(new ApiFailure(e.getMessage(), null));
                            }
                        }
                    } else if (error instanceof AuthException) {
                        refreshToken(context, getCardNumber(), callback, Endpoint.REFERRAL_LINK, requestBodyJson);
                    } else if (error instanceof IOException) {
                        callback.onError(new ApiFailure(error.getMessage(), null));
                    } else if (error instanceof NetworkException) {
                        callback.onError(new ApiFailure(error.getMessage(), null));
                    } else {
                        callback.onError(new ApiFailure(error.getMessage(), null));
                    }
                }
            });
        } else {
            callback.onError(new ConnectionError(notConnectedToastMsg(context)));
        }
    }

    public JSONObject requestAuthGrant(Context context, String sessionToken, String socialType) {
        return null;
    }

    public String sendVerificationEmail(Context context, String msg) {
        return null;
    }

    public JSONObject payCheck(Context context, String language, String client, String currency, ServiceLocation serviceLoc, Double totalCharged, Double totalChargedCurrencyConverted) {
        return (JSONObject) null;
    }

    public JSONObject submitSurvey(Context context, String s, List<Question> list) {
        return null;
    }

    public String oloSSOAccessToken(Context context, String ssoToken, String username, String provider, String accessToken) {
        return null;
    }

    public String ssoAccessToken(final Context context, final String ssoToken, final String username, final String provider) {
        return null;
    }

    public SsoResult signInSSO(Context context, String cardNumber, SsoLevel level, String ssoToken, String username, String provider) {
        return (SsoResult) null;
    }

    public List<Identity> getSavedCardDetails(Context context) {
        return null;
    }

    @Override
    public String returnAccountStatus() {
        return null;
    }

    public PaymentConfig getPaymentConfig(Context context, String channel) {
        return null;
    }

    public JSONObject getOpenCheckWithAvailableRewardsBranded(Context context, String type, String referrerId) {
        return null;
    }

    public CheckinCodeResult getOneCheckinCodeBranded(Context context) {
        return null;
    }

    public CheckinCodeResult getOneCheckinCode(Context context, String checkInType) {
        return null;
    }

    public CheckInResult checkIn(Context context, StoreLocation store) {
        return null;
    }

    public void deleteCheckinCode(Context context, String receiptRef) {
    }

    public JSONObject deleteSavedCreditCard(Context context, String cardAlias, String sessionToken) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<StoreLocation> locationsForStateProvince(Context context, Long provinceId, String countryIso, String errorCodeInternalServer) {
        return null;
    }

    public TransactionHistory getTransactionHistory(Context context, String transactionId) {
        return null;
    }

    public CardResult signInWithExistingCard(Context context, String cardNumber) {
        return null;
    }

    public JSONObject addreferral(Context context, String lastname, List<String> phones, String code, String errorGeneral) {
        return null;
    }

    public JSONObject referral(Context context) {
        return null;
    }

    public AutoRechargeStatus getAutoRechargeStatus(Context context) {
        return null;
    }
    /**
     * Throws x without the compiler requiring a declaration, because T is inferred as an unchecked
     * type at each call site. It never returns; callers write "throw rethrow(x)" so the compiler
     * sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        throw (T) x;
    }


    // Rebuilds a string from running differences over encodedBytes.
    private static String decodeString(byte lengthKey, int valueKey, byte offsetKey) {
        byte[] source = encodedBytes;
        // The arguments set the start: index 3 - offsetKey * 2, first byte valueKey + 65, and a
        // length of 1 - lengthKey * 2 bytes. A negative length throws when the array is created,
        // and a zero length throws at the first write.
        int index = 3 - (offsetKey * 2);
        int value = valueKey + 65;
        int length = 1 - (lengthKey * 2);
        byte[] bArr = new byte[length];
        int i3 = 0;
        if (source == null) {
            value = -value + index;
        }
        while (true) {
            bArr[i3] = (byte) value;
            if (++i3 == length) {
                // String(byte[], int) puts each byte in the low half of a char with a zero high
                // byte.
                return new String(bArr, 0);
            }
            index++;
            // Each next byte is the previous value minus the next source byte, so the output is a
            // running difference over encodedBytes.
            value = -source[index] + value;
        }
    }

    // Cipher helpers and state that the protector compiled into the makeDeleteAddress handler.
    private static final byte[] seedBytes = {};
    private static final int seedValue;
    private static int stateA;
    private static int stateB;
    private static final int encodedMask;
    private static int stateC;
    private static int stateD;
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static int key;

    static {
        // Sets the state counters and key parts that decryptChars and decryptWithRotation read.
        seedValue = 101;
        stateA = 0;
        stateB = 1;
        encodedMask = 90;
        stateC = 0;
        stateD = 1;
        keyA = '\uecca';
        keyB = '\u982c';
        keyC = '\u9fee';
        keyD = '\uf3c9';
        key = -443928877;
    }

    // Deciphers the input in pairs of chars over 16 rounds; the decoded string is stored in out[0].
    private static void decryptChars(int length, char[] input, Object[] out) {
        try {
            int unused = 2 % 2;
            IndexHolder state = new IndexHolder();
            char[] decoded = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            // Works on two chars per step, so the input length must be even; with an odd length
            // the second read goes past the end and throws.
            while (state.index < input.length) {
                int counter = stateB + 21;
                stateA = counter % 128;
                int parity = counter % 2;
                block[0] = input[state.index];
                block[1] = input[state.index + 1];
                // sum starts at 58224 and drops by 40503 each round, for 16 rounds per pair. Each
                // round updates the right char from the left one, then the left char from the new
                // right one, through the same helper with different key parts.
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable error;
                    failure: {
                        if (round < 16) {
                            char right = block[1];
                            char left = block[0];
                            // + binds tighter than ^ in Java, so this is (left + sum) ^ ((left <<
                            // 4) + keyPart).
                            int mixedLeft = left + sum ^ (left << 4) + (char) (int) (keyC ^ 0x99d8153777dca1efL);
                            int shiftedLeft = left >>> 5;
                            char keyPart = keyD;
                            char newRight;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) keyPart;
                                args[2] = shiftedLeft;
                                args[1] = mixedLeft;
                                args[0] = (int) right;
                                Object method = MethodCache.lookup(1094384985);
                                if (method == null) {
                                    int seed = Gravity.getAbsoluteGravity(0, 0) + 2501;
                                    char tag = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = MethodCache.resolve(seed, tag,
                                            12
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            -593852371, false, "",
                                            new Class[]{int.class, int.class, int.class, int.class});
                                }
                                newRight = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break failure;
                            }
                            block[1] = newRight;
                            char currentLeft = block[0];
                            int mixedRight = newRight + sum
                                    ^ (newRight << 4) + (char) (int) (keyA ^ 0x99d8153777dca1efL);
                            int shiftedRight = newRight >>> 5;
                            char otherKeyPart = keyB;
                            char newLeft;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) otherKeyPart;
                                args[2] = shiftedRight;
                                args[1] = mixedRight;
                                args[0] = (int) currentLeft;
                                Object method = MethodCache.lookup(1094384985);
                                if (method == null) {
                                    method = MethodCache.resolve(2500 - ImageFormat.getBitsPerPixel(0),
                                            (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                            11 - TextUtils.getTrimmedLength(""), -593852371, false, "",
                                            new Class[]{int.class, int.class, int.class, int.class});
                                }
                                newLeft = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                error = e;
                                break failure;
                            }
                            block[0] = newLeft;
                            sum -= 40503;
                            round++;
                            continue;
                        }
                        // After 16 rounds the pair is written out, and the helper called with the
                        // holder twice advances state.index, which the outer loop relies on to
                        // move forward.
                        decoded[state.index] = block[0];
                        decoded[state.index + 1] = block[1];
                        try {
                            Object[] args = {state, state};
                            Object method = MethodCache.lookup(310465315);
                            if (method == null) {
                                int seed = 1485 - android.os.Process.getGidForName("");
                                char tag = (char) (21793 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int size = 16 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                method = MethodCache.resolve(seed, tag, size, -1893652905, false,
                                        decodeString(first, second, (byte) (second - 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            break;
                        } catch (Throwable e) {
                            error = e;
                        }
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
            // Only the first length chars are kept, so any output chars after length are dropped.
            String str = new String(decoded, 0, length);
            int counter = stateB + 117;
            stateA = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            out[0] = str;
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

    // Offsets and unmasks each char, then optionally rotates and reverses them; the result is stored in out[0].
    private static void decryptWithRotation(int shift, int length, int offset, boolean reverse, char[] input,
            Object[] out) {
        try {
            int unused = 2 % 2;
            IndexHolder rotation = new IndexHolder();
            char[] decoded = new char[length];
            rotation.position = 0;
            while (true) {
                Throwable error;
                failure: {
                    if (rotation.position >= length) {
                        // Once every char is processed, the chars are rotated left by shift as in
                        // decodeChars, then reversed when requested.
                        if (shift > 0) {
                            rotation.shift = shift;
                            char[] shifted = new char[length];
                            System.arraycopy(decoded, 0, shifted, 0, length);
                            System.arraycopy(shifted, 0, decoded, length - rotation.shift, rotation.shift);
                            System.arraycopy(shifted, rotation.shift, decoded, 0, length - rotation.shift);
                        }
                        if (reverse) {
                            char[] reversed = new char[length];
                            rotation.position = 0;
                            while (true) {
                                if (rotation.position >= length) {
                                    int counter = stateB + 107;
                                    stateA = counter % 128;
                                    if (counter % 2 != 0) {
                                        int unusedQuotient = 2 / 5;
                                    }
                                    decoded = reversed;
                                    break;
                                }
                                int counter = stateA + 75;
                                stateB = counter % 128;
                                if (counter % 2 == 0) {
                                    reversed[rotation.position] = decoded[(length << rotation.position) + 1];
                                    try {
                                        Object[] args = {rotation, rotation};
                                        Object method = MethodCache.lookup(-407129105);
                                        if (method == null) {
                                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                            int seed = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)
                                                    + 1164;
                                            float maxVolume = AudioTrack.getMaxVolume();
                                            char tag = (char) (1959 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                                            float pointLength = PointF.length(0.0F, 0.0F);
                                            int size = 14 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                            byte first = (byte) 0;
                                            byte second = (byte) first;
                                            method = MethodCache.resolve(seed, tag, size, 2048640667, false,
                                                    decodeString(first, second, (byte) second),
                                                    new Class[]{Object.class, Object.class});
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        error = e;
                                        break failure;
                                    }
                                } else {
                                    // Reversal maps position p to length - p - 1, so for length 4,
                                    // position 0 takes the last char.
                                    reversed[rotation.position] = decoded[length - rotation.position - 1];
                                    try {
                                        Object[] args = {rotation, rotation};
                                        Object method = MethodCache.lookup(-407129105);
                                        if (method == null) {
                                            int seed = 1164 - TextUtils.lastIndexOf("", '0');
                                            char tag = (char) (1958 - KeyEvent.keyCodeFromString(""));
                                            int size = 14 - KeyEvent.normalizeMetaState(0);
                                            byte first = (byte) 0;
                                            byte second = (byte) first;
                                            method = MethodCache.resolve(seed, tag, size, 2048640667, false,
                                                    decodeString(first, second, (byte) second),
                                                    new Class[]{Object.class, Object.class});
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                }
                            }
                        }
                        out[0] = new String(decoded);
                        return;
                    }
                    // Each input char is first offset, then unmasked by a helper that uses the
                    // static key. The helper called with the holder twice advances
                    // rotation.position.
                    rotation.value = input[rotation.position];
                    decoded[rotation.position] = (char) (offset + rotation.value);
                    int position = rotation.position;
                    char current = decoded[position];
                    int keyValue = key;
                    char unmasked;
                    try {
                        Object[] args = new Object[2];
                        args[1] = keyValue;
                        args[0] = (int) current;
                        Object method = MethodCache.lookup(-835028799);
                        if (method == null) {
                            int seed = 192 - View.getDefaultSize(0, 0);
                            char tag = (char) (7502 - KeyEvent.getDeadChar(0, 0));
                            float minVolume = AudioTrack.getMinVolume();
                            method = MethodCache.resolve(seed, tag,
                                    20 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), 1402604981, false, "",
                                    new Class[]{int.class, int.class});
                        }
                        unmasked = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        error = e;
                        break failure;
                    }
                    decoded[position] = unmasked;
                    try {
                        Object[] args = {rotation, rotation};
                        Object method = MethodCache.lookup(-407129105);
                        if (method == null) {
                            int seed = 1165 - View.resolveSizeAndState(0, 0, 0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            char tag = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1957);
                            int size = Color.alpha(0) + 14;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = MethodCache.resolve(seed, tag, size, 2048640667, false,
                                    decodeString(first, second, (byte) second),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        error = e;
                    }
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable undeclared$) {
            throw rethrow(undeclared$);
        }
    }

}
