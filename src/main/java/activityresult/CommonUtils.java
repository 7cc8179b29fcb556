/*
 * Stateless static helpers: most build strings by concatenation or fill a caller's StringBuilder,
 * and others build Protobuf field descriptors, run SQL statements in sequence, log a throwable
 * with its stack trace, or pass fixed sets of ints to check methods. The release helper closes its
 * argument and rethrows any failure unchecked through sneakyThrow, so callers need no throws
 * clause. Methods that take a StringBuilder or a list change it in place.
 */
package activityresult;

import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import app.database.DatabaseHelper;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import app.core7.IntChecks;
import app.core7.Logger2;

import app.audio.AudioTags;

import app.netlog.LogBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.jvm.internal.Boxing;

public abstract class CommonUtils {

    /**
     * Boxing and then appending gives the same decimal text as appending the long directly; for
     * example j = 42 and str = "ms" add "42ms" to the caller's builder.
     */
    public static void appendBoxed(long j, String str, StringBuilder sb) {
        sb.append((Object) Boxing.boxLong(j));
        sb.append(str);
    }

    /**
     * Returns normally only for null; any non-null argument, whatever its type, raises
     * ClassCastException.
     */
    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void applyLimit(DatabaseHelper databaseHelper, long j) {
        databaseHelper.getDatabase().ensureOpen();
        databaseHelper.setLimit(j);
    }

    public static void unmodifiableCopy(HashMap hashMap) {
        Collections.unmodifiableMap(new HashMap(hashMap));
    }

    /**
     * Only the height is used, not the top edge: a rect 200 pixels high with f = 0.5 and f2 = 10
     * gives 110.
     */
    public static float getBottomTap(RectF rectF, float f, float f2) {
        return (rectF.height() * f) + f2;
    }

