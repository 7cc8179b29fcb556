/*
 * Serves several gesture setups with one PointerInputEventHandler class. The constructor fixes a
 * case index and a captured object. invoke casts that object to the type the case needs and starts
 * the matching suspending gesture routine on the pointer scope. Every case passes
 * COROUTINE_SUSPENDED up unchanged so the coroutine can be resumed, and turns any other completion
 * into Unit.
 */
package app.contextmenu;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.clips.feed.ClipsViewModel;
import app.clips.ui.ViewModelActionHandler;

import app.click.ClickState;
import app.click.ClickSuspend;

import app.coroutines.CoroutineHelper;

import app.flow.FlowSuspend;

import app.gestures.FlowUtils;
import app.gestures.SuspendUtils;

import app.interaction.GestureState;

import app.pointer.PointerScope;
import app.pointer.SuspendPointerInputNode;

import app.resources.GestureTarget;

import app.tasks3.AppSuspendLambda;
import app.tasks.TaskHost;
import app.tasks.TaskSuspend;

import app.text.editing.PointerSuspend;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

// Runs one of several pointer-input blocks, chosen by caseIndex, for the captured target.
public final class PointerInputHandler implements PointerInputEventHandler {
    public final int caseIndex;
    /**
     * The required type depends on caseIndex: ContextMenuAreaNode for 0, ClickState for 1,
     * Function1 for 2, GestureState for 3, ClipsViewModel for 4, TaskHost for 5, and GestureTarget
     * for any other value. A mismatch throws ClassCastException in invoke.
     */
    public final Object captured;

    public PointerInputHandler(Object captured, int caseIndex) {
        this.caseIndex = caseIndex;
        this.captured = captured;
    }

    @Override
    public Object invoke(PointerScope receiver, Continuation<? super Unit> continuation) {
        switch (caseIndex) {
            case 0: {
                // Binds tryShowContextMenu on the captured area node as a function reference, then
                // has awaitEachGesture run it through PointerSuspend.
                ShowContextMenuReference reference = new ShowContextMenuReference(1, (ContextMenuAreaNode) this.captured, ContextMenuAreaNode.class, "tryShowContextMenu", "tryShowContextMenu-k-4lQ0M(J)V", 0, 0);
                PointerSuspend handler = new PointerSuspend(reference, null, 1);
                Object result = SuspendUtils.awaitEachGesture(receiver, handler, continuation);
                CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (result != singletons) {
                    result = Unit.INSTANCE;
                }
                // Both branches above end the same way: a suspension is passed up and a finished
                // result becomes Unit.
                return result != singletons ? Unit.INSTANCE : result;
            }
            case 1: {
                // Click handling runs once per gesture and is driven by the captured ClickState.
                ClickSuspend handler2 = new ClickSuspend((ClickState) this.captured, null, 0);
                Object result2 = SuspendUtils.awaitEachGesture(receiver, handler2, continuation);
                return result2 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result2;
            }
            case 2: {
                PointerSuspend handler3 = new PointerSuspend((Function1) this.captured, null, 0);
                // Unlike the other cases, this one casts the scope to SuspendPointerInputNode and
                // runs the handler once through runSuspend rather than once per gesture. A scope
                // of any other type throws ClassCastException.
                Object result3 = ((SuspendPointerInputNode) receiver).runSuspend(handler3, continuation);
                return result3 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result3;
            }
            case 3: {
                GestureState gestureState = (GestureState) this.captured;
                // Gesture-state handling runs inside a scope opened by CoroutineHelper.withScope,
                // and the pointer scope is handed to FlowSuspend.
                FlowSuspend suspend = new FlowSuspend(receiver, gestureState, null, 4);
                Object result4 = CoroutineHelper.withScope(suspend, continuation);
                CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                if (result4 != singletons) {
                    result4 = Unit.INSTANCE;
                }
                return result4 != singletons ? Unit.INSTANCE : result4;
            }
            case 4: {
                ClipsViewModel viewModel = (ClipsViewModel) this.captured;
                ViewModelActionHandler handler5 = new ViewModelActionHandler(viewModel, 4);
                // Gesture detection is delegated to the view model's action handler through
                // FlowUtils.detectGestures.
                Object result5 = FlowUtils.detectGestures(receiver, handler5, continuation);
                return result5 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result5;
            }
            case 5: {
                TaskSuspend suspend2 = new TaskSuspend((TaskHost) this.captured, null, 0);
                Object result6 = SuspendUtils.awaitEachGesture(receiver, suspend2, continuation);
                return result6 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result6;
            }
            default: {
                // Every caseIndex outside 0 to 5, negatives included, lands here and runs
                // AppSuspendLambda inside CoroutineHelper.withScope.
                AppSuspendLambda handler6 = new AppSuspendLambda(receiver, (GestureTarget) this.captured, null, 20);
                Object result7 = CoroutineHelper.withScope(handler6, continuation);
                return result7 != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result7;
            }
        }
    }
}
