/*
 * Forwards a click on a post modal entry to the modal fragment's presenter, calling
 * onPostModalSelected with the stored response. Both action codes behave the same, and a null
 * presenter makes the click do nothing.
 */
package com.torlarel.app.fragment;

import android.view.View;

import com.torlarel.app.feed.model.PostModalResponse;

public final class PostModalClickListener implements View.OnClickListener {
    public final int action;
    public final ModalFragment fragment;
    public final PostModalResponse response;

    public PostModalClickListener(ModalFragment modalFragment, PostModalResponse postModalResponse, int action2) {
        action = action2;
        fragment = modalFragment;
        response = postModalResponse;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                // The presenter is read here rather than in the constructor, so one set after this
                // listener was built is still reached.
                PostModalCallback postModalCallback = fragment.presenter;
                if (postModalCallback != null) {
                    postModalCallback.onPostModalSelected(response);
                }
                return;
            }
            default: {
                PostModalCallback postModalCallback2 = fragment.presenter;
                if (postModalCallback2 != null) {
                    postModalCallback2.onPostModalSelected(response);
                    return;
                }
                return;
            }
        }
    }
}
