/*
 * Index-based collection of Page2 entries: read, remove, list all and append.
 */
package app.core5;

import java.util.List;

public interface PageStack {
    Page2 get(int index);

    void removeAt(int index);

    List getAll();

    void add(Page2 page);
}
