/*
 * Car wash tab of the subscription area. onCreate removes the tab if it was recreated without a
 * subscription. onCreateView inflates the layout, checks that every expected child view exists,
 * wires three controls to CarWashClickListener kinds 0 to 2, and fills the package image and
 * subtitle from the first active package. onResume sets the toolbar state from planType. The click
 * listener uses navigation to reach the activity and the toolbar updater.
 */
package app.carwash;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.activity.callbacks.ToolbarUpdater;
import app.binding.DiscountCardBinding;
import app.config4.AppConfig;
import app.config4.ButtonPriority;
import app.config4.SessionState;
import app.coroutines.BaseFragment;
import app.feedback2.ObjectHolder;
import app.support2.CoreEventHandler;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.SubscriptionData;

import java.util.Iterator;

/**
 * Shows the subscription's active package and the car wash code controls. subscription and
 * navigation must be set by the creator before the view is created (rebuilt without them, the
 * tab removes itself).
 */
public class CarWashFragment extends BaseFragment {
    /**
     * Non-null only once onCreateView has passed every view check; the click listeners read
     * codeContainer through it.
     */
    public DiscountCardBinding binding;
    /**
     * The first element is the MainActivity and the second is a ToolbarUpdater, matching the casts
     * in CarWashClickListener.
     */
    public ObjectHolder navigation;
    /**
     * Optional; onResume skips the toolbar update when this is null.
     */
    public ToolbarUpdater toolbarUpdater;
    public SubscriptionData subscription;
    /**
     * PRIMARY gives the Default toolbar state in onResume; any other value, including null, gives
     * Pushed.
     */
    public ButtonPriority planType;

