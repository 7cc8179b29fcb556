// Library-internal kinds of the merged class TaggedHandler, moved out of TaggedHandler.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.core6

import android.accounts.Account
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.Status
import com.google.android.gms.identitycredentials.GetCredentialRequest
import com.google.android.material.behavior.SwipeDismissBehavior
import com.instabug.library.networkv2.RequestResponse
import com.torlarel.app.activity.SplashActivity
import fragments.MainFragment
import java.util.Arrays
import oe.d0_2
import org.json.JSONException
import q7.f0_2
import app.support2.bc_2
import app.support2.cc_2
import app.support2.oc_2
import app.support2.pa_2
import app.support2.tg_2
import r8.e0_2
import app.core7.l0_2
import work.tasks.x0

// TaggedHandler.kt, first-commit lines 71-336:
    @Throws(f0_2::class)
    fun handleBinaryElement(id: Int, contentSize: Int, input: r8.o_2) {
        val extractor = target as j9.d_2
        val varintReader = extractor.b
        val tracks = extractor.c
        val seekIdBuffer = extractor.k
        val scratch = extractor.i
        // J tracks progress through a block: 0 means the track number is still unread, 1 means the
        // header and sizes are next, and 2 means the frames are next.
        if (id == 161 || id == 163) {
            if (extractor.J == 0) {
                // Q is later subtracted from contentSize, so it must hold the number of bytes the
                // track number took.
                extractor.P = varintReader.b(input, false, true, 8).toInt()
                extractor.Q = varintReader.c
                // L is reset to Long.MIN_VALUE + 1 for every block; id 155 overwrites it.
                extractor.L = -9223372036854775807L
                extractor.J = 1
                scratch.F(0)
            }
            val track = tracks.get(extractor.P) as j9.c_2?
            if (track == null) {
                // For a track that is not in the map, the rest of the element is skipped and the
                // state returns to 0.
                input.p(contentSize - extractor.Q)
                extractor.J = 0
                return
            }
            // The track must already have an output attached.
            Objects.requireNonNull(track.Z)
            if (extractor.J == 1) {
                // scratch then holds two timecode bytes followed by the flags byte.
                extractor.k(input, 3)
                // Bits 1-2 of the flags byte pick the lacing: 0 none, 1 Xiph, 2 fixed, 3 EBML.
                val lacing = (scratch.a[2].toInt() and 6) shr 1
                if (lacing == 0) {
                    extractor.N = 1
                    // The array is reallocated only when it is too small, so a reused array can be
                    // longer than N. Only the first N entries are valid.
                    var sizes = extractor.O
                    if (sizes == null) {
                        sizes = IntArray(1)
                    } else if (sizes.size < 1) {
                        sizes = IntArray(Math.max(sizes.size * 2, 1))
                    }
                    extractor.O = sizes
                    // With no lacing there is one frame: the content minus the track-number bytes
                    // minus the 3-byte header. For example, contentSize 100 and Q 1 give 96.
                    sizes[0] = contentSize - extractor.Q - 3
                } else {
                    extractor.k(input, 4)
                    // Byte 3 stores the count minus one, so 0..255 gives 1..256 frames.
                    val frameCount = (scratch.a[3].toInt() and 0xff) + 1
                    extractor.N = frameCount
                    var sizes = extractor.O
                    if (sizes == null) {
                        sizes = IntArray(frameCount)
                    } else if (sizes.size < frameCount) {
                        sizes = IntArray(Math.max(sizes.size * 2, frameCount))
                    }
                    extractor.O = sizes
                    if (lacing != 2) {
                        if (lacing == 1) {
                            // Xiph lacing: each size is a run of 255 bytes ended by a smaller byte.
                            var frame = 0
                            var totalSize = 0
                            var headerSize = 4
                            // Only the first N - 1 sizes are stored in the stream; the last frame
                            // takes whatever remains.
                            while (frame < extractor.N - 1) {
                                extractor.O[frame] = 0
                                while (true) {
                                    val next = headerSize + 1
                                    extractor.k(input, next)
                                    // A size of 255 means more bytes follow. For example, the
                                    // bytes 255, 255, 10 give 520 and advance headerSize by 3.
                                    val byteValue = scratch.a[headerSize].toInt() and 0xff
                                    extractor.O[frame] += byteValue
                                    val frameSize = extractor.O[frame]
                                    headerSize = next
                                    if (byteValue != 255) {
                                        totalSize += frameSize
                                        frame++
                                        break
                                    }
                                }
                            }
                            // The last frame gets the remaining content. For example, contentSize
                            // 1000, Q 1, headerSize 7 and totalSize 600 give 392.
                            extractor.O[extractor.N - 1] = contentSize - extractor.Q - headerSize - totalSize
                        } else {
                            if (lacing != 3) {
                                throw f0_2.a(null, "Unexpected lacing value: $lacing")
                            }
                            // EBML lacing: the first size is a varint, later ones are signed differences.
                            var frame = 0
                            var totalSize = 0
                            var headerSize = 4
                            while (frame < extractor.N - 1) {
                                extractor.O[frame] = 0
                                var readPosition = headerSize + 1
                                extractor.k(input, readPosition)
                                // A zero first byte has no marker bit, so the varint's length
                                // cannot be found.
                                if (scratch.a[headerSize].toInt() == 0) {
                                    throw f0_2.a(null, "No valid varint length mask found")
                                }
                                var lengthIndex = 0
                                // The first set bit, counted from the top, gives the varint's
                                // extra byte count. For example, a first byte of 0x40 gives
                                // lengthIndex 1, a two-byte varint.
                                while (lengthIndex < 8 &&
                                    (scratch.a[headerSize].toInt() and (1 shl (7 - lengthIndex))) == 0
                                ) {
                                    lengthIndex++
                                }
                                var value = 0L
                                var end = readPosition
                                if (lengthIndex < 8) {
                                    val mask = 1 shl (7 - lengthIndex)
                                    end = readPosition + lengthIndex
                                    extractor.k(input, end)
                                    // The length-marker bit is cleared, and the remaining bits of
                                    // the first byte become the high bits of the value.
                                    value = (scratch.a[headerSize].toInt() and 0xff and mask.inv()).toLong()
                                    while (readPosition < end) {
                                        value = (value shl 8) or (scratch.a[readPosition].toInt() and 0xff).toLong()
                                        readPosition++
                                    }
                                    if (frame > 0) {
                                        // Sizes after the first are signed: the raw value is
                                        // biased by 2^(7n-1) - 1 for an n-byte varint, where n is
                                        // lengthIndex + 1. For one byte the bias is 63, so raw
                                        // 0..127 maps to -63..64.
                                        value -= (1L shl (lengthIndex * 7 + 6)) - 1L
                                    }
                                }
                                // The value must fit in an Int before it is added to the previous
                                // size.
                                if (value < -2147483648L || value > 2147483647L) {
                                    throw f0_2.a(null, "EBML lacing sample size out of range.")
                                }
                                var frameSize = value.toInt()
                                val frameSizes = extractor.O
                                if (frame != 0) {
                                    // Each later entry is a difference from the previous frame's
                                    // size. For example, 500 followed by -20 gives 480.
                                    frameSize += frameSizes[frame - 1]
                                }
                                frameSizes[frame] = frameSize
                                totalSize += frameSize
                                frame++
                                headerSize = end
                            }
                            extractor.O[extractor.N - 1] = contentSize - extractor.Q - headerSize - totalSize
                        }
                    } else {
                        // Fixed-size lacing: every frame has the same size.
                        val size = contentSize - extractor.Q - 4
                        val count = extractor.N
                        // Integer division drops the remainder. For example, 100 bytes over 3
                        // frames gives 33 each, with one byte unassigned.
                        Arrays.fill(sizes, 0, count, size / count)
                    }
                }
                val header = scratch.a
                // The high byte is sign-extended, so the timecode is a signed 16-bit value. For
                // example, bytes 0xFF, 0xFE give -2.
                val timecode = (header[1].toInt() and 0xff) or (header[0].toInt() shl 8)
                val clusterTimecode = extractor.E
                // Block time is the scaled relative timecode plus the cluster time E that id 231
                // sets.
                extractor.K = extractor.m(timecode.toLong()) + clusterTimecode
                // For id 161, only track.e == 2 sets R. For id 163, the top flag bit can also set
                // it.
                extractor.R = if (track.e != 2 && (id != 163 || (scratch.a[2].toInt() and 0x80) != 128)) 0 else 1
                extractor.J = 2
                extractor.M = 0
            }
            if (id == 163) {
                while (extractor.M < extractor.N) {
                    val sampleSize = extractor.n(input, track, extractor.O[extractor.M], false)
                    val blockTime = extractor.K
                    // Each frame is offset by its index times track.f / 1000. For example, track.f
                    // 20000 and M 2 add 40.
                    extractor.f(track, extractor.M * track.f / 1000 + blockTime, extractor.R, sampleSize, 0)
                    extractor.M++
                }
                // Only id 163 resets J here. Id 161 leaves J at 2, which is the state that id 165
                // checks.
                extractor.J = 0
                return
            }
            while (extractor.M < extractor.N) {
                val index = extractor.M
                val sizes = extractor.O
                // For id 161, frames are read and their sizes replaced by what n returns, but
                // nothing is emitted here.
                sizes[index] = extractor.n(input, track, sizes[index], true)
                extractor.M++
            }
            return
        }
        when (id) {
            165 -> {
                if (extractor.J == 2) {
                    val track = tracks.get(extractor.P) as j9.c_2?
                    val blockAddId = extractor.S
                    val blockAdditionalData = extractor.p
                    // Block-addition data is kept only for id 4 on a V_VP9 track; any other
                    // addition is skipped.
                    if (blockAddId == 4 && "V_VP9" == track!!.c) {
                        blockAdditionalData.F(contentSize)
                        input.readFully(blockAdditionalData.a, 0, contentSize)
                        return
                    }
                    input.p(contentSize)
                }
            }
            16877 -> {
                extractor.e(id)
                val currentTrack = extractor.x
                val codecTag = currentTrack.h
                // Only dvvC / dvcC tracks keep this block.
                if (codecTag != 1685485123 && codecTag != 1685480259) {
                    input.p(contentSize)
                    return
                }
                val bytes = ByteArray(contentSize)
                currentTrack.P = bytes
                input.readFully(bytes, 0, contentSize)
            }
            16981 -> {
                extractor.e(id)
                val bytes = ByteArray(contentSize)
                extractor.x.j = bytes
                input.readFully(bytes, 0, contentSize)
            }
            18402 -> {
                val keyBytes = ByteArray(contentSize)
                input.readFully(keyBytes, 0, contentSize)
                extractor.e(id)
                extractor.x.k = e0_2(1, keyBytes, 0, 0)
            }
            21419 -> {
                Arrays.fill(seekIdBuffer.a, 0.toByte())
                // Zero-filling the buffer and writing at offset 4 - contentSize right-aligns
                // shorter ids. For example, two bytes land in positions 2 and 3.
                input.readFully(seekIdBuffer.a, 4 - contentSize, contentSize)
                seekIdBuffer.I(0)
                extractor.z = seekIdBuffer.y().toInt()
            }
            25506 -> {
                extractor.e(id)
                val bytes = ByteArray(contentSize)
                extractor.x.l = bytes
                input.readFully(bytes, 0, contentSize)
            }
            30322 -> {
                extractor.e(id)
                val bytes = ByteArray(contentSize)
                extractor.x.x = bytes
                input.readFully(bytes, 0, contentSize)
            }
            else -> throw f0_2.a(null, "Unexpected id: $id")
        }

// TaggedHandler.kt, first-commit lines 341-405:
            9 -> {
                val taskSource = completionSource as fg.m_2?
                val request = target as GetCredentialRequest?
                val credentialClient: oe.e_2 = client as ef.e_2
                val callback = ef.f_2(1, taskSource)
                val service = credentialClient.t() as ef.d_2
                val options = me.h_2(-1, -1, 0, true)
                val wrappedOptions = me.f_2(options)
                val proxy = service as ef.b_2
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                parcel.writeStrongBinder(callback)
                mf.a_2.b(parcel, request)
                mf.a_2.b(parcel, wrappedOptions)
                proxy.a(parcel, 1)
            }
            else -> {
                val walletClient = client as uf.i_2
                val taskSource = completionSource as fg.m_2?
                val request = target as gg.i_2?
                val packageName = walletClient.z.packageName
                val bundle = Bundle()
                bundle.putInt("com.google.android.gms.wallet.EXTRA_ENVIRONMENT", walletClient.A)
                bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_ANDROID_PAY_BRAND", walletClient.D)
                bundle.putString("androidPackageName", packageName)
                val accountName = walletClient.B
                // TextUtils.isEmpty also covers null, so a null or empty name leaves out the buyer
                // account.
                if (!TextUtils.isEmpty(accountName)) {
                    bundle.putParcelable("com.google.android.gms.wallet.EXTRA_BUYER_ACCOUNT",
                        Account(accountName, "com.google"))
                }
                bundle.putInt("com.google.android.gms.wallet.EXTRA_THEME", walletClient.C)
                bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_AUTO_RESOLVABLE_RESULT", true)
                val callback = uf.h_2(taskSource)
                try {
                    val service = walletClient.t() as uf.g_2
                    val parcel = Parcel.obtain()
                    parcel.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService")
                    // Writing 1 before each parcelable marks it as present, following the usual
                    // AIDL layout.
                    parcel.writeInt(1)
                    request!!.writeToParcel(parcel, 0)
                    parcel.writeInt(1)
                    bundle.writeToParcel(parcel, 0)
                    parcel.writeStrongBinder(callback)
                    try {
                        // One-way call; the result arrives through the callback.
                        service.b.transact(19, parcel, null, 1)
                    } finally {
                        // The parcel is recycled even if transact throws.
                        parcel.recycle()
                    }
                } catch (e: RemoteException) {
                    // A failed transact completes the task directly: with null if the status
                    // reports success, otherwise with an exception built from the status.
                    Log.e("WalletClientImpl", "RemoteException getting payment data", e)
                    val status = Status.g
                    val success = status.c()
                    val completion = callback.c
                    if (success) {
                        completion.b(null)
                    } else {
                        completion.a(d0_2.m(status))
                    }

// TaggedHandler.kt, first-commit lines 411-461:
    override fun b(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.w(view)) {
            // A layoutDirection of 1 is right-to-left.
            val isRtl = view.layoutDirection == 1
            val direction = behavior.e
            // The view slides out by its full width. The offset is negative for direction 0 in
            // right-to-left or direction 1 in left-to-right.
            val offset = if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            view.offsetLeftAndRight(offset)
            view.alpha = 0.0f
            val listener = behavior.b
            if (listener != null) {
                listener.b(view)
            }
            // Returns true only when w(view) allowed the dismiss.
            return true
        }
        return false
    }

    override fun e() {
        val listener = (target as ct.d_2).g.d
        if (listener != null) {
            val fragment: Fragment = listener as ct.d_2
            // Nothing happens when the fragment has no activity.
            fragment.activity?.onBackPressed()
        }
    }

    override fun f(): Any? {
        return target as JSONObject?
    }

    override fun g() {
        when (tag) {
            19 -> {
                val activity = (target as MainFragment).activity as MainActivity?
                if (activity != null) {
                    val feature = Feature("", RouteType.APP_RESTART.routeType)
                    activity.openFeature(feature, null)
                }
            }
            else -> {
                val splash = target as SplashActivity
                splash.proceed()
            }
        }
    }

    override fun h(json: JSONObject?) {

// TaggedHandler.kt, first-commit lines 463-672:
    }

    @Throws(f0_2::class)
    fun handleIntegerElement(id: Int, value: Long) {
        val extractor = target as j9.d_2
        // 20529 accepts only 0 and 20530 accepts only 1; any other value throws.
        if (id != 20529) {
            if (id != 20530) {
                when (id) {
                    131 -> {
                        extractor.e(id)
                        extractor.x.e = value.toInt()
                    }
                    136 -> {
                        extractor.e(id)
                        extractor.x.X = value == 1L
                    }
                    155 -> extractor.L = extractor.m(value)
                    159 -> {
                        extractor.e(id)
                        extractor.x.Q = value.toInt()
                    }
                    176 -> {
                        extractor.e(id)
                        extractor.x.n = value.toInt()
                    }
                    179 -> {
                        extractor.c(id)
                        extractor.F.a(extractor.m(value))
                    }
                    186 -> {
                        extractor.e(id)
                        extractor.x.o = value.toInt()
                    }
                    215 -> {
                        extractor.e(id)
                        extractor.x.d = value.toInt()
                    }
                    231 -> extractor.E = extractor.m(value)
                    238 -> extractor.S = value.toInt()
                    241 -> {
                        // Only the first value is recorded while H is false; later ones are
                        // ignored.
                        if (!extractor.H) {
                            extractor.c(id)
                            extractor.G.a(value)
                            extractor.H = true
                        }
                    }
                    251 -> extractor.T = true
                    16871 -> {
                        extractor.e(id)
                        extractor.x.h = value.toInt()
                    }
                    16980 -> {
                        if (value != 3L) {
                            throw f0_2.a(null, "ContentCompAlgo $value not supported")
                        }
                    }
                    17029 -> {
                        if (value < 1L || value > 2L) {
                            throw f0_2.a(null, "DocTypeReadVersion $value not supported")
                        }
                    }
                    17143 -> {
                        if (value != 1L) {
                            throw f0_2.a(null, "EBMLReadVersion $value not supported")
                        }
                    }
                    18401 -> {
                        if (value != 5L) {
                            throw f0_2.a(null, "ContentEncAlgo $value not supported")
                        }
                    }
                    18408 -> {
                        if (value != 1L) {
                            throw f0_2.a(null, "AESSettingsCipherMode $value not supported")
                        }
                    }
                    // The stored position is relative to the offset s.
                    21420 -> extractor.A = value + extractor.s
                    21432 -> {
                        val mode = value.toInt()
                        extractor.e(id)
                        // This maps 0→0, 1→2, 3→1 and 15→3; any other value leaves y unchanged.
                        when (mode) {
                            0 -> extractor.x.y = 0
                            1 -> extractor.x.y = 2
                            3 -> extractor.x.y = 1
                            15 -> extractor.x.y = 3
                        }
                    }
                    21680 -> {
                        extractor.e(id)
                        extractor.x.q = value.toInt()
                    }
                    21682 -> {
                        extractor.e(id)
                        extractor.x.s = value.toInt()
                    }
                    21690 -> {
                        extractor.e(id)
                        extractor.x.r = value.toInt()
                    }
                    21930 -> {
                        extractor.e(id)
                        extractor.x.W = value == 1L
                    }
                    21938 -> {
                        extractor.e(id)
                        val currentTrack = extractor.x
                        // z is also set by id 21947.
                        currentTrack.z = true
                        currentTrack.p = value.toInt()
                    }
                    21998 -> {
                        extractor.e(id)
                        extractor.x.g = value.toInt()
                    }
                    22186 -> {
                        extractor.e(id)
                        extractor.x.T = value
                    }
                    22203 -> {
                        extractor.e(id)
                        extractor.x.U = value
                    }
                    25188 -> {
                        extractor.e(id)
                        extractor.x.R = value.toInt()
                    }
                    30114 -> extractor.U = value
                    30321 -> {
                        extractor.e(id)
                        // Values outside 0-3 leave t unchanged.
                        when (value.toInt()) {
                            0 -> extractor.x.t = 0
                            1 -> extractor.x.t = 1
                            2 -> extractor.x.t = 2
                            3 -> extractor.x.t = 3
                        }
                    }
                    2352003 -> {
                        extractor.e(id)
                        extractor.x.f = value.toInt()
                    }
                    2807729 -> extractor.t = value
                    21945 -> {
                        extractor.e(id)
                        when (value.toInt()) {
                            // Values 1 and 2 swap; any other value leaves C unchanged.
                            1 -> extractor.x.C = 2
                            2 -> extractor.x.C = 1
                        }
                    }
                    21946 -> {
                        extractor.e(id)
                        val transfer = q7.g_2.g(value.toInt())
                        // A result of -1 means the value has no mapping, and the previous B is
                        // kept.
                        if (transfer != -1) {
                            extractor.x.B = transfer
                        }
                    }
                    21947 -> {
                        extractor.e(id)
                        // z is set even when the colour space has no mapping.
                        extractor.x.z = true
                        val colorSpace = q7.g_2.f(value.toInt())
                        if (colorSpace != -1) {
                            extractor.x.A = colorSpace
                        }
                    }
                    21948 -> {
                        extractor.e(id)
                        extractor.x.D = value.toInt()
                    }
                    21949 -> {
                        extractor.e(id)
                        extractor.x.E = value.toInt()
                    }
                }
            } else if (value != 1L) {
                throw f0_2.a(null, "ContentEncodingScope $value not supported")
            }
        } else if (value != 0L) {
            throw f0_2.a(null, "ContentEncodingOrder $value not supported")
        }
    }

    override fun k(failure: Any?) {
        val error = failure as Throwable?
        a.a_2.d("IBG-FR", "sendFeatureRequest request got error: ", error)
        (target as kt.h_2).k(error)
    }

    @Throws(JSONException::class)
    fun buildSettings(settingsJson: JSONObject): dj.b_2 {
        val version = settingsJson.getInt("settings_version")
        val transform: dj.e_2
        // Only version 3 gets the hz transform; any other version logs and falls back to es.
        if (version != 3) {
            Log.e("FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version +
                    ". Using default settings values.", null)
            transform = es.b_2(19)
        } else {
            transform = hz.a_2(19)
        }
        return transform.l(target as mw.e_2?, settingsJson)

// TaggedHandler.kt, first-commit lines 685-688:
    override fun o() {
        (target as kt.h_2).o()
    }


// TaggedHandler.kt, first-commit lines 725-738:
    }

    override fun q(result: Any?) {
        val response = result as RequestResponse
        val callback = target as kt.h_2
        a.a_2.h("IBG-FR",
            l0_2.o(response, StringBuilder("sendFeatureRequest request Succeeded, Response code: "), "IBG-FR",
                "Sending feature request Response body: ").append(response.responseBody).toString())
        // Success requires code 200 and a non-null body; any other 2xx response counts as failure.
        if (response.responseCode == 200 && response.responseBody != null) {
            callback.q(true)
            return
        }
        callback.q(false)

// TaggedHandler.kt, first-commit lines 749-763:
    }

    override fun run_2() {
        pa_2.c(target as IntArray?)
    }

    override fun zza(): a8.o_2 {
        val builder = x0()
        val type = if (wk.a_2.c()) bc_2.TYPE_THICK else bc_2.TYPE_THIN
        val info = target as cc_2?
        builder.c = type
        val wrapper = ie.i_2(20, false)
        wrapper.b = info
        builder.e = oc_2(wrapper)
        return a8.o_2(builder, 0)

// TaggedHandler.kt, first-commit lines 777-779:
            26 -> {
                val quirk = x.a_2.a.b(ExtraCroppingQuirk::class.java) as ExtraCroppingQuirk?
                target = quirk

// TaggedHandler.kt, first-commit lines 781-787:
            else -> target = ok.a_2(this)
        }
    }

    constructor(controller: zt.b_2) {
        tag = 29
        target = controller

// TaggedHandler.kt, first-commit lines 794-798:
    }

    constructor(view: TextView) {
        tag = 2
        target = b7.g_2(view)
