package com.jalvivio.client.android.retrofit.listener;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Objects;

import common.ApiError;
import common.ApiResponse;
import common.BlockState;
import common.HttpError;
import common.JsonHelper;
import common.ReflectionCache;
import common.RotationState;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiListener$31 implements ApiListener.ResponseHandler {
    private static final byte[] seedBytes = {};
    private static final int seedValue;
    private static int stateA;
    private static int stateB;
    private static final byte[] encodedBytes;
    private static final int encodedMask;
    private static int stateC;
    private static int stateD;
    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private static int key;
    final ApiListener this$0;
    final ApiListener.ResultCallback val$callback;

    static {
        seedValue = 101;
        stateA = 0;
        stateB = 1;
        encodedBytes = new byte[]{};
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
            BlockState state = new BlockState();
            char[] decoded = new char[input.length];
            state.index = 0;
            char[] block = new char[2];
            while (state.index < input.length) {
                int counter = stateB + 21;
                stateA = counter % 128;
                int parity = counter % 2;
                block[0] = input[state.index];
                block[1] = input[state.index + 1];
                int sum = 58224;
                int round = 0;
                while (true) {
                    Throwable error;
                    failure: {
                        if (round < 16) {
                            char right = block[1];
                            char left = block[0];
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
                                Object method = ReflectionCache.getCached(1094384985);
                                if (method == null) {
                                    int seed = Gravity.getAbsoluteGravity(0, 0) + 2501;
                                    char tag = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ReflectionCache.resolve(seed, tag,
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
                                Object method = ReflectionCache.getCached(1094384985);
                                if (method == null) {
                                    method = ReflectionCache.resolve(2500 - ImageFormat.getBitsPerPixel(0),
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
                        decoded[state.index] = block[0];
                        decoded[state.index + 1] = block[1];
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.getCached(310465315);
                            if (method == null) {
                                int seed = 1485 - android.os.Process.getGidForName("");
                                char tag = (char) (21793 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                int size = 16 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                method = ReflectionCache.resolve(seed, tag, size, -1893652905, false,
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
            String str = new String(decoded, 0, length);
            int counter = stateB + 117;
            stateA = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            out[0] = str;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Offsets and unmasks each char, then optionally rotates and reverses them; the result is stored in out[0].
    private static void decryptWithRotation(int shift, int length, int offset, boolean reverse, char[] input,
            Object[] out) {
        try {
            int unused = 2 % 2;
            RotationState rotation = new RotationState();
            char[] decoded = new char[length];
            rotation.position = 0;
            while (true) {
                Throwable error;
                failure: {
                    if (rotation.position >= length) {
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
                                        Object method = ReflectionCache.getCached(-407129105);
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
                                            method = ReflectionCache.resolve(seed, tag, size, 2048640667, false,
                                                    decodeString(first, second, (byte) second),
                                                    new Class[]{Object.class, Object.class});
                                        }
                                        ((Method) method).invoke(null, args);
                                    } catch (Throwable e) {
                                        error = e;
                                        break failure;
                                    }
                                } else {
                                    reversed[rotation.position] = decoded[length - rotation.position - 1];
                                    try {
                                        Object[] args = {rotation, rotation};
                                        Object method = ReflectionCache.getCached(-407129105);
                                        if (method == null) {
                                            int seed = 1164 - TextUtils.lastIndexOf("", '0');
                                            char tag = (char) (1958 - KeyEvent.keyCodeFromString(""));
                                            int size = 14 - KeyEvent.normalizeMetaState(0);
                                            byte first = (byte) 0;
                                            byte second = (byte) first;
                                            method = ReflectionCache.resolve(seed, tag, size, 2048640667, false,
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
                        Object method = ReflectionCache.getCached(-835028799);
                        if (method == null) {
                            int seed = 192 - View.getDefaultSize(0, 0);
                            char tag = (char) (7502 - KeyEvent.getDeadChar(0, 0));
                            float minVolume = AudioTrack.getMinVolume();
                            method = ReflectionCache.resolve(seed, tag,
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
                        Object method = ReflectionCache.getCached(-407129105);
                        if (method == null) {
                            int seed = 1165 - View.resolveSizeAndState(0, 0, 0);
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            char tag = (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1957);
                            int size = Color.alpha(0) + 14;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            method = ReflectionCache.resolve(seed, tag, size, 2048640667, false,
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
            throw rethrow$(undeclared$);
        }
    }

    ApiListener$31(ApiListener this$0, ApiListener.ResultCallback callback) {
        this.this$0 = this$0;
        this.val$callback = callback;
    }

    @Override
    public void onResponse(ApiResponse response) {
        int unused = 2 % 2;
        int counter = stateD + 87;
        stateC = counter % 128;
        int parity = counter % 2;
        if (response != null) {
            try {
                String scriptStr = response.body();
                JSONObject responseJson = new JSONObject(scriptStr);
                JsonHelper.getString(responseJson, "result");
            } catch (JSONException e) {
                this.val$callback.onError(new ApiError(e.getMessage(), null));
            } catch (IOException e2) {
                this.val$callback.onError(new ApiError(e2.getMessage(), null));
            }
        }
        int counterAfter = stateD + 89;
        stateC = counterAfter % 128;
        int parityAfter = counterAfter % 2;
    }

    @Override
    public void onFailure(Throwable throwable) {
        int unused = 2 % 2;
        int counter = stateC + 125;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            boolean isHttpError = throwable instanceof HttpError;
            int unusedQuotient = 88 / 0;
            if (!isHttpError) {
                return;
            }
        } else if (!(throwable instanceof HttpError)) {
            return;
        }
        HttpError e = (HttpError) throwable;
        if (e.response() != null && Objects.requireNonNull(e.response()).errorBody() != null) {
            try {
                String scriptStr = Objects.requireNonNull(Objects.requireNonNull(e.response()).errorBody()).body();
                JSONObject responseJson = new JSONObject(scriptStr);
                String result = JsonHelper.getString(responseJson, "result");
                if (TextUtils.isEmpty(result)) {
                    this.val$callback.onError(new ApiError(responseJson.toString(), null));
                    return;
                }
            } catch (JSONException e2) {
                this.val$callback.onError(new ApiError(e2.getMessage(), null));
                return;
            } catch (IOException e3) {
                this.val$callback.onError(new ApiError(e3.getMessage(), null));
                return;
            }
            int counterAfter = stateC + 13;
            stateD = counterAfter % 128;
            int parityAfter = counterAfter % 2;
        }
    }
}
