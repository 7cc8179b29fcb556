/*
 * Binds the toolbar layout whose root is an RTToolbarNew, giving typed access to its title,
 * subtitle, side icons, bubble texts and containers. inflateToolbar inflates the layout,
 * optionally adds it to the parent, and hands the root to bind. bind finds twelve required
 * children in a fixed order and fails on the first one missing. Every field has a concrete view
 * type, and getRoot needs no index.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.RTToolbarNew;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Only one layout backs this class, so its fields keep concrete view types and no index is stored.
 */
public final class ToolbarBinding implements ViewBinding {

    /**
     * The root itself, which getRoot returns with its exact type.
     */
    public final RTToolbarNew rtToolbarNew;
    public final ImageView fullWidthImg;
    public final ImageView ivLeft;
    public final ImageView ivRight;
    public final TextView leftBubble;
    public final FrameLayout leftContainer;
    public final TextView leftOnlyBubble;
    public final TextView rightBubble;
    public final FrameLayout rightContainer;
    public final TextView rightOnlyBubble;
    public final TextView subtitle;
    public final LinearLayout titleContainer;
    public final TextView tvTitle;

    public ToolbarBinding(
            RTToolbarNew rtToolbarNew,
            ImageView fullWidthImg,
            ImageView ivLeft,
            ImageView ivRight,
            TextView leftBubble,
            FrameLayout leftContainer,
            TextView leftOnlyBubble,
            TextView rightBubble,
            FrameLayout rightContainer,
            TextView rightOnlyBubble,
            TextView subtitle,
            LinearLayout titleContainer,
            TextView tvTitle
    ) {
        this.rtToolbarNew = rtToolbarNew;
        this.fullWidthImg = fullWidthImg;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.leftBubble = leftBubble;
        this.leftContainer = leftContainer;
        this.leftOnlyBubble = leftOnlyBubble;
        this.rightBubble = rightBubble;
        this.rightContainer = rightContainer;
        this.rightOnlyBubble = rightOnlyBubble;
        this.subtitle = subtitle;
        this.titleContainer = titleContainer;
        this.tvTitle = tvTitle;
    }

    @Override
    public RTToolbarNew getRoot() {
        return rtToolbarNew;
    }

    // The names RTToolbarNew reads its views by.
    public TextView getTitleText() { return tvTitle; }
    public TextView getSubtitleText() { return subtitle; }
    public ImageView getLeftIcon() { return ivLeft; }
    public ImageView getRightIcon() { return ivRight; }
    public ImageView getFullWidthImage() { return fullWidthImg; }

    /**
     * Inflating with parent but attachToParent false lets the parent supply LayoutParams; the view
     * is then added by hand. parent must not be null when attachToParent is true, since addView is
     * called on it.
     */
    public static ToolbarBinding inflateToolbar(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.rt_toolbar_new, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so a missing child still throws after the view
            // is already in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks twelve ids in a fixed order and builds the binding only if all are present; root must
     * be an RTToolbarNew, since it is cast on success.
     */
    public static ToolbarBinding bind(View root) {
        // missingId is reassigned before each lookup; e.g. with full_width_img, iv_left and
        // iv_right present but left_bubble absent, the exception names R.id.left_bubble.
        int missingId = R.id.full_width_img;
        ImageView fullWidthImg = ViewBindings.findChildViewById(root, R.id.full_width_img);
        if (fullWidthImg != null) {
            missingId = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(root, R.id.iv_left);
            if (ivLeft != null) {
                missingId = R.id.iv_right;
                ImageView ivRight = ViewBindings.findChildViewById(root, R.id.iv_right);
                if (ivRight != null) {
                    missingId = R.id.left_bubble;
                    TextView leftBubble = ViewBindings.findChildViewById(root, R.id.left_bubble);
                    if (leftBubble != null) {
                        missingId = R.id.leftContainer;
                        FrameLayout leftContainer = ViewBindings.findChildViewById(root, R.id.leftContainer);
                        if (leftContainer != null) {
                            missingId = R.id.left_only_bubble;
                            TextView leftOnlyBubble = ViewBindings.findChildViewById(root, R.id.left_only_bubble);
                            if (leftOnlyBubble != null) {
                                missingId = R.id.right_bubble;
                                TextView rightBubble = ViewBindings.findChildViewById(root, R.id.right_bubble);
                                if (rightBubble != null) {
                                    missingId = R.id.rightContainer;
                                    FrameLayout rightContainer = ViewBindings.findChildViewById(root, R.id.rightContainer);
                                    if (rightContainer != null) {
                                        missingId = R.id.right_only_bubble;
                                        TextView rightOnlyBubble = ViewBindings.findChildViewById(root, R.id.right_only_bubble);
                                        if (rightOnlyBubble != null) {
                                            missingId = R.id.subtitle;
                                            TextView subtitle = ViewBindings.findChildViewById(root, R.id.subtitle);
                                            if (subtitle != null) {
                                                missingId = R.id.titleContainer;
                                                LinearLayout titleContainer = ViewBindings.findChildViewById(root, R.id.titleContainer);
                                                if (titleContainer != null) {
                                                    missingId = R.id.tvTitle;
                                                    TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tvTitle);
                                                    if (tvTitle != null) {
                                                        // The cast comes last, so a root of another class
                                                        // that has all twelve children throws
                                                        // ClassCastException, not the missing-view
                                                        // NullPointerException.
                                                        return new ToolbarBinding((RTToolbarNew) root, fullWidthImg, ivLeft, ivRight, leftBubble, leftContainer, leftOnlyBubble, rightBubble, rightContainer, rightOnlyBubble, subtitle, titleContainer, tvTitle);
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

        // Turns the failing int id into its resource name so the message identifies the view.
        String varName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(varName));
    }

}
