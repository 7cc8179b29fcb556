// Library-internal kinds of the merged class Holder, moved out of Holder.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.core

import android.app.Activity
import android.database.Cursor
import android.graphics.Bitmap
import android.hardware.camera2.CaptureResult
import android.os.Handler
import di.ItemList
import di.ItemListConfig
import dialogs.DialogUtils
import app.types.r0_2
import app.core3.q_2
import rendering.k2_2
import rendering.r_2
import rendering.t_2
import rendering.u_2
import java.util.LinkedHashMap
import kotlin.coroutines.coroutineContext
import listeners.LeftRightListener
import oe.d0_2
import q7.c1_2
import app.core7.l0_2
import tc.b0_2
import v5.s_2
import v5.w1_2
import app.tasks8.w_2

// Holder.kt, first-commit lines 119-129:
                val options = oe.r_2("mlkit:vision")
                val actionCodeSettings = me.i_2.c
                val key: hz.b_2 = qe.b_2.k
                primary =
                    qe.b_2(
                        context,
                        null,
                        key,
                        options,
                        actionCodeSettings
                    )

// Holder.kt, first-commit lines 134-140:
    constructor(configsProvider: kp.b_2) {
        this.kind = 9
        this.primary = configsProvider
        // The map starts empty for each instance.
        this.secondary = LinkedHashMap<Any?, Any?>()
    }


