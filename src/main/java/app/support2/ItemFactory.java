/*
 * Adapter whose getOutput reads position pos of a FinePrintPostRunnable: kind 0 yields its key, 1
 * a new AnalyticsTracker, any other kind its value.
 */
package app.support2;

import collect.BaseAdapter2;

public final class ItemFactory extends BaseAdapter2 {
    /**
     * Set at construction; picks the branch in getOutput.
     */
    public final int kind;
    public final FinePrintPostRunnable source;

    public ItemFactory(FinePrintPostRunnable result, int state2) {
        super(result);
        this.kind = state2;
        this.source = result;
    }

    @Override // collect.BaseAdapter2
    public final Object getOutput(int pos) {
        switch (this.kind) {
            case 0:
                Object obj = FinePrintPostRunnable.NOT_FOUND;
                return this.source.keyArray()[pos];
            case 1:
                return new AnalyticsTracker(this.source, pos);
            default:
                Object obj2 = FinePrintPostRunnable.NOT_FOUND;
                return this.source.valueArray()[pos];
        }
    }
}
