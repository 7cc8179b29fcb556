/*
 * Bottom sheet asking the user to turn on notifications. Its title, body and enable-button text
 * come from the app config in PrefsStore, and the enable button is filled with the theme colour.
 * Enable opens this app's notification settings and closes the sheet; dismiss only closes it.
 */
package com.torlarel.app.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvivio.client.android.app.gpm.R
import app.config4.PrefsStore
import app.config4.AppConfig

class NotificationBottomSheetFragment() : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bottom-sheet style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_notification, container, false)
        val appConfig = PrefsStore.getAppConfig()
        val btnDismiss = view.findViewById<Button>(R.id.dismiss)
        val btnEnable = view.findViewById<Button>(R.id.enable)
        val title = view.findViewById<TextView>(com.instabug.all.R.id.textView11)
        val discription = view.findViewById<TextView>(com.instabug.all.R.id.textView12)
        title.text = appConfig.notificationAlertTitle
        discription.text = appConfig.notificationAlertCopy
        btnEnable.text = appConfig.notificationAlertConfirm
        btnDismiss.setOnClickListener { dismiss() }
        btnEnable.setOnClickListener {
            val packageName = requireContext().packageName
            // ACTION_APP_NOTIFICATION_SETTINGS reads EXTRA_APP_PACKAGE to know which app's
            // settings to open; the action exists from API 26.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            }
            startActivity(intent)
            dismiss()
        }
        // The cast requires the button's background to be a GradientDrawable, and parseColor
        // throws IllegalArgumentException on a malformed colour string.
        val shape = btnEnable.background as GradientDrawable
        shape.setColor(Color.parseColor(AppConfig.themeColor))
        return view
    }
    
    
}
