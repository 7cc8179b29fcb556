/*
 * Shows a share screen with mail and text buttons. onCreateView inflates the layout and builds the
 * binding by hand, failing fast if a required view is absent. onViewCreated then picks the copy:
 * with a discount it shares the discount's description, otherwise it shares the app, using copy
 * from the stored app version. It attaches listeners marked 1 or 0 to match. onResume sets the
 * toolbar state according to the kind of button that opened the screen.
 */
package com.torlarel.app.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.activity.callbacks.ToolbarUpdater
import app.api.RtServices
import app.binding.VariantViewBinding
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.PrefsStore
import app.config4.RouteType
import app.config4.SessionState
import app.coroutines.BaseFragment
import app.location.LocationManager2
import app.views.findChildViewById
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.model.DiscountData
import com.torlarel.app.model.Feature

/**
 * A null discount switches the whole screen to app sharing. text replaces the heading only in the
 * discount case.
 */
class ShareFragment(
        val text: String? = null,
        val listener: ToolbarUpdater? = null,
        val discount: DiscountData? = null,
        val clickedSource: ButtonPriority = ButtonPriority.SECONDARY): BaseFragment(11) {
    lateinit var rtService: RtServices
    lateinit var locationManager: LocationManager2
    /**
     * Assigned in onCreateView and read in onViewCreated, so it relies on that call order.
     */
    lateinit var binding: VariantViewBinding

    /**
     * The first argument becomes the email subject and the second the body, despite the parameter
     * names.
     */
    fun sendEmail(discountDetailsString: String, subject: String) {
        val email = Intent(Intent.ACTION_SEND)
        email.type = "message/rfc822"
        email.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
        email.putExtra(Intent.EXTRA_SUBJECT, discountDetailsString)
        email.putExtra(Intent.EXTRA_TEXT, subject)
        // When no activity can handle the intent, nothing is started and no error is shown.
        if (email.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(email);
        }
    }

    fun sendSms(smsBody: String) {
        // When the app config has a refer-user modal, the modal opens through MainActivity instead
        // of an SMS being sent. If the host is not MainActivity, the tap does nothing.
        if(PrefsStore.getAppConfig().referUserModal!=null){
            //this opens modal else below code
            val activity = requireActivity() as? MainActivity
            if(activity!= null){
            val origin = PrefsStore.getAppConfig().referUserModal
            activity.navigateToFeature(Feature(origin, RouteType.MODAL.routeType), null)
            }
        }
        else{

        try {
            // A null default SMS package leaves the intent open to any ACTION_SEND handler instead
            // of targeting one app.
            val smsPackage = Telephony.Sms.getDefaultSmsPackage(requireContext().applicationContext)
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, smsBody)
                type = "text/plain"

                if (smsPackage != null) {
                    setPackage(smsPackage)
                }
            }
            // Any exception from starting the activity is caught and shown to the user as a toast.
            startActivity(sendIntent)
        }catch(ex:Exception){
            Toast.makeText(requireContext().applicationContext, "SMS failed, please try again later!", Toast.LENGTH_LONG).show()
            ex.printStackTrace()
        }
    }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_share, container, false)
        // missingId always holds the id being looked up, so the exception names the first view
        // that is absent.
        var missingId = R.id.fab_mail
        val mailFab = rootView.findChildViewById(R.id.fab_mail) as ImageView?
        if (mailFab != null) {
            missingId = R.id.fab_text
            val textFab = rootView.findChildViewById(R.id.fab_text) as ImageView?
            if (textFab != null) {
                missingId = R.id.tv_title
                val textView = rootView.findChildViewById(R.id.tv_title) as TextView?
                if (textView != null) {
                    binding = VariantViewBinding(rootView as ConstraintLayout, mailFab, textFab, textView, 3)
                    return rootView
                }
            }
        }
        // getResourceName converts the numeric id into its readable package:type/name form for the
        // message.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    @Override
    override fun onResume() {
        super.onResume()
        // A primary button shows the default toolbar state; any other source shows the pushed
        // state.
        if(clickedSource==ButtonPriority.PRIMARY)
            listener?.updateToolbar(SessionState.Default, "")
        else
            listener?.updateToolbar(SessionState.Pushed, "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // parseColor throws IllegalArgumentException if the configured theme colour is not a
        // parsable colour string.
        view.setBackgroundColor(Color.parseColor(AppConfig.themeColor))
        if(discount!=null){
            val message = getString(R.string.share_discount_desc1) + " " + AppConfig.storeData.name + ": " + discount?.description + "!"
            val discountString = getString(R.string.share_discount_subject_copy_part2)
            val text = PrefsStore.getAppVersion().featuresData?.attributes?.shareURL
            // Only a non-empty text replaces the heading; a null or empty text keeps the layout's
            // own text.
            if(this.text?.isNotEmpty() == true){
                (binding.frame as TextView).setText(this.text)
            }
            (binding.label as ImageView).setOnClickListener (EmailShareClickListener(this, discountString, message, text, 1))
            (binding.icon as ImageView).setOnClickListener (SmsClickListener(this, message, text, 1))
        }
        else{
            // message and the share URL become null when the features data or its attributes are
            // missing, and they are passed to the listeners unchanged.
            val message = PrefsStore.getAppVersion().featuresData?.attributes?.globalShareCopy

            val shareAppString = resources.getString(R.string.share_app_subject)
            val text = PrefsStore.getAppVersion().featuresData?.attributes?.shareURL
            (binding.frame as TextView).setText(PrefsStore.getAppVersion().featuresData?.attributes?.shareDialog)
            (binding.label as ImageView).setOnClickListener (EmailShareClickListener(this, shareAppString, message, text, 0))
            (binding.icon as ImageView).setOnClickListener (SmsClickListener(this, message, text, 0))
        }
    }

}
