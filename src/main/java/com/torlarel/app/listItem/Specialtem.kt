/*
 * Holds a layout whose child views, once its XML has been inflated, are looked up by id and
 * exposed in public fields for a caller to fill. Each lateinit field stays unset, and throws on
 * access, until onFinishInflate has run.
 */
package com.torlarel.app.listItem

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvivio.client.android.app.gpm.R

class Specialtem(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    lateinit var imageView: ImageView
    lateinit var specialContainer: CardView
    lateinit var footerContainer: ConstraintLayout
    lateinit var subject: TextView
    lateinit var body: TextView
    lateinit var icon: ImageView
    override fun onFinishInflate() {
        super.onFinishInflate()
        imageView = findViewById(R.id.imgSpecial)
        footerContainer = findViewById(R.id.footer_container)
        subject = findViewById(R.id.subject)
        body = findViewById(R.id.body)
        icon = findViewById(R.id.icon)
        specialContainer = findViewById(R.id.container)
    }
}
