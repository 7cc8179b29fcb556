package app.login

import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import app.api.RtServices
import app.binding.ItemModalInputBinding
import app.binding.ModalTextBinding
import app.comments.StoreDirectoryViewHolder
import app.feed.ui.DialogFieldViewHolder
import com.torlarel.app.dialog.Field
import com.torlarel.app.listItem.DiscountItem2
import com.torlarel.app.model.BaseResponse
import com.torlarel.app.model.ButtonData
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.StoreDirectory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Taps on the feed's buttons and form controls; [kind] picks which. 4: a button row opens its
 * route. 5: a form check box and 6: a form toggle store their state under the field's name in
 * the values the form sends. 8: the redeem confirmation closes and the discount's route opens, as
 * the coupon's own confirmation opens it (its code). 9: the
 * store directory's favourite toggle sends its new state to the backend (users/me/favoriteStore);
 * once it is taken the store's liked flag follows and the list's listener ([second]) is told of the
 * store and its state, while a refused or failed call puts the toggle back.
 */
class ClickHandler(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> (second as app.feed.ui.DiscountButtonHolder).listener.onAction(first as ButtonData)
            5 -> {
                val field = first as Field
                val holder = second as DialogFieldViewHolder
                if (field.name != null) holder.dataToSend[field.name] = ((third as ModalTextBinding).container as CompoundButton).isChecked.toString()
            }
            6 -> {
                val field = first as Field
                val holder = second as DialogFieldViewHolder
                if (field.name != null) holder.dataToSend[field.name] = ((third as ItemModalInputBinding).toggle as CompoundButton).isChecked.toString()
            }
            9 -> {
                val likeToggle = (first as StoreDirectoryViewHolder).likeToggle
                val store = third as StoreDirectory
                val liked = likeToggle.isChecked
                RtServices.rtService.setFavoriteStorecall(store.storeData.id, liked).enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        if (!response.isSuccessful) {
                            likeToggle.isChecked = !liked
                            return
                        }
                        store.storeData.liked = liked
                        @Suppress("UNCHECKED_CAST")
                        (second as ((StoreDirectory, Boolean) -> Unit)?)?.invoke(store, liked)
                    }

                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        likeToggle.isChecked = !liked
                    }
                })
            }
            else -> {
                val item = first as DiscountItem2
                (second as Dialog).dismiss()
                item.callback?.onFeedItemClicked(third as DiscountsFeedResponse.FeedItem)
            }
        }
    }
}
