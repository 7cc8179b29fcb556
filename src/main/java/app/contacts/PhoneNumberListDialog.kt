/*
 * Shows phone numbers in a bottom sheet and hands item taps to a NotificationItemBinding built
 * around this fragment. onCreate sets the sheet style and closes a sheet that was recreated
 * without a listener. onCreateView inflates the container, checks that its list view exists, wraps
 * both in a binding and fills the list from numbers.
 */
package app.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import app.binding.ModalItemBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvivio.client.android.app.gpm.R
import androidx.viewbinding.ViewBindings

public final class PhoneNumberListDialog(
   val numbers: List<String>? = null,
   val listener: FragmentCallback? = null
) : BottomSheetDialogFragment() {
    /**
     * Assigned only in onCreateView, so reading it before then throws.
     */
    lateinit var binding: ModalItemBinding


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // setStyle has to be called here, before the dialog is built, or the theme would not be
        // applied.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        // Rebuilt by the fragment manager (after a rotation), the sheet has lost its numbers and
        // listener, so it closes.
        if (listener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
       inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.phone_number_list_container, group, false)
        // The result is checked by hand so that a layout missing this id fails at once, with the
        // resource name in the message.
        val listView = ViewBindings.findChildViewById<ListView>(rootView, R.id.listView) as ListView?
        if (listView == null) {
            val resourceName = rootView.resources.getResourceName(R.id.listView)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        // The root must be a LinearLayout, or this cast throws. When numbers is null, the adapter
        // gets an empty list and the sheet shows no rows.
        binding = ModalItemBinding(
            (rootView as LinearLayout),
            listView, 10
        )

        (binding.content as ListView).adapter =
            ArrayAdapter<String>(this.requireContext(),
                R.layout.item_layout_normaltext, numbers ?: emptyList()
            )
        (binding.content as ListView).setOnItemClickListener(NotificationItemBinding(this))

        return binding.root as LinearLayout
    }


}
