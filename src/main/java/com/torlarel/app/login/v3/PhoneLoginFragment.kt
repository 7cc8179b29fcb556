/*
 * Collects a phone number and starts the login request behind a loading dialog. onViewCreated sets
 * up formatting, editor-action and click handling on the phone field, and tints the continue
 * button with the theme color. showLoadingDialog shows the loader and hands it to a SuspendTask
 * that runs in the view's lifecycle scope.
 */
package com.torlarel.app.login.v3

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.coroutines.BaseFragment
import androidx.lifecycle.lifecycleScope
import app.api.RtServices
import com.jalvivio.client.android.app.gpm.databinding.FragmentPhoneLoginBinding
import app.config4.AppConfig
import app.config4.DialogHelper
import dagger.hilt.android.AndroidEntryPoint
import app.coroutines.EditorActionListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.login.listeners.PhoneLoginClickListener
import app.tasks.SuspendTask

@AndroidEntryPoint
class PhoneLoginFragment : BaseFragment(28) {

    lateinit var binding: FragmentPhoneLoginBinding

    @Inject
    lateinit var apiService: RtServices

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPhoneLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.etPhone.setOnClickListener(PhoneLoginClickListener(this@PhoneLoginFragment, 0))
        // Formats the digits as a US phone number while the user types.
        binding.etPhone.addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))
        binding.etPhone.setOnEditorActionListener(EditorActionListener(this@PhoneLoginFragment, 1))

        // The cast throws if the layout gives btnContinue a background other than a
        // GradientDrawable.
        val shape: GradientDrawable = binding.btnContinue.background as GradientDrawable
        shape.setColor(Color.parseColor(AppConfig.themeColor))
        binding.btnContinue.setOnClickListener(PhoneLoginClickListener(this@PhoneLoginFragment, 1))
    }

    fun showLoadingDialog(){
        val customDialog = DialogHelper.createLoaderDialog(requireContext(), true)
        // Launching in the view lifecycle scope cancels the task when the view is destroyed, even
        // if the fragment itself lives on.
        viewLifecycleOwner.lifecycleScope.launch(block = SuspendTask(this@PhoneLoginFragment, customDialog, 7))
    }

}
