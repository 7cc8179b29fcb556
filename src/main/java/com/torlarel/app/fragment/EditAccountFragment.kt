/*
 * Builds the edit-account form: it inflates the layout, binds each input, tints the save button
 * with the configured theme colour, and wires up the title and state dropdowns, the promotions
 * checkbox, a date mask on the date-of-birth field and the save button. The state list starts
 * empty and is filled later: its adapter is passed to the getStates callback. When the fragment is
 * constructed with a url, a header-less web view child fragment is added over frameContainer.
 * Otherwise, the loyalty profile is requested and the form's scroll view is shown. The public
 * lateinit view fields let the listeners and callbacks that receive this fragment read and write
 * the form.
 */
package com.torlarel.app.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import callback.CallbackHandle
import com.jalvivio.client.android.app.gpm.R
import dagger.hilt.android.AndroidEntryPoint
import handler.Performance
import javax.inject.Inject
import app.api.RtServices
import app.config4.AppConfig
import app.config4.ButtonPriority

@AndroidEntryPoint
class EditAccountFragment(private val url: String? = null) : AppFragment() {

    @Inject
    lateinit var rtService: RtServices

    private lateinit var scrollView: ScrollView
    lateinit var titleSpinner: AutoCompleteTextView
    lateinit var firstNameField: EditText
    lateinit var lastNameField: EditText
    lateinit var addressField: EditText
    lateinit var cityField: EditText
    lateinit var stateField: AutoCompleteTextView
    lateinit var zipcodeField: EditText
    lateinit var emailField: EditText
    lateinit var phoneField: EditText
    lateinit var dobField: EditText
    private lateinit var saveProfileButton: Button
    lateinit var confirmCheckBox: CheckBox
    @JvmField var pendingState: String = "0"
    /**
     * Backing list for the state dropdown; it is recreated empty on every onCreateView.
     */
    private lateinit var stateNames: ArrayList<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_excentus_edit_account, container, false)
        titleSpinner = view.findViewById(R.id.title_spinner)
        firstNameField = view.findViewById(R.id.et_first_name)
        lastNameField = view.findViewById(R.id.et_last_name)
        addressField = view.findViewById(R.id.et_address)
        cityField = view.findViewById(R.id.edt_city)
        stateField = view.findViewById(R.id.edt_state)
        zipcodeField = view.findViewById(R.id.edt_zipcode)
        emailField = view.findViewById(R.id.et_email)
        phoneField = view.findViewById(R.id.et_phone)
        dobField = view.findViewById(R.id.et_dob)
        confirmCheckBox = view.findViewById(R.id.cb_confirm)
        saveProfileButton = view.findViewById(R.id.btn_save_profile)
        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a valid
        // colour string, so a bad theme value stops the view from being built.
        saveProfileButton.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

        stateNames = ArrayList<String>()

        val adapter = ArrayAdapter.createFromResource(requireContext(), R.array.title_array, android.R.layout.simple_spinner_item)

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        titleSpinner.setAdapter(adapter)
        // A click opens the full title list at once, without waiting for typed text.
        titleSpinner.setOnClickListener {
            titleSpinner.showDropDown()
        }
        // The promotions box's answer ("1" or "0") is what the save sends as promo.
        val promoListener = CheckChangeListener(this, 0)
        // The lambda passes each change on to promoListener with the checkbox itself, so that
        // listener sees the same arguments it would get if it were registered directly.
        confirmCheckBox.setOnCheckedChangeListener { _, isChecked ->
            promoListener.onCheckedChanged(confirmCheckBox, isChecked)
            if(isChecked){
                Log.d("onCreateView", "onCreateView: EditAccountFrag")
            }
        }

        // An ArrayAdapter built from a List keeps that list as its data, so the adapter shows
        // stateNames' current contents.
        val stateAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, stateNames)
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        stateField.setAdapter(stateAdapter)
        stateField.setOnClickListener {
            stateField.showDropDown()
        }

        // States are loaded asynchronously with the argument "1"; CallbackHandle receives code 3,
        // this fragment and the state adapter, which is how the loaded names reach the dropdown.
        val call = RtServices.rtService.getStates("1")
        call.enqueue(CallbackHandle(3, this, stateAdapter))

        dobField.addTextChangedListener(DateMaskTextWatcher(this))
        // Save is handled by FormClickListener with code 2, which reads the form through this
        // fragment.
        saveProfileButton.setOnClickListener(FormClickListener(this, 2))

        scrollView = view.findViewById(com.instabug.all.R.id.scrollView)
        // The url branch never sets scrollView to VISIBLE, so the form keeps the visibility given
        // in the layout while the web page is shown.
        if (url != null) {
            val titleBarStyle = ButtonPriority.SECONDARY

            val fragment = RTWebViewFragment().apply {
                this.url = url
                this.sessionListener = null
                this.title = ""
                this.showHeader = false
                this.style = titleBarStyle
            }

            // Adding to the back stack under "webview_fragment" means a back press removes the web
            // page and returns to this fragment.
            childFragmentManager.beginTransaction().apply {
                add(R.id.frameContainer, fragment, "webview_fragment")
                addToBackStack("webview_fragment")
            }.commit()
        } else {
            // The profile is fetched only when no url was given; Performance receives this
            // fragment and code 7.
            RtServices.rtService.getLoyaltyProfile()
                .enqueue(Performance(this, 7))
            scrollView.visibility = View.VISIBLE
        }
        return view
    }

}
