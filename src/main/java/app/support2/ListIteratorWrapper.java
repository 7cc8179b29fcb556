/*
 * Wraps a ListIterator over an ObservableList so that the list learns when it gains its first
 * element. Each operation shown here first calls the inherited validateIterator, then forwards to
 * the inherited delegate cast to ListIterator. The first constructor passes only the list to the
 * superclass. The second builds the delegate by calling listIterator(index) on the list's own
 * delegate, cast to List.
 */
package app.support2;

import di.ObservableList;

import java.util.List;
import java.util.ListIterator;

public final class ListIteratorWrapper extends BaseSurveyFragment implements ListIterator {
    public final ObservableList list;

    public ListIteratorWrapper(ObservableList observableList) {
        super(observableList);
        this.list = observableList;
    }

    @Override
    public final void add(Object element) {
        ObservableList observableList = this.list;
        // This is read before the insertion, because afterwards the list can no longer report that
        // it was empty.
        boolean isEmpty = observableList.isEmpty();
        validateIterator();
        ((ListIterator) this.delegate).add(element);
        // Notify the list once it stops being empty.
        if (isEmpty) {
            observableList.onFirstElementAdded();
        }
    }

    @Override
    public final boolean hasPrevious() {
        validateIterator();
        return ((ListIterator) this.delegate).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        validateIterator();
        return ((ListIterator) this.delegate).nextIndex();
    }

    @Override
    public final Object previous() {
        validateIterator();
        return ((ListIterator) this.delegate).previous();
    }

    @Override
    public final int previousIndex() {
        validateIterator();
        return ((ListIterator) this.delegate).previousIndex();
    }

    @Override
    public final void set(Object element) {
        validateIterator();
        ((ListIterator) this.delegate).set(element);
    }

    public ListIteratorWrapper(ObservableList observableList, int index) {
        // The index may range from 0 to the list size; List.listIterator throws
        // IndexOutOfBoundsException outside that range.
        super(observableList, ((List) observableList.delegate).listIterator(index));
        this.list = observableList;
    }
}
