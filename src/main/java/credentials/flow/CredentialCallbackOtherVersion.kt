// Another version's kinds of the merged class CredentialCallback, moved out of CredentialCallback.kt verbatim: 4, a
// preference write (app.prefs.PrefsWriter, app.storage.Preferences, which no file holds); 5, a one-shot observer of
// app.events.LoginStateHolder (its pending flag; this tree's LoginStateHolder is app.livedata's, a plain MutableLiveData);
// else, the sign-up screen's login state (DiscountCardBinding.frameLayout and a four-argument coroutine LoginFlow, where
// this tree's LoginSignUpActivity observes uiState itself and runs its LoginFlow(activity, binding, pair).run()). No
// caller in the tree or the first commit constructs these kinds. The class header (55-62) is copied for the when these
// bodies stand in. Kept out of the build (excluded-sources.txt); each block says which lines of the first commit it held.
package credentials.flow

// CredentialCallback.kt, first-commit lines 8-9:
import android.view.View
import android.widget.FrameLayout
// CredentialCallback.kt, first-commit lines 12-13:
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
// CredentialCallback.kt, first-commit line 16:
import app.binding.DiscountCardBinding
// CredentialCallback.kt, first-commit line 25:
import app.events.LoginStateHolder
// CredentialCallback.kt, first-commit line 29:
import app.login.ui2.LoginFlow
// CredentialCallback.kt, first-commit line 35:
import app.prefs.PrefsWriter
// CredentialCallback.kt, first-commit line 41:
import app.storage.Preferences
// CredentialCallback.kt, first-commit lines 43-44:
import com.torlarel.app.login.LoginSignUpActivity
import coroutines.CoroutineLauncher
// CredentialCallback.kt, first-commit lines 55-62:
class CredentialCallback(
    val id: Int,
    val second:Any?,
    val first:Any?
):Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when(id){
// CredentialCallback.kt, first-commit lines 133-141:
            4->{
                val self=this.second as PrefsWriter
                val pref=this.first as String
                val preferences=value as Preferences
                // The value is stored under KEY before saving; this branch returns null, not Unit.
                preferences.put(PrefsWriter.KEY,pref)
                self.save(preferences, pref)
                null
            }
// CredentialCallback.kt, first-commit lines 142-151:
            5->{
                val self=this.second as LoginStateHolder<Any?>
                val observer=this.first as Observer<Any?>
                // compareAndSet lets exactly one caller deliver each pending change, even across
                // threads.
                if (self.pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
                Unit
            }
// CredentialCallback.kt, first-commit lines 231-244:
            else ->{
                val self=this.second as DiscountCardBinding
                val activity=this.first as LoginSignUpActivity
                val pair=value as Pair<*, *>
                // pair.first decides the frame's visibility.
                val v1=if ((pair.first as Boolean)) View.VISIBLE else View.GONE
                (self.frameLayout as FrameLayout).visibility=v1

                val loginFlow=LoginFlow( activity, self, pair,null)
                // Tied to the activity's lifecycleScope, so the flow is cancelled when the
                // activity is destroyed.
                CoroutineLauncher.launch(activity.lifecycleScope, null, null, loginFlow, 3)
                Unit
            }
