package credentials.flow

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animation.AnimationCallback
import app.binding.DiscountCardBinding
import app.bindings.RootBinding
import app.callbacks.ResultCallback
import app.compose2.ComposeObserverImpl
import app.compose2.ControllerState
import app.compose2.ObservableHolder
import app.compose2.ShutdownHandler
import app.config4.DialogHelper
import app.dispatch.DelayedRunner
import app.events.LoginStateHolder
import app.game.GameFragment
import app.handlers.Handler2
import app.layout.FieldOwner
import app.login.ui2.LoginFlow
import app.measure.ListPlacementAction
import app.packing.Packing
import app.pending.PendingTask
import app.placement.Callback
import app.placement.Placeable
import app.prefs.PrefsWriter
import app.rating.ReviewCallback
import app.rating.ReviewFlowListener
import app.review.DialogCallback
import app.selection.FileSelector
import app.selection.MapWrapper
import app.storage.Preferences
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginSignUpActivity
import coroutines.CoroutineLauncher
import credentials.cancellation.CancellationCheck
import credentials.controller.IntentHelper
import credentials.details.CredentialDetailsResponse
import kotlin.jvm.internal.Ref
import kotlin.jvm.functions.Function3
import java.util.concurrent.CancellationException

/**
 * id picks the behaviour; second, first and value are cast to different types for each id.
 */
class CredentialCallback(
    val id: Int,
    val second:Any?,
    val first:Any?
):Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when(id){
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
            1->{
                val self=this.second as ComposeObserverImpl
                val resultCallback=this.first as ResultCallback?
                self.updateValue(value)
                resultCallback?.onResult(value)
                Unit
            }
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
            4->{
                val self=this.second as PrefsWriter
                val pref=this.first as String
                val preferences=value as Preferences
                // The value is stored under KEY before saving; this branch returns null, not Unit.
                preferences.put(PrefsWriter.KEY,pref)
                self.save(preferences, pref)
                null
            }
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
            6->{
                val packing=this.second as Packing
                val observable=this.first
                packing.registry.register(observable)
                AnimationCallback(6, packing, observable)
            }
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

            9->{
                val c=this.second as DialogCallback
                val callback=this.first as ReviewCallback
                // The review flow is requested only when value is true.
                if (value as Boolean) {
                    val task=c.requestReviewFlow()
                    task.addListener(ReviewFlowListener(0, c, callback))
                }
                Unit
            }
            10->{
                val dialog=this.second as Ref.ObjectRef<Dialog?>
                val app=this.first as GameFragment
                val showDialog=value as Boolean
                if(showDialog){
                    dialog.element= DialogHelper.createLoaderDialog(app.requireContext(),true)
                }
                dialog.element?.cancel()
                (app.binding.retryView as SwipeRefreshLayout).isRefreshing=showDialog
                Unit
            }
            11->{
                val runner=this.second as DelayedRunner<Any?>
                val task=this.first as PendingTask
                // Removes the pending task from the handler so it does not run later.
                runner.handler.removeCallbacks(task)
                Unit
            }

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
        }
    }
}