// Holder.kt, first-commit lines 148-161:
    }

    /**
     * The cache is seeded at index 0 with the constant polynomial 1, the degree-0 generator.
     * encode extends it on demand and never removes entries.
     */
    constructor(field: el.a_2) {
        this.kind = 6
        primary = field
        secondary = ArrayList<Any>()
        @Suppress("UNCHECKED_CAST")
        (secondary as ArrayList<el.b_2>).add(
            el.b_2(field, intArrayOf(1))
        )

// Holder.kt, first-commit lines 174-181:
    constructor(handler: Handler?, frameTimestampProcessor: w_2?){
        this.kind = 14
        // A handler is required only when a processor is given; handler!! throws if it is null
        // then. With no processor, primary is null and postEvent does nothing.
        primary = if (frameTimestampProcessor != null) handler!! else null
        secondary = frameTimestampProcessor
    }


// Holder.kt, first-commit lines 188-193:
    }

    constructor(config: ItemListConfig, analyzedProducts: IntArray?) {
        this.kind = 18
        primary = ItemList.from(config)
        secondary = analyzedProducts

// Holder.kt, first-commit lines 215-237:
    override fun m(bitmap: Bitmap) {
        val listener = primary as ky.c_2?
        val currentActivity: Activity? = jz.l_2.j.a()

        // With no current activity the bitmap is dropped and the listener is not called.
        if (currentActivity != null) {
            val callback = ul.a_2(listener, 15)
            xz.b_2.h(
                androidx.fragment.app.e_2(currentActivity, bitmap, callback, 28)
            )
        }
    }

    override fun h(e: Throwable) {
        val listener = primary as ky.c_2?
        listener?.e()
        val screenshotCaptor = secondary as ky.d_2?
        ky.d_2.i(ky.a_2(screenshotCaptor, 1))

        l0_2.D("IBG-Core", StringBuilder("Error while capturing screenshot: "), e)
    }

    override fun onSelected(right: LeftRight?) {

// Holder.kt, first-commit lines 286-376:
    override fun a(): k2_2? {
        return primary as k2_2?
    }

    override fun i(): h0.q_2 {
        // A missing key returns UNKNOWN without logging; only unrecognised values are logged.
        // SEARCHING and PRECAPTURE both map to SEARCHING.
        val aeMode = (secondary as CaptureResult).get(CaptureResult.CONTROL_AE_STATE) ?: return h0.q_2.UNKNOWN
        return when (aeMode) {
            CaptureResult.CONTROL_AE_STATE_INACTIVE -> h0.q_2.INACTIVE
            CaptureResult.CONTROL_AE_STATE_SEARCHING, CaptureResult.CONTROL_AE_STATE_PRECAPTURE -> h0.q_2.SEARCHING
            CaptureResult.CONTROL_AE_STATE_CONVERGED -> h0.q_2.CONVERGED
            CaptureResult.CONTROL_AE_STATE_LOCKED -> h0.q_2.LOCKED
            CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED -> h0.q_2.FLASH_REQUIRED
            else -> {
                sa.h_2.d("C2CameraCaptureResult", "Undefined ae state: $aeMode")
                h0.q_2.UNKNOWN
            }
        }
    }

    override fun e(): h0.s_2 {
        val awbMode = (secondary as CaptureResult).get(CaptureResult.CONTROL_AWB_STATE) ?: return h0.s_2.UNKNOWN
        return when (awbMode) {
            CaptureResult.CONTROL_AWB_STATE_INACTIVE -> h0.s_2.INACTIVE
            CaptureResult.CONTROL_AWB_STATE_SEARCHING -> h0.s_2.METERING
            CaptureResult.CONTROL_AWB_STATE_CONVERGED -> h0.s_2.CONVERGED
            CaptureResult.CONTROL_AWB_STATE_LOCKED -> h0.s_2.LOCKED
            else -> {
                sa.h_2.d("C2CameraCaptureResult", "Undefined awb state: $awbMode")
                h0.s_2.UNKNOWN
            }
        }
    }

    override fun k(): r_2 {
        val afMode = (secondary as CaptureResult).get(CaptureResult.CONTROL_AF_STATE) ?: return r_2.UNKNOWN
        return when (afMode) {
            CaptureResult.CONTROL_AF_STATE_INACTIVE -> r_2.INACTIVE
            CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN, CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN -> r_2.SCANNING
            CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED -> r_2.LOCKED_FOCUSED
            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED -> r_2.LOCKED_NOT_FOCUSED
            CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED -> r_2.PASSIVE_NOT_FOCUSED
            CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED -> r_2.PASSIVE_FOCUSED
            else -> {
                sa.h_2.d("C2CameraCaptureResult", "Undefined af state: $afMode")
                r_2.UNKNOWN
            }
        }
    }

    /**
     * Returns -1 when the result has no sensor timestamp.
     */
    override fun c(): Long =
        (secondary as CaptureResult).get(CaptureResult.SENSOR_TIMESTAMP) ?: -1L

    override fun b(): t_2 {
        val flashMode = (secondary as CaptureResult).get(CaptureResult.FLASH_STATE) ?: return t_2.UNKNOWN
        return when (flashMode) {
            // UNAVAILABLE and CHARGING both map to NONE, and PARTIAL counts as FIRED.
            CaptureResult.FLASH_STATE_UNAVAILABLE, CaptureResult.FLASH_STATE_CHARGING -> t_2.NONE
            CaptureResult.FLASH_STATE_READY -> t_2.READY
            CaptureResult.FLASH_STATE_FIRED, CaptureResult.FLASH_STATE_PARTIAL -> t_2.FIRED
            else -> {
                sa.h_2.d("C2CameraCaptureResult", "Undefined flash state: $flashMode")
                t_2.UNKNOWN
            }
        }
    }

    override fun j(): CaptureResult = secondary as CaptureResult

    // Runs the start action on a safe collector, then collects the upstream flow.
    override suspend fun collect(collector: v50.j<Any?>) {
        val safeCollector = w50.p_2(collector, coroutineContext)
        try {
            @Suppress("UNCHECKED_CAST")
            (primary as suspend (v50.j<Any?>) -> Any?).invoke(safeCollector)
        } finally {
            // This runs in finally, so the safe collector is released even if the start action
            // throws. In that case the upstream is never collected.
            safeCollector.releaseIntercepted()
        }
        // The upstream gets the original collector, not the safe wrapper, and only after the start
        // action returns normally.
        @Suppress("UNCHECKED_CAST")
        (secondary as v50.i_2<Any?>).collect(collector)
    }

    override fun onApplyWindowInsets(insetView: View, wmWindowInsets: w1_2): w1_2 {

// Holder.kt, first-commit lines 441-457:
    override fun accept(source: Any?, callback: Any?) {
        @Suppress("UNCHECKED_CAST")
        (source as nf.j).B(
            primary as q_2?,
            secondary as LocationRequest?,
            callback as fg.m_2<Void>?
        )
    }

    override fun d() {
        (primary as UploadListener?)?.d()
    }

    fun postEvent(c: c1_2) {
        (primary as Handler?)?.post(h6.b_2(28, this, c))
    }


// Holder.kt, first-commit lines 463-642:
    override fun onComplete(task: fg.l_2<Any?>) {
        val completionNotifier = primary as zh.h_2
        val completionListener = secondary as fg.m_2<*>?
        synchronized(completionNotifier.f) {
            completionNotifier.e.remove(completionListener)
        }
    }

    /**
     * Replaces the last [ecBytes] entries of [toEncode] with the Reed-Solomon
     * error correction codewords computed from the data entries before them.
     */
    @Throws(IllegalArgumentException::class)
    fun encode(ecBytes: Int, toEncode: IntArray) {
        val field = primary as el.a_2
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val dataBytes = toEncode.size - ecBytes
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        @Suppress("UNCHECKED_CAST")
        val cachedGenerators = secondary as ArrayList<el.b_2>
        // Index d of the cache holds the degree-d generator. Missing degrees are built up to
        // ecBytes inclusive, so cachedGenerators[ecBytes] exists afterwards. For example, a cache
        // of size 1 with ecBytes 3 gains degrees 1, 2 and 3 and ends with size 4.
        if (ecBytes >= cachedGenerators.size) {
            var lastGenerator = f.e_2.i(1, cachedGenerators) as el.b_2
            for (degree in cachedGenerators.size..ecBytes) {
                var factor = IntArray(2)
                factor[0] = 1
                factor[1] = field.a[degree - 1 + field.f]
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == 2) {
                        factor = intArrayOf(0)
                    } else {
                        val length = 2 - firstNonZero
                        val trimmed = IntArray(length)
                        System.arraycopy(factor, firstNonZero, trimmed, 0, length)
                        factor = trimmed
                    }
                }
                val generatorField = lastGenerator.a
                if (generatorField != field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                if (!lastGenerator.c() && factor[0] != 0) {
                    val coefficients = lastGenerator.b
                    val length = coefficients.size
                    val factorLength = factor.size
                    // A product has length + factorLength - 1 coefficients, so a generator with 3
                    // coefficients times a 2-term factor gives 4.
                    val product = IntArray(length + factorLength - 1)
                    for (i in 0 until length) {
                        val coefficient = coefficients[i]
                        for (k in 0 until factorLength) {
                            // Terms are summed with xor, which is addition in a binary Galois
                            // field.
                            product[i + k] = product[i + k] xor generatorField.a(coefficient, factor[k])
                        }
                    }
                    lastGenerator = el.b_2(generatorField, product)
                } else {
                    lastGenerator = generatorField.c
                }
                cachedGenerators.add(lastGenerator)
            }
        }
        val generator = cachedGenerators[ecBytes]
        var infoCoefficients = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Leading zero data entries are dropped so the first coefficient is nonzero; for example
        // [0, 0, 5, 7] becomes [5, 7]. All-zero data becomes [0]. toEncode itself is not changed
        // until the final copy.
        if (dataBytes > 1 && infoCoefficients[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes && infoCoefficients[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == dataBytes) {
                infoCoefficients = intArrayOf(0)
            } else {
                val length = dataBytes - firstNonZero
                val trimmed = IntArray(length)
                System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, length)
                infoCoefficients = trimmed
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        val infoLength = infoCoefficients.size
        // The ecBytes extra zero slots multiply the data polynomial by x^ecBytes, which leaves
        // room for the remainder.
        val shifted = IntArray(infoLength + ecBytes)
        for (i in 0 until infoLength) {
            shifted[i] = field.a(infoCoefficients[i], 1)
        }
        var remainder = el.b_2(field, shifted)
        val generatorField = generator.a
        val generatorCoefficients = generator.b
        val sameField = field == generatorField
        val zero = field.c
        if (!sameField) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        if (generator.c()) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generator.b()
        // Coefficients are stored highest degree first, so index size - 1 - degree picks the
        // leading coefficient.
        val leadingTerm = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leadingTerm == 0) {
            throw ArithmeticException()
        }
        // This is computed once before the loop because the generator's leading coefficient is the
        // same in every round.
        val inverseLeadingTerm = field.a[field.d - field.b[leadingTerm] - 1]
        var quotient = zero
        var term: el.b_2
        // This is polynomial long division. Each round removes the remainder's leading term with
        // the generator scaled and shifted by degreeDifference. It stops once the remainder is
        // zero or its degree drops below the generator's degree, which is ecBytes.
        while (remainder.b() >= generator.b() && !remainder.c()) {
            var degreeDifference = remainder.b() - generator.b()
            val remainderDegree = remainder.b()
            val remainderCoefficients = remainder.b
            val scale = field.a(remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree], inverseLeadingTerm)
            val termField = generator.a
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            if (scale == 0) {
                term = termField.c
            } else {
                val length = generatorCoefficients.size
                // The degreeDifference trailing zeros shift the scaled generator up to the
                // remainder's degree, because coefficients are stored highest degree first.
                val scaled = IntArray(length + degreeDifference)
                for (i in 0 until length) {
                    scaled[i] = termField.a(generatorCoefficients[i], scale)
                }
                term = el.b_2(termField, scaled)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial: el.b_2
            if (scale == 0) {
                monomial = zero
            } else {
                degreeDifference++
                val monomialCoefficients = IntArray(degreeDifference)
                monomialCoefficients[0] = scale
                monomial = el.b_2(field, monomialCoefficients)
            }
            quotient = quotient.a(monomial)
            remainder = remainder.a(term)
        }
        // Only the remainder is used; the quotient is discarded.
        val coefficients = arrayOf(quotient, remainder)[1].b
        // The remainder can have fewer than ecBytes coefficients when its leading terms are zero,
        // so zeros are written first to keep the codewords right-aligned. For example, ecBytes 4
        // and remainder [3, 9] leave the tail of toEncode as 0, 0, 3, 9.
        val numZeroCoefficients = ecBytes - coefficients.size
        for (i in 0 until numZeroCoefficients) {
            toEncode[dataBytes + i] = 0
        }
        System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.size)
    }


// Holder.kt, first-commit lines 644-682:

        @JvmStatic
        fun readSessionRecord(sessionCursor: Cursor): jm.d_2 {
            val indexSessionId = sessionCursor.getColumnIndex("session_id")
            val indexCoreSessionId = sessionCursor.getColumnIndex("core_session_id")
            val indexCoreSessionVersion = sessionCursor.getColumnIndex("core_session_version")
            val indexOs = sessionCursor.getColumnIndex("os")
            val indexAppVersion = sessionCursor.getColumnIndex("app_version")
            val indexUuid = sessionCursor.getColumnIndex("uuid")
            val indexDuration = sessionCursor.getColumnIndex("duration")
            val indexStartedAt = sessionCursor.getColumnIndex("started_at")
            val indexTerminationCol =
                sessionCursor.getColumnIndex("termination_code")
            val indexSyncStatus = sessionCursor.getColumnIndex("sync_status")

            val sessionId = sessionCursor.getString(indexSessionId)
            val coreSessionId = sessionCursor.getString(indexCoreSessionId)
            val os = sessionCursor.getString(indexOs)
            val appVersion = sessionCursor.getString(indexAppVersion)
            val uuid = sessionCursor.getString(indexUuid)
            val duration = sessionCursor.getLong(indexDuration)
            val startedAt = sessionCursor.getLong(indexStartedAt)
            val coreSessionVersion = sessionCursor.getString(indexCoreSessionVersion)
            val terminationCode = sessionCursor.getInt(indexTerminationCol)
            sessionCursor.getInt(indexSyncStatus)

            return jm.d_2(
                sessionId,
                coreSessionId,
                os,
                appVersion,
                uuid,
                duration,
                startedAt,
                0L,
                coreSessionVersion,
                terminationCode
            )
        }
