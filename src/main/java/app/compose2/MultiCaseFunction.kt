/*
 * Runs one of several unrelated single-argument actions, chosen by the integer kind fixed at
 * construction. Each branch casts the target and the argument to the types it expects without
 * checking them, so a value of the wrong type throws ClassCastException. The branches look up a
 * match group, render collection elements and map entries, remove the fragment shown in a
 * container, forward a location, report a text item's URL as a click, and label an edit command.
 * Branches that only have side effects return Unit.
 */
package app.compose2

import android.location.Location
import android.view.View
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import app.config4.RouteType
import app.feed.ui.TextItemViewHolder
import app.location.LocationManager2
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.DeleteAllCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.FinishComposingTextCommand
import androidx.compose.ui.text.input.SetComposingRegionCommand
import androidx.compose.ui.text.input.SetComposingTextCommand
import androidx.compose.ui.text.input.SetSelectionCommand
import com.torlarel.app.model.Feature
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap

class MultiCaseFunction(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    // Accepted for the three-argument form; not kept.
    @Suppress("UNUSED_PARAMETER") extra: Any?,
) : (Any?) -> Any? {

    /**
     * Takes the target first and the kind second, and passes null as the third argument.
     */
    constructor(target: Any?, kind: Int) : this(kind, target, null)

    @Suppress("LocalVariableName", "UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            11 -> {
                // Returns the group at index p1, which is null when that group took no part in the
                // match.
                return (target as MatchGroupCollection)[p1 as Int]
            }
            21 -> {
                return with (p1) {
                    // Compares by identity, so an element that is the collection itself prints as
                    // a marker instead of recursing into its own toString. A null element prints
                    // as "null".
                    if (this === (target as AbstractCollection<*>)) "(this Collection)" else this.toString()
                }
            }

            19 -> {
                val fragmentManager = target as FragmentManager?
                val container: View = p1 as FragmentContainerView
                // A null manager makes this call do nothing.
                if (fragmentManager != null) {
                    val fragment = fragmentManager.findFragmentById(container.id)
                    // Skipped once state is saved, because committing then would throw
                    // IllegalStateException. commitNow removes the fragment before it returns.
                    if (fragment != null && !fragmentManager.isStateSaved) {
                        val transaction = fragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        transaction.commitNow()
                    }
                }
                return Unit
            }

            20 -> {
                with (target as LocationManager2) {
                    (p1 as Location?)?.let { onLocationChanged(it) }
                }
                return Unit
            }

            22 -> {
                // Key and value are each compared by identity with the map. For example, an entry
                // whose value is the map itself renders as "k=(this Map)".
                with (target as AbstractMap<*, *>) {
                    val entry = p1 as Map.Entry<*, *>
                    val key = entry.key
                    val value = entry.value
                    return StringBuilder()
                        .append(
                            if (key === this) "(this Map)" else key.toString()
                        ).append('=')
                        .append(if (value === this) "(this Map)" else value.toString())
                        .toString()
                }

            }

            13 -> {
                val host = target as TextItemViewHolder
                val url = p1 as String
                val listener = host.listener
                if (listener != null) {
                    // The URL is wrapped as a Feature with the website route type. With no
                    // listener set, the click is ignored.
                    listener.onFeatureClicked(Feature(url, RouteType.WEBSITE.getRouteType()))
                }
                return Unit
            }

            3 -> {
                val current = target as EditCommand
                val command = p1 as EditCommand
                // Marks the command that is identical to the current one with an arrow. Other
                // commands get three spaces, so their names line up.
                val prefix: String =
                    if (current === command) " > " else "   "
                return prefix + when (command) {
                    is CommitTextCommand -> {
                        "CommitTextCommand(text.length=${command.annotatedString.text.length}" + ", newCursorPosition=${command.newCursorPosition})"
                    }

                    is SetComposingTextCommand -> {
                        "SetComposingTextCommand(text.length=${command.annotatedString.text.length}" + ", newCursorPosition=${command.newCursorPosition})"
                    }

                    is SetComposingRegionCommand -> command.toString()
                    is DeleteSurroundingTextCommand -> command.toString()
                    is DeleteSurroundingTextInCodePointsCommand -> command.toString()
                    is SetSelectionCommand -> command.toString()
                    is FinishComposingTextCommand -> "FinishComposingTextCommand()"
                    is DeleteAllCommand -> "DeleteAllCommand()"
                    else -> "Unknown EditCommand: " + (command::class.simpleName
                        ?: "{anonymous EditCommand}")
                }
            }
        }
        // A kind without a branch here does nothing.
        return Unit
    }
}
