/*
 * Pairs a PageRecord, which answers every Page2 query (activation, timestamp, id, name,
 * visibility), with a ChildViewRegistry that holds the child pages behind the PageStack methods.
 * The host goes to PageBase, which keeps it only through a WeakReference.
 */
package app.core5;

import androidx.fragment.app.o1_2;

import java.util.List;

public final class ActivePage extends PageBase {
    /**
     * Backs get, removeAt, add and getAll, each forwarded unchanged.
     */
    public final ChildViewRegistry pages = new ChildViewRegistry();
    public final PageRecord state;

    public ActivePage(PageRecord state, o1_2 host) {
        super(host);
        this.state = state;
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
        return this.state.isActive();
    }

    @Override
    public String getName() {
        return this.state.getName();
    }

    @Override
    public void deactivate() {
        this.state.deactivate();
    }

    @Override
    public List getAll() {
        return this.pages.getAll();
    }

    @Override
    public long getActivatedAt() {
        return this.state.getActivatedAt();
    }

    @Override
    public void add(Page2 page) {
        this.pages.add(page);
    }

    @Override
    public int getId() {
        return this.state.getId();
    }

    /**
     * Unlike NestedPage, this activates only its own record and touches no parent.
     */
    @Override
    public void activate() {
        this.state.activate();
    }

    @Override
    public boolean isVisible() {
        return this.state.isVisible();
    }
}
