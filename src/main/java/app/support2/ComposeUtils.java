/*
 * Composable helpers plus standalone long arithmetic. themedContent works out dirty bits for its
 * arguments and forwards to themedContentImpl. The impl remembers a state that starts as null and
 * a StateLambda over it, gets a HostController from rememberView, and provides that controller
 * under SharedDefaults.fallbackLocal while composing content. Each composable opens a group,
 * derives dirty bits from $changed, and either runs its body or calls skipGroup. On close it
 * stores a ContentRestart with the same arguments as the restart scope's block. The other methods
 * are overflow-checked addition, division under a RoundingMode, binary GCD and saturating
 * multiplication.
 */
package app.support2;

import android.support.v4.media.session.a_2;
import android.view.View;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import composition.ComposerApi;
import composition.ComposerCore;
import composition.ComposerDefaults;
import composition.EffectRunner;
import composition.LocalKey;
import composition.LocalProviders;
import composition.MutableValue;
import composition.RestartScope;
import composition.RuntimeToken;
import composition.SnapshotValue;
import hosting.ContentBody;
import hosting.ContentRestart;
import hosting.HostController;
import hosting.HostDisposer;
import java.math.RoundingMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import lambdas.Content2;
import lambdas.LambdaFactory;
import app.compose.SharedDefaults;
import app.compose.StateLambda;
import strings.StringHelpers;
import ui.ViewModifier;