    public CarWashFragment() {
        // No-argument constructor, used when the fragment manager recreates the fragment; it
        // passes 16 to BaseFragment.
        super(16);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Rebuilt by the fragment manager (after a rotation), the tab has lost its subscription,
        // so it goes.
        if (this.subscription == null) {
            // commitAllowingStateLoss lets the removal go through even after the host's state has
            // been saved, where a plain commit would throw IllegalStateException.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_car_wash, viewGroup, false);
        // i9 always holds the ID of the view being looked up, so the exception at the end names
        // the first missing view. For example, if expiry is absent, the checks stop there and the
        // message names expiry.
        int i9 = R.id.codeContainer;
        // Each lookup must succeed before the next one runs; any null falls through the nesting to
        // the throw below.
        ConstraintLayout constraintLayout = CoreEventHandler.findChildView(inflate, R.id.codeContainer);
        if (constraintLayout != null) {
            i9 = R.id.codeId;
            if (((TextView) CoreEventHandler.findChildView(inflate, R.id.codeId)) != null) {
                i9 = com.google.android.libraries.places.R.id.constraint;
                if (((ConstraintLayout) CoreEventHandler.findChildView(inflate, com.google.android.libraries.places.R.id.constraint)) != null) {
                    i9 = com.instabug.all.R.id.container;
                    if (((FrameLayout) CoreEventHandler.findChildView(inflate, com.instabug.all.R.id.container)) != null) {
                        i9 = R.id.emptyCodeContainer;
                        if (((ConstraintLayout) CoreEventHandler.findChildView(inflate, R.id.emptyCodeContainer)) != null) {
                            i9 = R.id.expiry;
                            if (((TextView) CoreEventHandler.findChildView(inflate, R.id.expiry)) != null) {
                                i9 = R.id.genDate;
                                if (((TextView) CoreEventHandler.findChildView(inflate, R.id.genDate)) != null) {
                                    i9 = R.id.generateCode;
                                    ImageView imageView = CoreEventHandler.findChildView(inflate, R.id.generateCode);
                                    if (imageView != null) {
                                        i9 = R.id.how;
                                        TextView textView = CoreEventHandler.findChildView(inflate, R.id.how);
                                        if (textView != null) {
                                            i9 = R.id.image_active_package;
                                            if (((TextView) CoreEventHandler.findChildView(inflate, R.id.image_active_package)) != null) {
                                                i9 = R.id.imageContainer;
                                                if (((CardView) CoreEventHandler.findChildView(inflate, R.id.imageContainer)) != null) {
                                                    i9 = R.id.imageContainer2;
                                                    if (((CardView) CoreEventHandler.findChildView(inflate, R.id.imageContainer2)) != null) {
                                                        i9 = R.id.image_package;
                                                        ImageView imageView2 = CoreEventHandler.findChildView(inflate, R.id.image_package);
                                                        if (imageView2 != null) {
                                                            i9 = R.id.loader;
                                                            if (((ProgressBar) CoreEventHandler.findChildView(inflate, R.id.loader)) != null) {
                                                                i9 = R.id.managePlan;
                                                                Button button = CoreEventHandler.findChildView(inflate, R.id.managePlan);
                                                                if (button != null) {
                                                                    i9 = R.id.subtitle;
                                                                    TextView textView2 = CoreEventHandler.findChildView(inflate, R.id.subtitle);
                                                                    if (textView2 != null) {
                                                                        i9 = R.id.textView0;
                                                                        if (((TextView) CoreEventHandler.findChildView(inflate, R.id.textView0)) != null) {
                                                                            i9 = com.instabug.all.R.id.textView7;
                                                                            if (((TextView) CoreEventHandler.findChildView(inflate, com.instabug.all.R.id.textView7)) != null) {
                                                                                i9 = R.id.tv_inactive;
                                                                                if (((TextView) CoreEventHandler.findChildView(inflate, R.id.tv_inactive)) != null) {
                                                                                    // The binding keeps only the root, code container,
                                                                                    // generate-code image, how link, package image,
                                                                                    // manage button and subtitle; the other views found
                                                                                    // above are only checked for presence.
                                                                                    this.binding = new DiscountCardBinding((FrameLayout) inflate, constraintLayout, imageView, textView, imageView2, button, textView2);
                                                                                    // The generate-code image's background must be a
                                                                                    // GradientDrawable for this cast; its fill takes the
                                                                                    // theme color, and parseColor throws on a malformed
                                                                                    // color string.
                                                                                    GradientDrawable gradientDrawable = (GradientDrawable) imageView.getBackground();
                                                                                    gradientDrawable.setColor(Color.parseColor(AppConfig.themeColor));
                                                                                    ((ImageView) this.binding.generateCode).setClipToOutline(true);
                                                                                    ((ImageView) this.binding.generateCode).setOnClickListener(new CarWashClickListener(this, 0));
                                                                                    ((Button) this.binding.managePlan).setOnClickListener(new CarWashClickListener(this, 1));
                                                                                    // The how link takes the theme color and gets kind
                                                                                    // 2, which CarWashClickListener handles in its
                                                                                    // default branch.
                                                                                    this.binding.how.setTextColor(Color.parseColor(AppConfig.themeColor));
                                                                                    this.binding.how.setOnClickListener(new CarWashClickListener(this, 2));
                                                                                    // If no package is active, the loop leaves this
                                                                                    // empty Packages in place, and the image and
                                                                                    // subtitle are read from its values.
                                                                                    SubscriptionData.Packages packages = new SubscriptionData.Packages();
                                                                                    // subscription must be non-null here, or this throws
                                                                                    // NullPointerException. Packages are scanned in list
                                                                                    // order and the first active one wins; for example,
                                                                                    // with [inactive, active A, active B], A is shown.
                                                                                    Iterator<SubscriptionData.Packages> it = this.subscription.packages.iterator();
                                                                                    while (true) {
                                                                                        if (!it.hasNext()) {
                                                                                            break;
                                                                                        }
                                                                                        SubscriptionData.Packages next = it.next();
                                                                                        if (next.getActive()) {
                                                                                            packages = next;
                                                                                            break;
                                                                                        }
                                                                                    }
                                                                                    // Glide ties the image load to this fragment's
                                                                                    // lifecycle, so the request stops when the fragment
                                                                                    // is destroyed.
                                                                                    com.bumptech.glide.Glide.with(this).load(packages.getImage()).into((ImageView) this.binding.imagePackage);
                                                                                    ((TextView) this.binding.subtitle).setText(packages.getSubtitle());
                                                                                    return (FrameLayout) this.binding.root;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i9 into the readable
        // name of the missing view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i9)));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ToolbarUpdater toolbarUpdater = this.toolbarUpdater;
        // toolbarUpdater is optional; without it the toolbar is left as it is.
        if (toolbarUpdater != null) {
            // For example, planType PRIMARY gives the Default state and SECONDARY gives Pushed; in
            // both cases the title is the store region.
            toolbarUpdater.update(this.planType == ButtonPriority.PRIMARY ? SessionState.Default : SessionState.Pushed, AppConfig.storeRegion);
        }
    }

    /**
     * Lets the creator pass its own value to BaseFragment in place of 16.
     */
    public CarWashFragment(int value) {
        super(value);
    }
}
