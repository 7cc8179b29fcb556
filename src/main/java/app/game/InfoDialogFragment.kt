package app.game

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jalvivio.client.android.app.gpm.R

/** The game statistics card's info button: a dialog that tells what the statistics count. */
class InfoDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.game_stats_info_title)
            .setMessage(R.string.game_stats_info_body)
            .setPositiveButton(R.string.Btn_OK, null)
            .create()
}
