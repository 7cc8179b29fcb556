/*
 * Describes an Android view in readable text for gesture records. describeOrigin reads the view
 * from a weak reference and picks a phrase by widget kind: button, label, tab bar, navigation
 * item, image, switch, slider or view group. It stores the phrase with a screen capture in a
 * GameViewModel and hands the model to UserAttributesHelper.executeTask, returning that future.
 * Some branches instead return a future from describeDrawable or from the tab path.
 * buildGestureEvent separately builds a GestureEvent whose text names the gesture, the view and
 * the context class.
 */
package app.finder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.SwitchCompat
import app.di2.ServiceLocator
import app.executor.ValueFuture
import app.feedback.ObjectPool
import app.tasks2.FieldSpec
import app.tasks2.GameViewModel
import app.tasks2.LoyaltyClickListener
import app.tasks2.TabSelectionCallback
import app.userattributes.UserAttributesHelper
import checks.ViewChecks
import collections.CollectionUtils
import com.google.android.gms.internal.measurement.j5_2
import com.google.android.material.internal.NavigationMenuItemView
import com.google.android.material.tabs.TabLayout
import com.instabug.featuresrequest.ui.custom.q_2
import events.GestureEvent
import events.GestureTarget
import java.lang.ref.WeakReference
import java.util.concurrent.Future
import kotlin.collections.c_2
import logging.Logger2
import privacy.PrivacyChecks
import strings.StringUtils2

public abstract class ViewDescriber(originView: View, val listener: ObjectPool?) {

    /**
     * Only a weak reference is kept, so the view can be collected. Both public methods then throw
     * IllegalArgumentException instead of describing anything.
     */
    val viewRef = WeakReference(originView)

