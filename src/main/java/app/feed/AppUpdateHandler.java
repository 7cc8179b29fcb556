/*
 * Listens to Play Core install-state updates for a DiscountListFragment. A downloaded update
 * brings up a snackbar with a Restart action, status 4 makes the fragment unregister its update
 * listener, and every other status is ignored.
 */
package app.feed;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.jalvivio.client.android.app.gpm.R;

import app.snackbar.SnackbarBuilder;
import app.support2.SnackbarHelper;

public final class AppUpdateHandler implements InstallStateUpdatedListener {
    public final DiscountListFragment fragment;

    public AppUpdateHandler(DiscountListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStateUpdate(InstallState installState) {
        DiscountListFragment discountListFragment = this.fragment;
        int status = installState.installStatus();
        // Update downloaded: offer a restart to install it
        if (status == InstallStatus.DOWNLOADED) {
            // Anchored to the activity's parentContainer view with LENGTH_INDEFINITE, so the
            // snackbar stays until its action is tapped or it is dismissed.
            SnackbarBuilder snackbar = SnackbarBuilder.make(discountListFragment.requireActivity().findViewById(R.id.parentContainer), "Update is ready to be installed!", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Restart", new ActionClickListener(discountListFragment, 1));
            snackbar.prepare();
            // Styling uses the application context and is applied after prepare and just before
            // show.
            SnackbarHelper.applyStyle(discountListFragment.requireActivity().getApplicationContext(), snackbar);
            snackbar.show();
            return;
        }
        if (status == 4) {
            discountListFragment.unregisterUpdateListener();
        }
    }
}
