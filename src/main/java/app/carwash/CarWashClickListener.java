/*
 * One listener class serves the three controls of CarWashFragment, and the kind passed at
 * construction picks the control: 0 is the generate-code image, 1 is the manage-plan button, and
 * any other value is the how-to link. Each branch reads the fragment's binding or navigation pair
 * at click time, so those must already be set. The branch then either shows a dialog or puts a new
 * screen up through MainActivity.
 */
package app.carwash;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.activity.callbacks.ToolbarUpdater;
import app.config4.AppConfig;
import app.config4.SessionState;
import app.config4.TransitionStyle;
import app.contextmenu.ClosureDispatcher;
import app.dispatch4.ActionDispatcher;

import com.torlarel.app.activity.MainActivity;

public final class CarWashClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick; any value other than 0 or 1 falls to the default branch.
     */
    public final int kind;
    public final CarWashFragment fragment;

    public CarWashClickListener(CarWashFragment carWashFragment, int kind) {
        this.kind = kind;
        this.fragment = carWashFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CarWashFragment carWashFragment = this.fragment;
                // A visible code container shows the bottom sheet; otherwise
                // the QR scanner is pushed.
                if (((ConstraintLayout) carWashFragment.binding.codeContainer).getVisibility() == View.VISIBLE) {
                    CarWashBottomSheet carWashBottomSheet = new CarWashBottomSheet();
                    carWashBottomSheet.show(carWashFragment.getActivity().getSupportFragmentManager(), carWashBottomSheet.getTag());
                } else {
                    // The scanner is built with a ClosureDispatcher tied to this fragment with
                    // kind 9, and is added under the tag share_fragment with a slide-up
                    // transition.
                    QrScanFragment qrScanFragment = new QrScanFragment(new ClosureDispatcher(carWashFragment, 9));
                    ((MainActivity) carWashFragment.getActivity()).addFragment(qrScanFragment, "share_fragment", TransitionStyle.SlideUp);
                }
                return;

            case 1:
                CarWashFragment carWashFragment2 = this.fragment;
                // navigation.first is cast to MainActivity here, and in the default branch
                // navigation.second is cast to ToolbarUpdater; a holder carrying other types
                // throws ClassCastException.
                MainActivity mainActivity = (MainActivity) carWashFragment2.navigation.first;
                int defaultValue = MainActivity.DEFAULT_VALUE;
                ToolbarUpdater toolbarUpdater = new ToolbarUpdater(mainActivity);
                // The dispatcher wraps the activity, and ManageClickListener later reads its
                // target field back as the MainActivity.
                ActionDispatcher actionDispatcher = new ActionDispatcher(mainActivity, 27);
                // The new fragment needs both toolbarUpdater and source set before it is shown, since
                // its clicks read source.
                ManageCarWashFragment manageCarWashFragment = new ManageCarWashFragment(0);
                manageCarWashFragment.toolbarUpdater = toolbarUpdater;
                manageCarWashFragment.source = actionDispatcher;
                mainActivity.replaceFragment(manageCarWashFragment, "carwash_manage_subscription_fragment", TransitionStyle.SlideIn);
                return;

            default:
                CarWashFragment carWashFragment3 = this.fragment;
                ((ToolbarUpdater) carWashFragment3.navigation.second).update(SessionState.Pushed, AppConfig.storeRegion);
                ((MainActivity) carWashFragment3.navigation.first).replaceFragment(new PointCardHelpFragment(), "PointCardHelpFragment", TransitionStyle.SlideUp);
                return;
        }
    }
}
