/*
 * Routes clicks from several unrelated buttons through one listener: actionId picks a branch, and
 * the four untyped slots are cast to that branch's types, so a mismatched combination throws
 * ClassCastException at click time. Branch 1 checks that the age-gate day, year and month fields
 * are non-blank after trimming, shows one error dialog for the first blank field, then shows the
 * container and launches validation with the joined date. Branch 2 builds a delete-confirmation
 * bottom sheet whose delete button works through an AppCoordinator. Branch 3 puts a discount
 * toggle into a waiting state and reports the new state. Any other id does nothing.
 */
package app.compat2

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.api.RtServices
import app.binding.AgeGateBinding
import app.config4.DialogHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.feed.FeedActionListener
import app.feed.MultiTypeCallback
import app.core8.AppCoordinator
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ActionClickListener2
import com.torlarel.app.fragment.AgeGateDialog
import com.torlarel.app.fragment.DismissClickListener
import com.torlarel.app.fragment.EmailValidationCoroutine
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.listItem.DiscountCompactItem
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.CommentData
import com.torlarel.app.model.DiscountsFeedResponse
import kotlinx.coroutines.launch

class ClickActionHandler(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val actionId: Int
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            // Kind 0 (the feedback SDK's survey rating with a media player's track override) is
            // built by no caller here: the served SDK and media3 run their own.
            1 -> {
                val localeView: AgeGateBinding = first as AgeGateBinding
                val fragment: AgeGateDialog = second as AgeGateDialog
                val email: String = third as String
                val customer: AppVersion.AgeGate = fourth as AppVersion.AgeGate
                val localeCode: String =
                    (localeView.dayInput as AutoCompleteTextView).getText().toString()
                // region is the last index still in play; end, despite its name, is the first kept
                // index, and start flips to 1 once the forward scan hits a non-blank character.
                var region: Int = localeCode.length - 1
                var start = 0
                var end = 0
                // trims whitespace from both ends of the entered value
                while (if (end <= region) true else false) {
                    // Any character at or below the space code counts as blank, as in Java's
                    // String.trim, so tabs and control characters are trimmed but non-ASCII spaces
                    // are not.
                    val match: Boolean =
                        localeCode.get(if (start == 0) end else region).compareTo(
                            ' '
                        ) as Int <= 0
                    // Forward phase: skip leading blanks, then switch to scanning backward from
                    // region. Example: "  12 " has region 4; end reaches 2, the trailing blank
                    // drops region to 3, and '2' stops the loop, keeping "12".
                    if (start == 0) {
                        if (!match) {
                            start = 1
                            continue
                        }
                        end = end + 1
                    } else {
                        if (match) --region
                        else break
                    }
                }
                // Exclusive end for subSequence. An all-blank value pushes end past region, and an
                // empty value never enters the loop; both give an empty result.
                val accountType: Int = region + 1
                val pasValue: String = localeCode.subSequence(end, accountType).toString()
                // Day is checked first, then year, then month; only the first blank field produces
                // a dialog, and nothing is launched in that case.
                if (pasValue.length == 0) {
                    DialogHelper.showConfirmDialog(
                        "Sorry!",
                        "Please enter your complete details before continuing.",
                        fragment.requireContext(),
                        null
                    )
                } else {
                    val address: String =
                        (localeView.yearInput as AutoCompleteTextView).getText().toString()
                    var regionSetting: Int = address.length - 1
                    var ca = 0
                    var in_timezone = 0
                    // Same two-phase trim as the day field: ca is the first kept index and
                    // in_timezone marks the switch to the backward scan.
                    while (if (ca <= regionSetting) true else false) {
                        val case: Boolean =
                            address.get(if (in_timezone == 0) ca else regionSetting)
                                .compareTo(' ') as Int <= 0
                        if (in_timezone == 0) {
                            if (!case) {
                                in_timezone = 1
                                continue
                            }
                            ca = ca + 1
                        } else {
                            if (case) --regionSetting
                            else break
                        }
                    }
                    val vatString: Int = regionSetting + 1
                    val ORG: String = address.subSequence(ca, vatString).toString()
                    if (ORG.length == 0) {
                        DialogHelper.showConfirmDialog(
                            "Sorry!",
                            "Please enter your complete details before continuing.",
                            fragment.requireContext(),
                            null
                        )
                    } else {
                        val self: String =
                            (localeView.monthInput as AutoCompleteTextView).getText().toString()
                        var dash: Int = self.length - 1
                        var trimStarted = 0
                        var selfIdx = 0
                        // Same trim again for the month, with selfIdx as the first kept index and
                        // trimStarted as the phase flag.
                        while (if (selfIdx <= dash) true else false) {
                            val case: Boolean =
                                self.get(if (trimStarted == 0) selfIdx else dash).compareTo(
                                    ' '
                                ) as Int <= 0
                            if (trimStarted == 0) {
                                if (!case) {
                                    trimStarted = 1
                                    continue
                                }
                                selfIdx = selfIdx + 1
                            } else {
                                if (case) --dash
                                else break
                            }
                        }
                        val roleCount: Int = dash + 1
                        val delim: String = self.subSequence(selfIdx, roleCount).toString()
                        if (delim.length == 0) {
                            DialogHelper.showConfirmDialog(
                                "Sorry!",
                                "Please enter your complete details before continuing.",
                                fragment.requireContext(),
                                null
                            )
                        } else {
                            (localeView.container as FrameLayout).visibility = View.VISIBLE
                            // The container is made visible first. The fields are then read again
                            // and joined day-month-year with hyphens, e.g. 5, 11 and 1990 give
                            // "5-11-1990"; this reread text is not the trimmed copy.
                            val sep: String = String.format(
                                "%s-%s-%s",
                                (localeView.dayInput as AutoCompleteTextView).getText().toString(),
                                (localeView.monthInput as AutoCompleteTextView).getText().toString(),
                                (localeView.yearInput as AutoCompleteTextView).getText()
                                    .toString()
                            )
                            // Launched in the fragment's lifecycleScope, so the validation is
                            // cancelled when the fragment's lifecycle is destroyed.
                            fragment.lifecycleScope.launch(
                                block = EmailValidationCoroutine(
                                    fragment, sep, email, localeView,
                                    customer
                                )
                            )
                        }
                    }
                }
            }

            2 -> {
                val commentItem: View = first as CommentItem
                val data: CommentData = second as CommentData
                val callback: MultiTypeCallback = third as MultiTypeCallback
                val rtServices: RtServices = fourth as RtServices
                val res: Resources = commentItem.getResources()
                val header: String = res.getString(R.string.comment_confirm_delete_header)
                val body: String = res.getString(R.string.comment_confirm_delete_body)
                val ctx: Context? = commentItem.getContext()
                // The coordinator is built before the context check, so it exists even when no
                // sheet is shown.
                val listener: AppCoordinator =
                    AppCoordinator(commentItem, data, callback, rtServices, false)
                // Without a context no sheet is shown and the click has no visible effect.
                if (ctx != null) {
                    val inflater: LayoutInflater = LayoutInflater.from(ctx)
                    val view: View = inflater.inflate(R.layout.bottom_sheet_login, null)
                    val dialog = BottomSheetDialog(ctx, R.style.AppBottomSheetDialogTheme)
                    dialog.setContentView(view)
                    val window: Window? = dialog.getWindow()
                    if (window != null) {
                        val colors: Int = ctx.getResources().getColor(R.color.RT_MAIN_BACKGROUND_95)
                        window.setBackgroundDrawable(ColorDrawable(colors))
                    }
                    // The sheet is shown before its texts are set; the views are already inflated,
                    // so the texts still appear on the open sheet.
                    dialog.show()
                    // The title and message ids come from another library's R class, while the
                    // buttons use the app's own ids.
                    val title: TextView = view.findViewById<TextView>(
                        com.instabug.all.R.id.textView11
                    )
                    val message: TextView = view.findViewById<TextView>(
                        com.instabug.all.R.id.textView12
                    )
                    title.setText(header)
                    message.setText(body)
                    val deleteBtn: Button = view.findViewById<Button>(R.id.login)
                    deleteBtn.setText("Delete Comment")
                    val cancelBtn: Button = view.findViewById<Button>(R.id.dismiss)
                    cancelBtn.setText("Keep")
                    // Deletion goes through ActionClickListener2 with code 20, the dialog and the
                    // coordinator; the Keep button gets DismissClickListener with code 1.
                    deleteBtn.setOnClickListener(
                        ActionClickListener2(
                            20,
                            dialog, listener
                        )
                    )
                    cancelBtn.setOnClickListener(DismissClickListener(dialog, 1))
                }
            }

            3 -> {
                val bindingView: DiscountCompactItem = first as DiscountCompactItem
                // Same object as first, taken as a plain View so its click handling can be
                // switched off.
                val convertProgress: View = second as DiscountCompactItem
                val userInfo: DiscountsFeedResponse.FeedItem = third as DiscountsFeedResponse.FeedItem
                val connection: FeedActionListener = fourth as FeedActionListener
                DiscountCompactItem.DEFAULT_INDEX
                // Item clicks and the toggle are disabled and the toggle is swapped for the wait
                // view; this listener never turns them back on.
                convertProgress.setClickable(false)
                bindingView.toggleButton.setEnabled(false)
                bindingView.toggleButton.visibility = View.INVISIBLE
                bindingView.waitStateView.visibility = View.VISIBLE
                // The item and the listener both receive the same checked value, read from the
                // toggle at click time.
                bindingView.setToggleState(userInfo, bindingView.toggleButton.isChecked())
                connection.onToggle(userInfo, bindingView.toggleButton.isChecked())
            }

            // The rest (the feedback SDK's chat audio player) is built only by the tree's copy of the
            // SDK's chat screen, which stays out: the served SDK runs its own chats.
            else -> return
        }
    }

}
