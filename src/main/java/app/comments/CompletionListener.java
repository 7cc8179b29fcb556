/*
 * Callback passed to BaseListAdapter.reload that is run once the work is complete.
 */
package app.comments;

public interface CompletionListener {
    void onComplete();
}
