/*
 * Builds one feed item's form inside the holder's content LinearLayout. bind casts the item to
 * FeedItem, clears the layout, and turns each entry of element.items into a row whose layout
 * depends on its type string, with an optional coloured divider above and below. Input rows write
 * their starting values into dataToSend. That map is stored on the element, so it survives
 * rebinding. Text watchers, click listeners and the option_box adapter get this holder or the same
 * map. loadContent starts a background task in the lifecycle scope of the owner found in the view
 * tree.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.Target

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.dialog.Content
import com.torlarel.app.model.DiscountsFeedResponse

import app.feed.BindableViewHolder
import app.api.RtServices
import app.binding.ModalItemBinding
import app.binding.ItemModalInputBinding
import app.binding.ItemLayoutBinding
import app.binding.MultiLayoutBinding
import app.binding.ItemLayoutBinding2
import app.binding.ModalTextBinding
import app.binding.CollectionItemBinding
import app.binding.ModalTextButtonBinding
import app.config4.AppConfig
import app.login.ClickHandler
import app.login.BackgroundTaskLambda
import app.login.listeners.StartIconTarget
import app.support2.setClickAction
import rewards.RewardsAdapter
import app.feed.FeedActionListener
import app.util.DimensionUtils

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor parameters stay as public properties; callbacks is exposed a second time as
 * listener below.
 */
class DialogFieldViewHolder(val binding: ModalItemBinding, val callbacks: FeedActionListener?, val rtService: RtServices, val key: String?) : BindableViewHolder(binding.root) {
    companion object {
        /**
         * Stays zero for every instance because it is a companion constant.
         */
        const val viewType = 0
    }

    /**
     * bind assigns this before its empty-items early return, so it is set after any bind call;
     * reading it before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var dataToSend: HashMap<String, String>
    // The field taps (FieldClickListener) read the form's listener under this name.
    @JvmField val listener: FeedActionListener? = callbacks

    // Tints for the toggle switch of input items
    private val switchTrackTint: ColorStateList
    /**
     * -1 is 0xFFFFFFFF (opaque white), so the thumb is white whether the switch is checked or not.
     */
    private val switchThumbTint: ColorStateList

    init {
        // A ColorStateList uses the first state set that matches: checked gives the theme colour,
        // anything else gives RT_GENERAL_TEXT. These tints are built once per holder and shared by
        // every input_item toggle that bind creates.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        // Color.parseColor throws IllegalArgumentException for a malformed themeColor, and that
        // would fail the holder's construction.
        val colors = intArrayOf(Color.parseColor(AppConfig.themeColor), itemView.resources.getColor(R.color.RT_GENERAL_TEXT))
        switchTrackTint = ColorStateList(states, colors)
        switchThumbTint = ColorStateList(states, intArrayOf(-1, -1))
    }

