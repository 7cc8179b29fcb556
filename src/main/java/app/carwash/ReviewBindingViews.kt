package app.carwash

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ItemLayoutBinding2

// fragment_review_subscription's views in ItemLayoutBinding2 (variant 5), by their names.
val ItemLayoutBinding2.constraint get() = titleView as ConstraintLayout
val ItemLayoutBinding2.description get() = detailView as TextView
val ItemLayoutBinding2.levelImage get() = badgeView as ImageView
val ItemLayoutBinding2.purchase get() = valueView as Button
val ItemLayoutBinding2.subtitle get() = overlayView as TextView

/** The review's answer to its purchase or cancel call, under the name the review screen uses. */
typealias SubmitCallback = SubscriptionCallback
