/*
 * Callback that receives a selected pair of strings, a category and a name.
 */
package app.comments;

public interface PairSelectionListener {
    void onPairSelected(String category, String name);
}
