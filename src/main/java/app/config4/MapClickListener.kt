package app.config4

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalvivio.client.android.app.gpm.R
import java.util.Locale

class MapClickListener(
	private val latitude: Double,
	private val longitude: Double,
	private val context: Context
) : DialogInterface.OnClickListener {


    override fun onClick(dialog: DialogInterface?, which: Int) {
		var uri: String = "http://maps.google.com/maps?&daddr=%f,%f (%s)"
		// ENGLISH keeps a dot as decimal separator, so 40.5 becomes "40.500000" even where the
		// device locale would write "40,500000".
		uri = String.format(
			Locale.ENGLISH,
			uri, latitude, longitude, context.getString(R.string.app_name)
		)
		val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
		// Prefers Google Maps; without it the same URL goes to any handler, and the alert appears
		// only if none exists.
		intent.setPackage("com.google.android.apps.maps")
		try {
			context.startActivity(intent)
		} catch (ex: ActivityNotFoundException) {
			try {
				val unrestrictedIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
				context.startActivity(unrestrictedIntent)
			} catch (innerEx: ActivityNotFoundException) {

				val title: String = context.getString(R.string.NoGmap_Alert_Title)
				val content: String = context.getString(R.string.NoGmap_Alert_Content)
				val dialog_1 = MaterialAlertDialogBuilder(context, R.style.CustomMaterialDialog_Notification)
					.setTitle(title)
				dialog_1.setMessage(content)
				dialog_1.setPositiveButton(R.string.Btn_OK, null).show()
			}
		}
	}
}
