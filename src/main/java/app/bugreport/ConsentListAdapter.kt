/*
 * Binds a list of consent entries to checkbox rows in a RecyclerView. Each bind gives the checkbox
 * a state drawable tinted with the theme's primary color and sets its checked state. It attaches a
 * change listener that pairs the consent with the shared callback and shows the required marker
 * when the consent asks for it. When the consent has no description, the row falls back to a
 * default string.
 */
package app.bugreport

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.ClickHandler
import app.ui.ViewStyles
import app.login.TaskCallback
import app.theme.ThemeManager
import com.instabug.bug.R

class ConsentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is untyped; each element is cast to com.instabug.bug.userConsent.a_2 when bound, so
     * any other element type throws ClassCastException at bind time.
     */
    val items: List<*>
    val onMandatoryCheckStateChanged: TaskCallback?
    val color: com.instabug.bug.i_2?

    constructor(
        items: List<*>,
        onMandatoryCheckStateChanged: TaskCallback?,
        color: com.instabug.bug.i_2?,
    ) : super() {
        this.items = items
        this.onMandatoryCheckStateChanged = onMandatoryCheckStateChanged
        this.color = color
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ConsentViewHolder
        val consent = items[position] as com.instabug.bug.userConsent.a_2
        // The callback must be non-null before any row binds; the !! throws otherwise.
        val clickListener: TaskCallback = onMandatoryCheckStateChanged!!
        val view: CheckBox = viewHolder.consentCheckBox
        // The negative state_checked entry matches the unchecked state and is added first, so it
        // is used whenever the box is not checked.
        val states: StateListDrawable = StateListDrawable()
        states.addState(
            intArrayOf(-(android.R.attr.state_checked)),
            view.context.getDrawable(R.drawable.ic_unchecked)
        )
        // Only the checked icon is tinted. getDrawable can return null, in which case the checked
        // state has no image.
        val checked: Drawable? = view.context.getDrawable(R.drawable.ic_checked)
        if (checked != null) {
            checked.setTintList(
                ColorStateList.valueOf(
                    ThemeManager.primaryColor()
                )
            )
        }
        states.addState(intArrayOf(android.R.attr.state_checked), checked)
        view.setButtonDrawable(states)
        viewHolder.consentCheckBox.setChecked(consent.d)
        viewHolder.consentCheckBox.setOnCheckedChangeListener(
            ButtonClickListener3(
                consent,
                clickListener
            )
        )

        // consent.c switches the required row between VISIBLE and GONE, so a hidden row takes no
        // space.
        if (consent.c) {
            viewHolder.requiredLayout.setVisibility(View.VISIBLE)
        } else {
            viewHolder.requiredLayout.setVisibility(View.GONE)
        }
        viewHolder.consentRootLayout.setOnClickListener(ClickHandler(viewHolder, 6))
        // A null consent.b falls back to the default description string.
        viewHolder.checkBoxText.setText(
            if (consent.b != null) consent.b
            else viewHolder.itemView.getContext()
                .getText(R.string.ibg_consent_default_description)
        )

        ViewStyles.styleCaption(viewHolder.checkBoxText, this.color)
        ViewStyles.styleCaption(viewHolder.requiredText, this.color)
        val itemColor: Int? = if (this.color != null) {
            0
        } else {
            null
        }
        // a zero color leaves the image untinted
        if (itemColor != null && itemColor != 0) {
            viewHolder.requiredImage.setColorFilter(itemColor)
        }
    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ConsentViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ibg_bug_consent_list_item,
                parent,
                false
            )
        )
    }
}