    /**
     * Rebuilds the whole form on every call; without removeAllViews a recycled holder would stack
     * new rows under the previous item's rows.
     */
    override fun bind(item: Any?) {
        val viewModel = item as DiscountsFeedResponse.FeedItem
        val root = binding.root
        val template = binding.content as LinearLayout
        val inflater = LayoutInflater.from(root.context)
        val res = root.context.resources
        template.removeAllViews()
    
        // Container
        try {
            // A null background_color makes let return null, which clears the tint. If parsing
            // fails the assignment never happens, so the layout keeps whatever tint it already
            // had.
            template.backgroundTintList = viewModel.element.background_color?.let { ColorStateList.valueOf(Color.parseColor(it)) }
        }
        catch(t: Throwable){}
        
        // When the flag is set, both the root and the inner layout lose all padding so rows reach
        // the card edges.
        if(viewModel.element.disable_padding){
            root.setPadding(0, 0, 0, 0)
            template.setPadding(0, 0, 0, 0)
        }
    
        val content = viewModel.element.items
    
        // The map is created on the element itself, so values written for a FeedItem survive when
        // that same item is bound again.
        if(viewModel.element.dataToSend == null)
            viewModel.element.dataToSend = HashMap()
        dataToSend = viewModel.element.dataToSend ?: HashMap()
    
        // Returning after dataToSend is assigned means the lateinit field is set even for a form
        // with no items.
        if (content.isNullOrEmpty()) return
    
        for (item in content) {
            // Add top border
            if (!item.border?.top.isNullOrEmpty()) {
                // Adding the divider before the row's switch keeps the child order top divider,
                // row, bottom divider.
                item.border?.top?.let { addDivider(it) }
            }
    
            // An unknown type adds no row, but its top and bottom dividers are still drawn.
            when (item.type) {
                "button" -> {
                    val buttonBinding = MultiLayoutBinding.inflateItemButton(inflater, template)
                    val datum = buttonBinding.root
            
                    // Adjust container height
                    buttonBinding.containerView.layoutParams.height = res.getDimension(R.dimen.padding_48dp).toInt()
            
                    // Create margin
                    val margin = res.getDimension(R.dimen.padding_16dp).toInt()
            
                    // Button container
                    val button = buttonBinding.buttonView
                    (button.layoutParams as ViewGroup.MarginLayoutParams).marginStart = margin
                    (button.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = margin

                    // Hide image
                    buttonBinding.imageView.visibility = View.GONE
            
                    // Set label and text color
                    val label = buttonBinding.labelView
                    label.text = item.label
                    // With no textColor the label is white ("#ffffff") on the theme-tinted
                    // background.
                    label.setTextColor(Color.parseColor(item.content?.textColor ?: "#ffffff"))
            
                    // Set tint color
                    datum.setBackgroundResource(R.drawable.button_item_background_primary)
                    datum.backgroundTintList = ColorStateList.valueOf(
                            Color.parseColor(AppConfig.themeColor)
                    )

                    button.setClickAction(FieldClickAction(item, this))

                    template.addView(button)
                }
    
                "text_option" -> {
                    val binding = ModalTextBinding.inflate(inflater, template)
                    val datum = binding.root
                    val header = binding.header as TextView
                    val checkbox = binding.container as RadioButton
                    val underline = binding.underline as ImageView

                    val requestManager = Glide.with(itemView)
                    requestManager
                        .load(item.content?.icon)
                        .into(underline)
                    (binding.body as TextView).text = item.content?.label
                    header.text = item.content?.subject
                    header.setTextColor(Color.parseColor(AppConfig.themeColor))
            
                    // Set tint color
                    val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
                    val colors = intArrayOf(Color.parseColor(AppConfig.themeColor), res.getColor(R.color.RT_GENERAL_TEXT))
                    // A null content or inputDefault compares unequal to true, so the option
                    // starts unchecked.
                    checkbox.isChecked = item.content?.inputDefault == true
                    checkbox.buttonTintList = ColorStateList(states, colors)
            
                    // Set click listener
                    datum.setOnClickListener(FieldClickListener(this, item, 0))
            
                    if(item.name != null)
                        // The default is stored as "true" or "false" so the key already exists
                        // before any tap.
                        dataToSend[item.name] = checkbox.isChecked.toString()
        
                    checkbox.setOnClickListener(ClickHandler(item, this, binding, 5))
                    
                    template.addView(datum)
                }
                "text_item" -> {
                    val label = ItemLayoutBinding2.inflateTextItem(inflater, template)
                    val datum = label.root
                    val right = label.overlayView as TextView
                    val rSubject = label.valueView as TextView
                    val badge = label.badgeView as TextView

                    Glide.with(itemView)
                        .load(item.content?.icon)
                        .into(label.titleView as ImageView)

                    (label.detailView as TextView).text = item.content?.label

                    // Badge
                    badge.text = item.content?.subject
                    // Visibility checks only for null, so an empty subject still shows an empty
                    // badge.
                    badge.visibility = if(item.content?.subject != null) View.VISIBLE else View.GONE

                    // Right subject
                    rSubject.visibility = if(item.content?.rightSubject != null) View.VISIBLE else View.GONE
                    rSubject.text = item.content?.rightSubject

                    right.text = item.content?.rightText
                    // With no rightColor the right text uses the theme colour.
                    right.setTextColor(Color.parseColor(item.content?.rightColor ?: AppConfig.themeColor))
            
                    // Set click listener
                    datum.setOnClickListener(FieldClickListener(this, item, 1))
            
                    template.addView(datum)
                }
                "text_total" -> {
                    // Each sub-entry becomes a two-column line (text on the left, value on the
                    // right) inside the field container; entries styled "total" use 16sp bold
                    // text.
                    val pad8 = res.getDimension(R.dimen.padding_8dp).toInt()
                    val textBinding = ModalItemBinding.inflateFieldContainer(inflater, template)
                    val root = textBinding.root as FrameLayout
                    val padding = 0
            
                    // Create text items
                    item.content?.items?.forEach {
                        val itemBinding = ItemLayoutBinding.inflateItem(inflater, root)
                        val datum = itemBinding.root
            
                        val left = itemBinding.firstView as TextView
                        val right = itemBinding.extra as TextView

                        left.text = it.text
                        right.text = it.value

                        // The row has no right padding, so the value text reaches the row's right
                        // edge.
                        datum.setPadding(pad8, pad8, padding, pad8)
                        left.setPadding(padding, padding, padding, padding)
                        right.setPadding(padding, padding, padding, padding)

                        if(it.color != null) {
                            left.setTextColor(Color.parseColor(it.color))
                            right.setTextColor(Color.parseColor(it.color))
                        }
                        else {
                            left.setTextColor(Color.parseColor(AppConfig.themeColor))
                            right.setTextColor(Color.parseColor(AppConfig.themeColor))
                        }
                        
                        // Any style other than "total", or none at all, keeps the layout's default
                        // size and typeface.
                        if(it.style != null && it.style == "total") {
                            left.textSize = 16f
                            right.textSize = 16f
                            left.typeface = Typeface.DEFAULT_BOLD
                            right.typeface = Typeface.DEFAULT_BOLD
                        }

                        (textBinding.content as LinearLayout).addView(datum)
                    }
            
                    // Add items to view
                    template.addView(root)
                }
                "text_button" -> {
                    val tbinding = ModalTextButtonBinding.inflate(inflater, template)
                    val datum = tbinding.root

                    val subject = tbinding.subject
                    val icon = tbinding.icon
                    Glide.with(itemView)
                        .load(item?.content?.icon)
                        .into(icon)

                    // Only an exact true tints the icon; null or false leaves the loaded image
                    // untouched.
                    if(item.content?.iconTint == true) icon.setColorFilter(Color.parseColor(AppConfig.themeColor))

                    val button = tbinding.label
                    button.text = item.content?.label
            
                    // Hide text if none
                    subject.visibility = if(!item.content?.subject.isNullOrEmpty()) View.VISIBLE else View.GONE
                    subject.text = item.content?.subject
            
                    datum.setClickAction(FieldClickAction(this, item))

                    template.addView(datum)
                }
                "input_text" -> {
                    val inputView = inflater.inflate(R.layout.item_input_container2, template, false)
            
                    val container = inputView.findViewById<TextInputLayout>(R.id.inputContainer)
                    val inputField = inputView.findViewById<TextInputEditText>(R.id.inputField)

                    try{
                        // A null or malformed background_color makes parseColor throw; the catch
                        // keeps the field's default tint.
                        inputField.backgroundTintList = ColorStateList.valueOf(Color.parseColor(item.background_color))
                    } catch(t: Throwable){}
            
                    // The password toggle appears only when toggleable is exactly true;
                    // defaultMasked alone hides the text without one.
                    if (item.maskingOptions?.toggleable == true) {
                        container.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                        container.endIconDrawable = res.getDrawable(R.drawable.eye_toggle, null)
                    }

                    // Matches any validation type that contains "number" in any case, e.g.
                    // "Number" or "phone_number". The masked variant combines the class with its
                    // password variation, e.g. TYPE_CLASS_NUMBER or
                    // TYPE_NUMBER_VARIATION_PASSWORD.
                    if(item.validation?.type?.contains("number", ignoreCase = true) == true) {
                        inputField.inputType = InputType.TYPE_CLASS_NUMBER
                        if(item.maskingOptions?.defaultMasked == true)
                            inputField.inputType = InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_CLASS_NUMBER
                        else inputField.inputType = InputType.TYPE_CLASS_NUMBER
                    } else {
                        if(item.maskingOptions?.defaultMasked == true)
                            inputField.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                        else inputField.inputType = InputType.TYPE_CLASS_TEXT
                    }
                    container.hint = item.placeholder
                    // The prefill runs before the watcher below is attached, so the starting text
                    // does not reach FieldTextWatcher.
                    inputField.setText(item.text)

                    if(item.icon != null) {
                        val requestManager = Glide.with(itemView)
                        val request = requestManager
                                .load(item.icon)
                        // Glide delivers the icon into the layout's start icon through this target
                        // instead of an ImageView.
                        val target = StartIconTarget(container, 4)
                        request.into(target as Target<Drawable>)
                    }
                    
                    // The watcher receives the item and this holder, so later edits can reach
                    // dataToSend and listener.
                    inputField.addTextChangedListener(FieldTextWatcher(2, item, this))
            
                    template.addView(inputView)
                }
                "input_item" -> {
                    // The row has three modes picked from content.inputType: "text" shows the code
                    // field, "select" shows a dropdown, and anything else, including null, shows
                    // the switch.
                    val modal = ItemModalInputBinding.inflate(inflater, template)
            
                    val requestManager = Glide.with(itemView)
                    requestManager
                        .load(item.content?.icon)
                        .into(modal.icon as ImageView)
                    modal.label.text = item.content?.label
                    (modal.subject as TextView).text = item.content?.subject
                    modal.subject.visibility = if(item.content?.subject != null) View.VISIBLE else View.GONE

                    // Toggle
                    val toggle = modal.toggle as SwitchCompat
                    toggle.trackTintList = switchTrackTint
                    toggle.thumbTintList = switchThumbTint

                    // Input container
                    (modal.subText.layoutParams as LinearLayout.LayoutParams).weight = 1.3f
        
                    // Set input type
                    when {
                        // The nullable String.equals extension also works on a null receiver, so a
                        // missing inputType is false here and falls through to the switch mode.
                        item.content?.inputType.equals("text") -> {
                            modal.codeContainer.visibility = View.VISIBLE
                            modal.toggle.visibility = View.GONE
                            modal.amountContainer.visibility = View.GONE
                
                            (modal.codeContainer as TextInputLayout).hint = item.content?.inputPlaceholder
                            (modal.codeContainer as TextInputLayout).editText?.setText("")
                        }

                        // The label column's weight becomes 1 instead of the 1.3 set above, which
                        // leaves more room for the dropdown.
                        item.content?.inputType.equals("select") -> {
                            (modal.subText.layoutParams as LinearLayout.LayoutParams).weight = 1f
                            modal.codeContainer.visibility = View.GONE
                            modal.toggle.visibility = View.GONE
                            modal.amountContainer.visibility = View.VISIBLE
                
                            // Map list of text
                            val textItems = item.content?.inputOptions?.map {
                                it.label
                            } ?: emptyList()
                
                            // Set adapter
                            val adapter = ArrayAdapter(itemView.context, android.R.layout.simple_dropdown_item_1line, textItems)
                            val spinner = modal.amountInput as AutoCompleteTextView
                            spinner.setAdapter(adapter)
                
                            // Set value
                            val label = item.content?.inputOptions?.find {
                                it.value == item.content!!.inputOptionDefault
                            }?.label ?: adapter.getItem(0)

                            // With filter set to false, setting the text does not filter the
                            // adapter or open the dropdown.
                            spinner.setText(label, false)

                            // The label is mapped back to its option so the value, not the label,
                            // is stored. With duplicate labels the first match wins. A null
                            // selection stores the string "null".
                            val selection = item.content?.inputOptions?.find {
                                it.label == label.toString()
                            }

                            if(item.name != null)
                                dataToSend[item.name] = selection?.value.toString()
                        }

                        else -> {
                            // Toggle
                            toggle.isChecked = item.content?.inputDefault == true
                            if(item.name != null)
                                dataToSend[item.name] = toggle.isChecked.toString()

                            modal.codeContainer.visibility = View.GONE
                            modal.toggle.visibility = View.VISIBLE
                            modal.amountContainer.visibility = View.GONE
                        }
                    }
            
                    // Sub header
                    modal.subHeader.visibility = if(item.content?.subheader != null) View.VISIBLE else View.GONE

                    val request = Glide.with(itemView).load(item.content?.subheader?.icon)
                    request.into(modal.subIcon as ImageView)
                    modal.subText.text = item.content?.subheader?.text

                    (modal.codeInput as TextView).addTextChangedListener(FieldTextWatcher(0, item, this))

                    (modal.amountInput as TextView).addTextChangedListener(FieldTextWatcher(1, item, this))

                    modal.toggle.setOnClickListener(ClickHandler(item, this, modal, 6))

                    // Set click listener
                    modal.header.setOnClickListener(FieldClickListener(this, item, 2))
            
                    // Only the header view is added to the form, and the other bindings' views are
                    // reached through it.
                    template.addView(modal.header)
                }

                "option_box" -> {
                    val binding = CollectionItemBinding.inflate(inflater, template)
                    val rLayout = binding.root
                    val ctx = rLayout.context
                    // Vertical scrolling is turned off so the inner list does not scroll inside
                    // the scrolling feed.
                    val layoutManager = object : LinearLayoutManager(ctx) {
                        override fun canScrollVertically(): Boolean = false
                    }
                    val animator = binding.recycler.itemAnimator
                    // A change duration of zero makes updated rows redraw at once, without the
                    // crossfade.
                    animator?.changeDuration = 0
                    binding.recycler.layoutManager = layoutManager
                    // The adapter gets the same dataToSend map as the holder. With a null content
                    // there is no adapter, and the list stays empty.
                    val adapter = item.content?.let { RewardsAdapter(1, it, dataToSend) }
                    binding.recycler.adapter = adapter

                    template.addView(rLayout)
                }
            }
            
            // Add bottom border
            if (!item.border?.bottom.isNullOrEmpty()) {
                // The bottom divider is added after the row, whatever the row's type is.
                item.border?.bottom?.let { addDivider(it) }
            }
        }
    }
    
    /**
     * Adds a full-width 1dp line at the end of the content layout. An invalid colour string makes
     * parseColor throw out of bind, since nothing here catches it.
     */
    fun addDivider(color: String) {
        val original = View(itemView.context)
        original.setBackgroundColor(Color.parseColor(color))
        original.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DimensionUtils.dpToPx(itemView.context, 1).toInt()
        )

        // Add divider
        (binding.content as LinearLayout).addView(original)
    }

    /**
     * Launches on Dispatchers.IO in the lifecycleScope of the nearest lifecycle owner, so the task
     * is cancelled when that lifecycle is destroyed. If the view has no owner yet, the safe calls
     * skip the launch.
     */
    fun loadContent(content: Content?, depositAmount: String?) {
        itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(
            Dispatchers.IO,
            block = BackgroundTaskLambda(this, content, depositAmount, null, 12)
        )
    }
}

// The form button's views (MultiLayoutBinding layout 3, item_button) by the names this holder uses.
private val MultiLayoutBinding.containerView get() = containerElement as View
private val MultiLayoutBinding.buttonView get() = secondaryView
/**
 * The casts throw ClassCastException if the layout's views have other types.
 */
private val MultiLayoutBinding.imageView get() = iconElement as ImageView
private val MultiLayoutBinding.labelView get() = labelElement as TextView
