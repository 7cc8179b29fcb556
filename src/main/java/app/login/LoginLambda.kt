/*
 * Logs in from the fragment's two input fields with the same arguments as mode 0 of
 * LoginEditorActionListener, as a suspend call.
 */
package app.login

import com.google.android.material.textfield.TextInputEditText
import com.torlarel.app.model.AppVersion
import com.torlarel.app.model.LoyaltyConfig

internal class LoginLambda(
    private val owner: LoyaltyLoginFragment,
    private val version: AppVersion?,
    private val config: LoyaltyConfig?
) {
    suspend fun invoke(): Unit {
        // A null at any link yields a null version name, which is passed on unchanged.
        val versionName = version?.appConfig?.appLoginType?.version
        owner.performLogin(
            versionName,
            config,
            (owner.binding.filterApplied as TextInputEditText).text.toString(),
            (owner.binding.deleteAllButton as TextInputEditText).text.toString(),
            true
        )
    }
}
