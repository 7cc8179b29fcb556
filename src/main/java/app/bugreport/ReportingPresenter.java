/*
 * Switches the reporting screen between report flows. onMenuAction takes an item id, records the
 * chosen type as a string in the shared report returned by o_2.e().a_3, and attaches that report's
 * stored screenshot when needed. It then either adds a fragment to instabug_fragment_container or
 * calls into the host activity. openPendingFragment later shows the screen again from that
 * recorded string alone, and applyPbiStyle restyles the instabug_pbi_container view after each
 * switch. The host is reached through a WeakReference, so each method does nothing once the host
 * has been collected.
 */
package app.bugreport;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.instabug.bug.R;
import com.instabug.bug.o_2;
import com.instabug.bug.view.reporting.ReportingContainerActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import accessibility.AccessibilityUtils;

import attachments.CrashAttachmentType;

import app.dispatch4.TaskDispatcher;

import bus.EventBus;

import disposables.DisposableBag;

import events.EventHub;

import functions.ErrorHandlers;

import logging.Logger2;

import ui.BaseReceiverHelper;

import report.ui.BugReportPrompt;

import reporting.ReportingView;

import screens.HostActivity;

import app.ui.ViewStyles;

import suggestion.SuggestImprovementConfig;

import app.locale2.AttrUtils;
import uiutils.ViewTintHelper;

/**
 * Every method casts the weakly held view back to ReportingContainerActivity, the only type the
 * constructor accepts.
 */
public final class ReportingPresenter extends BaseReceiverHelper {

    public final DisposableBag disposables;

    public ReportingPresenter(ReportingContainerActivity view) {
        super(view);

        disposables = new DisposableBag();
        // Events from the shared EventHub stream go to a TaskDispatcher built from this view and
        // 5. Errors are routed to ErrorHandlers.defaultErrorHandler. The subscription is kept in
        // disposables.
        disposables.add(((EventBus) EventHub.getInstance().stream).subscribe(new TaskDispatcher(view, 5),
                ErrorHandlers.defaultErrorHandler));
    }

