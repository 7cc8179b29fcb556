/*
 * Bundles several unrelated behaviours into one class: the constructor's kind picks the behaviour,
 * and the untyped slots primary and secondary hold its state. The word-navigation methods read
 * primary as text and secondary as a BreakIterator. snapshot copies a map, produce writes a string
 * to a file, and prefixed prepends an optional tag. As a Retrofit callback, onResponse and
 * onFailure branch on kind: kind 4 reports a card-adding answer to a ManageCardFragment, and any
 * other kind reports a receipt e-mail result. Each method casts the slots to the types it expects,
 * so callers must fill them accordingly.
 */
package handlers

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import app.api.RtServices
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.core6.AppDispatcher
import app.support2.ResponseErrors
import common.showDialog
import com.google.android.gms.common.internal.Preconditions
import com.google.gson.Gson
import com.instabug.library.networkv2.NetworkManager
import com.instabug.library.util.InstabugSDKLogger
import com.instabug.library.util.TaskDebouncer
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ActionClickListener2
import android.content.Intent
import com.torlarel.app.fragment.ManageCardFragment
import com.torlarel.app.model.ApiError
import com.torlarel.app.model.BaseResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.model.LeftRight
import com.torlarel.app.model.RouteInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.text.BreakIterator
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.functions.Function1

/**
 * Shared implementation of several callbacks; [kind] selects which behaviour the
 * instance carries and what [primary] and [secondary] hold.
 */
class MultiTypeHandler : Callback<BaseResponse> {

    /**
     * Fixed at construction; toString uses 19 for bound text, and the callbacks treat 4 as card
     * adding and anything else as receipt e-mail.
     */
    @JvmField
    val kind: Int

    @JvmField
    var secondary: Any? = null

    @JvmField
    var primary: Any? = null