    /**
     * new StringBuilder(str) throws NullPointerException when str is null, while a null str2 or
     * str3 is appended as the text "null".
     */
    public static String getAppName(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String appendInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static void release(AutoCloseable closeable) {
        try {
            // Because the parameter type is AutoCloseable, any non-null argument matches here and
            // is closed; a null argument matches none of the checks and reaches the
            // IllegalArgumentException.
            if (closeable instanceof AutoCloseable) {
                closeable.close();
                return;
            }
            if (closeable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) closeable;
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        executorService.shutdown();
                        // Waits until terminated; an interrupt forces shutdownNow and is restored afterwards.
                        boolean interrupted = false;
                        while (!isTerminated) {
                            try {
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException unused) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            }
            if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
                return;
            }
            if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
            } else {
                if (closeable instanceof MediaDrm) {
                    ((MediaDrm) closeable).release();
                    return;
                }
                throw new IllegalArgumentException();
            }
        } catch (Throwable th) {
            // Every failure, checked or not, leaves this method unchanged; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * For example i = 2, str = "abc" and i2 = 3 give 8; a null str throws NullPointerException.
     */
    public static int lengthSum(int i, String str, int i2) {
        return str.length() + i + i2;
    }

    public static void verifyAll(int i, int i2, int i3, int i4, int i5) {
        AudioTags.verify(i);
        AudioTags.verify(i2);
        AudioTags.verify(i3);
        AudioTags.verify(i4);
        AudioTags.verify(i5);
    }

    /**
     * The tag and encoding are stored as the builder's Protobuf property, which replaces an
     * earlier one. The built FieldDescriptor holds an unmodifiable copy of the properties, so
     * later builder changes do not reach it.
     */
    public static FieldDescriptor withFieldSpec(int i, Protobuf.IntEncoding intEncoding, FieldDescriptor.Builder builder) {
        return builder.withProperty(new AtProtobuf().tag(i).intEncoding(intEncoding).build()).build();
    }

    /**
     * Integer.hashCode(i) is i itself, so the result is (i + i2) * i3 with int overflow wrapping;
     * for example 3, 4 and 31 give 217.
     */
    public static int combineHash(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    /**
     * The given block stays in the list, and a separate, fresh LogBlock is returned for the caller
     * to fill next.
     */
    public static LogBlock addAndRenew(ArrayList arrayList, LogBlock logBlock) {
        arrayList.add(logBlock);
        return new LogBlock();
    }

    /**
     * The exception is returned, not thrown; the getClass call makes a null obj fail first with
     * NullPointerException.
     */
    public static ClassCastException classCastOf(Object obj) {
        obj.getClass();
        return new ClassCastException();
    }

    /**
     * Consumes one element: an exhausted iterator throws NoSuchElementException, and a null
     * element throws NullPointerException.
     */
    public static ClassCastException unexpectedEntry(Iterator it) {
        it.next().getClass();
        return new ClassCastException();
    }

    /**
     * i = 1 selects the last element; i = 0, or an i larger than the size, throws
     * IndexOutOfBoundsException.
     */
    public static Object fromEnd(int i, ArrayList arrayList) {
        return arrayList.get(arrayList.size() - i);
    }

    /**
     * For example 1 and 2 with "a=", ",b=" and ";" give "a=1,b=2;".
     */
    public static String interleave(int i, int i2, String str, String str2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3).toString();
    }

    public static String concatIntString(int i, String str) {
        return i + str;
    }

    public static String concatTwo(String str, String str2) {
        return str + str2;
    }

    public static String concatThreeStrings(String str, String str2, String str3) {
        return str + str2 + str3;
    }

    /**
     * The four statements run in argument order as separate calls with no transaction here, so if
     * a later one throws SQLException the earlier ones have already taken effect.
     */
    public static void execAll(SQLiteDatabase sQLiteDatabase, String str, String str2, String str3, String str4) {
        sQLiteDatabase.execSQL(str);
        sQLiteDatabase.execSQL(str2);
        sQLiteDatabase.execSQL(str3);
        sQLiteDatabase.execSQL(str4);
    }

    public static int sum(int i, int i2, int i3, int i4) {
        return i + i2 + i3 + i4;
    }

    /**
     * The caller's builder keeps the added text; for example "x=" with true and ';' returns
     * "x=true;".
     */
    public static String appendFlagAndChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    public static String appendFlagAndText(StringBuilder sb, boolean z, String str) {
        sb.append(z);
        sb.append(str);
        return sb.toString();
    }

    /**
     * A null message is appended as "null". The throwable handed to the logger is exc2, which may
     * differ from exc, and the returned builder is new and starts with str.
     */
    public static StringBuilder logException(Exception exc, StringBuilder sb, Exception exc2, int i, String str) {
        sb.append(exc.getMessage());
        sb.append(Arrays.toString(exc.getStackTrace()));
        Logger2.log(i, sb.toString(), exc2);
        return new StringBuilder(str);
    }

    public static StringBuilder logOutOfMemory(OutOfMemoryError outOfMemoryError, StringBuilder sb, OutOfMemoryError outOfMemoryError2, int i, String str) {
        sb.append(outOfMemoryError.getMessage());
        sb.append(Arrays.toString(outOfMemoryError.getStackTrace()));
        Logger2.log(i, sb.toString(), outOfMemoryError2);
        return new StringBuilder(str);
    }

    /**
     * Unlike the constructor form below, a null str is appended as "null" instead of throwing.
     */
    public static StringBuilder concatToBuilder(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    public static StringBuilder newBuilderWithThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    /**
     * The result is a mutable HashMap, so more entries can still be added after this one.
     */
    public static HashMap singletonMap(Class cls, Protobuf fieldSpec) {
        HashMap hashMap = new HashMap();
        hashMap.put(cls, fieldSpec);
        return hashMap;
    }

    public static void validateAll(int i, int i2, int i3, int i4, int i5) {
        IntChecks.check(i);
        IntChecks.check(i2);
        IntChecks.check(i3);
        IntChecks.check(i4);
        IntChecks.check(i5);
    }
}
