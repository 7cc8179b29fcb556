/*
 * Models a page nested under a parent PageBase. A PageRecord supplies the id, name, activation
 * flag and timestamp, and a ChildViewRegistry holds this page's own children. Activation walks
 * upward so ancestors become active before the child. Visibility comes from a weakly held
 * fragment's user-visible hint, not from the record.
 */
package app.core5;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.o1_2;

import java.lang.ref.WeakReference;
import java.util.List;

public final class NestedPage extends PageBase {
    public final PageRecord record;
    public final boolean visibleOnly;
    public final WeakReference hostRef2;
    public final ChildViewRegistry pages;
    /**
     * Not final, so the parent can be replaced after construction; null means there is no parent
     * to activate.
     */
    public PageBase parent;
    public int count;

    public NestedPage(PageRecord record, boolean visibleOnly, PageBase parent, WeakReference hostRef2, o1_2 host) {
        super(host);
        this.record = record;
        this.visibleOnly = visibleOnly;
        this.parent = parent;
        this.hostRef2 = hostRef2;
        this.pages = new ChildViewRegistry();
    }

    @Override
    public Page2 get(int index) {
        return this.pages.get(index);
    }

    @Override
    public void removeAt(int index) {
        this.pages.removeAt(index);
    }

    @Override
    public boolean isActive() {
        return this.record.isActive();
    }

    @Override
    public String getName() {
        return this.record.getName();
    }

    @Override
    public void deactivate() {
        this.record.deactivate();
    }

    @Override
    public List getAll() {
        return this.pages.getAll();
    }

    @Override
    public long getActivatedAt() {
        return this.record.getActivatedAt();
    }

    @Override
    public void add(Page2 page) {
        this.pages.add(page);
    }

    @Override
    public int getId() {
        return this.record.getId();
    }

    @Override
    public void activate() {
        // Example: the parent P is an inactive NestedPage whose own parent G is also inactive.
        // P.activate first activates G, then P, then this record, so activation timestamps
        // increase from the top down.
        Page2 parent = this.parent;

        // activate the parent first unless it is already active
        if (parent != null) {
            if (parent.isActive()) {
                parent = null;
            }

            if (parent != null) {
                parent.activate();
            }
        }
        this.record.activate();
    }

    @Override
    public boolean isVisible() {
        // Returns false once the fragment has been collected.
        Fragment fragment = (Fragment) this.hostRef2.get();

        if (fragment != null) {
            return fragment.getUserVisibleHint();
        } else {
            return false;
        }
    }
}
