/*
 * Runnable for the bug-report screen's actions, chosen by type and always run against one
 * ReportFragment. Types 0 to 2 need o_2.e().a_3 to be non-null with a step count under 4. Type 0
 * asks the presenter to show attachment options, 1 opens PhotoPickerActivity, and 2 starts screen
 * recording once RECORD_AUDIO is granted. Type 3 toggles the bottom sheet, and 4 reveals a pending
 * screenshot from the last list item. Any other type opens the thanks screen or finishes the host
 * activity.
 */
package app.bugreport;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.instabug.bug.R;
import com.instabug.bug.o_2;
import com.instabug.bug.p_2;
import com.instabug.bug.view.InstabugThanksActivity;
import com.instabug.bug.view.reporting.ReportingContainerActivity;
import com.instabug.common.photopicker.PhotoPickerActivity;

import java.lang.ref.WeakReference;

import app.activity.HostActivity;
import app.compat.ContextCompatHelper;
import app.config.ConfigProvider;
import app.device.DeviceUtils;
import app.feedback.CoreTablesMigration;
import app.feedback2.FeedbackManager;
import app.flags.PublishFlag;
import app.handlers.CacheEntry;
import app.handlers.MultiHandler;
import app.locale2.ImageDecodeTask;
import app.logging.Logger2;
import app.session4.SessionActionHandler;
import app.ui4.ViewRef;

public final class ReportActions implements Runnable {

    /**
     * Picks the branch in run. Any value outside 0 to 4 takes the thanks-or-finish path.
     */
    public final int type;
    public final ReportFragment fragment;

    public ReportActions(ReportFragment reportFragment, int i) {
        this.type = i;
        this.fragment = reportFragment;
    }

