package com.torlarel.app.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

import app.animation.AnimatorCallback;
import app.contextmenu.ClosureDispatcher;
import com.airbnb.lottie.LottieAnimationView;
import com.torlarel.app.model.OfferClipStatus;

/**
 * Kind 0 updates an OfferDetailsFragment from an OfferClipStatus. Any other kind passes the value
 * to a ClosureDispatcher unchanged.
 */
public final class OfferStatusObserver implements Observer {
    public final int kind;
    public final Object target;
    private AnimatorCallback lastAnimatorCallback;

    public OfferStatusObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                OfferDetailsFragment offerDetailsFragment = (OfferDetailsFragment) this.target;
                OfferClipStatus offerClipStatus = (OfferClipStatus) obj;
                ((ProgressBar) offerDetailsFragment.binding.containerElement).setVisibility(View.GONE);
                offerDetailsFragment.updateAddButton(offerClipStatus.getStatus(), offerClipStatus.isDisabled());
                // With no animation URL only the button changes. Otherwise the Lottie view is made
                // visible, loaded from the URL and played and a callback listener is
                // attached.
                if (offerClipStatus.getAnimation() != null) {
                    String animation = offerClipStatus.getAnimation();
                    ((LottieAnimationView) offerDetailsFragment.binding.actionElement).setVisibility(View.VISIBLE);
                    ((LottieAnimationView) offerDetailsFragment.binding.actionElement).setAnimationFromUrl(animation);
                    ((LottieAnimationView) offerDetailsFragment.binding.actionElement).playAnimation();
                    LottieAnimationView animationView = (LottieAnimationView) offerDetailsFragment.binding.actionElement;
                    AnimatorCallback animatorCallback = new AnimatorCallback(offerDetailsFragment, 1);
                    // A listener is added on every status that carries an animation, and the one
                    // this observer added before is removed first.
                    if (this.lastAnimatorCallback != null) {
                        animationView.removeAnimatorListener(this.lastAnimatorCallback);
                    }
                    this.lastAnimatorCallback = animatorCallback;
                    animationView.addAnimatorListener(animatorCallback);
                    return;
                }
                return;
            default:
                ((ClosureDispatcher) this.target).invoke(obj);
                return;
        }
    }
}
