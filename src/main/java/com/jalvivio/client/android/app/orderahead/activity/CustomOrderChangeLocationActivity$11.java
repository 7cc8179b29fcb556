/*
 * Watches the location search field and keeps spoken accessibility feedback and the map-list state
 * in step with it. After each edit it builds an announcement from localized templates and sends it
 * through a reflectively resolved static method. When the text becomes empty it clears the
 * filtered list, the list views, the adapter, the cache and the activity's marker-to-position map.
 * onTextChanged runs before afterTextChanged for the same edit, so the state is already reset by
 * the time the empty-field message is announced.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.firebase.firestore.R;

import java.lang.reflect.Method;
import java.util.HashMap;

import o.getAlias;

class CustomOrderChangeLocationActivity$11 implements TextWatcher {
    final CustomOrderChangeLocationActivity this$0;

    CustomOrderChangeLocationActivity$11(final CustomOrderChangeLocationActivity this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * The text is re-read from searchInput rather than from the editable argument, so the
     * announcement reflects the field's current contents.
     */
    public void afterTextChanged(final Editable editable) {
        if (!this.this$0.searchInput.getText().toString().isEmpty()) {
            // Input of two or more letters only is read as a word; anything else is spelled out.
            // For example, "ab" is read whole, while "a", "a1" and "12" take the spelled branch.
            if (this.this$0.searchInput.getText().toString().matches("[a-zA-Z]+") && this.this$0.searchInput.getText().length() >= 2) {
                // Both placeholders are filled in. The hint loses the word "Enter", so a hint of
                // "Enter city" becomes " city".
                final String replace = this.this$0.getString(com.jalvivio.client.android.app.orderahead.R.string.ada_location_deals_screen_search_entered_text).replace("{ConfiguredHintText}", this.this$0.searchInput.getHint().toString().replace("Enter", "")).replace("{ConfiguredText}", this.this$0.searchInput.getText().toString());
                announce(this.this$0.dialogLayout, replace);
            }
            else {
                // spell the input out character by character
                final String replace2 = this.this$0.getString(com.jalvivio.client.android.app.orderahead.R.string.ada_location_deals_screen_search_entered_text).replace("{ConfiguredHintText}", this.this$0.searchInput.getHint().toString().replace("Enter", "")).replace("{ConfiguredText}", this.this$0.searchInput.getText().toString().replace("", " ").replace("0", "zero"));
                // replace("", " ") puts a space before every character and one at the end, and
                // zeros are then written as words. For example, "10" becomes " 1 0 " and then " 1
                // zero ".
                announce(this.this$0.dialogLayout, replace2);
            }
        }
        else {
            // In the empty case the full hint is appended unchanged, and "Enter" is not stripped
            // here.
            final String string = this.this$0.getString(com.jalvivio.client.android.app.orderahead.R.string.ada_location_screen_search_empty_text);
            announce(this.this$0.dialogLayout, string + " " + this.this$0.searchInput.getHint().toString());
        }
    }
    
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    /**
     * The cursor is shown on every change. Clearing only happens when the new text has length
     * zero.
     */
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        this.this$0.searchInput.setCursorVisible(true);
        if (charSequence.length() == 0) {
            // The list and its views are cleared only when the filtered list is non-empty, so
            // repeated empty edits do not rebuild the views.
            if (this.this$0.filteredList != null && this.this$0.filteredList.size() > 0) {
                this.this$0.filteredList.clear();
                this.this$0.listContainer.removeAllViewsInLayout();
                this.this$0.listContainer.removeAllViews();
                if (this.this$0.itemCallback != null) {
                    // The container reset and the item callback run only inside the non-empty
                    // branch and only when a callback has been set.
                    this.this$0.listContainer.MediaControllerCompatMediaControllerImplApi21ExtraBinderRequestResultReceiver().invokeSuspend();
                    this.this$0.itemCallback.invokeSuspend();
                }
            }
            // The adapter, cache and marker map are reset on every empty edit, even when the
            // filtered list was already empty, so stale markers cannot map to positions that no
            // longer exist.
            if (this.this$0.adapter != null) {
                this.this$0.adapter.invokeSuspend();
            }
            if (this.this$0.cache != null) {
                this.this$0.cache.clear();
            }
            // Each markerIndexes call goes through the dispatcher again. The null check and the
            // clear each fetch the map separately.
            if (this.markerIndexes() != null) {
                this.markerIndexes().clear();
            }
        }
    }

    // Fetches the activity's marker-to-position map through its static dispatcher;
    // the trailing arguments are evaluated last-first.
    private HashMap markerIndexes() {
        final Object[] args = {this.this$0};
        final int seventh = R.attr.invoke();
        final int sixth = R.attr.invoke();
        final int fifth = R.attr.invoke();
        return (HashMap) CustomOrderChangeLocationActivity.invoke(-2095448694, 2095448701, args, R.attr.invoke(), fifth, sixth, seventh);
    }

    // Looks the target method up by its key and invokes it statically with the view and text.
    private static void announce(final View view, final String text) {
        try {
            // A cached Method is reused when the key lookup returns one. Otherwise the factory
            // resolves it using parameter types View and String, which match the arguments passed
            // to invoke below.
            final Object cached = getAlias.create(-855130810);
            final Method method = (Method) (cached == null
                    ? getAlias.invokeSuspend(View.MeasureSpec.makeMeasureSpec(0, 0) + 2736,
                    (char) ExpandableListView.getPackedPositionType(0L), TextUtils.getCapsMode("", 0, 0) + 19,
                    1353173042, false, "values", new Class[]{View.class, String.class})
                    : cached);
            // The receiver is null because the target is static. The layout is passed as the view
            // to announce from.
            method.invoke(null, view, text);
        } catch (Throwable e) {
            // An exception thrown inside the target arrives wrapped and is unwrapped through
            // getCause. Lookup failures with no cause are rethrown as they are.
            final Throwable cause = e.getCause();
            throw rethrow(cause != null ? cause : e);
        }
    }

    /**
     * T is erased at runtime, so the cast never fails and checked exceptions escape undeclared.
     * The RuntimeException return type lets callers write "throw rethrow(...)" so the compiler
     * treats that statement as terminating.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
