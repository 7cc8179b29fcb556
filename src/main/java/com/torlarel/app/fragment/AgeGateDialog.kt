/*
 * Shows a full-screen date-of-birth prompt that the user cannot cancel. It inflates the layout,
 * requires every view, and bundles the views into an AgeGateBinding. It blocks until
 * AgeGateCoroutine returns the AgeGate prompt text, then fills the header, body and submit button
 * and tints them with the theme colour. It fills the day, month and year dropdowns. The submit
 * handler gets the binding, this fragment, the page ID and the prompt, so the chosen date and
 * prompt both reach it.
 */
package com.torlarel.app.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.api.RtServices
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.AppVersion
import app.binding.AgeGateBinding
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.runBlocking
import app.compat2.ClickActionHandler
import app.config4.AppConfig
import app.store.LoyaltyPrefsRepository
import kotlin.coroutines.EmptyCoroutineContext

class AgeGateDialog() : HiltBaseAppFragment() {

    @JvmField
    var loyaltyPrefsRepository: LoyaltyPrefsRepository? = null

    @JvmField
    var service: RtServices? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // is done in onCreate rather than onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.dialog_age_gate, container, false)

        // Every view of the layout is required; the first missing one is reported by its resource name.
        var bodyTV: TextView = ViewBindings.findChildViewById<TextView>(root, R.id.body) ?: throw missingView(root, R.id.body)
        val btnSubmit: Button = ViewBindings.findChildViewById<Button>(root, R.id.btn_submit) ?: throw missingView(root, R.id.btn_submit)
        ViewBindings.findChildViewById<CardView>(root, R.id.cardView4) ?: throw missingView(root, R.id.cardView4)
        val dayTv: AutoCompleteTextView = ViewBindings.findChildViewById<AutoCompleteTextView>(root, R.id.day) ?: throw missingView(root, R.id.day)
        var  dismiss_btn: Button = ViewBindings.findChildViewById<Button>(root, R.id.dismiss) ?: throw missingView(root, R.id.dismiss)
        var headerTV: TextView = ViewBindings.findChildViewById<TextView>(root, R.id.header) ?: throw missingView(root, R.id.header)
        var header_img: ImageView = ViewBindings.findChildViewById<ImageView>(root, R.id.header_img) ?: throw missingView(root, R.id.header_img)
        val layoutDob: LinearLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.layout_dob) ?: throw missingView(root, R.id.layout_dob)
        ViewBindings.findChildViewById<LinearLayout>(root, com.instabug.all.R.id.linearLayout) ?: throw missingView(root, com.instabug.all.R.id.linearLayout)
        val monthTv: AutoCompleteTextView  = ViewBindings.findChildViewById<AutoCompleteTextView>(root, R.id.month) ?: throw missingView(root, R.id.month)
        ViewBindings.findChildViewById<ProgressBar>(root, R.id.progressBar) ?: throw missingView(root, R.id.progressBar)
        val progressContainer: FrameLayout = ViewBindings.findChildViewById<FrameLayout>(root, R.id.progressContainer) ?: throw missingView(root, R.id.progressContainer)
        ViewBindings.findChildViewById<RelativeLayout>(root, R.id.rl_login_root) ?: throw missingView(root, R.id.rl_login_root)
        val yearTv: AutoCompleteTextView  = ViewBindings.findChildViewById<AutoCompleteTextView>(root, R.id.year) ?: throw missingView(root, R.id.year)
        // The cast to ConstraintLayout throws ClassCastException if the layout's root is any other
        // type.
        val binding = AgeGateBinding(root as ConstraintLayout, bodyTV, btnSubmit, dayTv, dismiss_btn, headerTV, header_img, layoutDob, monthTv, progressContainer, yearTv)

        // Back presses and taps outside no longer close the dialog, so only the dismiss and submit
        // handlers can end it.
        isCancelable = false

        // runBlocking holds the calling thread until the prompt is loaded. A null result leaves
        // the header, body and button text empty.
        val go: AppVersion.AgeGate? = runBlocking(EmptyCoroutineContext, AgeGateCoroutine(this))

        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments. A missing PAGE_ID key yields null, which is passed on to the submit handler.
        val pageID = requireArguments().getString("PAGE_ID")
        headerTV.text = go?.promptHeader
        bodyTV.text = go?.promptBody

        // The button background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        val bckGroupColor: GradientDrawable = btnSubmit.background as GradientDrawable
        // Color.parseColor throws IllegalArgumentException if the configured theme colour is not a
        // recognised colour string.
        bckGroupColor.setColor(Color.parseColor(AppConfig.themeColor))

        btnSubmit.text = go?.prompSubmit

        val adapter5 = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
        adapter5.filter.filter("")
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Every month gets all 31 days, so dates such as 31 for month 2 can be picked.
        for(i in  1..31)
        {
            adapter5.add((i).toString())
        }

        adapter5.notifyDataSetChanged()
        dayTv.setAdapter(adapter5)

        // The second argument tells the shared listener class which field it serves: 0 for day, 1
        // for month and 2 for year.
        dayTv.setOnClickListener(DropDownClickListener(binding,0))

        val adapter6 = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
        adapter6.filter.filter("")
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        for(i in  1..12)
        {
            adapter6.add(i.toString())
        }

        adapter6.notifyDataSetChanged()
        monthTv.setAdapter(adapter6)

        monthTv.setOnClickListener(DropDownClickListener(binding,1))

        val adapter7 = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_item)
        adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // Lists 71 years, newest first, so 2010 is at the top of the dropdown and 1940 at the
        // bottom.
        for(i in  2010 downTo 1940)
        {
            adapter7.add(i.toString())
        }

        adapter7.notifyDataSetChanged()
        yearTv.setAdapter(adapter7)

        yearTv.setOnClickListener(DropDownClickListener(binding,2))


        // Mode 0 is used for the dismiss action; the submit button below is wired with mode 1.
        dismiss_btn.setOnClickListener(AgeGateClickListener(this, 0))

        header_img.setColorFilter(Color.parseColor(AppConfig.themeColor));

        btnSubmit.setOnClickListener(ClickActionHandler(binding, this, pageID, go, 1))


        return root
    }

    /**
     * getResourceName gives the full "package:type/name" form of the ID. It throws
     * Resources.NotFoundException if the ID itself is unknown.
     */
    private fun missingView(root: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