    /**
     * Handles a menu selection from the reporting screen. Ids 161 to 164 each select one report
     * type, 167 takes the branch logged as startWithHangingBug, and any other id is ignored.
     */
    public final void onMenuAction(int item) {
        Reference viewReference = (WeakReference) this.holder;
        if (viewReference != null) {
            ReportingView reportingView = (ReportingView) viewReference.get();
            if (reportingView != null) {
                // Note the inverted test: every id except 167 goes to the switch, and 167 alone
                // reaches the else branch below.
                if (item != 167) {
                    switch (item) {
                        case 161: {
                            ReportingContainerActivity activity = (ReportingContainerActivity) reportingView;
                            // Each of the four type cases needs a current report in o_2.e().a_3.
                            // Without one, the selection is dropped with no feedback.
                            if (o_2.e().a_3 != null) {

                                // The string written to d is what openPendingFragment switches on
                                // later, so it must match one of the case labels there exactly,
                                // including case and spaces.
                                o_2.e().a_3.d = "feedback";

                                String screenShotPath = o_2.e().a_3.E;
                                // The stored path E is attached as the main screenshot only when
                                // l() returns false and E is non-null. The final argument is false
                                // in every such call in this file.
                                if (!o_2.e().a_3.l() && screenShotPath != null) {
                                    o_2.e().a_3.a(Uri.parse(screenShotPath), CrashAttachmentType.MAIN_SCREENSHOT, false);
                                }
                                int container = R.id_2.instabug_fragment_container;

                                // B(container) runs on the host before the new fragment is added
                                // to that same container.
                                activity.B(container);

                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                // The report's field e is handed to the new fragment under the
                                // "bug_message" argument key.
                                String bugMessage = o_2.e().a_3.e;
                                SuggestImprovementConfig feedbackFragment = new SuggestImprovementConfig();
                                Bundle args = new Bundle();
                                args.putString("bug_message", bugMessage);
                                feedbackFragment.setArguments(args);
                                // This tag must stay identical to the one the 167 branch looks up.
                                // That lookup decides whether openPendingFragment runs.
                                ScreenCaptureHelper.addFragment(fragmentManager, container, feedbackFragment,
                                        "com.instabug.bug.view.reporting.feedback.a", false);
                                // The style is applied through the presenter the activity keeps in
                                // a_3, cast to ReportingPresenter. If a_3 is null, the container
                                // keeps its current look.
                                BaseReceiverHelper activityPresenter = activity.a_3;
                                if (activityPresenter != null) {
                                    ((ReportingPresenter) activityPresenter).applyPbiStyle();
                                }
                            }
                            break;
                        }

                        case 162: {
                            ReportingContainerActivity activity = (ReportingContainerActivity) reportingView;
                            if (o_2.e().a_3 != null) {

                                o_2.e().a_3.d = "bug";
                                String screenShotPath = o_2.e().a_3.E;
                                if (!o_2.e().a_3.l() && screenShotPath != null) {
                                    o_2.e().a_3.a(Uri.parse(screenShotPath), CrashAttachmentType.MAIN_SCREENSHOT, false);
                                }
                                int container = R.id_2.instabug_fragment_container;

                                activity.B(container);

                                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                String bugMessage = o_2.e().a_3.e;
                                BugReportPrompt bugFragment = new BugReportPrompt();
                                Bundle args = new Bundle();
                                args.putString("bug_message", bugMessage);
                                bugFragment.setArguments(args);
                                // The bug fragment uses the short tag "a", not the feedback tag.
                                // The tag lookup in the 167 branch therefore does not match it.
                                ScreenCaptureHelper.addFragment(fragmentManager,
                                        container,
                                        bugFragment,
                                        "a", false);
                                BaseReceiverHelper activityPresenter = activity.a_3;
                                if (activityPresenter != null) {
                                    ((ReportingPresenter) activityPresenter).applyPbiStyle();
                                }
                            }
                            break;
                        }

                        // Unlike 161 and 162, the question and frustration types add no fragment
                        // and skip B(). They call D() or A() on the host and restyle through this
                        // presenter directly.
                        case 163:
                            if (o_2.e().a_3 != null) {
                                o_2.e().a_3.d = "ask a question";
                                String screenShotPath = o_2.e().a_3.E;
                                if (!o_2.e().a_3.l() && screenShotPath != null) {
                                    o_2.e().a_3.a(Uri.parse(screenShotPath), CrashAttachmentType.MAIN_SCREENSHOT, false);
                                }

                                Reference currentViewReference = (WeakReference) this.holder;
                                if (currentViewReference != null) {
                                    ReportingView currentView = (ReportingView) currentViewReference.get();
                                    if (currentView != null) {
                                        ((ReportingContainerActivity) currentView).D();
                                    }
                                }
                                applyPbiStyle();
                            }
                            break;

                        case 164:
                            if (o_2.e().a_3 != null) {
                                o_2.e().a_3.d = "Frustrating experience";
                                String screenShotPath = o_2.e().a_3.E;
                                if (!o_2.e().a_3.l() && screenShotPath != null) {
                                    o_2.e().a_3.a(Uri.parse(screenShotPath), CrashAttachmentType.MAIN_SCREENSHOT, false);
                                }

                                Reference currentViewReference = (WeakReference) this.holder;
                                if (currentViewReference != null) {
                                    ReportingView currentView = (ReportingView) currentViewReference.get();
                                    if (currentView != null) {
                                        ((ReportingContainerActivity) currentView).A();
                                    }
                                }
                                applyPbiStyle();
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    // Branch for id 167. It logs the attachment count, clears flag b on the shared
                    // state, and may call openPendingFragment. It then passes the host to the
                    // static o_2.g and restyles.
                    ReportingContainerActivity host = (ReportingContainerActivity) reportingView;
                    Logger2.log("IBG-BR", "startWithHangingBug");

                    if (o_2.e().a_3 != null) {

                        // The count is logged only when a report exists; flag b below is cleared
                        // either way.
                        Logger2.log("IBG-BR", "bug attachment size: " + ((CopyOnWriteArrayList) o_2.e().a_3.i()).size());
                    }
                    o_2.e().b = false;

                    // Only the feedback tag is checked. When no fragment with that tag exists, B()
                    // runs on the container and openPendingFragment adds the fragment for the type
                    // recorded in d.
                    if (host.getSupportFragmentManager().findFragmentByTag("com.instabug.bug.view.reporting.feedback.a") == null) {
                        host.B(R.id_2.instabug_fragment_container);
                        BaseReceiverHelper hostPresenter = host.a_3;
                        if (hostPresenter != null) {
                            ((ReportingPresenter) hostPresenter).openPendingFragment();
                        }
                    }
                    o_2.e().getClass();
                    o_2.g(host);

                    // Styling runs whether or not a fragment was added above.
                    BaseReceiverHelper hostPresenter = host.a_3;
                    if (hostPresenter != null) {
                        ((ReportingPresenter) hostPresenter).applyPbiStyle();
                    }
                }
            }
        }
    }

    /**
     * Restyles the instabug_pbi_container view if the host is alive and the view exists. It
     * applies ViewStyles, tints the view with instabug_foreground_color and sets its background
     * from ibg_bug_color_bg_pbi.
     */
    public final void applyPbiStyle() {
        Reference viewReference = (WeakReference) this.holder;
        if (viewReference != null) {
            ReportingView reportingView = (ReportingView) viewReference.get();
            if (reportingView != null) {
                HostActivity hostActivity = (ReportingContainerActivity) reportingView;
                View pbi = hostActivity.findViewById(R.id_2.instabug_pbi_container);

                if (pbi != null) {

                    ViewStyles.applyStyle(pbi);
                    ViewTintHelper.setTint(pbi, AttrUtils.getAttrData(hostActivity, R.attr.instabug_foreground_color));
                    pbi.setBackgroundColor(AttrUtils.getColorAttr(hostActivity, R.attr.ibg_bug_color_bg_pbi));
                    // With accessibility on, the value 4 is
                    // View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS. This hides the
                    // container and all its children from accessibility services.
                    if (AccessibilityUtils.isEnabled()) {
                        pbi.setImportantForAccessibility(4);
                    }
                }
            }
        }
    }

    /**
     * Shows the screen for the type last stored in a_3.d, so it depends on d already holding one
     * of the labels below. "not-available" and any unlisted string leave the screen unchanged.
     */
    public final void openPendingFragment() {
        Reference viewReference = (WeakReference) this.holder;
        if (viewReference != null) {
            ReportingView reportingView = (ReportingView) viewReference.get();
            String lastScreenShotUri;

            // Nothing is shown if the host is gone or no current report exists.
            if (reportingView != null &&
                    o_2.e().a_3 != null) {
                String booleanOptionSelected = o_2.e().a_3.d;
                switch (booleanOptionSelected) {
                    case "bug": {
                        FragmentActivity activity = (ReportingContainerActivity) reportingView;
                        // Despite its name, lastScreenShotUri receives the report's field e, the
                        // same value onMenuAction passes under "bug_message".
                        lastScreenShotUri = null;
                        if (o_2.e().a_3 != null) {
                            lastScreenShotUri = o_2.e().a_3.e;
                        }

                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        BugReportPrompt bugFragment = new BugReportPrompt();
                        Bundle args = new Bundle();
                        args.putString("bug_message", lastScreenShotUri);
                        bugFragment.setArguments(args);
                        // This path does not call B() before adding the fragment. The 167 branch
                        // of onMenuAction calls B() itself before calling here.
                        ScreenCaptureHelper.addFragment(fragmentManager,
                                R.id_2.instabug_fragment_container,
                                bugFragment,
                                "a", false);
                        break;
                    }

                    case "feedback": {
                        FragmentActivity activity = (ReportingContainerActivity) reportingView;
                        lastScreenShotUri = null;
                        if (o_2.e().a_3 != null) {
                            lastScreenShotUri = o_2.e().a_3.e;
                        }

                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        SuggestImprovementConfig feedbackFragment = new SuggestImprovementConfig();
                        Bundle args = new Bundle();
                        args.putString("bug_message", lastScreenShotUri);
                        feedbackFragment.setArguments(args);
                        ScreenCaptureHelper.addFragment(fragmentManager,
                                R.id_2.instabug_fragment_container, feedbackFragment,
                                "com.instabug.bug.view.reporting.feedback.a", false);
                        break;
                    }

                    // These two types only call D() or A() on the host, matching cases 163 and 164
                    // of onMenuAction.
                    case "ask a question":
                        ((ReportingContainerActivity) reportingView).D();
                        break;

                    case "not-available":
                        // do nothing
                        break;

                    case "Frustrating experience":
                        ((ReportingContainerActivity) reportingView).A();
                        break;
                }
            }
        }
    }
}