public abstract class ComposeUtils {
    public static final void themedContent(ViewModifier modifier, Content2 content, ComposerApi $composer, int $changed) {
        ComposerCore $composer2 = (ComposerCore) $composer;
        // Opens a group with a fixed key; both branches below reach endGroup, so the group is
        // closed on every normal return.
        $composer2.beginGroup(2064964257);
        int $dirty;
        // Mask 6 holds the two bits for modifier. When the caller left them zero, the value is
        // compared with the stored one, recording 4 for changed or 2 for same.
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        // Mask 48 does the same for content, compared by instance: 32 for changed, 16 for same.
        if (($changed & 48) == 0) {
            $dirty |= $composer2.changedInstance(content) ? 32 : 16;
        }
        // Mask 19 covers bit 0 and the 'same' bits of both arguments. The second argument is false
        // only for 18, where both arguments are known unchanged and bit 0 is clear.
        if ($composer2.shouldExecute($dirty & 1, ($dirty & 19) != 18)) {
            // Rebuilds flags for the three-slot impl. Modifier keeps mask 14, and content's bits
            // shift left by 3 from mask 48 into mask 384. 48 is set for the null middle slot, so
            // the impl skips its check. Example: $dirty 18 gives (144 & 896) = 128, then 128 | 2 |
            // 48 = 178.
            themedContentImpl(modifier, content, $composer2, (($dirty << 3) & 896) | ($dirty & 14) | 48);
        } else {
            $composer2.skipGroup();
        }
        // endGroup may return null, in which case no restart block is stored. Otherwise the block
        // keeps the original arguments and $changed, with last argument 0 where the impl passes 1.
        RestartScope endRestartGroup = $composer2.endGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ContentRestart(modifier, content, $changed, 0);
        }
    }

    public static final void themedContentImpl(ViewModifier modifier, Content2 content, ComposerApi $composer, int $changed) {
        ComposerCore $composer2 = (ComposerCore) $composer;
        $composer2.beginGroup(771959668);
        int $dirty;
        if (($changed & 6) == 0) {
            $dirty = ($composer2.changed(modifier) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($changed & 48) == 0) {
            // The middle slot is always null here; callers that set bits 48, as themedContent
            // does, bypass this check.
            $dirty |= $composer2.changedInstance(null) ? 32 : 16;
        }
        if (($changed & 384) == 0) {
            $dirty |= $composer2.changedInstance(content) ? 256 : 128;
        }
        // Mask 147 covers bit 0 and the 'same' bits of all three slots; only 146 (all unchanged,
        // bit 0 clear) gives false.
        if ($composer2.shouldExecute($dirty & 1, ($dirty & 147) != 146)) {
            // First slot: the state is created once with a null value, and later passes find it
            // stored instead of EMPTY and reuse it.
            Object it$iv = $composer2.readSlot();
            RuntimeToken empty = ComposerDefaults.EMPTY;
            if (it$iv == empty) {
                SnapshotValue initialState = new SnapshotValue(null, RuntimeToken.POLICY);
                $composer2.writeSlot(initialState);
                it$iv = initialState;
            }
            MutableValue state = (MutableValue) it$iv;
            // Second slot caches a StateLambda over that state, so rememberView gets the same
            // Function0 instance on every pass after the first.
            Object it$iv2 = $composer2.readSlot();
            if (it$iv2 == empty) {
                it$iv2 = new StateLambda(state, 9);
                $composer2.writeSlot(it$iv2);
            }
            HostController rememberedView = rememberView((Function0) it$iv2, $composer2, 0);
            // Binds the controller to SharedDefaults.fallbackLocal for a content lambda. That
            // lambda is created under a fixed key and carries modifier, the remembered state and
            // content.
            LocalProviders.provide(SharedDefaults.fallbackLocal.provides(rememberedView),
                    LambdaFactory.create(-291176396, new ContentBody(modifier, state, content), $composer2), $composer2, 56);
        } else {
            $composer2.skipGroup();
        }
        RestartScope endRestartGroup = $composer2.endGroup();
        if (endRestartGroup != null) {
            endRestartGroup.block = new ContentRestart(modifier, content, $changed, 1);
        }
    }

    public static long checkedAdd2(long a, long b) {
        // Wraps on overflow; e.g. Long.MAX_VALUE + 1 gives Long.MIN_VALUE. There a ^ b >= 0 and a
        // ^ result < 0, so both flags are 0 and the exception below is thrown.
        long result = a + b;
        // Overflow only when both operands share a sign that the result lost
        if ((((a ^ b) < 0 ? 1 : 0) | ((a ^ result) >= 0 ? 1 : 0)) == 0) {
            throw new ArithmeticException(a_2.m(b, ")", StringHelpers.concat("overflow: checkedAdd(", ", ", a)));
        }
        return result;
    }

    public static long divideRounded(long p, long q, RoundingMode mode) {
        // A null mode fails here with NullPointerException, before any division.
        mode.getClass();
        // Division truncates toward zero and rem takes p's sign; q of 0 throws ArithmeticException
        // at this line.
        long div = p / q;
        long rem = p - (q * div);
        // Exact quotients return here for every mode, UNNECESSARY included.
        if (rem == 0) {
            return div;
        }
        // (p ^ q) >> 63 is 0 or -1, and OR 1 turns these into +1 (same signs, positive quotient)
        // or -1.
        int signum = (int) ((p ^ q) >> 63) | 1;
        switch (mode) {
            case UNNECESSARY:
                // Only reached with a nonzero remainder, so false is passed.
                Checks.checkRoundingUnnecessary(rem == 0);
                return div;
            case DOWN:
                return div;
            case FLOOR:
                // Truncation already floors positive quotients; negative ones drop by one, e.g.
                // -7/2: div -3 becomes -4.
                return signum >= 0 ? div : div - 1;
            case UP:
                // Leaves the switch and returns div + signum, rounding away from zero.
                break;
            case CEILING:
                // Positive quotients step up, e.g. 7/2: div 3 becomes 4; negative ones are already
                // ceiled by truncation.
                return signum > 0 ? div + signum : div;
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                long absRem = Math.abs(rem);
                // halfDiff equals 2*|rem| - |q| without doubling rem. Negative means below half
                // and positive means above half. Zero is an exact tie.
                long halfDiff = absRem - (Math.abs(q) - absRem);
                if (halfDiff != 0) {
                    if (halfDiff <= 0) {
                        return div;
                    }
                    return div + signum;
                }
                // Ties, e.g. 7/2 (div 3): HALF_UP gives 4, HALF_EVEN gives 4 because 3 is odd, and
                // HALF_DOWN gives 3. For 5/2 (div 2), HALF_EVEN stays 2.
                if (mode != RoundingMode.HALF_UP) {
                    if (mode == RoundingMode.HALF_EVEN) {
                        if ((1 & div) != 0) {
                            return div + signum;
                        }
                    }
                    return div;
                }
                return div + signum;
            default:
                // Any RoundingMode constant not listed above ends here.
                throw new AssertionError();
        }
        return div + signum;
    }

    public static long gcd(long a, long b) {
        // Both arguments must be non-negative; a zero argument returns the other one, so gcd(0, 0)
        // is 0.
        Checks.checkNonNegative("a", a);
        Checks.checkNonNegative("b", b);
        if (a == 0) {
            return b;
        }
        if (b == 0) {
            return a;
        }
        // Strips the factors of two from each value; the shared power min(aTwos, bTwos) is
        // restored by the final shift.
        int aTwos = Long.numberOfTrailingZeros(a);
        long a2 = a >> aTwos;
        int bTwos = Long.numberOfTrailingZeros(b);
        long b2 = b >> bTwos;
        // Binary GCD on the odd parts, branch-free
        while (a2 != b2) {
            // delta >> 63 is all ones only for negative delta, so minDeltaOrZero is min(delta, 0),
            // absDelta is |delta| and b2 becomes min(a2, b2). Two odd values differ by an even
            // nonzero amount, so the shift leaves a2 odd. Example gcd(12, 18): a2 3, b2 9, delta
            // -6, then b2 3, a2 6>>1 = 3, result 3 << 1 = 6.
            long delta = a2 - b2;
            long minDeltaOrZero = delta >> 63 & delta;
            long absDelta = delta - minDeltaOrZero - minDeltaOrZero;
            b2 += minDeltaOrZero;
            a2 = absDelta >> Long.numberOfTrailingZeros(absDelta);
        }
        return a2 << Math.min(aTwos, bTwos);
    }

    public static final HostController rememberView(Function0 factory, ComposerApi $composer, int $changed) {
        // The View read from composition local f keys the controller: a different View leads to a
        // new controller below.
        LocalKey local = AndroidCompositionLocals_androidKt.f;
        ComposerCore $composer2 = (ComposerCore) $composer;
        View view = (View) $composer2.consume(local);
        boolean changed = $composer2.changed(view);
        Object it$iv = $composer2.readSlot();
        RuntimeToken empty = ComposerDefaults.EMPTY;
        // A controller is built only on the first pass or when the View changed. Otherwise the
        // stored one is returned, even if factory is a different instance.
        if (changed || it$iv == empty) {
            it$iv = new HostController(view, null, factory);
            $composer2.writeSlot(it$iv);
        }
        HostController controller = (HostController) it$iv;
        boolean changedController = $composer2.changedInstance(controller);
        Object it$iv2 = $composer2.readSlot();
        // The HostDisposer is rebuilt only when the controller instance changes. It is then passed
        // to EffectRunner.register together with the controller.
        if (changedController || it$iv2 == empty) {
            it$iv2 = new HostDisposer(controller, 3);
            $composer2.writeSlot(it$iv2);
        }
        EffectRunner.register(controller, (Function1) it$iv2, $composer2);
        return controller;
    }

    public static long saturatedMultiply(long a, long b) {
        // Adds up the leading zeros of a, ~a, b and ~b; leadingOnes and leadingZeros2 hold running
        // totals. Above 65 the product fits, e.g. a = b = 3: 62 + 0 + 62 + 0 = 124, returning 9
        // directly.
        int leadingZeros = Long.numberOfLeadingZeros(a);
        int leadingOnes = Long.numberOfLeadingZeros(~a) + leadingZeros;
        int leadingZeros2 = Long.numberOfLeadingZeros(b) + leadingOnes;
        int i = Long.numberOfLeadingZeros(~b) + leadingZeros2;
        if (i > 65) {
            return a * b;
        }
        // Saturation value: Long.MAX_VALUE when the signs match; when they differ, adding 1 wraps
        // it to Long.MIN_VALUE.
        long limit = ((a ^ b) >>> 63) + Long.MAX_VALUE;
        // & binds tighter than |. A total below 64, e.g. a = b = 2^32 (31 + 0 + 31 + 0 = 62),
        // saturates, as does b = Long.MIN_VALUE with negative a. Otherwise the product is checked
        // by dividing it back by a, and a == 0 avoids a zero divisor.
        if (!((i < 64) | (b == Long.MIN_VALUE) & (a < 0))) {
            long result = a * b;
            if (a == 0 || result / a == b) {
                return result;
            }
        }
        return limit;
    }
}
