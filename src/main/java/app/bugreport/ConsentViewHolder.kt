/*
 * Holds the views of one consent row. Each view is found by id and cast on its first access, then
 * reused. A layout without that id fails only when that view is first read.
 */
package app.bugreport

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.instabug.bug.R

class ConsentViewHolder : RecyclerView.ViewHolder {
    val consentRootLayout by lazy { itemView.findViewById<View>(R.id.consent_root_layout) as LinearLayout }
    val checkBoxText by lazy { itemView.findViewById<View>(R.id.tv_checkbox) as TextView }
    val consentCheckBox by lazy { itemView.findViewById<View>(R.id.cb_consent) as CheckBox }
    val requiredText by lazy { itemView.findViewById<View>(R.id.required_tv) as TextView }
    val requiredLayout by lazy { itemView.findViewById<View>(R.id.layout_required) as LinearLayout }
    val requiredImage by lazy { itemView.findViewById<View>(R.id.required_iv) as AppCompatImageView }

    /**
     * Takes the inflated row view; no lookup happens here.
     */
    constructor(itemView: View) : super(itemView)
}
