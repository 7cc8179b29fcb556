/*
 * Read-only base for random-access lists whose subclasses supply size() and get(int), from which
 * the queries here are built by index loops. The index-based mutators throw
 * UnsupportedOperationException. Iteration runs through CountdownTimerTick from listIterator(int),
 * and sub-ranges go to ButtonClickListener2 or the shared InputTextWatcher.EMPTY list.
 */
package app.support2;

import app.core7.RangeUtils;
import app.core7.ValueEquality;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class AbstractImmutableList extends AbstractListBase implements List, RandomAccess {

	/**
	 * Shared iterator handed out for every empty list instead of allocating a new one.
	 */
	public static final CountdownTimerTick EMPTY_ITERATOR = new CountdownTimerTick(InputTextWatcher.EMPTY, 0);

	@Override
	public int copyInto(int target, Object[] destination) {
		int itemCount = size();
		int i = 0;
		for (; i < itemCount; ++i) {
			destination[target + i] = get(i);
		}
		return target + itemCount;
	}

	@Override
	public final void add(int index, Object obj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(int index, Collection collection) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean contains(Object obj) {
		return indexOf(obj) >= 0;
	}

	@Override
	public final boolean equals(Object other) {

		if (other == this) {
			return true;
		}

		if (other instanceof List) {

			List otherList = (List) other;
			int size = this.size();
			if (size == otherList.size()) {

				if (otherList instanceof RandomAccess) {

					for (int i = 0; i < size; ++i) {
						if (!ValueEquality.equal(get(i), otherList.get(i))) {
							return false;
						}
					}
					return true;
				}

				CountdownTimerTick iter1 = listIterator(0);
				Iterator iter2 = otherList.iterator();
				while (iter1.hasNext()) {
					if (!iter2.hasNext() || !ValueEquality.equal(iter1.next(), iter2.next())) {
						return false;
					}
				}
				return !iter2.hasNext();
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int size = size();
		int h = 1;
		for (int i = 0; i < size; ++i) {
			h = h * 31 + get(i).hashCode();
		}
		return h;
	}

	@Override
	public final int indexOf(Object o) {

		if (o == null) {
			return -1;
		}

		int size = size();
		int idx = 0;
		for (; idx < size; ++idx) {
			if (o.equals(get(idx))) {
				return idx;
			}
		}
		return -1;
	}

	@Override
	public final Iterator iterator() {
		return listIterator(0);
	}

	@Override
	public AbstractImmutableList subList(int fromIndex, int toIndex) {

		// A full range returns this list and an empty range returns the shared empty list, so
		// neither allocates.
		RangeUtils.checkFromToBounds(fromIndex, toIndex, size());
		int length = toIndex - fromIndex;
		if (length == size()) {
			return this;
		}

		return length != 0 ? new ButtonClickListener2(this,
				fromIndex, length) : InputTextWatcher.EMPTY;
	}

	@Override
	public final int lastIndexOf(Object o) {

		if (o == null) {
			return -1;
		}

		int size = size();
		int i = size - 1;
		for (; i >= 0; --i) {
			if (o.equals(get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public final ListIterator listIterator() {
		return listIterator(0);
	}

	@Override
	public final CountdownTimerTick listIterator(int index) {

		int size = this.size();
		if (index < 0 || index > size) {

			String location = RangeUtils.outOfBoundsMessage(index, "index", size);
			throw new IndexOutOfBoundsException(location);
		}

		return this.isEmpty() ? EMPTY_ITERATOR : new CountdownTimerTick(this, index);
	}

	@Override
	public final Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object set(int index, Object element) {
		throw new UnsupportedOperationException();
	}
}
