/*
 * Static helpers over futures and executors: attaching a callback listener, reading a finished
 * future without interruption, building transformed futures that listen on a source future, and
 * mapping powers of two from 1 to 512 to their exponents.
 */
package app.support2;

import activityresult.CommonUtils;
import base.Function5;
import com.google.common.util.concurrent.d0_2;
import com.google.common.util.concurrent.g0_2;
import com.google.common.util.concurrent.r_2;
import com.google.common.util.concurrent.s_2;
import com.google.common.util.concurrent.t_2;
import com.google.common.util.concurrent.u_2;
import com.google.common.util.concurrent.v_2;
import com.google.common.util.concurrent.z_2;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import app.tasks4.DispatchTask;

public abstract class FutureUtils {
    public static void addCallback(d0_2 future, z_2 callback, Executor executor) {
        // Registers a DispatchTask holding future and callback as a listener run on executor.
        future.addListener(new DispatchTask(22, future, callback), executor);
    }

    public static Object getDoneUninterruptibly(Future result) throws ExecutionException {
        // The future must already be done; the check message names the future.
        StateChecks.checkState(result, "Future was expected to be done: %s", result.isDone());
        boolean interrupted = false;
        // Retries get after InterruptedException and sets the interrupt flag again before
        // returning or rethrowing, so the interrupt is kept without aborting the read. Other
        // failures, such as ExecutionException, propagate unchanged.
        while (true) {
            try {
                Object obj = result.get();
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                return obj;
            } catch (InterruptedException e) {
                interrupted = true;
            } catch (Throwable t) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw t;
            }
        }
    }

    public static int powerOfTwoToIndex(int x) {
        // Example: 64 returns 6; any other value, including 0 and 1024, throws
        // IllegalArgumentException.
        switch (x) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 4:
                return 2;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 5;
            case 64:
                return 6;
            case 128:
                return 7;
            case 256:
                return 8;
            case 512:
                return 9;
            default:
                throw new IllegalArgumentException(CommonUtils.appendInt("type needs to be >= FIRST and <= LAST, type=", x));
        }
    }

    public static s_2 transform(d0_2 future, Function5 function, Executor executor) {
        int d = t_2.d;
        // The getClass calls reject a null function or executor with NullPointerException before
        // anything is registered.
        function.getClass();
        s_2 transformed = new s_2(future, function);
        executor.getClass();
        // Unless executor is v_2.INSTANCE, it is wrapped in a g0_2 together with the transformed
        // future before registration.
        future.addListener(transformed, executor != v_2.INSTANCE ? new g0_2(executor, transformed, 0) : executor);
        return transformed;
    }

    public static r_2 transformAsync(d0_2 future, u_2 function, Executor executor) {
        int d = t_2.d;
        executor.getClass();
        r_2 transformed = new r_2(future, function);
        future.addListener(transformed, executor != v_2.INSTANCE ? new g0_2(executor, transformed, 0) : executor);
        return transformed;
    }
}