    /**
     * Takes secondary before primary, the reverse of the four-argument constructor, so argument
     * order matters.
     */
    constructor(kind: Int, secondary: Any?, primary: Any?) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Leaves both slots null; since they are public fields, callers can fill them afterwards.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 gets two counters, 21 an empty map for snapshot to copy, and any other kind a
        // network manager plus a debouncer of 2 seconds (2000 ms).
        when (kind) {
            20 -> {
                primary = AtomicInteger()
                secondary = AtomicInteger()
            }
            21 -> primary = HashMap<Any?, Any?>()
            else -> {
                secondary = NetworkManager()
                primary = TaskDebouncer(TimeUnit.SECONDS.toMillis(2L))
            }
        }
    }

    /**
     * Keeps the application context rather than the given one; a null ctx leaves primary null.
     */
    constructor(ctx: Context?) {
        kind = 2
        primary = ctx?.applicationContext
        secondary = null
    }

    constructor(s: String, k: String?) {
        kind = 13
        // A 24-character tag fails this check with IllegalArgumentException; 23 characters or
        // fewer pass.
        Preconditions.checkArgument(s.length <= 23, "tag \"%s\" is longer than the %d character maximum", s, 23)
        primary = s
        // Null or empty k becomes null so prefixed returns its input unchanged; with k = "ab",
        // prefixed("x") gives "abx".
        secondary = if (k == null || k.length <= 0) {
            null
        } else {
            k
        }
    }

    /**
     * Walks back over boundaries and skips those followed by whitespace. The iterator must already
     * be set over primary's text. For "ab cd" (boundaries 0, 2, 3, 5), from 3: preceding gives 2,
     * where ' ' is skipped, then 0, where 'a' is returned.
     */
    fun previousWordStart(i: Int): Int {
        var idx = i
        val iterator = secondary as BreakIterator
        do {
            idx = iterator.preceding(idx)
            if (idx == -1) return -1
        } while (Character.isWhitespace((primary as CharSequence)[idx])) // continue looping if it is whitespace
        return idx
    }

    /**
     * Checks the character before each boundary. For "ab cd", from 2: following gives 3, where ' '
     * precedes it and is skipped, then 5, where 'd' precedes it, so 5 is returned.
     */
    fun nextWordEnd(i: Int): Int {
        var idx = i
        val iterator = secondary as BreakIterator
        do {
            idx = iterator.following(idx)
            if (idx == -1) return -1
        } while (Character.isWhitespace((primary as CharSequence)[idx - 1])) // continue looping if it is whitespace
        return idx
    }

    /**
     * Boundary 0 has no character before it, so it yields -1. For "ab cd", from 5: 3 follows a
     * space and is skipped, then 2 follows 'b' and is returned.
     */
    fun previousWordEnd(i: Int): Int {
        var idx = i
        val iterator = secondary as BreakIterator
        do {
            idx = iterator.preceding(idx)
            if (idx == -1 || idx == 0) return -1
        } while (Character.isWhitespace((primary as CharSequence)[idx - 1])) // continue looping if it is whitespace
        return idx
    }

    /**
     * Reaching the text's end yields -1 because no word starts there. For "ab cd", from 0: 2 is a
     * space and is skipped, then 3 is returned; from 3 the next boundary is 5, the length, so -1.
     */
    fun nextWordStart(i: Int): Int {
        var idx = i
        val text = primary as CharSequence
        val iterator = secondary as BreakIterator
        do {
            idx = iterator.following(idx)
            if (idx == -1) return -1
            if (idx == text.length) return -1
        } while (Character.isWhitespace(text[idx])) // continue looping if it is whitespace
        return idx
    }

    /**
     * Invalid routes are ignored; a valid one opens its feature in the MainActivity held in
     * secondary.
     */
    fun onAction() {
        val route: RouteInfo = primary as RouteInfo
        if (route.isValidRoute) {
            val feature = Feature(route)
            (secondary as MainActivity).openFeature(feature, ButtonPriority.SECONDARY)
        }
    }

    /**
     * A null selection is dropped; otherwise the function stored in secondary receives it.
     */
    @Suppress("UNCHECKED_CAST")
    fun onItemSelected(travelCollection: LeftRight?) {
        if (travelCollection != null) {
            val onTravelModeSelected = secondary as Function1<LeftRight, Any?>

            onTravelModeSelected.invoke(travelCollection)
        }
    }

    /**
     * The first call caches an unmodifiable copy of primary's map in secondary, and later calls
     * return that same copy. Later changes to the map stay invisible. Synchronisation makes
     * concurrent first calls share one copy.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun snapshot(): Map<*, *> {
        if (secondary == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<Any?, Any?>))
        }
        return secondary as Map<*, *>
    }

    /**
     * Under the instance lock, creates missing parent folders and the file, then writes primary as
     * UTF-8 and returns the file's Uri; input is not read.
     */
    fun produce(input: Any?): Any {
        synchronized(this) {
            val stateFile = secondary as File
            val file = stateFile.parentFile
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs()
                }
            }
            // An existing file is only logged, then overwritten below.
            if (!stateFile.createNewFile()) {
                InstabugSDKLogger.d("", "State file: " + stateFile.absolutePath + "already exists")
            }
            var writer: OutputStreamWriter? = null
            try {
                // Append is false, so earlier content is truncated.
                val fos = FileOutputStream(stateFile, false)
                writer = OutputStreamWriter(fos, Charset.forName("UTF8"))
                writer.write(primary as String)
                return Uri.fromFile(stateFile)
            } finally {
                if (writer != null) {
                    writer.close()
                }
            }
        }
    }

    fun prefixed(s: String): String {
        val prefix = secondary as String? ?: return s
        return prefix + s
    }

    /**
     * Resets both slots.
     */
    fun clear() {
        primary = null
        secondary = null
    }

    /**
     * Kind 19 prints primary as the lower bound and secondary as the upper.
     */
    override fun toString(): String {
        return when (kind) {
            19 -> "Bounds{lower=" + primary + " upper=" + secondary + "}"
            else -> super.toString()
        }
    }

    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        when (kind) {
            4 -> {
                val frag = secondary as ManageCardFragment
                // The progress dialog is cancelled before the outcome is handled, so it never
                // outlives the answer.
                val dialog1 = primary as Dialog?
                dialog1?.cancel()
                if (response.isSuccessful) {
                    frag.errorText.visibility = View.GONE
                    DialogHelper.showBottomSheetDone(frag.getString(R.string.jalvivio_card_added), frag.getString(
                        R.string.btn_done), frag.context, null)
                    // After a success the card list is fetched again, handled by an AppDispatcher
                    // of kind 7 bound to the fragment.
                    RtServices.rtService.fetchCards().enqueue(AppDispatcher(frag, 7))
                } else {
                    val inflater = LayoutInflater.from(frag.activity)
                    // 406 shows the server's message from the Gson-parsed error body, or the read
                    // failure's message. 407 offers card registration in a dialog. Other codes
                    // show the parsed status in the fragment's error text.
                    when (response.code()) {
                        406 -> {
                            val apiError: ApiError = try {
                                Gson().fromJson(response.errorBody()?.string(), ApiError::class.java)
                            } catch (e: IOException) {
                                ApiError(e.message.toString())
                            }

                            Toast.makeText(frag.activity, apiError.message, Toast.LENGTH_SHORT).show()
                        }
                        407 -> {
                            val registerView = inflater.inflate(R.layout.dialog_register_card, null)
                            val dialog = AlertDialog.Builder(frag.activity)
                                .setView(registerView)
                                .create()
                            // A colour of 0 is fully transparent, so only the inflated layout's
                            // own background shows.
                            dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
                            dialog.show()

                            val registerButton: View = registerView.findViewById(R.id.btn_register)
                            // The register button's listener gets this handler and the dialog,
                            // which lets it act on both.
                            registerButton.setOnClickListener(
                                ActionClickListener2(2, this, dialog)
                            )
                        }
                        else -> {
                            frag.errorText.visibility = View.VISIBLE
                            val error = ResponseErrors.parse(response)
                            frag.errorText.text = error.responseStatus
                        }
                    }
                }
            }
            // The car-wash receipt e-mail answer: secondary is the receipt row's binder, primary
            // the progress dialog, whose context shows the confirmation, or the error of a failed answer.
            else -> {
                val dialog1 = primary as Dialog?
                dialog1?.dismiss()
                val context = dialog1!!.context
                if (!response.isSuccessful) {
                    DialogHelper.showErrorDialog(context, ResponseErrors.parse(response).responseStatus)
                    return
                }
                showDialog(context,
                    R.drawable.check,
                    "Success!",
                    "Your receipt was successfully sent to the email address you provided, " +
                            "and you should receive it shortly.",
                    "Continue",
                    null
                ) {}
            }
        }
    }

    fun onCancel() {
    }

    private fun handleFailure(call: Call<BaseResponse>, e: Throwable) {
    }

    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
        when (kind) {
            // Kind 4 only cancels the progress dialog and shows no message on failure.
            4 -> {
                val dialog1 = primary as Dialog?
                dialog1?.cancel()
            }
            // The car-wash receipt e-mail that got no answer: the progress dialog goes and its
            // context shows the failure.
            else -> {
                val dialog1 = primary as Dialog?
                dialog1?.dismiss()
                DialogHelper.showErrorDialog(dialog1?.context, t.message)
            }
        }
    }

    companion object {

        /**
         * Volatile, so a value written by one thread is seen by others.
         */
        @Volatile
        @JvmField
        var instance: MultiTypeHandler? = null

    }
}
