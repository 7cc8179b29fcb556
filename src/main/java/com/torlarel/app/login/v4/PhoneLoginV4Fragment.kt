/*
 * Shows a phone-number entry screen as a Hilt-injected fragment. Attaching wraps the host context
 * and injects RtServices and LoyaltyPrefsRepository through a lazily built
 * FragmentComponentManager. onCreateView inflates the layout, checks every required child view and
 * stores them in binding. onStop, onViewCreated and setErrorState all read binding, so none of
 * them may run before onCreateView succeeds. onViewCreated focuses the input, applies the theme
 * color, attaches listeners and registers a back-press handler.
 */
package com.torlarel.app.login.v4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.PlayerView

import app.tasks.SuspendTask
import app.factory.GeneratedComponent
import app.coroutines.EditorActionListener
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBindings
import androidx.media3.exoplayer.ExoPlayer
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.launch
import app.login.listeners.FieldTextWatcher
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import app.login.ui.GameViewModel
import app.login.ui.PhoneLoginCallback
import app.login.ui.PhoneLoginClickListener
import app.login.ui.PhoneLoginUiSetup
import app.api.RtServices
import app.config4.AppConfig
import app.config4.DialogHelper
import app.binding.ItemModalInputBinding
import app.store.LoyaltyPrefsRepository
import app.ui3.ViewHierarchyUtils

class PhoneLoginV4Fragment : Fragment(), GeneratedComponentManager<Any> {

    /**
     * Nullable; onStop stops and releases it only when it is set.
     */
    var player: ExoPlayer? = null

    // Component manager is created on first use, guarded by componentManagerLock
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentManagerLock = Any()
    /**
     * Built once by initContextWrapper and then returned by getContext for the rest of the
     * attachment.
     */
    var componentContext: ViewComponentManager.FragmentContextWrapper? = null
    /**
     * Holds the result of isFragmentGetContextFixDisabled; when true, getContext still builds and
     * returns the wrapper while super.getContext() is null.
     */
    var contextAttached = false
    /**
     * Shared by both onAttach overloads so that injection runs once per instance.
     */
    var injected = false

    // These are injected manually in injectIfNeeded()
    lateinit var viewModel: RtServices
    /**
     * Reading either lateinit field before injectIfNeeded has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loyaltyPrefsRepository: LoyaltyPrefsRepository

    /**
     * Set only when onCreateView finds every required view.
     */
    lateinit var binding: ItemModalInputBinding

