/*
 * Lists the device's contacts so one can be picked and texted. onCreateView reads the stored app
 * config and the optional SMS text from the arguments, builds ListStateBinding from required child
 * views, colours it by theme and sets up the ContactAdapter. onViewCreated then wires view-model
 * LiveData and the search field to FragmentCallback branches, so it relies on binding having been
 * set first. onResume updates the toolbar and, once READ_CONTACTS is granted, hides the permission
 * prompt, enables search and starts a load when the view model reports more remaining. sendSms is
 * where a number and text are handed to an SMS app.
 */
package app.contacts

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.callbacks.ToolbarUpdater
import app.binding.ListStateBinding
import app.binding.TextInputBinding
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.SessionState
import app.coroutines.BaseFragment
import app.coroutines.ClickHandler
import app.listeners.DrawTransform
import app.login.listeners.FieldTextWatcher
import androidx.core.content.ContextCompat
import app.storemap.FunctionObserver
import app.store.LoyaltyPrefsRepository
import androidx.viewbinding.ViewBindings
import navigation.ToolbarNavigator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.instabug.all.R as InstabugR
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ResultDispatcher
import com.torlarel.app.model.AppVersion
import com.google.gson.Gson
import com.google.gson.JsonObject
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class ContactsListFragment(toolbar: ToolbarUpdater? = null) : BaseFragment(23) {

    /**
     * Null when the fragment is built without a toolbar, in which case onResume skips the title
     * update.
     */
    val toolbarNavigator: ToolbarNavigator? = toolbar
    val viewModel: PhoneNumberViewModel by viewModels()
    /**
     * Set on each onCreateView from the first stored value; it stays null if that value or its
     * appConfig is null, which makes the top bar use the theme colour.
     */
    var appConfig: AppVersion.AppConfig? = null
    var routeAdditionalData: String? = null
    /**
     * Stays null when no route data was passed; FragmentCallback then hands a picked number to the
     * view model instead of sendSms.
     */
    var smsBody: String? = null
    lateinit var contactRecyclerViewAdapter: ContactAdapter
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    lateinit var binding: ListStateBinding

    @Inject
    lateinit var dataStoreManager: LoyaltyPrefsRepository


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // runBlocking holds the calling thread until pointFlow emits its first value, so view
        // creation waits on the stored config.
        appConfig = runBlocking {
            val appVersion = dataStoreManager.pointFlow.first()
            appVersion?.appConfig
        }
        // requireArguments throws if the fragment has no arguments bundle; a missing key just
        // yields null and skips the SMS parsing.
        routeAdditionalData = requireArguments().getString("route_additional_data")
        // The SMS text comes from the "url" field of the route data
        routeAdditionalData?.let {
            // The route data must be a JSON object with a string "url" member; get returns null
            // for a missing key, so asString would then throw.
            val json = Gson().fromJson(it, JsonObject::class.java)
            smsBody = json.get("url").asString

        }
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), ResultDispatcher(this, 4))
        // Checked once here to set the initial prompt and search state; onResume checks again
        // after the user may have granted it.
        val havePermission =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        val v = inflater.inflate(R.layout.fragment_contacts_list, container, false)
        // Each required child is looked up by id, and a missing one throws NullPointerException
        // naming its resource, so a layout lacking a view fails at creation.
        val body = ViewBindings.findChildViewById(v, R.id.body) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.body))
        val enable = ViewBindings.findChildViewById(v, R.id.enable) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.enable))
        val contentContainer = ViewBindings.findChildViewById(v, R.id.enableContactsContainer) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.enableContactsContainer))
        val imgSpecial = ViewBindings.findChildViewById(v, R.id.imgSpecial) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.imgSpecial))
        val inputContainer = ViewBindings.findChildViewById<View>(v, R.id.inputContainer)
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.inputContainer))
        val textInputBinding = inputContainer as TextInputLayout
        // inputField is searched inside inputContainer rather than the root, then wrapped together
        // with that layout in a TextInputBinding.
        val inputField = (ViewBindings.findChildViewById(inputContainer, R.id.inputField) as TextInputEditText?)?.let {
            TextInputBinding(textInputBinding, textInputBinding, it, 1)
        } ?: throw NullPointerException("Missing required view with ID: " + inputContainer.resources.getResourceName(R.id.inputField))
        val loader = ViewBindings.findChildViewById(v, R.id.loader) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.loader))
        val noContacts = ViewBindings.findChildViewById(v, InstabugR.id.message) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(InstabugR.id.message))
        val recyclerView = ViewBindings.findChildViewById(v, R.id.recycler_view) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.recycler_view))
        val searchContainer = ViewBindings.findChildViewById(v, R.id.searchContainer) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.searchContainer))
        val searchField = ViewBindings.findChildViewById(v, R.id.searchTitle) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.searchTitle))
        val titleText = ViewBindings.findChildViewById(v, R.id.subject) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.subject))
        binding = ListStateBinding(v as FrameLayout, enable, contentContainer, inputField, loader, noContacts, recyclerView, searchContainer, searchField)
        // Example: topBarTheme "white" gives a white background with RT_GENERAL_TEXT text; any
        // other value, or no config at all, gives AppConfig.themeColor with white text.
        val isWhiteTopBar = appConfig?.topBarTheme == "white"
        // Color.parseColor throws IllegalArgumentException unless AppConfig.themeColor is a colour
        // string such as "#RRGGBB".
        val backgroundColor = if (isWhiteTopBar) resources.getColor(android.R.color.white, null) else Color.parseColor(
            AppConfig.themeColor)
        val textColor = if (isWhiteTopBar) resources.getColor(R.color.RT_GENERAL_TEXT, null) else resources.getColor(android.R.color.white, null)

        binding.progressView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        binding.subtitleText.setTextColor(textColor)
        (binding.retryView as ProgressBar).indeterminateTintList = ColorStateList.valueOf(
            Color.parseColor(
                AppConfig.themeColor
            ))
        binding.messageView.clipToOutline = true
            binding.iconView.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // Without permission the prompt shows and the search field is disabled; onResume reverses
        // both once permission exists.
        binding.messageView.isVisible = !havePermission
        (binding.loaderView as TextInputBinding).secondLayout.isEnabled = havePermission
        binding.iconView.setOnClickListener(ClickHandler(this, 24))

        // The adapter is created anew with each view, so its list is refilled when the results
        // observer receives the current LiveData value.
        contactRecyclerViewAdapter = ContactAdapter(DrawTransform(this, 16))
        (binding.listView as RecyclerView).layoutManager = LinearLayoutManager(context)
        (binding.listView as RecyclerView).adapter = contactRecyclerViewAdapter



        return binding.rootLayout
    }

    override fun onResume() {
        super.onResume()
        val args = requireArguments()
        // A SCREEN_TYPE equal to ButtonPriority.PRIMARY's string gives SessionState.Default; any
        // other value, including a missing one, gives SessionState.Pushed.
        toolbarNavigator?.updateToolbar(
            if (args.getString("SCREEN_TYPE") == ButtonPriority.PRIMARY.toString()) SessionState.Default
            else SessionState.Pushed,
            "Select a Friend"
        )
        // Returning here leaves the prompt visible until a later resume finds the permission
        // granted.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        binding.messageView.isVisible = false
        (binding.loaderView as TextInputBinding).secondLayout.isEnabled = true
        val vm = viewModel
        // The view model's numbers are reset to empty on every resume that has permission, before
        // the load check.
        vm.numbers = emptyList()
        val first = vm.hasMore
        // A load starts only when hasMore is true; the loading flag is raised before launch, and
        // the Ref.IntRef counter handed to PhoneNumberLoadLambda starts at 0.
        if (first) {
            val intRef = Ref.IntRef().apply { element = 0 }
            vm.mutableLoading.value = true
            vm.hasMore = true
            // The coroutine runs in viewModelScope, so it is not tied to this fragment's view and
            // ends only with the view model.
            vm.viewModelScope.launch(block = PhoneNumberLoadLambda(vm, intRef, null))
        }
    }

    fun sendSms(pair: Pair<*, *>){
        // Example: Pair("123", "Hi") opens "sms:123" with "Hi" in the sms_body extra; a second
        // value that is not a String or null fails the cast inside the try and shows the toast.
        try {
            val sendIntent = Intent(Intent.ACTION_VIEW)
            sendIntent.data = Uri.parse("sms:" + pair.first)
            sendIntent.putExtra("sms_body", pair.second as String?)
            startActivity(sendIntent)
        }catch (e:Exception){
            Toast.makeText(requireContext().applicationContext, "SMS failed, please try again later!", Toast.LENGTH_LONG).show()
          e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers use the view lifecycle owner so they stop with the view and a recreated view
        // does not stack duplicates; each LiveData feeds one FragmentCallback kind.
        viewModel.results.observe(this.getViewLifecycleOwner(), FunctionObserver(FragmentCallback(this, 0), 3))
        (binding.loaderView as TextInputBinding).secondLayout.hint = "Search..."
        (binding.loaderView as TextInputBinding).editText.addTextChangedListener(FieldTextWatcher(this, 5))
        viewModel.loading.observe(this.getViewLifecycleOwner(), FunctionObserver(FragmentCallback(this, 1), 3))
        // Values from error go to kind 2, which treats them as number and text pairs for sendSms,
        // while done values go to kind 3 and appear as snackbar messages.
        viewModel.error.observe(this.getViewLifecycleOwner(), FunctionObserver(FragmentCallback(this, 2), 3))
        viewModel.done.observe(this.getViewLifecycleOwner(), FunctionObserver(FragmentCallback(this, 3), 3))

    }
}
