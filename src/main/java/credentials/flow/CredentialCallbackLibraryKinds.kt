// Library-internal kinds of the merged class CredentialCallback, moved out of CredentialCallback.kt verbatim, in their
// original order: androidx.credentials' play-services password-creation launch (0: HiddenActivity and the flow's pending
// intent, the controller's executor), a Compose observer's value update (1), Compose Recomposer's shutdown when its
// effect job completes (2; built only by app/compose2/MultiCaseFunctionLibraryKinds, out of the build), Compose layout
// placement (3, padding; 8, a list's placement), Compose internals on Packing, FileSelector and MapWrapper (6, 7),
// kotlinx-coroutines' Handler dispatcher removing a cancelled delayed task (11), Compose text field's value-change check
// (12, TextFieldValue) and Compose's AndroidViewBinding inflation (13, the R.id.binding_reference tag). The served
// libraries run their own code; no caller in the tree constructs these kinds. The class header (55-62) is copied for the
// when these bodies stand in; CredentialCallback.kt keeps its app kinds. Kept out of the build (excluded-sources.txt);
// each block says which lines of the first commit it held.
package credentials.flow

// CredentialCallback.kt, first-commit lines 4-7:
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import android.view.LayoutInflater
// CredentialCallback.kt, first-commit lines 9-11:
import android.widget.FrameLayout
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import androidx.fragment.app.Fragment
// CredentialCallback.kt, first-commit line 15:
import animation.AnimationCallback
// CredentialCallback.kt, first-commit lines 17-22:
import app.bindings.RootBinding
import app.callbacks.ResultCallback
import app.compose2.ComposeObserverImpl
import app.compose2.ControllerState
import app.compose2.ObservableHolder
import app.compose2.ShutdownHandler
// CredentialCallback.kt, first-commit line 24:
import app.dispatch.DelayedRunner
// CredentialCallback.kt, first-commit lines 27-28:
import app.handlers.Handler2
import app.layout.FieldOwner
// CredentialCallback.kt, first-commit lines 30-34:
import app.measure.ListPlacementAction
import app.packing.Packing
import app.pending.PendingTask
import app.placement.Callback
import app.placement.Placeable
// CredentialCallback.kt, first-commit lines 39-40:
import app.selection.FileSelector
import app.selection.MapWrapper
// CredentialCallback.kt, first-commit line 42:
import com.jalvivio.client.android.app.gpm.R
// CredentialCallback.kt, first-commit lines 45-47:
import credentials.cancellation.CancellationCheck
import credentials.controller.IntentHelper
import credentials.details.CredentialDetailsResponse
// CredentialCallback.kt, first-commit lines 49-50:
import kotlin.jvm.functions.Function3
import java.util.concurrent.CancellationException
// CredentialCallback.kt, first-commit lines 55-62:
class CredentialCallback(
    val id: Int,
    val second:Any?,
    val first:Any?
):Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when(id){
// CredentialCallback.kt, first-commit lines 63-86:
            0->{
                val signal=this.second as CancellationSignal
                val self=this.first as CredentialController
                val context=self.context
                val response=value as CredentialDetailsResponse
                // The signal is checked before launching so a cancelled request opens nothing.
                if (CancellationCheck.isCancelled(signal)) {
                    Unit
                } else {
                    val intent=Intent(context, HiddenActivity::class.java)
                    IntentHelper.prepareIntent(self.handlerHelper, intent, "CREATE_PASSWORD")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", response.pendingIntent)
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        // A launch failure is reported only if the request was not cancelled
                        // meanwhile; the report runs on the controller's executor.
                        if (!CancellationCheck.isCancelled(signal)) {
                            self.executor.execute(ErrorDispatcher(self, 1))
                        }
                    }
                    Unit
                }
            }
// CredentialCallback.kt, first-commit lines 87-93:
            1->{
                val self=this.second as ComposeObserverImpl
                val resultCallback=this.first as ResultCallback?
                self.updateValue(value)
                resultCallback?.onResult(value)
                Unit
            }
// CredentialCallback.kt, first-commit lines 94-120:
            2->{
                val self=this.second as ShutdownHandler
                val t=this.first as Throwable?
                val th=value as Throwable?
                synchronized(self.lock) {
                    var closeException: Throwable? = null
                    // If t is null, failure is null even when th is set.
                    if (t != null) {
                        if (th != null) {
                            // Cancellation is never attached; any other th becomes a suppressed
                            // exception on t, for example t=IOException, th=IllegalStateException
                            // gives IOException with one suppressed.
                            if (th !is CancellationException) {
                                closeException = th
                            }
                            if (closeException != null) {
                                t.addSuppressed(closeException)
                            }
                        }
                        closeException = t
                    }
                    self.failure = closeException
                    // State becomes ShutDown whether or not there was a failure.
                    self.stateHolder.update(ControllerState.ShutDown)
                }
                Unit
            }
// CredentialCallback.kt, first-commit lines 121-132:
            3->{
                val self=this.second as FieldOwner
                val placeable=this.first as Placeable
                val callback2 = value as Callback
                // flag chooses placeRelative over place; both get offsets rounded to pixels.
                if (self.flag) {
                    Callback.placeRelative(callback2, placeable, callback2.roundToPx(self.startField), callback2.roundToPx(self.endField))
                } else {
                    Callback.place(callback2, placeable, callback2.roundToPx(self.startField), callback2.roundToPx(self.endField))
                }
                Unit
            }
// CredentialCallback.kt, first-commit lines 152-157:
            6->{
                val packing=this.second as Packing
                val observable=this.first
                packing.registry.register(observable)
                AnimationCallback(6, packing, observable)
            }
// CredentialCallback.kt, first-commit lines 158-177:
            7->{
                val self=this.second as FileSelector
                val mapWrapper=this.first as MapWrapper
                val map=value as Map<*,*>

                Packing(self, map, mapWrapper)
            }
            8->{
                val self=this.second as ObservableHolder<Any?>
                val list=this.first as ArrayList<*>
                val scope=value as Callback
                val placeAction=ListPlacementAction(1, list)
                // isPlacing is true only while placeAction runs; if it throws, it stays true.
                scope.isPlacing=true
                placeAction.invoke(scope)
                scope.isPlacing=false
                self.value
                Unit
            }

// CredentialCallback.kt, first-commit lines 199-206:
            11->{
                val runner=this.second as DelayedRunner<Any?>
                val task=this.first as PendingTask
                // Removes the pending task from the handler so it does not run later.
                runner.handler.removeCallbacks(task)
                Unit
            }

// CredentialCallback.kt, first-commit lines 207-216:
            12->{
                val handler=this.second as Handler2
                val function1=this.first as Function1<Any?, Any?>
                val handler2=value as Handler2
                // The callback fires only when the new handler is not equal to the current one.
                if (handler != handler2){
                    function1.invoke(handler2)
                }
                Unit
            }
// CredentialCallback.kt, first-commit lines 217-230:
            13->{
                val self=this.second as Fragment?
                val function=this.first as Function3<Any?, Any?, Any?, Any?>
                val context=value as Context
                // The fragment's inflater is used when there is a fragment, otherwise one from the
                // context.
                val inflater = self?.layoutInflater?: LayoutInflater.from(context)
                val binding = function.invoke(inflater, FrameLayout(context), false) as RootBinding
                val root = binding.root
                // The binding is kept on the root view's tag so it can be looked up from the view
                // later.
                root.setTag(R.id.binding_reference, binding)
                root
            }
