/*
 * Runs one fragment replacement as a Kotlin Function0, so the replacement can be passed around and
 * invoked later. The constructor captures the activity, transition style, fragment, tag and an
 * index. invoke then opens a transaction on the activity's support FragmentManager, applies the
 * transition through MainActivity.setTransitionAnimations, and replaces the chosen container's
 * content with the fragment under the tag before committing.
 */
package app.activity.callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.config4.TransitionStyle;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FragmentTransactionTask implements Function0 {
    /**
     * Selects the container: 0 is the full-screen container, 1 the secondary container, and any
     * other value the primary container.
     */
    public final int index;
    public final MainActivity activity;
    public final TransitionStyle transitionStyle;
    public final Fragment fragment;
    public final String tag;

    public FragmentTransactionTask(MainActivity activity, TransitionStyle transitionStyle, Fragment fragment2, String str, int i) {
        this.index = i;
        this.activity = activity;
        this.transitionStyle = transitionStyle;
        this.fragment = fragment2;
        this.tag = str;
    }

    @Override
    public final Object invoke() {
        String tag = this.tag;
        Fragment fragment = this.fragment;
        TransitionStyle transitionStyle = this.transitionStyle;
        switch (this.index) {
            case 0:
                {
                    FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    MainActivity.setTransitionAnimations(transaction, transitionStyle);
                    transaction.replace(R.id.full_screen_container, fragment, tag);
                    // The tag doubles as the back-stack entry name, so pressing back reverses this
                    // replace, and the entry can be popped by that name.
                    transaction.addToBackStack(tag);
                    // commit schedules the transaction rather than running it at once, and
                    // FragmentManager throws IllegalStateException if the activity's state has
                    // already been saved.
                    transaction.commit();
                    // Function0 must return an object, so Unit.INSTANCE is returned as the empty
                    // result.
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    MainActivity.setTransitionAnimations(transaction, transitionStyle);
                    transaction.replace(R.id.secondary_fragment_container, fragment, tag);
                    transaction.addToBackStack(tag);
                    transaction.commit();
                    return Unit.INSTANCE;
                }
            default:
                {
                    // The primary container is not added to the back stack
                    FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    MainActivity.setTransitionAnimations(transaction, transitionStyle);
                    transaction.replace(R.id.primary_fragment_container, fragment, tag);
                    transaction.commit();
                    return Unit.INSTANCE;
                }
        }
    }
}
