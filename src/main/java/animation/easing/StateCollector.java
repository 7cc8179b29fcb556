/*
 * Flow collector with two behaviours, chosen at construction through $r8$classId, and the three
 * Object fields change meaning with that id. The three-argument constructor (id 0) mirrors emitted
 * booleans into a MutableValue, gated by a Function2 over the registry's current and target
 * states. The emitter-and-context constructor (id 1) passes each value to
 * StartupCoroutines.runSuspend together with a StartupCoroutine wrapping the downstream emitter.
 */
package animation.easing;

import animation.CompositeRegistry;

import app.compose2.MutableValue;
import app.compose2.ObservableHolder;
import app.coroutines2.StartupCoroutine;
import app.coroutines2.StartupCoroutines;
import app.threading.ThreadContexts;

import flow.Emitter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class StateCollector implements Emitter {
    public final int $r8$classId;
    public final Object target;
    public final Object valueProvider;
    public final Object source;

    public StateCollector(MutableValue mutableValue, CompositeRegistry compositeRegistry, ObservableHolder observableHolder) {
        this.$r8$classId = 0;
        this.target = mutableValue;
        this.source = compositeRegistry;
        this.valueProvider = observableHolder;
    }

    @Override // flow.Emitter
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.$r8$classId) {
            case 0:
                // Variant 0 casts every value to Boolean. A false value stores false without
                // calling the function.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // When the value is true, it reads the holder's current Function2 on each emission
                // and stores its answer for (current state, target state).
                CompositeRegistry compositeRegistry = (CompositeRegistry) this.source;
                ((MutableValue) this.target).setValue(booleanValue ? ((Boolean) ((Function2) ((ObservableHolder) this.valueProvider).getValue()).invoke(compositeRegistry.getCurrentState(), compositeRegistry.targetState.getValue())).booleanValue() : false);
                return Unit.INSTANCE;
            default:
                CoroutineContext coroutineContext = (CoroutineContext) this.target;
                Object runSuspend = StartupCoroutines.runSuspend(coroutineContext, obj, this.source, (StartupCoroutine) this.valueProvider, continuation);
                // The suspension marker is returned as is so the caller suspends; any other result
                // collapses to Unit.
                if (runSuspend != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return runSuspend;
        }
    }

    public StateCollector(Emitter emitter, CoroutineContext coroutineContext) {
        this.$r8$classId = 1;
        this.target = coroutineContext;
        // Holds the ThreadContexts.create result for this context, which is passed to runSuspend
        // on every emit.
        this.source = ThreadContexts.create(coroutineContext);
        this.valueProvider = new StartupCoroutine(emitter, (Continuation) null, 0);
    }
}
