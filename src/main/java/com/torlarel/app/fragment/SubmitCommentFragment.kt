package com.torlarel.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.coroutines.BaseFragment
import app.coroutines.ClickHandler
import app.location.LocationManager2
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountData
import navigation.DismissCommentListener
import navigation.SubmitCommentListener

/**
 * The sheet that adds a comment to [discountData] (opened from the coupon detail by
 * FeedItemClickListener 3). Post sends the comment (ClickHandler 18, then UiTask 5) and hands
 * a posted one on to [submitListener]; Close hands on to [dismissListener].
 */
class SubmitCommentFragment : BaseFragment() {
    var submitListener: SubmitCommentListener? = null
    var dismissListener: DismissCommentListener? = null
    var discountData: DiscountData? = null
    lateinit var locationManager: LocationManager2

    /** The sheet's views. */
    class Binding(val root: View, val commentInput: EditText, val submitButton: Button, val closeButton: Button)

    private var binding: Binding? = null

    fun requireBinding(): Binding = binding ?: throw IllegalStateException("SubmitCommentFragment has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_submit_comment, container, false)
        val views = Binding(view, view.findViewById(R.id.comment_input), view.findViewById(R.id.btn_submit), view.findViewById(R.id.btn_close))
        binding = views
        // Post: an empty comment shows a toast and sends nothing; otherwise the keyboard is hidden
        // before the comment is sent (UiTask 5).
        views.submitButton.setOnClickListener(ClickHandler(this, 18))
        views.closeButton.setOnClickListener { dismissListener?.onDismiss() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
