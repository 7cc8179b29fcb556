package app.feed

import android.util.Log
import android.view.View
import com.torlarel.app.model.StoreData

class ActionClickListener(private val fragment: DiscountListFragment, val action: Int) : View.OnClickListener {
  override fun onClick(v: View?) {
    // Action 0 goes back, and action 1 runs the update completion. Any other value reopens the
    // store held by the view model.
    when (action) {
      0 -> {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
      }
      1 -> {
        val appUpdateManagerKt = fragment.appUpdateManager
        val packageName: String = appUpdateManagerKt.c.packageName
        val playAppUpdateManager = appUpdateManagerKt.a
        val appUpdateServiceKt = playAppUpdateManager.a
        // Without the service, error code -9 is logged (only when ERROR is loggable for that tag)
        // and passed to fg.o_2.d.
        if (appUpdateServiceKt == null) {
          val logger = th.i_2.e
          if (Log.isLoggable("PlayCore", Log.ERROR)) {
            Log.e("PlayCore", gz.m_2.e(logger.a, "onError(%d)", arrayOf<Any>(-9)))
          }
          fg.o_2.d(vh.a_2(-9))
        } else {
          th.i_2.e.d("completeUpdate(%s)", packageName)
          val callback = fg.m_2()
          appUpdateServiceKt.a().post(
            th.e_2(
              appUpdateServiceKt, callback, callback,
              th.e_2(
                playAppUpdateManager,
                callback,
                callback,
                packageName,
                1
              ), 2
            )
          )
        }
      }
      else -> {
        // storeLiveData must hold a value, because casting null to StoreData throws.
        fragment.fragment.onStoreSelected(fragment.viewModel.storeLiveData.value as StoreData)
      }
    }
  }

}
