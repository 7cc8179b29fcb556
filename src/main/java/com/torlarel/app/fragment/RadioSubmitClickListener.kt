/*
 * Submits a discount report chosen from a radio list. Two fragments share it: callbackType 0
 * expects a RedeemFragment, and any other value expects a RedeemFragment2. If no option is
 * checked, both paths show a toast. Otherwise they disable the submit button and send the checked
 * button's text as the reason, together with a store id, the discount id and the current
 * coordinates as floats. The callback receives the dialog's views and the fragment.
 */
package com.torlarel.app.fragment

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.config4.AppConfig
import com.torlarel.app.model.AppVersion

/**
 * receivedFragment must match callbackType; a mismatch throws ClassCastException in onClick.
 */
class RadioSubmitClickListener(
    val radioGroup: RadioGroup,
    val receivedFragment: Fragment,
    val submitBtn: Button,
    val view: View,
    val cancelBtn: Button,
    val titleTv: TextView,
    val appConfig: AppVersion.AppConfig,
    val scrollView: ScrollView,
    val infoText: TextView,
    val llButtons: LinearLayout,
    val mDialog: Dialog,
    val callbackType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(callbackType) {
            0 -> {
                val mReportFragment = receivedFragment as RedeemFragment
                // -1 is RadioGroup's value when nothing is checked.
                if (radioGroup.checkedRadioButtonId == -1) {
                    Toast.makeText(mReportFragment.context?.applicationContext, "Field cannot be empty", Toast.LENGTH_SHORT).show()
                } else {
                    // Blocks further taps while the request runs; nothing in this class makes the
                    // button clickable again.
                    submitBtn.isClickable = false
                    val id: Int = radioGroup.checkedRadioButtonId
                    // The id is looked up in view, and the cast throws unless it resolves to a
                    // RadioButton.
                    val selectedOption: RadioButton = view.findViewById<View>(id) as RadioButton

                    // A null discount or id gives an empty string.
                    val discountId: String = mReportFragment.discountData?.id.orEmpty()
                    // The store id is sent only when discount data exists; a missing store or
                    // discount gives 0.
                    val storeId: Int = if (mReportFragment.discountData != null) AppConfig.storeData?.id ?: 0 else 0

                    // rtService and locationManager are nullable here; !! throws
                    // NullPointerException if either is unset.
                    mReportFragment.rtService!!.rtService.reportDiscount("", selectedOption.text.toString(), "",
                        storeId, discountId,
                        mReportFragment.locationManager!!.latitude.toFloat(), mReportFragment.locationManager!!.longitude.toFloat()
                    )
                        .enqueue(SupportTicketCallback(mReportFragment, cancelBtn, titleTv, appConfig, scrollView, infoText, view, submitBtn, llButtons, mDialog))
                }
            }
            else -> {
                val mReportFragment = receivedFragment as RedeemFragment2

                if (radioGroup.checkedRadioButtonId == -1) {
                    Toast.makeText(mReportFragment.context?.applicationContext, "Field cannot be empty", Toast.LENGTH_SHORT).show()
                } else {
                    submitBtn.isClickable = false
                    val id: Int = radioGroup.checkedRadioButtonId
                    val selectedOption: RadioButton = view.findViewById<View>(id) as RadioButton

                    val discountId: String = mReportFragment.redeemData.id.orEmpty()
                    // Unlike the first branch, the store id here does not depend on the discount
                    // data, so it falls back to 0 only when there is no store.
                    val storeId: Int = AppConfig.storeData?.id ?: 0

                    mReportFragment.rtServices.rtService.reportDiscount("", selectedOption.text.toString(), "",
                        storeId, discountId,
                        mReportFragment.locationManager.latitude.toFloat(), mReportFragment.locationManager.longitude.toFloat()
                    )
                        .enqueue(SupportFeedbackCallback(mReportFragment, cancelBtn, titleTv, appConfig, scrollView, infoText, view, submitBtn, llButtons, mDialog))
                }
            }
        }
    }
}
