// Library-internal kinds 0-26 of the merged class FunctionDispatcher, moved out of FunctionDispatcher.kt verbatim:
// Compose's text-field word and line navigation (TextFieldNavigator, TextRange), its date and time parsing character
// tests, scroll axis offsets and saveable maps, the text toolbar's PROCESS_TEXT activities, CameraX's current session,
// a listener registry and coroutine-context lookups, and casts of library callbacks that return Unit. No file of the
// tree or the first commit builds these kinds; the served libraries run their own. The kind the app builds (27, the
// map-entry encoding of RouteActionLambda's query string) stays in FunctionDispatcher. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.functions2

// FunctionDispatcher.kt, first-commit lines 3, 5-21, 23-25 and 27:
import activity.BackPressedCallback
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import app.coroutine2.Orientation
import app.text.editing.TextFieldNavigator
import callbacks.Callback
import camera.CameraSession
import coroutines.ContextElement
import emoji.EmojiSupport
import events.Event
import events.ListenerRegistry
import foundation.AxisOffset
import foundation.TextUtils2
import input.Handler2
import input.TextRange
import layout.OrderFragment
import listeners.Listener
import saveable.MapWrapper
import kotlin.coroutines.CoroutineContext
// FunctionDispatcher.kt, first-commit lines 32-190:
    // Ids 0 to 26 each return from their own branch, and any other id falls through to the
    // map-entry encoding at the end.
    when(id) {
      // These branches only cast and return Unit, and a wrong type throws ClassCastException.
      0 -> {
        val it = p1 as Callback<*>?
        return Unit
      }
      1 -> {
        val callback: BackPressedCallback = p1 as BackPressedCallback
        return Unit
      }
      2 -> return (p1 as Char) == '-'
      3 -> return (p1 as Char) == '-'
      4 -> {
        val it: Char = p1 as Char
        // Either case of T is accepted.
        return if (it == 'T' || it == 't') true else false
      }
      5 -> return (p1 as Char) == ':'
      6 -> return (p1 as Char) == ':'
      7 -> {
        val c: Char = p1 as Char
        // ':' is the character just after '9', so this accepts only '0' through '9'.
        return '0' <= c && c < ':'
      }
      8 -> {
        val it: CoroutineContext.Element? = p1 as CoroutineContext.Element?
        return (if (it is ContextElement) it else null)
      }
      9 -> {
        val it = p1 as OrderFragment?
        return Unit
      }
      10 -> {
        val it = p1 as Callback<*>?
        return Unit
      }
      11 -> {
        val it = p1 as Callback<*>?
        return Unit
      }
      12 -> {
        val it = p1 as Handler2?
        return Unit
      }
      13 -> {
        val navigator: TextFieldNavigator = p1 as TextFieldNavigator
        val text: String = navigator.transformedText.text
        // The cursor is the end of the selection, kept in the low 32 bits.
        val cursor: Int = (navigator.selection and 0xffffffffL).toInt()
        val previousWordBoundary: Int
        if (cursor > 0) {
          val emojiSupport: EmojiSupport? = TextUtils2.emojiSupportIfLoaded()
          if (emojiSupport == null) {
            previousWordBoundary = Character.offsetByCodePoints(text, cursor, -1)
          } else {
            // A negative result means no emoji ends at cursor - 1, so the code steps back one code
            // point instead, which keeps a surrogate pair whole.
            val emojiStart: Int = emojiSupport.emojiStart(text, cursor - 1)
            previousWordBoundary = if (emojiStart < 0) Character.offsetByCodePoints(text, cursor, -1) else emojiStart
          }
        } else {
          // -1 marks that there is nothing before the cursor, so the result is null at offset 0.
          previousWordBoundary = -1
        }
        // For example, cursor 5 and boundary 3 give TextRange(2, 0).
        return if (previousWordBoundary != -1) TextRange(cursor - previousWordBoundary, 0) else null
      }
      14 -> {
        val navigator: TextFieldNavigator = p1 as TextFieldNavigator
        val text: String = navigator.transformedText.text
        val cursor: Int = (navigator.selection and 0xffffffffL).toInt()
        val nextWordBoundary: Int = TextUtils2.findFollowingBreak(cursor, text)
        // A -1 from findFollowingBreak means there is no later break, so the result is null.
        return if (nextWordBoundary != -1) TextRange(0, nextWordBoundary - cursor) else null
      }
      15 -> {
        val navigator: TextFieldNavigator = p1 as TextFieldNavigator
        val previousWordBoundary: Int? = navigator.previousWordBoundary
        // The cursor is read from the low 32 bits of selection, as in id 13.
        return if (previousWordBoundary != null) TextRange((navigator.selection and 0xffffffffL).toInt() - previousWordBoundary, 0) else null
      }
      16 -> {
        val navigator: TextFieldNavigator = p1 as TextFieldNavigator
        val nextWordBoundary: Int? = navigator.nextWordBoundary
        return if (nextWordBoundary != null) TextRange(0, nextWordBoundary - (navigator.selection and 0xffffffffL).toInt()) else null
      }
      17 -> {
        val navigator: TextFieldNavigator = p1 as TextFieldNavigator
        val lineStartOffset: Int? = navigator.lineStartOffset
        return if (lineStartOffset != null) TextRange((navigator.selection and 0xffffffffL).toInt() - lineStartOffset, 0) else null
      }
      18 -> {
        val navigator: TextFieldNavigator = p1 as TextFieldNavigator
        val lineEndOffset: Int? = navigator.lineEndOffset
        return if (lineEndOffset != null) TextRange(0, lineEndOffset - (navigator.selection and 0xffffffffL).toInt()) else null
      }
      19 -> {
        val list: List<*> = p1 as List<*>
        // The list order is fixed: index 0 holds the Float position and index 1 holds true for
        // vertical.
        val orientation: Orientation = if (list.get(1) as Boolean) Orientation.Vertical else Orientation.Horizontal
        val position: Float = list.get(0) as Float
        return AxisOffset(orientation, position)
      }
      20 -> {
        val current: Map<*, *> = p1 as Map<*, *>
        return MapWrapper(current)
      }
      // Returns the argument unchanged.
      21 -> return p1
      22 -> {
        // The only value this cast accepts is null.
        val ignore: Void? = p1 as Void?
        return CameraSession.current
      }
      23 -> {
        val appCtx: Context = p1 as Context
        val pm: PackageManager = appCtx.packageManager
        val intent: Intent = Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain")
        val allResolveInfo: List<ResolveInfo> = pm.queryIntentActivities(intent, 0)
        val filteredResolveInfo: ArrayList<ResolveInfo> = ArrayList<ResolveInfo>(allResolveInfo.size)
        val count: Int = allResolveInfo.size
        var index: Int = 0
        while (index < count) {
          val element: ResolveInfo = allResolveInfo.get(index)
          val activityInfo: ActivityInfo = element.activityInfo
          val permission: String? = activityInfo.permission
          // Own activities are always kept; others must be exported and, if guarded, permitted.
          if (appCtx.packageName == activityInfo.packageName || (activityInfo.exported && (permission == null || appCtx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED))) {
            filteredResolveInfo.add(element)
          }
          index += 1
        }
        return filteredResolveInfo
      }
      24 -> {
        // Listeners run while the lock is held, and the size is read once before the loop.
        synchronized(ListenerRegistry.lock) {
          val listeners = ListenerRegistry.listeners
          val size: Int = listeners.size
          var i: Int = 0
          while (i < size) {
            (listeners.get(i) as Function1<Any?, Any?>).invoke(p1)
            i += 1
          }
        }
        return Unit
      }
      25 -> {
        val it = p1 as Event?
        return Unit
      }
      26 -> {
        val it = p1 as Listener?
        return Unit
      }
    }
