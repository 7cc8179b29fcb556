// Library-internal body of ActionClickListener's kind 1, moved out of ActionClickListener.kt verbatim:
// it is Play's AppUpdateManager.completeUpdate() inlined (PlayCore's service call and logging), which
// the served com.google.android.play:app-update runs itself; kind 1 now calls completeUpdate().
// Kept out of the build (excluded-sources.txt).
package app.feed

// ActionClickListener.kt, first-commit lines 16-37 (kind 1's body):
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
      