package com.jalvivio.client.android.retrofit.listener;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.jalvivio.client.android.api.R;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import internal.AltriaInterface;
import internal.ApiResponse;
import internal.ApiService;
import internal.GoogleSupportManager;
import internal.IndexHolder;
import internal.InjectService;
import internal.KouponMediaInterface;
import internal.MethodCache;
import internal.PerimeterInterface;
import internal.RequestDisposable;
import internal.ServiceManager;
import internal.TokenInfo;

public class ApiListener implements ApiService, Parcelable {

    enum RequestType {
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

    public interface ResultListener {
        <T> void onFailure(T result);

        <T> void onSuccess(T result) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
                InvocationTargetException;
    }

    public interface ResponseHandler {
        void onResponse(ApiResponse response) throws ClassNotFoundException, IllegalAccessException,
                NoSuchMethodException, InvocationTargetException;

        void onError(Throwable error);
    }

    public final String merchantId;
    public final String url;
    public final String version;
    public final String clientId;
    public final String clientSecret;
    public final String cardTemplateCode;
    public final String scope;
    public TokenInfo tokenInfo;
    public TokenInfo regTokenInfo;
    private double mLatitude = 0.0d;
    private double mLongitude = 0.0d;
    private String checkInCode = "";
    private String expireTime = "";
    public Date expirationTime;

    @InjectService
    public GoogleSupportManager googleSupportManager;
    @InjectService
    public ServiceManager serviceManager;
    @InjectService
    public KouponMediaInterface kouponMediaInterface;
    @InjectService
    public AltriaInterface altriaInterface;
    @InjectService
    public PerimeterInterface perimeterInterface;
    private RequestDisposable disposable;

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
        tokenInfo = in.readParcelable(TokenInfo.class.getClassLoader());
        regTokenInfo = in.readParcelable(TokenInfo.class.getClassLoader());
    }

    public static final Creator<ApiListener> CREATOR;

    private static final byte[] encodedBytes = {};

    private static final int decodeMask = 0x8A;

    private static byte xorKey;

    private static char[] charTable;

    private static int stateIndex = 0;
    private static int stateStep = 1;

    static int sequenceIndex = 0;
    static int sequenceStep = 1;

    private static int initIndex = 0;
    private static int initStep = 1;

    // Decodes a Base64 string whose bytes are stored reversed and XOR-masked with xorKey.
    private static void decodeString(String encoded, Object[] result) {
        int unused = 2 % 2;
        int step = sequenceIndex + 53;
        sequenceStep = step % 128;
        int parity = step % 2;
        byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
        byte[] chars = new byte[decoded.length];
        for (int i = 0; i < decoded.length; i++) {
            chars[i] = (byte) (decoded[decoded.length - i - 1] ^ xorKey);
            int loopStep = sequenceIndex + 71;
            sequenceStep = loopStep % 128;
            int loopParity = loopStep % 2;
        }
        result[0] = new String(chars, StandardCharsets.UTF_8);
    }

    public ApiListener(Activity activity) {
        initServiceManagers(activity);

        String encMerchant = activity.getResources().getString(R.string.mid);
        if (encMerchant.startsWith("%)&")) {
            String encoded = encMerchant.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encMerchant = ((String) result[0]).intern();
            int unused = 2 % 2;
        }
        merchantId = trimOrNull(encMerchant);

        String encUrl = activity.getResources().getString(R.string.server_selection_default);
        url = trimOrNull(encUrl);

        version = trimOrNull(activity.getResources().getString(R.string.rest_version));

        String encClientId = activity.getResources().getString(R.string.client_id);
        if (encClientId.startsWith("%)&")) {
            int step = sequenceStep + 69;
            sequenceIndex = step % 128;
            if (step % 2 != 0) {
                String encoded = encClientId.substring(3);
                Object[] result = new Object[1];
                decodeString(encoded, result);
                ((String) result[0]).intern();
                ((Object) null).hashCode();
                throw null;
            }
            String encoded = encClientId.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encClientId = ((String) result[0]).intern();
        }
        clientId = trimOrNull(encClientId);

        String encSecret = activity.getResources().getString(R.string.client_secret);
        if (encSecret.startsWith("%)&")) {
            int step = sequenceStep + 123;
            sequenceIndex = step % 128;
            int parity = step % 2;
            String encoded = encSecret.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encSecret = ((String) result[0]).intern();
        }
        clientSecret = trimOrNull(encSecret);

        String encTemplate = activity.getResources().getString(R.string.card_template_code);
        if (encTemplate.startsWith("%)&")) {
            int step = sequenceIndex + 41;
            sequenceStep = step % 128;
            if (step % 2 == 0) {
                String encoded = encTemplate.substring(3);
                Object[] result = new Object[1];
                decodeString(encoded, result);
                ((String) result[0]).intern();
                ((Object) null).hashCode();
                throw null;
            }
            String encoded = encTemplate.substring(3);
            Object[] result = new Object[1];
            decodeString(encoded, result);
            encTemplate = ((String) result[0]).intern();
            int unused = 2 % 2;
        }
        cardTemplateCode = trimOrNull(encTemplate);

        scope = activity.getResources().getString(R.string.scope);
    }

    public static ApiListener getInstance(Activity activity) {
        int unused = 2 % 2;
        ApiListener listener = new ApiListener(activity);
        int step = sequenceIndex + 35;
        sequenceStep = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return listener;
    }

    // Rebuilds a string from a slice of the character table, then unmasks, rotates, reverses and shifts it.
    private static void decodeChars(int[] params, byte[] mask, boolean flag, Object[] result) {
        try {
            int unused = 2 % 2;
            IndexHolder cursor = new IndexHolder();
            int offset = params[0];
            int len = params[1];
            int finalShift = params[2];
            int shift = params[3];
            char[] table = charTable;
            Throwable failure;
            decode:
            {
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
                                        decodeName(zero, (byte) (zero | 0x34), zero), new Class[]{int.class});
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

                char[] segment = new char[len];
                System.arraycopy(table, offset, segment, 0, len);
                char[] mixed = segment;

                if (mask != null) {
                    char[] unmasked = new char[len];
                    cursor.index = 0;
                    char prev = '\0';
                    while (cursor.index < len) {
                        int step = stateStep + 119;
                        stateIndex = step % 128;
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
                                                decodeName(zero, two, (byte) (two - 2)),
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
                                                decodeName(zero, two, (byte) (two - 2)),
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
                                            decodeName(zero, same, (byte) same), new Class[]{int.class, int.class});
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
                        prev = unmasked[cursor.index];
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
                                        decodeName(zero, (byte) (zero | 0x39), zero),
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

                if (shift > 0) {
                    char[] tmp = new char[len];
                    System.arraycopy(mixed, 0, tmp, 0, len);
                    System.arraycopy(tmp, 0, mixed, len - shift, shift);
                    System.arraycopy(tmp, shift, mixed, 0, len - shift);
                }

                if (flag) {
                    char[] reversed = new char[len];
                    cursor.index = 0;
                    while (cursor.index < len) {
                        reversed[cursor.index] = mixed[len - cursor.index - 1];
                        cursor.index++;
                    }
                    mixed = reversed;
                }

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
        initCharTable();
        initDecodeKey();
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
        int step = initIndex + 81;
        initStep = step % 128;
        if (step % 2 == 0) {
            int trap = 11 / 0;
        }
    }
}
