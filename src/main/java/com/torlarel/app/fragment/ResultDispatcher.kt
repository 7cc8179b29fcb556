package com.torlarel.app.fragment

import androidx.activity.result.ActivityResultCallback

/**
 * The answer to a permission request a screen made; [kind] 4 is the contacts list's READ_CONTACTS:
 * the list loads when the screen resumes after the system's prompt, so only a refusal is left, and the
 * prompt stays shown.
 */
class ResultDispatcher(private val target: Any, private val kind: Int) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(result: Boolean) {}
}
