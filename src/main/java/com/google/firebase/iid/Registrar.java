/*
 * Registers two instance-id components and a version component: getComponents builds each
 * definition from its class, its dependencies and a factory lambda that receives a container. The
 * first factory pulls FirebaseApp and four instance-id services from the container to build
 * FirebaseInstanceId. The second depends on that class and wraps it in InstanceIdAccessAdapter.
 * The version string comes from decodeString, which runs each char of charTable through static
 * methods fetched from MethodCache by a numeric key, loading them on a miss under names built by
 * decodeLookupName from encodedBytes.
 */
package com.google.firebase.iid;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentRegistrar;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import common.ComponentDefinition;
import common.ComponentDependency;
import common.DecodeCursor;
import common.InstanceIdAccess;
import common.InstanceIdMonitor;
import common.InstanceIdPublisher;
import common.InstanceIdRegistry;
import common.InstanceIdStore;
import common.MethodCache;
import common.VersionComponent;

public final class Registrar implements ComponentRegistrar {
    /**
     * Source chars for decodeString; each call reads length entries starting at the given start
     * index, so start plus length must stay within the array.
     */
    private static char[] charTable = new char[]{};
    private static final int keyOffset = 118;
    /**
     * Passed unchanged as the third argument of the second reflective call for every char, so
     * every decoded char depends on it.
     */
    private static long seed = -4568405868469222988L;
    private static int valueIndex = 0;
    private static int decodeIndexA = 0;
    private static int valuesIndex = 1;
    private static int decodeIndexB = 1;
    /**
     * Delta table that decodeLookupName walks to build the names handed to MethodCache.load.
     */
    private static final byte[] encodedBytes = {};

