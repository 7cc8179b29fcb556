/*
 * Adapts a Store2 render call to a two-argument function: invoke casts its first argument to
 * Composer and has the owner render the stored block with ChangedBits.changedFlags(7).
 */
package app.compose;

import app.compose2.ChangedBits;
import app.compose2.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionCallback implements Function2 {
    public final int kind;
    public final Store2 owner;
    public final Function0 block;

    public ActionCallback(Store2 store, Function0 block, int changed, int kind) {
        owner = store;
        this.block = block;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kindValue = this.kind;
        Composer composer = (Composer) composerArg;
        // Both branches make the same call, so kind never changes what invoke does, and neither
        // path reads changedArg.
        switch (kindValue) {
            case 0:
                owner.render(this.block, composer, ChangedBits.changedFlags(7));
                return Unit.INSTANCE;
            default:
                owner.render(this.block, composer, ChangedBits.changedFlags(7));
                return Unit.INSTANCE;
        }
    }
}
