/*
 * ListView adapter base whose rows live in two parallel lists: items holds each row's object and
 * itemPositions holds an integer that getItemId returns and subclasses switch on to pick a layout.
 * reload empties both lists, resets the hasMore and loading flags, may append a loading row (id
 * -1), and then hands a LoadCallback a BooleanPrefsAction built from this adapter.
 */
package app.comments;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter {
    public boolean hasMore, loading;

    public RefreshListener refreshListener;

    public final LoadCallback loader;

    /**
     * Both lists must stay the same length, because getCount reads itemPositions while getItem
     * reads items.
     */
    public ArrayList items, itemPositions;

    { //initialize
        hasMore = true;
        loading = false;
        items = new ArrayList();
        itemPositions = new ArrayList();
    }

    public BaseListAdapter(LoadCallback loader) {

        this.loader = loader;
    }

    /**
     * pos becomes this row's getItemId value, not its index; for example -1 marks a loading row.
     */
    public final void addItem(int pos, Object item) {
        items.add(item);
        itemPositions.add(pos);
    }

    public final void reload(boolean showLoading, CompletionListener completionListener) {

        items = new ArrayList();
        itemPositions = new ArrayList();

        loading = false;
        hasMore = true;

        // Notifying right after emptying the lists stops the view from drawing rows that no longer
        // exist.
        notifyDataSetChanged();
        synchronized (this) {
            if (!loading && hasMore) {
                loading = true;

                if (showLoading) {
                    addItem(-1, null);
                    //adds a loading record at the end of the list
                    notifyDataSetChanged();
                }

                loader.onLoad(new app.prefs.BooleanPrefsAction(this, showLoading, completionListener));
            }
        }

    }

    /** Drops all rows (a pull to refresh clears the list before it loads again). */
    public final void clear() {
        items.clear();
        itemPositions.clear();
    }

    @Override
    public final int getCount() {
        return itemPositions == null ? 0 : itemPositions.size();
    }

    @Override
    public final Object getItem(int position) {
        return (position < 0 || position >= getCount()) ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // For example, after reload(true, ...) there is one row, so getItemId(0) is -1 and
        // getItemId(1) is -2.
        return (position < 0 || position >= getCount()) ? -2 : (int) itemPositions.get(position); //-2: no item at this position
    }
}
