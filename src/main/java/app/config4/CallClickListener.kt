package app.config4

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.jalvivio.client.android.app.gpm.R

class CallClickListener(
		context: Context,
		phone: String
) : DialogInterface.OnClickListener {

	private val context: Context
	private val phone: String

	init {

		this.context = context
		this.phone = phone
	}

	override fun onClick(dialog: DialogInterface?, pos: Int) {
		try {
			// ACTION_DIAL only fills in the dialer, and the user still places the call, so no call
			// permission is needed.
			val intent = Intent(Intent.ACTION_DIAL)
			intent.data = Uri.parse("tel:" + phone)
			context.startActivity(intent)
		} catch (e: ActivityNotFoundException) {
			val title: String = context.getString(R.string.No_Call_Alert_Title)
			val content: String = context.getString(R.string.No_Call_Alert_Contnet)
			val dialog_1 = MaterialAlertDialogBuilder(context, R.style.CustomMaterialDialog_Notification)
				.setTitle(title)
			dialog_1.setMessage(content)
			dialog_1.setPositiveButton(R.string.Btn_OK, null).show()
		}
	}
}
