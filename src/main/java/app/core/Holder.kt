/*
 * Holds one kind tag plus two untyped slots, and each constructor fills the slots for one role: a
 * Glide drawable encoder, a Retrofit card-removal callback, an app-label lookup, a "Name{k=v,
 * ...}" string builder, a lazy input-method lookup, or a ViewPager insets listener. Each method
 * casts the slots to the types its role expects. A method must be called on a Holder built by the
 * matching constructor, or the cast throws. Only toString reads kind, and only to pick the kind-13
 * format.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager

import app.config4.DialogHelper

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.instabug.library.util.InstabugSDKLogger
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ManageCardFragment
import com.torlarel.app.model.BaseResponse
import com.torlarel.app.model.LeftRight

import java.io.File
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicLong

import kotlin.Lazy
import kotlin.LazyThreadSafetyMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Holder : ResourceEncoder<BitmapDrawable>, Callback<BaseResponse>, OnApplyWindowInsetsListener {

    /**
     * The constructors here set it to 13, 0, 22 or 21, or copy the value the caller passes;
     * toString treats only 13 specially.
     */
    @JvmField
    val kind: Int

    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    constructor(kind: Int, instance: Any?, listener: Any?) {
        this.kind = kind
        this.primary = instance
        this.secondary = listener
    }

    // The two objects are stored in reverse order.
    constructor(kind: Int, primary: Any?, secondary: Any?, z: Boolean) {
        this.kind = kind
        this.primary = secondary
        this.secondary = primary
    }

    /**
     * Kind 16 fills the slots for getAppName; any other kind gets an AtomicLong starting at -1 and
     * a null primary, which no method in this class reads.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            16 -> {
                val pm = context.packageManager
                primary = pm

                // When the package lookup fails, the error is logged and secondary stays null, so
                // getAppName returns "(unknown)".
                secondary = try {
                    pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.message
                    InstabugSDKLogger.e("IBG-Core", "Error while getting application info", e)
                    null
                }
            }
            else -> {
                secondary = AtomicLong(-1L)
                primary = null
            }
        }
    }

    /**
     * requireNotNull throws IllegalArgumentException for a null instance, so toString can rely on
     * secondary being set for kind 13.
     */
    constructor(instance: Any?) {
        this.kind = 13
        requireNotNull(instance)
        secondary = instance
        primary = ArrayList<Any>()
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the service is looked up unsynchronized on the
     * first getInputMethodManager call, not here.
     */
    constructor(container: View) {
        this.kind = 0
        primary = container
        secondary = lazy (LazyThreadSafetyMode.NONE) {
            container.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }
    }

    /**
     * Choreographer.getInstance throws IllegalStateException on a thread without a Looper, so this
     * constructor must run on a looper thread.
     */
    constructor(){
        this.kind = 22
        primary = Choreographer.getInstance()
        secondary = Looper.myLooper()
    }

    /**
     * The Rect is a scratch buffer reused by every onApplyWindowInsets call, which overwrites it
     * before reading it.
     */
    constructor(viewPager: ViewPager?){
        kind = 21
        secondary = viewPager
        primary = Rect()
    }

    /**
     * Wraps the drawable's bitmap in a BitmapResource backed by the pool in primary and hands it
     * to the BitmapEncoder in secondary, so primary must hold a BitmapPool and secondary a
     * BitmapEncoder.
     */
    override fun encode(data: Resource<BitmapDrawable>, file: File, options: Options): Boolean {
        return (secondary as BitmapEncoder).encode(
            BitmapResource((data.get() as BitmapDrawable).bitmap, primary as BitmapPool),
            file,
            options
        )
    }

    /**
     * Always TRANSFORMED, whatever the options.
     */
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    /**
     * A null selection is ignored; otherwise the selection is passed to the function held in
     * secondary.
     */
    fun onSelected(right: LeftRight?) {
        if (right != null) {
            @Suppress("UNCHECKED_CAST")
            (secondary as Function1<LeftRight, Any?>).invoke(right)
        }
    }

    /**
     * Cancels the dialog held in primary (if any) first, then shows the error sheet with no
     * follow-up action.
     */
    override fun onFailure(call: Call<BaseResponse>, e: Throwable) {
        val manageCardFragment = secondary as ManageCardFragment
        val mPositiveListener = primary as Dialog?
        mPositiveListener?.cancel()
        DialogHelper.showBottomSheetDone(
            manageCardFragment.getString(R.string.jalvivio_card_removed_error),
            manageCardFragment.getString(R.string.change_email_button_ok),
            manageCardFragment.context,
            null
        )
    }

    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
        val manageCardFragment = secondary as ManageCardFragment
        val mPositiveListener = primary as Dialog?
        mPositiveListener?.cancel()
        // Success requires both a successful response and a body responseCode of exactly 204.
        // Any other response, including other 2xx codes, shows the error dialog.
        if (response.isSuccessful && (response.body() as BaseResponse).responseCode == 204) {
            DialogHelper.showBottomSheetDone(
                manageCardFragment.getString(R.string.jalvivio_card_removed),
                manageCardFragment.getString(R.string.btn_done),
                manageCardFragment.context,
                DialogAnswer(this, 6)
            )
            return
        }
        DialogHelper.showBottomSheetDone(
            manageCardFragment.getString(R.string.jalvivio_card_removed_error),
            manageCardFragment.getString(R.string.change_email_button_ok),
            manageCardFragment.context,
            null
        )
    }

    /**
     * Returns the label from the package manager when the application info was found.
     */
    fun getAppName(): String {
        val applicationInfo = secondary as ApplicationInfo?
        return (if (applicationInfo != null) (primary as PackageManager).getApplicationLabel(applicationInfo) else "(unknown)") as String
    }

    /**
     * Applies the insets to insetView, then dispatches them to each ViewPager page and returns
     * them narrowed per side to the smallest value the parent or any page reported.
     */
    override fun onApplyWindowInsets(insetView: View, wmWindowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val viewPager: ViewGroup = secondary as ViewPager
        val applied = ViewCompat.onApplyWindowInsets(insetView, wmWindowInsets)
        // Already-consumed insets are returned unchanged and never reach the pages.
        if (applied.isConsumed) {
            return applied
        }
        // Starts from the parent's result. Example: the parent reports top 48, page A returns top
        // 0 and page B returns 48, so the final top is min(48, 0, 48) = 0.
        val gestureInsets = primary as Rect
        gestureInsets.left = applied.systemWindowInsetLeft
        gestureInsets.top = applied.systemWindowInsetTop
        gestureInsets.right = applied.systemWindowInsetRight
        gestureInsets.bottom = applied.systemWindowInsetBottom
        val cnt = viewPager.childCount
        // Every page gets the same applied insets, not what the page before it left, so off-screen
        // pages see the full insets too.
        for (i in 0 until cnt) {
            val next = ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), applied)
            gestureInsets.left = minOf(next.systemWindowInsetLeft, gestureInsets.left)
            gestureInsets.top = minOf(next.systemWindowInsetTop, gestureInsets.top)
            gestureInsets.right = minOf(next.systemWindowInsetRight, gestureInsets.right)
            gestureInsets.bottom = minOf(next.systemWindowInsetBottom, gestureInsets.bottom)
        }
        return applied.replaceSystemWindowInsets(
            gestureInsets.left,
            gestureInsets.top,
            gestureInsets.right,
            gestureInsets.bottom
        )
    }

    /**
     * Appends "name=value" for toString; a null value is written as "null".
     */
    fun add(value: Any?, name: String) {
        val entry = name + "=" + value.toString()
        @Suppress("UNCHECKED_CAST")
        (primary as ArrayList<String>).add(entry)
    }

    /**
     * Kind 13 prints the simple class name of secondary, then the added entries in order. Example:
     * after add(1, "a") and add(null, "b") on a Foo, the result is "Foo{a=1, b=null}". Every other
     * kind uses the default Object format.
     */
    override fun toString(): String {
        return when(kind) {
            13 -> {
                val className = secondary!!::class.java.simpleName

                val sb = StringBuilder(100)
                sb.append(className)
                sb.append('{')
                @Suppress("UNCHECKED_CAST")
                val pieces = primary as ArrayList<String>
                val n = pieces.size
                for (i in 0 until n) {
                    sb.append(pieces[i])
                    if (i < n - 1) {
                        sb.append(", ")
                    }
                }
                sb.append('}').toString()
            }
            else -> super.toString()
        }
    }

    /**
     * The first call runs the service lookup; later calls reuse the result.
     */
    fun getInputMethodManager(): InputMethodManager {
        @Suppress("UNCHECKED_CAST")
        return (secondary as Lazy<InputMethodManager>).value
    }

    companion object {

        // Builds a SQL placeholder list such as "(?,?,?)".
        @JvmStatic
        fun buildPlaceholders(count: Int): String {
            val builder = StringBuilder("(")
            for (i in 0 until count) {
                builder.append("?")
                if (i < count - 1) {
                    builder.append(",")
                }
            }
            return builder.append(")").toString()
        }
    }
}
