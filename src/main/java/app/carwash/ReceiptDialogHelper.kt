/*
 * Serves the receipt pager in two ways. onLoad fetches car wash receipts of type codes when kind
 * is 0, or payments otherwise, at the fragment's position. showDialog opens a full-screen dialog
 * that asks for an email address to send a receipt to. Its views are looked up one by one; if all
 * exist they are wrapped in an ItemLayoutBinding, themed, filled with text from the app config and
 * given listeners that share one TaskDispatcher send action. If a view is missing, the dialog is
 * never shown and a NullPointerException names the first missing ID.
 */
package app.carwash

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.api.RtServices
import app.camera.TaskDispatcher
import app.binding.ItemLayoutBinding
import app.comments.LoadCallback
import app.config4.AppConfig
import app.config4.DialogHelper
import app.config4.EmailDialogClickListener
import app.config4.PrefsStore
import app.coroutines.ClickHandler
import app.dialog.DialogCallback
import app.feedback2.ObjectHolder
import app.lifecycle2.MultiHolder
import app.prefs.BooleanPrefsAction as LoadListener
import app.login.LoginEditorActionListener
import app.views.ViewLookup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.DialogDismissListener

/**
 * kind picks the receipt list that onLoad fetches: 0 for codes, any other value for payments.
 */
class ReceiptDialogHelper(val owner: ReceiptPagerAdapter, val kind: Int) : LoadCallback, DialogCallback  {
     override fun showDialog(callback: Any?) {
         val owner = owner
         // Built before the context check, this send action carries the owner and the caller's
         // callback to the send listeners below.
         val sendAction = TaskDispatcher(11, owner, callback)
        // A fragment with no context gets no dialog, and nothing is thrown.
        val context = owner.fragment.context ?: return
        Dialog (context, R.style.FullScreenDialog).apply{
            val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_send_receipt, null, false)

            // The id of the first view missing from the layout
            var missingId = R.id.btn_signup
            // Each step sets missingId before its lookup, so a failure leaves the name of the view
            // being sought. Example: if cardView4 is absent, missingId is cardView4 when control
            // reaches the throw.
            val sendButton = ViewLookup.findChildViewById(rootView, R.id.btn_signup) as Button?
            if (sendButton != null) {
                missingId = R.id.cardView4
                // cardView4, linearLayout and rl_login_root are only checked for presence; they
                // are not kept in the binding.
                if ((ViewLookup.findChildViewById(rootView, R.id.cardView4) as CardView?) != null) {
                    missingId = R.id.dismiss
                    val dismissButton = ViewLookup.findChildViewById(rootView, R.id.dismiss) as Button?
                    if (dismissButton != null) {
                        missingId = R.id.emailContainer
                        val emailContainer = ViewLookup.findChildViewById(rootView, R.id.emailContainer) as TextInputLayout?
                        if (emailContainer != null) {
                            missingId = R.id.etEmail
                            val emailInput = ViewLookup.findChildViewById(rootView, R.id.etEmail) as TextInputEditText?
                            if (emailInput != null) {
                                missingId = com.instabug.all.R.id.linearLayout
                                if ((ViewLookup.findChildViewById(rootView, com.instabug.all.R.id.linearLayout) as LinearLayout?) != null) {
                                    missingId = R.id.rl_login_root
                                    if ((ViewLookup.findChildViewById(rootView, R.id.rl_login_root) as RelativeLayout?) != null) {
                                        missingId = R.id.tv_instr
                                        val instructions = ViewLookup.findChildViewById(rootView, R.id.tv_instr) as TextView?
                                        if (instructions != null) {
                                            missingId = R.id.tv_login
                                            val title = ViewLookup.findChildViewById(rootView, R.id.tv_login) as TextView?
                                            if (title != null) {
                                                // The layout's root must be a ConstraintLayout, or
                                                // this cast throws ClassCastException.
                                                val root = rootView as ConstraintLayout
                                                val binding = ItemLayoutBinding(root, sendButton, dismissButton,
                                                    emailContainer, emailInput, instructions, title)

                                                // The dialog is displayed first; the colors and
                                                // texts below are applied to views already on
                                                // screen.
                                                setContentView(root)
                                                DialogHelper.applyEdgeToEdge(this, root)
                                                show()

                                                // Color Stuff
                                                title.compoundDrawables[1].setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN)
                                                (sendButton.background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))

                                                //text
                                                title.text = PrefsStore.getAppConfig().carWash?.emailReceiptSubject
                                                // When the config has no carWash section these texts
                                                // are set to null, leaving the views empty.
                                                instructions.text = PrefsStore.getAppConfig().carWash?.emailReceiptBody
                                                sendButton.text = PrefsStore.getAppConfig().carWash?.emailReceiptButton

                                                //button and textField
                                                sendButton.setOnClickListener(EmailDialogClickListener(this, sendAction, binding))
                                                emailInput.setOnClickListener(ClickHandler(binding, 25))
                                                // The keyboard action on the email field can also
                                                // send, through the same send action.
                                                emailInput.setOnEditorActionListener(LoginEditorActionListener(binding, sendAction, this, 1))
                                                // The dismiss button closes through a
                                                // DialogDismissListener on this dialog.
                                                dismissButton.setOnClickListener(DialogDismissListener(this,5))
                                                sendButton.setOnClickListener(EmailDialogClickListener(binding, sendAction, this))
                                                // Returning here skips the throw below, which is
                                                // reached only when some lookup failed.
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // getResourceName gives the full package:type/entry name of the missing view for the
            // message.
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    override fun onLoad(loadListener: LoadListener) {
        // Both branches send the same position and differ only in the type string and the
        // callback: MultiHolder for codes, ObjectHolder with false for payments, each given the
        // owner and the load listener.
        if (kind == 0) {
            RtServices.rtService.getCarWashReceipts(
                "codes",
                 owner.fragment.receiptsRepository.latitude(),
                 owner.fragment.receiptsRepository.longitude()
            ).enqueue(MultiHolder(4, owner, loadListener))
        } else {
            RtServices.rtService.getCarWashReceipts(
                "payments",
                 owner.fragment.receiptsRepository.latitude(),
                 owner.fragment.receiptsRepository.longitude()
            ).enqueue(ObjectHolder(4, owner, loadListener, false))
        }
    }
}
