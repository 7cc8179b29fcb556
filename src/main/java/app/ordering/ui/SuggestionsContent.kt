/*
 * Shows suggestion items as a horizontal lazy row of white cards with rounded corners. Each card
 * stacks an optional image with an add badge, an optional bold subject, and the price. The price
 * text and the badge tint both come from AppConfig.themeColor, which the platform color parser
 * reads again on every composition.
 */
package app.ordering.ui

import android.graphics.Color.parseColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.config4.AppConfig
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.ordering.models.SuggestionsItem

@Composable
fun SuggestionsContent(
    items: List<SuggestionsItem>,
) {
    LazyRow {
        // Each card sizes itself to its content, and the cards have no click handling here. An
        // empty list gives an empty row.
        items(items) { item ->
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // When imageUrl is null, the whole 88 dp box is skipped, badge included, so the
                // card starts with the subject or the price.
                item.imageUrl?.let { url ->
                    Box(modifier = Modifier.size(88.dp)) {
                        val context = LocalContext.current
                        // The request is rebuilt from the current context on each recomposition,
                        // and crossfade fades the image in once it loads.
                        val imageRequest = ImageRequest.Builder(context)
                            .data(url)
                            .crossfade(true)
                            .build()
                        // The image has no size modifier, so the 88 dp box bounds it. It is placed
                        // first, so the badge that follows is drawn on top of it.
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = "Image",
                            modifier = Modifier.clip(RoundedCornerShape(8.dp))
                        )
                        // Add badge in the image's top-end corner
                        Icon(
                            painter = painterResource(R.drawable.ic_add),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.TopEnd)
                                .background(Color.White, CircleShape),
                            tint = Color(parseColor(AppConfig.themeColor))
                        )
                    }
                }
                // A null subject leaves this text out, and the column's 8 dp spacing then applies
                // only between the children that are present.
                item.subject?.let { subject ->
                    Text(
                        text = subject,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The price string is shown exactly as given, with no formatting. parseColor
                // throws IllegalArgumentException when themeColor is not a color string it
                // recognizes.
                Text(
                    text = item.price,
                    color = Color(parseColor(AppConfig.themeColor)),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
