/*
 * Fetches the discount for a code at the device's location while the loading dialog shows, and
 * shows the body's confirmation in a full-screen dialog when there is one. The card bounces and
 * fades in while the container slides up, and the modal's icon, subject, body and button labels
 * fill the views. Continue passes the dialog and a RedeemCallbacks holding the redeem data to
 * ActionClickListener2; dismiss passes the dialog to DialogDismissListener. Error responses or a
 * missing confirmation show nothing.
 */
package app.activity.callbacks

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiSuccessResponse
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ActionClickListener2
import com.torlarel.app.fragment.DialogDismissListener
import app.config4.AppConfig
import app.config4.DialogHelper
import app.binding.MultiLayoutBinding

suspend fun showRedeemDialog(activity: MainActivity, discountCode: String): Unit = with(activity) {
    loadingDialog?.show()

    val response =
        apiClient.rtService.getDiscount(discountCode, locationManager.latitude.toFloat(), locationManager.longitude.toFloat())
    // Closed before branching, so it goes away for every response type, errors included.
    loadingDialog?.cancel()

    when (response) {
        is ApiSuccessResponse -> {
            val data = response.body.getData()
            // redeem may be null and is passed on unchanged; only a missing confirmation stops the
            // dialog.
            val redeem = data?.redeem
            data?.confirmation?.let { modal ->
                val redeemCallbacks = RedeemCallbacks(activity, redeem)

                val dialog = Dialog(activity, R.style.FullScreenDialog)
                val dialogBinding = MultiLayoutBinding.inflateDialogPreview(LayoutInflater.from(activity))
                val rootView = dialogBinding.root
                val containerView = dialogBinding.containerElement as View
                val imageView = dialogBinding.iconElement as ImageView
                val iconView = dialogBinding.trailingElement as View
                val labelView = dialogBinding.labelElement as TextView
                val bodyText = dialogBinding.primaryText
                val statusButton = dialogBinding.actionElement as Button
                val continueButton = dialogBinding.secondaryView as Button

                // The animations below target this trailing element.
                val card = iconView

                dialog.setContentView(rootView)
                DialogHelper.applyEdgeToEdge(dialog, rootView)
                dialog.show()

                // Keyframes 100, -50, 25, 0 px over 800 ms: the card starts below its place,
                // overshoots upward, dips back and settles at rest, slowing as it goes.
                val floatUpAnimation = ObjectAnimator.ofFloat(card, "translationY", 100f, -50f, 25f, 0f).apply {
                    duration = 800
                    interpolator = DecelerateInterpolator()
                }

                val fadeInAnimation = ObjectAnimator.ofFloat(card, "alpha", 0f, 1f).apply {
                    duration = 300
                }

                // The fade runs alongside and finishes within the first 300 ms.
                AnimatorSet().apply {
                    play(floatUpAnimation).with(fadeInAnimation)
                    start()
                }

                val animIn = AnimationUtils.loadAnimation(activity, R.anim.activity_slidein_up)
                animIn.duration = 300
                containerView.startAnimation(animIn)

                Glide.with(activity).load(modal.icon).into(imageView)
                // The continue button's GradientDrawable background takes the theme colour, parsed
                // from its string form.
                val drawable = continueButton.background as GradientDrawable
                drawable.setColor(Color.parseColor(AppConfig.themeColor))
                labelView.text = modal.subject
                bodyText.text = modal.body
                statusButton.visibility = View.VISIBLE
                statusButton.text = modal.dismissButton
                continueButton.text = modal.continueButton

                continueButton.setOnClickListener(ActionClickListener2(22, dialog, redeemCallbacks))
                statusButton.setOnClickListener(DialogDismissListener(dialog, 6))
            }
        }

        else -> { Unit }
    }

}