    public fun describeOrigin(): Future<*>? {
        val view = viewRef.get() ?: throw IllegalArgumentException("Origin View is null")

        // run is inline, so every return inside this block returns from describeOrigin itself. The
        // block's receiver is passed on as this to TabSelectionCallback.
        return LoyaltyClickListener.instance.value.run {
            val model = GameViewModel()
            // The capture is taken before any branch runs, so every model built here carries it.
            model.capture = ServiceLocator.getOriginalCaptor().capture()

            // Switch, SwitchCompat, ToggleButton, CheckBox and RadioButton are excluded here. They
            // also fail the TextView branch, which excludes Button, so they reach the
            // CompoundButton case further down.
            if (!PrivacyChecks.isPrivateView(view) && view is Button && view !is Switch && view !is SwitchCompat && view !is ToggleButton && view !is CheckBox && view !is RadioButton) {
                model.label = if (ViewChecks.isMasked(view)) {
                    "a button"
                } else if (UserAttributesHelper.hasText(view)) {
                    String.format("the button \"%s\"", view.text)
                } else {
                    // When the button has no text, its first compound drawable is tried first.
                    val drawable = CollectionUtils.firstOrNull(c_2.y(view.compoundDrawables))
                    var future: Future<*>? = null

                    if (drawable != null) {
                        future = describeDrawable(model, view, drawable)
                    }
                    // A non-null future from describeDrawable is returned as is, so executeTask is
                    // skipped on this path. The label chosen below is only used when that call
                    // gives null or there is no drawable.
                    if (future != null) {
                        return future
                    }
                    if (UserAttributesHelper.hasContentDescription(view)) {
                        String.format("the button \"%s\"", view.contentDescription)
                    } else {
                        "a button"
                    }
                }
                return UserAttributesHelper.executeTask(model)
            }

            // EditText and ActionMenuItemView are left out, so they fall through to the later
            // checks.
            if (!PrivacyChecks.isPrivateView(view) && view is TextView && view !is Button && view !is EditText && view !is ActionMenuItemView) {

                model.label = if (ViewChecks.isMasked(view)) {
                    "a label"
                } else if (UserAttributesHelper.hasText(view)) {
                    String.format("the label \"%s\"", j5_2.d(500, "${view.text}"))
                } else if (UserAttributesHelper.hasContentDescription(view)) {
                    String.format("the label \"%s\"", j5_2.d(500,"${view.contentDescription}"))
                } else {
                    "a label"
                }
                return UserAttributesHelper.executeTask(model)
            }

            // For a TabLayout, tabFuture is returned at once without calling executeTask. The
            // future, the model and the run receiver are handed to TabSelectionCallback.
            if (!PrivacyChecks.isPrivateView(view) && view is TabLayout) {
                val tabFuture = ValueFuture()
                view.a(TabSelectionCallback(view, tabFuture, model, this))
                return tabFuture
            }

            // A private view is never treated as a navigation item.
            val isNavigationItem = if (PrivacyChecks.isPrivateView(view)) false else {
                // A runtime type check can throw IllegalAccessError when the class cannot be
                // accessed. The error is logged, and the view is treated as not being that type.
                val isNavigationMenuItem = try {
                    view is NavigationMenuItemView
                } catch (e: IllegalAccessError) {
                    Logger2.log("IBG-Core", e.message ?: "IllegalAccessException for NavigationMenuItemView", e)
                    false
                }
                if (isNavigationMenuItem) true else {
                    try {
                        view is rg.a_2
                    } catch (e: IllegalAccessError) {
                        Logger2.log("IBG-Core", e.message ?: "IllegalAccessException for BottomNavigationItemView", e)
                        false
                    }
                }
            }

            if (isNavigationItem) {
                val itemData = when (view) {
                    is NavigationMenuItemView -> view.itemData
                    is rg.a_2 -> view.itemData
                    else -> null
                }

                // Precedence is title, then icon (unless masked), then content description, then
                // "a button". For example, an item with an empty title and content description
                // "Home" but no icon becomes the button "Home". The icon case returns the
                // describeDrawable result directly.
                val label = if (itemData != null) {
                    when {
                        !TextUtils.isEmpty(itemData.title) -> String.format("the button \"%s\"", itemData.title)
                        itemData.icon != null && !ViewChecks.isMasked(view) -> return describeDrawable(model, view, itemData.icon!!)
                        !TextUtils.isEmpty(itemData.contentDescription) -> String.format("the button \"%s\"", itemData.contentDescription)
                        else -> "a button"
                    }
                } else {
                    // When the item has no itemData, the label stays null but the model is still
                    // executed.
                    null
                }

                model.label = label

                return UserAttributesHelper.executeTask(model)
            }

            // Views that match none of the cases return through executeTask with the label unset.
            model.label = when {
                !PrivacyChecks.isPrivateView(view) && view is ImageButton -> when {
                    ViewChecks.isMasked(view) -> "a button"
                    UserAttributesHelper.hasContentDescription(view) -> String.format("the button \"%s\"", view.contentDescription)
                    // An unmasked ImageButton without a content description but with a drawable
                    // returns the describeDrawable result directly.
                    view.drawable != null -> return describeDrawable(model, view, view.drawable!!)
                    else -> "a button"
                }

                !PrivacyChecks.isPrivateView(view) && view is ImageView && view !is ImageButton -> when {
                    // A masked image is always "an image", even when it has a content description.
                    !ViewChecks.isMasked(view) && UserAttributesHelper.hasContentDescription(view) -> String.format("the image \"%s\"", view.contentDescription)
                    else -> "an image"
                }

                // The CompoundButton and SeekBar branches run whether or not the view is private.
                view is CompoundButton -> when {
                    UserAttributesHelper.hasText(view) -> String.format("the switch \"%s\"", view.text)
                    UserAttributesHelper.hasContentDescription(view) -> String.format("the switch \"%s\"", view.contentDescription)
                    else -> "a switch"
                }

                view is SeekBar -> if (UserAttributesHelper.hasContentDescription(view)) {
                    // For example, content description "Volume" and progress 40 give: the slider
                    // "Volume" to 40.
                    String.format("the slider \"%s\" to %d", view.contentDescription, view.progress)
                } else {
                    String.format("a slider to %d", view.progress)
                }

                view is ViewGroup -> {
                    val card = q_2(view)
                    // With no builder, the label is null.
                    val builder = card.e as StringBuilder?

                    if (builder != null) {
                        val items = card.c as ArrayList<*>
                        for (index in 0 until items.size) {
                            val text = (items[index] as FieldSpec).text
                            // Worked example: after a first text of 200 characters, hasPrevious is
                            // true and remaining is 497 - 200 = 297. That is passed on for the
                            // next text, placed after " - ".
                            val hasPrevious = builder.length > 0
                            val length = builder.length
                            // Keeps the label within 500 characters, leaving room for the " - " separator
                            val remaining = if (hasPrevious) 497 - length else 500 - length
                            // When the builder already holds 497 or more characters with a
                            // previous entry, or 500 with none, the loop stops and later texts are
                            // dropped.
                            if (remaining <= 0) {
                                break
                            }
                            val trimmed = j5_2.d(remaining, text)
                            if (hasPrevious) {
                                builder.append(" - ")
                            }
                            builder.append(trimmed)
                        }

                        // If the joined text is blank, the label is null. Otherwise card.b is used
                        // as the format string, with the joined text as its argument.
                        if (!StringUtils2.isBlank(builder)) {
                            String.format(card.b as String, builder)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }

                else -> return UserAttributesHelper.executeTask(model)
            }

            return UserAttributesHelper.executeTask(model)
        }
    }

    public fun buildGestureEvent(context: Context, gesture: String): GestureEvent {
        val view = viewRef.get() ?: throw IllegalArgumentException("Origin View is null")
        val gestureEvent = GestureEvent()
        // Only text whose runtime type is String is used. Any other CharSequence gives null here,
        // and the description then falls back to the view id or type.
        val text = (view as? TextView)?.text as? String
        val strippedText = text?.let {
            val trimed = j5_2.d(15, it)
            "$trimed${if (trimed.length < text.length) "..." else ""}"
        }
        gestureEvent.timestamp = System.currentTimeMillis()
        gestureEvent.setGesture(gesture)
        val viewType = viewRef.get()?.javaClass?.name
            ?: throw IllegalArgumentException("Origin View is null")
        // A missing id (-1), missing resources or a failed name lookup all give a null viewId
        // instead of an exception.
        val viewId = runCatching {
            val id = view.getId()
            if (id == -1) {
                null
            } else {
                val r = context.getResources() ?: throw IllegalArgumentException("Required value was null.")
                r.getResourceEntryName(id)
            }
        }.getOrNull()
        val contextClass = context.javaClass.name
        val description = StringBuilder()
        // Unknown gestures, including SHAKE, get an empty title. SHAKE gets its own sentence
        // below, while any other unknown gesture leaves the description empty.
        val title = when (gesture) {
            "SCROLL" -> "Scroll"
            "TAP" -> "Tap"
            "PINCH" -> "Pinch"
            "SWIPE" -> "Swipe"
            "LONG_PRESS" -> "Long press"
            "DOUBLE_TAP" -> "Double tap"
            else -> ""
        }
        // Example: a TAP on a view with text "Sign in" of type android.widget.Button in
        // app.MainActivity gives: Tap in "Sign in" of type "android.widget.Button" in
        // "app.MainActivity".
        if (gesture == "SCROLL" || gesture == "TAP" || gesture == "SWIPE" || gesture == "LONG_PRESS" || gesture == "DOUBLE_TAP") {
            description
                .append(title)
                .append(" in ")
            // Text wins over the resource id. With neither, only the quoted view type is used.
            if (strippedText != null && !strippedText.isEmpty()) {
                description
                    .append("\"")
                    .append(strippedText)
                    .append("\" of type \"")
                    .append(viewType)
                    .append("\"")
            } else if (viewId != null) {
                description
                    .append("\"")
                    .append(viewId)
                    .append("\" of type \"")
                    .append(viewType)
                    .append("\"")
            } else {
                description
                    .append("\"")
                    .append(viewType)
                    .append("\"")
            }
            description
                .append(" in \"")
                .append(contextClass)
                .append("\"")
        } else if (gesture == "PINCH") {
            description
                .append("Pinch in ")
                .append(contextClass)
        } else if (gesture == "SHAKE") {
            description
                .append("The user shook the phone in ")
                .append(contextClass)
        }
        gestureEvent.text = description.toString()
        val source = gestureEvent.source
        val viewName =
            viewRef.get()?.javaClass?.name ?: throw IllegalArgumentException("Origin View is null")
        val contextName = context.javaClass.name
        // The target repeats the shortened text and the class names of the view and the context,
        // alongside the event's source.
        val target = GestureTarget(source, strippedText, viewName, contextName)
        gestureEvent.target = target

        return gestureEvent
    }

    public abstract fun withId(id: Int): ViewDescriber

    public abstract fun getFlags(): Int

    public abstract fun getDepth(): Int
}
