/*
 * Composite Listener that forwards each dispatched string to every listener in its list, in
 * insertion order.
 */
package app.exit;

import java.util.ArrayList;

public final class ListenerList implements Listener {
    public final ArrayList listeners = new ArrayList();

    @Override // app.exit.Listener
    public final void dispatch(String str) {
        ArrayList arrayList = this.listeners;
        // The size is read once, so listeners appended during a dispatch are not called in that
        // pass.
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            Object obj = arrayList.get(i);
            i++;
            ((Listener) obj).dispatch(str);
        }
    }
}
