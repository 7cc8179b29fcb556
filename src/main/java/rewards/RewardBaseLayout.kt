package rewards

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/** The card that reward rows (CardItem) are drawn on. */
open class RewardBaseLayout(context: Context, attrs: AttributeSet?) : CardView(context, attrs)
