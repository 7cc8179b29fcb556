/*
 * Callback with no arguments, stored as refreshListener on BaseListAdapter.
 */
package app.comments;

public interface RefreshListener {
    void onRefresh();
}
