/*
 * On every back stack change of the chat activity, gathers the fragments that have a view and
 * keeps only the last of them visible to accessibility, hiding the others.
 */
package chat.nav;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.chat.ui.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final ChatActivity activity;

    public BackStackListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    // Only the topmost fragment with a view stays visible to accessibility services.
    @Override
    public final void onBackStackChanged() {
        List allFragments = this.activity.getSupportFragmentManager().c.f();
        // Fragments without a view are dropped first, so "last" means the last fragment that has a
        // view.
        ArrayList<Fragment> arrayList = new ArrayList<>();
        for (Fragment fragment : (List<Fragment>) allFragments) {
            if (fragment.getView() != null) {
                arrayList.add(fragment);
            }
        }
        int i = 0;
        while (i < arrayList.size()) {
            View view = ((Fragment) arrayList.get(i)).getView();
            if (view != null) {
                // With fragments A (no view), B and C, the list is [B, C]: B gets 4, while C gets
                // 1 plus the event.
                if (i == arrayList.size() - 1) {
                    view.setImportantForAccessibility(1);
                    view.sendAccessibilityEvent(32768);
                } else {
                    view.setImportantForAccessibility(4);
                }
            }
            i++;
        }
    }
}
