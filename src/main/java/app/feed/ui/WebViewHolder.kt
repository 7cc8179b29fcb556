package app.feed.ui

import com.torlarel.app.fragment.ButtonTouchListener
import android.view.ViewGroup
import app.binding.ModalItemBinding
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.fragment.ScrollChangeListener
import com.torlarel.app.fragment.UrlRouterWebViewClient
import com.torlarel.app.model.DiscountsFeedResponse
import kotlin.math.roundToInt

internal class WebViewHolder(
    val binding: ModalItemBinding,
    val callback: FeedActionListener
): BindableViewHolder(binding.root) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun bind(data: Any?) {
        data as DiscountsFeedResponse.FeedItem

        val webData = data.webview

        // Calculate height based on the app screen width; a ratio of 0 counts as unset and falls
        // back to 0.9.
        val heightRatio = if (webData.height_ratio == 0f) 0.9f else webData.height_ratio
        val paddingHorizontal = itemView.resources.getDimension(R.dimen.padding_32dp)
        val screenWidth = itemView.resources.displayMetrics.widthPixels - paddingHorizontal
        // For example, 996 px of usable width and a ratio of 0.5 give 498 px.
        val webViewHeight = (screenWidth * heightRatio).roundToInt()

        // Set the calculated height for the item container
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webViewHeight)

        val cardView = binding.root
        val webView = binding.content as android.webkit.WebView

        // Prepare the container view
        cardView.layoutParams = layoutParams

        // Prepare the web view
        webView.apply {
            // These settings are applied before loadUrl, so the first load already runs with them.
            settings.javaScriptEnabled = true

            settings.domStorageEnabled = true

            // The client is set before loadUrl, so the first navigation already goes through
            // UrlRouterWebViewClient.
            webViewClient = UrlRouterWebViewClient(this@WebViewHolder, 2)

            loadUrl(webData.url)

            isVerticalScrollBarEnabled = webData.scrollable

            // Scroll changes are only tracked for scrollable content
            if (webData.scrollable) {
                setOnScrollChangeListener(ScrollChangeListener(this@WebViewHolder, 2))
            }

            // The touch listener is attached whether or not the content scrolls.
            setOnTouchListener(ButtonTouchListener(this@WebViewHolder, 3))
        }
    }
}