    /**
     * AndroidX also calls onAttach(Activity) from here when the host is an Activity, so the same
     * guarded init and inject steps run twice but take effect once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 1. Wrap Context to provide Hilt dependencies in fragment
        initContextWrapper()
        // 2. Perform dependency injection
        injectIfNeeded()
    }

    /** Wraps context to provide Hilt dependencies. */
    fun initContextWrapper() {
        if (componentContext == null) {
            // Wraps super.getContext() rather than the overridden getContext, which calls this
            // method and would recurse.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this) as ViewComponentManager.FragmentContextWrapper
            contextAttached = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = componentContext
        // Once a wrapper exists, its activity must be the one now attaching; reattaching to
        // another activity throws IllegalStateException.
        Preconditions.checkState(
            componentContext == null ||
                    FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments"+
                    " should not be retained."
        )
        initContextWrapper()
        injectIfNeeded()
    }

    /**
     * Hilt's DefaultViewModelFactories builds the factory this fragment uses for its ViewModels,
     * taking the default factory as its input.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun getContext(): Context? {
        // Returns null only when the fragment is detached and the fix flag is off; otherwise it
        // makes sure the wrapper exists and returns it.
        if (super.getContext() == null && !contextAttached) {
            return null
        }
        initContextWrapper()
        return componentContext
    }

    /** Injects dependencies once. */
    fun injectIfNeeded() {
        if (!injected) {
            injected = true
            // One component supplies both providers, and each get() result is stored in a lateinit
            // field.
            val dependencies = ((generatedComponent() as GameViewModel) as GeneratedComponent).appComponent
            viewModel = dependencies.rtServicesProvider.get() as RtServices
            loyaltyPrefsRepository = dependencies.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the outer check skips the lock after creation, and the inner
        // check stops two threads from creating two managers; @Volatile makes the write visible to
        // other threads.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // Cannot be null here, because the block above assigns the field before this line.
        return componentManager!!.generatedComponent()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated for this fragment receive the Hilt wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        
        val root = inflater.inflate(R.layout.fragment_phone_login_v4, container, false)
        // Looks up every required child view; the first missing one is reported below
        var missingId = R.id.backgroundImage
        // Each return@bind leaves the labelled block and falls through to the throw; for example,
        // if etPhone is absent, missingId was set to R.id.etPhone just before that lookup, so the
        // message names etPhone.
        run bind@{
            val backgroundImage = ViewBindings.findChildViewById<View>(root, R.id.backgroundImage) as ImageView? ?: return@bind
            missingId = R.id.body
            val body = ViewBindings.findChildViewById<View>(root, R.id.body) as TextView? ?: return@bind
            missingId = R.id.btn_continue
            val btnContinue = ViewBindings.findChildViewById<View>(root, R.id.btn_continue) as Button? ?: return@bind
            missingId = com.instabug.all.R.id.cancel
            val cancel = ViewBindings.findChildViewById<View>(root, com.instabug.all.R.id.cancel) as Button? ?: return@bind
            missingId = R.id.errorImg
            val errorImg = ViewBindings.findChildViewById<View>(root, R.id.errorImg) as ImageView? ?: return@bind
            missingId = R.id.etPhone
            val etPhone = ViewBindings.findChildViewById<View>(root, R.id.etPhone) as EditText? ?: return@bind
            missingId = R.id.gradient
            val gradient = ViewBindings.findChildViewById<View>(root, R.id.gradient) as ImageView? ?: return@bind
            missingId = com.instabug.all.R.id.icon
            val icon = ViewBindings.findChildViewById<View>(root, com.instabug.all.R.id.icon) as ImageView? ?: return@bind
            missingId = R.id.infoContainer
            // Looked up only to confirm the view is present; the result is not kept.
            ViewBindings.findChildViewById<View>(root, R.id.infoContainer) as LinearLayout? ?: return@bind
            missingId = com.instabug.all.R.id.linearLayout
            ViewBindings.findChildViewById<View>(root, com.instabug.all.R.id.linearLayout) as LinearLayoutCompat? ?: return@bind
            missingId = R.id.mediaContainer
            val mediaContainer = ViewBindings.findChildViewById<View>(root, R.id.mediaContainer) as FrameLayout? ?: return@bind
            missingId = R.id.phoneContainer
            ViewBindings.findChildViewById<View>(root, R.id.phoneContainer) as LinearLayout? ?: return@bind
            missingId = com.instabug.all.R.id.title
            val title = ViewBindings.findChildViewById<View>(root, com.instabug.all.R.id.title) as TextView? ?: return@bind
            missingId = R.id.tos
            val tos = ViewBindings.findChildViewById<View>(root, R.id.tos) as TextView? ?: return@bind
            missingId = R.id.videoView
            val videoView = ViewBindings.findChildViewById<View>(root, R.id.videoView) as PlayerView? ?: return@bind
            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            val rootLayout = root as ConstraintLayout
            binding = ItemModalInputBinding(
                rootLayout, backgroundImage, body, btnContinue, cancel, errorImg, etPhone,
                gradient, icon, mediaContainer, title, tos, videoView
            )
            return rootLayout
        }
        // Reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onStop() {
        super.onStop()
        (binding.codeContainer as EditText).text?.clear()
        // Does nothing when player is null; otherwise playback stops and the player's resources
        // are released.
        player?.run {
            stop()
            release()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (binding.codeContainer as EditText).requestFocus()
        // requireContext goes through the overridden getContext, so it returns the Hilt wrapper,
        // and it throws IllegalStateException if the fragment is detached.
        val context = requireContext()
        ViewHierarchyUtils.showKeyboard(context, binding.codeContainer as EditText)

        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a
        // parsable color string.
        val themeColor = Color.parseColor(AppConfig.themeColor)
        // The setup block runs on the fragment's lifecycleScope, not on the view's scope.
        lifecycleScope.launch(block = PhoneLoginUiSetup(this, themeColor))

        with(binding.codeContainer as EditText) {
            setOnClickListener(PhoneLoginClickListener(this@PhoneLoginV4Fragment, 0))
            // Formats the typed digits by US conventions before FieldTextWatcher, added next, sees
            // the change.
            addTextChangedListener(PhoneNumberFormattingTextWatcher("US"))
            addTextChangedListener(FieldTextWatcher(this@PhoneLoginV4Fragment, 4))
            
            setOnEditorActionListener(
                EditorActionListener(this@PhoneLoginV4Fragment, 2)
            )
        }

        ((binding.icon as ImageView).background as GradientDrawable)
            .setColors(intArrayOf(themeColor, resources.getColor(R.color.black50)))

        // The theme color is parsed again here and gives the same value as themeColor.
        with(binding.amountContainer as Button) {
            (background as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
            setOnClickListener(PhoneLoginClickListener(this@PhoneLoginV4Fragment, 1))
        }

        (binding.header as Button).setOnClickListener(PhoneLoginClickListener(this@PhoneLoginV4Fragment, 2))

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        val lifecycleOwner = viewLifecycleOwner
        // Enabled from the start, so every back press goes to PhoneLoginCallback instead of the
        // default back handling.
        val backPressedHandler = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = PhoneLoginCallback(this@PhoneLoginV4Fragment, 0).invoke(this)
        }
        if (lifecycleOwner != null) {
            // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
            onBackPressedDispatcher.addCallback(lifecycleOwner, backPressedHandler)
            return
        }
        // Registered without an owner, this callback stays until it is removed explicitly.
        onBackPressedDispatcher.addCallback(backPressedHandler)
    }

    /** Shows a loader dialog and hands it to a task on the view lifecycle scope. */
    fun showLoadingDialog() {
        // The second argument is passed as true to createLoaderDialog.
        val dialog = DialogHelper.createLoaderDialog(requireContext(), true)
        val lifecycleOwner = viewLifecycleOwner
        // The task runs on the view lifecycle scope, so it is cancelled when the view is
        // destroyed.
        lifecycleOwner.lifecycleScope.launch(block = SuspendTask(this@PhoneLoginV4Fragment, dialog, null, 20))
    }

    /** Shows or hides the invalid number state. */
    fun setErrorState(show: Boolean) {
        (binding.subHeader as ImageView).visibility = if (show) View.VISIBLE else View.INVISIBLE
        (binding.codeContainer as EditText).hint = getString(if (show) R.string.enter_valid_number else R.string.mobile_number)
        // Clearing the text lets the enter_valid_number hint set above show.
        if (show)
            (binding.codeContainer as EditText).setText("")
    }

    /** Navigates to the main activity. */
    fun finishAndOpenMain() {
        // The activity is finished first, but requireActivity is still valid for building the
        // intent and starting MainActivity.
        requireActivity().finish()
        startActivity(
            Intent(requireActivity(), MainActivity::class.java).apply {
                // Both extras are fixed values: user_signed_up is false and show_rewards_sign_up
                // is true.
                putExtra("user_signed_up", false)
                putExtra("show_rewards_sign_up", true)
            }
        )
    }
}