    /**
     * Returns a fixed-size list from Arrays.asList, so callers cannot add or remove entries; the
     * order is the instance-id definition, the access definition, then the version definition.
     */
    @Override  // com.google.firebase.components.ComponentRegistrar
    public List<ComponentDefinition<?>> getComponents() {
        int parity = 2 % 2;
        int step = valuesIndex + 19;
        valueIndex = step % 128;
        int stepParity = step % 2;
        // The factory reads exactly the five classes listed by add, so a dependency added or
        // removed here must be matched by a container.get in the lambda, and the reverse.
        ComponentDefinition instanceIdComponent = ComponentDefinition.builder(FirebaseInstanceId.class)
                .add(ComponentDependency.of(FirebaseApp.class))
                .add(ComponentDependency.of(InstanceIdRegistry.class))
                .add(ComponentDependency.of(InstanceIdPublisher.class))
                .add(ComponentDependency.of(InstanceIdMonitor.class))
                .add(ComponentDependency.of(InstanceIdStore.class)).factory(container -> {
            int factoryParity = 2 % 2;
            // Each container.get matches one declared dependency; the FirebaseInstanceId
            // constructor takes them in the order app, registry, publisher, monitor, store.
            FirebaseApp app = container.get(FirebaseApp.class);
            InstanceIdRegistry registry = container.get(InstanceIdRegistry.class);
            InstanceIdPublisher publisher = container.get(InstanceIdPublisher.class);
            InstanceIdMonitor monitor = container.get(InstanceIdMonitor.class);
            FirebaseInstanceId instanceId = new FirebaseInstanceId(app, registry, publisher, monitor,
                    container.get(InstanceIdStore.class));
            int factoryStep = valueIndex + 61;
            valuesIndex = factoryStep % 128;
            int factoryStepParity = factoryStep % 2;
            return instanceId;
        }).eager().build();
        // Depends on FirebaseInstanceId, which the first definition provides, so the adapter is
        // built on top of that component.
        ComponentDefinition accessComponent = ComponentDefinition.builder(InstanceIdAccess.class)
                .add(ComponentDependency.of(FirebaseInstanceId.class)).factory(container -> {
            int factoryParity = 2 % 2;
            InstanceIdAccessAdapter adapter = new InstanceIdAccessAdapter(container.get(FirebaseInstanceId.class));
            int factoryStep = valueIndex + 39;
            valuesIndex = factoryStep % 128;
            if (factoryStep % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return adapter;
        }).build();
        // These three values become the start, key and length arguments of decodeString.
        // getTrimmedLength of an empty string is 0, so the slice starts at index 0.
        int trimmedLength = TextUtils.getTrimmedLength("");
        // MeasureSpec.getMode(0) is 0, so key is 15517.
        char key = (char) (15517 - View.MeasureSpec.getMode(0));
        // Color.rgb(0, 0, 0) returns 0xFF000000, which is -16777216 as an int, so length is 6.
        int length = Color.rgb(0, 0, 0) + 16777222;
        Object[] out = new Object[1];
        decodeString(trimmedLength, key, length, out);
        // The decoded string is read back from out[0] and interned before it is handed to
        // VersionComponent.create as the second argument.
        List components = Arrays.asList(new ComponentDefinition[]{instanceIdComponent, accessComponent,
                VersionComponent.create("", ((String) out[0]).intern())});
        int finalStep = valuesIndex + 103;
        valueIndex = finalStep % 128;
        if (finalStep % 2 != 0) {
            throw null;
        }
        return components;
    }

    // Decodes a slice of the char table through reflectively loaded helpers and stores the result in out[0].
    private static void decodeString(int start, char key, int length, Object[] out) {
        // Two passes share one DecodeCursor: the first fills a long per position through two
        // reflective calls, the second narrows each long to a char. The cursor is reset to 0
        // before each pass and is changed only by the reflective advance call, so each loop ends
        // only if that call moves cursor.index forward.
        try {
            int parity = 2 % 2;
            DecodeCursor cursor = new DecodeCursor();
            long[] decoded = new long[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int step = decodeIndexB + 11;
                decodeIndexA = step % 128;
                int stepParity = step % 2;
                int index = cursor.index;
                // Reads charTable at start plus index; an index past the table throws
                // ArrayIndexOutOfBoundsException, which the outer catch rethrows.
                char encodedChar = charTable[start + index];
                long mixed;
                try {
                    // First stage: the char is widened to int and passed to a method with a single
                    // int parameter, whose Long result is unboxed into mixed.
                    Object[] args = {(int) encodedChar};
                    Object method = MethodCache.get(-1316234808);
                    // On a cache miss the method is loaded with a name from decodeLookupName and a
                    // parameter list that must match the args array, here a single int.
                    if (method == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int lookupOffset = 469 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                        char lookupChar = (char) TextUtils.indexOf("", "", 0, 0);
                        int lookupLength = 16 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        byte keyByte = (byte) 0;
                        byte countByte = (byte) (keyByte + 5);
                        method = MethodCache.load(lookupOffset, lookupChar, lookupLength, 741059772, false,
                                decodeLookupName(keyByte, countByte, (byte) (countByte - 5)), new Class[]{int.class});
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    // Reflective failures arrive wrapped in InvocationTargetException, so the
                    // cause is thrown when present to surface the helper's own exception instead
                    // of the wrapper.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                long position = index;
                long currentSeed = Registrar.seed;
                long value;
                try {
                    // Second stage combines the first-stage result, the position, the class seed
                    // and the key; the args order must match the long, long, long, int parameter
                    // list passed to load.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = currentSeed;
                    args[1] = position;
                    args[0] = mixed;
                    Object method = MethodCache.get(-477371877);
                    if (method == null) {
                        int lookupOffset = KeyEvent.keyCodeFromString("") + 300;
                        char lookupChar = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                        int lookupLength = TextUtils.getCapsMode("", 0, 0) + 17;
                        byte keyByte = (byte) 0;
                        byte countByte = (byte) (keyByte + 2);
                        method = MethodCache.load(lookupOffset, lookupChar, lookupLength, 2116786031, false,
                                decodeLookupName(keyByte, countByte, (byte) (countByte - 2)),
                                new Class[]{long.class, long.class, long.class, int.class});
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Stores the second-stage result; only its low 16 bits survive the char cast in
                // the second pass, so for example 0x10041 would become char 0x41.
                decoded[index] = value;
                try {
                    // The advance helper takes the cursor twice and is the only step in this loop
                    // that changes cursor.index.
                    Object[] advanceArgs = {cursor, cursor};
                    Object advance = MethodCache.get(-1961812712);
                    if (advance == null) {
                        int lookupOffset = 853 - (ViewConfiguration.getLongPressTimeout() >> 16);
                        char lookupChar = (char) (50908 - TextUtils.lastIndexOf("", '0', 0));
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int lookupLength = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 17;
                        byte keyByte = (byte) 0;
                        byte countByte = (byte) keyByte;
                        advance = MethodCache.load(lookupOffset, lookupChar, lookupLength, 380725356, false,
                                decodeLookupName(keyByte, countByte, (byte) countByte),
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            // Second pass rewinds the cursor and converts each stored long to a char in position
            // order.
            char[] chars = new char[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int step = decodeIndexB + 111;
                decodeIndexA = step % 128;
                if (step % 2 != 0) {
                    chars[cursor.index] = (char) (int) decoded[cursor.index];
                    try {
                        Object[] advanceArgs = {cursor, cursor};
                        Object advance = MethodCache.get(-1961812712);
                        if (advance == null) {
                            int lookupOffset = TextUtils.lastIndexOf("", '0', 0) + 854;
                            char lookupChar = (char) (TextUtils.getCapsMode("", 0, 0) + 50909);
                            int lookupLength = TextUtils.indexOf("", "") + 16;
                            byte keyByte = (byte) 0;
                            byte countByte = (byte) keyByte;
                            advance = MethodCache.load(lookupOffset, lookupChar, lookupLength, 380725356, false,
                                    decodeLookupName(keyByte, countByte, (byte) countByte),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) advance).invoke(null, advanceArgs);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    int guard = 11 / 0;
                    continue;
                }
                chars[cursor.index] = (char) (int) decoded[cursor.index];
                try {
                    Object[] advanceArgs = {cursor, cursor};
                    Object advance = MethodCache.get(-1961812712);
                    if (advance == null) {
                        int lookupOffset = 853 - TextUtils.getTrimmedLength("");
                        long uptimeMillis = SystemClock.uptimeMillis();
                        char lookupChar = (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 50908);
                        int lookupLength = 16 - (KeyEvent.getMaxKeyCode() >> 16);
                        byte keyByte = (byte) 0;
                        byte countByte = (byte) keyByte;
                        advance = MethodCache.load(lookupOffset, lookupChar, lookupLength, 380725356, false,
                                decodeLookupName(keyByte, countByte, (byte) countByte),
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
            }
            String result = new String(chars);
            int finalStep = decodeIndexB + 109;
            decodeIndexA = finalStep % 128;
            if (finalStep % 2 != 0) {
                throw null;
            }
            // The result is handed back through out[0] rather than returned, so the caller must
            // read and cast out[0] after the call.
            out[0] = result;
        } catch (Throwable th) {
            // Every throwable, checked or not, leaves through rethrow$, so decodeString declares
            // no checked exceptions.
            throw rethrow$(th);
        }
    }

    // Builds a reflective lookup name from the encoded byte table.
    private static String decodeLookupName(byte offsetKey, short valueKey, byte lengthKey) {
        byte[] table = encodedBytes;
        int value = 102 - valueKey;
        int length = 1 - lengthKey * 2;
        int tableIndex = 4 - offsetKey * 4;
        byte[] name = new byte[length];
        int position = 0;
        // A null table moves the start index by one and offsets the first value by the length.
        if (table == null) {
            tableIndex++;
            value += length;
        }
        while (true) {
            // The exit test follows the write, so the byte at the last position is stored before
            // returning and the table is read once per byte after the first.
            int next = position + 1;
            name[position] = (byte) value;
            if (next == length) {
                return new String(name, 0);
            }
            byte delta = table[tableIndex];
            tableIndex++;
            value += delta;
            position = next;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged while the
        // compiler sees a RuntimeException return that callers can throw.
        throw (T) thrown;
    }

    /**
     * Implements InstanceIdAccess by holding the FirebaseInstanceId passed in by the access
     * definition's factory; it declares no methods of its own.
     */
    static class InstanceIdAccessAdapter implements InstanceIdAccess {
        final FirebaseInstanceId instanceId;

        public InstanceIdAccessAdapter(FirebaseInstanceId instanceId) {
            this.instanceId = instanceId;
        }
    }
}