    @Override
    public final void run() {
        ReportFragment reportFragment = this.fragment;
        switch (this.type) {
            case 0:
                if (o_2.e().a_3 != null) {
                    // A step count of 3 still proceeds. A count of 4 or more shows the step-limit
                    // message instead.
                    if (o_2.e().a_3.getStepCount() < 4) {
                        ViewRef viewRef = reportFragment.presenter;
                        if (viewRef != null) {
                            ((FieldClickListener) ((ReportView) viewRef)).showAttachmentOptions();
                            return;
                        } else {
                            Logger2.warn("IBG-BR", "Presenter is null");
                            return;
                        }
                    } else {
                        ReportFragment.showStepLimitMessage(reportFragment);
                        return;
                    }
                } else {
                    Logger2.warn("IBG-BR", "Bug is null");
                    return;
                }
            case 1:
                if (o_2.e().a_3 != null) {
                    if (o_2.e().a_3.getStepCount() < 4) {
                        ViewRef viewRef2 = reportFragment.presenter;
                        if (viewRef2 != null) {
                            FieldClickListener fieldClickListener = (FieldClickListener) ((ReportView) viewRef2);
                            // A busy presenter ignores the request without logging or any message.
                            if (!fieldClickListener.busy) {
                                // b is set to true here before fragmentRef is checked, so it is
                                // set even when the reference is null or cleared.
                                o_2.e().b = true;
                                WeakReference weakReference = (WeakReference) fieldClickListener.fragmentRef;
                                if (weakReference != null) {
                                    ReportFragmentView reportFragmentView = (ReportFragmentView) weakReference.get();
                                    o_2 instance = o_2.e();
                                    instance.b = true;
                                    instance.c = p_2.ADD_ATTACHMENT;
                                    CoreTablesMigration.getInstance().getClass();
                                    FeedbackManager.getInstance();
                                    if (reportFragmentView != null) {
                                        // The picker starts only while the fragment still has a
                                        // Context. Its result returns with request code 3862.
                                        Context context = ((androidx.fragment.app.k0_2) ((ReportFragment) reportFragmentView)).getContext();
                                        if (context != null) {
                                            ((androidx.fragment.app.k0_2) ((ReportFragment) reportFragmentView)).startActivityForResult(new Intent(context, PhotoPickerActivity.class), 3862);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        Logger2.warn("IBG-BR", "Presenter is null");
                        return;
                    } else {
                        ReportFragment.showStepLimitMessage(reportFragment);
                        return;
                    }
                } else {
                    Logger2.warn("IBG-BR", "Bug is null");
                    return;
                }
            case 2:
                if (o_2.e().a_3 != null) {
                    if (o_2.e().a_3.getStepCount() < 4) {
                        CoreTablesMigration.getInstance().getClass();
                        // When this config is not enabled, control falls through to the step-limit
                        // message below, the same outcome as reaching 4 steps.
                        if (CoreTablesMigration.getConfig().enabled) {
                            // Lazily creates the shared SessionActionHandler on first use.
                            if (SessionActionHandler.fallbackInstance == null) {
                                SessionActionHandler.fallbackInstance = new SessionActionHandler(17, false);
                            }
                            SessionActionHandler.fallbackInstance.getClass();
                            // While PublishFlag reports published, recording is refused with a
                            // video-encoder-busy toast, and even that toast needs a Context.
                            if (!PublishFlag.getInstance().published) {
                                if (reportFragment.getActivity() == null) {
                                    return;
                                }
                                // With RECORD_AUDIO already granted (0 is PERMISSION_GRANTED),
                                // capture goes through ScreenCaptureHelper. Otherwise the
                                // permission is requested with code 177 and this run ends.
                                if (ContextCompatHelper.checkSelfPermission(reportFragment.getActivity(), "android.permission.RECORD_AUDIO") == 0) {
                                    if (reportFragment.getActivity() != null) {
                                        // A missing media_projection service ends the action
                                        // silently.
                                        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) reportFragment.getActivity().getSystemService("media_projection");
                                        if (mediaProjectionManager != null) {
                                            ScreenCaptureHelper.startScreenCapture(mediaProjectionManager, reportFragment);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                reportFragment.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 177);
                                return;
                            } else if (reportFragment.getContext() != null) {
                                Toast.makeText(reportFragment.getContext().getApplicationContext(), R.string.instabug_str_video_encoder_busy, 0).show();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                    ReportFragment.showStepLimitMessage(reportFragment);
                    return;
                }
                Logger2.warn("IBG-BR", "Bug is null");
                return;
            case 3:
                // Toggles the sheet. When N is 4 the sheet view is hidden and J gets 3; otherwise
                // J gets 4. Nothing happens unless both the sheet view and the behaviour exist.
                View view = reportFragment.bottomSheetView;
                if (view != null) {
                    BottomSheetBehavior bottomSheetBehavior = reportFragment.bottomSheetBehavior;
                    if (bottomSheetBehavior != null) {
                        if (bottomSheetBehavior.N == 4) {
                            view.setVisibility(8);
                            reportFragment.bottomSheetBehavior.J(3);
                            return;
                        }
                        bottomSheetBehavior.J(4);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                RecyclerView recyclerView = reportFragment.recyclerView;
                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                    // The adapter's last index is passed to the layout manager's q; an empty
                    // adapter gives -1. Nothing happens when the list, its layout manager, the
                    // returned view or the activity is missing.
                    View lastItem = reportFragment.recyclerView.getLayoutManager().q(reportFragment.adapter.getItemCount() - 1);
                    if (lastItem != null && reportFragment.getActivity() != null) {
                        Rect rect = new Rect();
                        lastItem.getGlobalVisibleRect(rect);
                        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(reportFragment.getActivity());
                        // The last item's centre is converted to fractions of the display. For
                        // example, a rect spanning 100 to 300 on a 1080 px wide screen gives
                        // centreX 200 and relativeX about 0.185.
                        float centerX = (rect.right + rect.left) / 2.0f;
                        float centerY = (rect.top + rect.bottom) / 2.0f;
                        FinePrintPostRunnable finePrintPostRunnable = reportFragment.host;
                        float relativeX = centerX / displayMetrics.widthPixels;
                        float relativeY = centerY / displayMetrics.heightPixels;
                        // The host is cast to ReportingContainerActivity, so this branch needs
                        // that activity class.
                        ReportingContainerActivity containerActivity = (ReportingContainerActivity) finePrintPostRunnable;
                        // Show the pending screenshot once, revealed from the centre of the last item
                        if (containerActivity.getIntent().getParcelableExtra("screenshot_uri") != null && containerActivity.c) {
                            // Setting c to false keeps this block from running again until c is
                            // true once more.
                            containerActivity.c = false;
                            ViewGroup rootView = (ViewGroup) containerActivity.getWindow().getDecorView().getRootView();
                            ImageView imageView = new ImageView(containerActivity);
                            imageView.setBackgroundColor(containerActivity.getColor(android.R.color.white));
                            // A full-window white ImageView (-1 is MATCH_PARENT) is added over the
                            // decor root before the URI path is checked.
                            rootView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                            Uri screenshotUri = (Uri) containerActivity.getIntent().getParcelableExtra("screenshot_uri");
                            if (screenshotUri != null && screenshotUri.getPath() != null) {
                                String[] paths = {screenshotUri.getPath()};
                                // ImageDecodeTask runs on the screenshot path with this image
                                // view, and its callback is a RevealAnimationListener built from
                                // the relative centre.
                                RevealAnimationListener revealListener = new RevealAnimationListener(relativeX, relativeY, imageView);
                                ImageDecodeTask decodeTask = new ImageDecodeTask(imageView);
                                decodeTask.callback = revealListener;
                                decodeTask.execute(paths);
                                // Clearing the extra means later passes find no screenshot URI and
                                // skip the overlay.
                                containerActivity.getIntent().putExtra("screenshot_uri", (Parcelable) null);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // A null FeedbackManager counts as showAvatar being true. The thanks activity
                // opens with request code 3940 only when showAvatar holds and ConfigProvider is
                // not disabled.
                FeedbackManager feedbackManager = android.support.v4.media.session.a_2.w();
                if ((feedbackManager == null ? true : feedbackManager.showAvatar) && !ConfigProvider.INSTANCE.isDisabled()) {
                    HostActivity activity = reportFragment.getActivity();
                    if (activity != null) {
                        activity.startActivityForResult(new Intent(activity, InstabugThanksActivity.class), 3940);
                        return;
                    }
                    return;
                } else if (reportFragment.videoFile != null) {
                    ReportingContainerActivity reportingContainerActivity = (ReportingContainerActivity) reportFragment.host;
                    reportingContainerActivity.getClass();
                    CacheEntry findCache = MultiHandler.getInstance().findCache("DEFAULT_IN_MEMORY_CACHE_KEY");
                    if (findCache != null) {
                        findCache.remove("video.path");
                    }
                    reportingContainerActivity.finish();
                    return;
                } else {
                    ((ReportingContainerActivity) reportFragment.host).finish();
                    return;
                }
        }
    }
}
