/*
 * Standalone PageStack with no page state of its own; every operation goes straight to one
 * ChildViewRegistry.
 */
package app.core5;

import java.util.List;

public final class PageStackImpl implements PageStack {
    public final ChildViewRegistry stack = new ChildViewRegistry();

    @Override
    public Page2 get(int index) {
        return stack.get(index);
    }

    @Override
    public void removeAt(int index) {
        stack.removeAt(index);
    }

    @Override
    public List getAll() {
        return stack.getAll();
    }

    @Override
    public void add(Page2 page) {
        stack.add(page);
    }
}
