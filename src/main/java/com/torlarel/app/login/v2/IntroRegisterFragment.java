/*
 * A registration-intro fragment that inflates its layout and looks up each required child in a
 * fixed order. If any child is missing, it throws a NullPointerException naming the first one not
 * found. The children found are wrapped in an ItemLayoutBinding2 and filled from the intro section
 * of the stored app config: title, subject, body, header image and button text. The toolbar and
 * button background are tinted with the theme color. The header image height is derived from the
 * screen width.
 */
package com.torlarel.app.login.v2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.RTToolbar;
import com.torlarel.app.model.AppVersion;

import app.config4.PrefsStore;

import app.binding.InboxBinding;
import app.binding.ItemLayoutBinding2;

import app.coroutines.ClickHandler;
import androidx.viewbinding.ViewBindings;

import app.config4.AppConfig;

public class IntroRegisterFragment extends Fragment {
    /**
     * Assigned only when onCreateView succeeds; null before that.
     */
    public ItemLayoutBinding2 binding;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_registeration_intro, container, false);
        // id always holds the view currently being looked up, so the exception at the end can name
        // the exact missing view.
        int id = R.id.body;
        // The lookup order is body, continue button, card, frame, logo, subject, then toolbar; the
        // first null ends the chain.
        TextView bodyView = ViewBindings.findChildViewById(v, R.id.body);
        if (bodyView != null) {
            id = R.id.btnContinue;
            Button continueButton = ViewBindings.findChildViewById(v, R.id.btnContinue);
            if (continueButton != null) {
                id = R.id.cardView2;
                // The card and frame are only checked for presence; neither is passed into the
                // binding.
                CardView cardView = ViewBindings.findChildViewById(v, R.id.cardView2);
                if (cardView != null) {
                    id = R.id.frameLayout;
                    FrameLayout frameLayout = ViewBindings.findChildViewById(v, R.id.frameLayout);
                    if (frameLayout != null) {
                        id = R.id.introLogo;
                        ImageView introLogo = ViewBindings.findChildViewById(v, R.id.introLogo);
                        if (introLogo != null) {
                            id = R.id.subject;
                            TextView subjectView = ViewBindings.findChildViewById(v, R.id.subject);
                            if (subjectView != null) {
                                id = R.id.tool_bar;
                                View toolbarView = ViewBindings.findChildViewById(v, R.id.tool_bar);
                                if (toolbarView != null) {
                                    // The toolbar subtree gets its own InboxBinding, which
                                    // supplies the title text view and the root toolbar tinted
                                    // below.
                                    InboxBinding toolbarBinding = InboxBinding.bind(toolbarView);
                                    binding=new ItemLayoutBinding2((ConstraintLayout)v,bodyView, continueButton, introLogo, subjectView, toolbarBinding,4);
                                    // The config is read once, and all intro texts and the header
                                    // settings come from this one snapshot.
                                    AppVersion.AppConfig appConfig = PrefsStore.getAppConfig();
                                    ((TextView) ((InboxBinding) binding.overlayView).tvTitle).setText(appConfig.getIntro().getTitle());
                                    ((RTToolbar) ((InboxBinding) binding.overlayView).rootLayout).setBackgroundColor(Color.parseColor(AppConfig.themeColor));
                                    ((TextView) binding.valueView).setText(appConfig.getIntro().getSubject());
                                    ((TextView) binding.titleView).setText(appConfig.getIntro().getBody());
                                    // The header is sized and loaded only when both the head entry
                                    // and its image source exist; otherwise the logo view is
                                    // hidden.
                                    if (appConfig.getIntro().getHead() != null && appConfig.getIntro().getHead().getImgSrc() != null) {
                                        // Header height as a ratio of the screen width, 0.4 when unset
                                        float hToW = appConfig.getIntro().getHead().getHeightRatio().floatValue() == 0.0f ? 0.4f : appConfig.getIntro().getHead().getHeightRatio().floatValue();
                                        FrameLayout.LayoutParams frMain = (FrameLayout.LayoutParams) ((ImageView) binding.badgeView).getLayoutParams();
                                        frMain.width = FrameLayout.LayoutParams.MATCH_PARENT;
                                        // Example: on a 1080-pixel-wide screen with the 0.4
                                        // default, the height is round(1080 × 0.4) = 432 pixels,
                                        // at full parent width.
                                        frMain.height = Math.round(getResources().getDisplayMetrics().widthPixels * hToW);
                                        ((ImageView) binding.badgeView).setLayoutParams(frMain);
                                        // Glide.with(this) ties the image request to this
                                        // fragment's lifecycle.
                                        Glide.with(this).load(appConfig.getIntro().getHead().getImgSrc()).into((ImageView) binding.badgeView);
                                    } else {
                                        ((ImageView) binding.badgeView).setVisibility(View.GONE);
                                    }

                                    // Throws ClassCastException unless the button background is a
                                    // GradientDrawable.
                                    GradientDrawable bgShape = (GradientDrawable) ((Button) binding.detailView).getBackground();
                                    bgShape.setColor(Color.parseColor(AppConfig.themeColor));
                                    ((Button) binding.detailView).setOnClickListener(new ClickHandler(this, 0));
                                    ((Button) binding.detailView).setText(appConfig.getIntro().getButton());
                                    // The binding root is the inflated view v itself.
                                    return (ConstraintLayout) binding.root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName yields the package:type/name form, for example ending in id/tool_bar
        // when the toolbar is missing.
        String resourceName = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
