/*
 * Shared base for pages that also act as page stacks, holding the o1_2 host only through a
 * WeakReference.
 */
package app.core5;

import androidx.fragment.app.o1_2;

import java.lang.ref.WeakReference;

public abstract class PageBase implements Page2, PageStack {
    public final WeakReference hostRef;
    public final FragmentScreenCallbacks observer;

    public PageBase(o1_2 host) {
        this.hostRef = new WeakReference(host);
        // No callbacks object is created for a null host, so observer may be null.
        this.observer = ((host != null) ? new FragmentScreenCallbacks(this) : null);
    }

    public final o1_2 getHost() {
        return (o1_2) this.hostRef.get();
    }
}
