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

import util.ViewLookup;
import views.Listener;

/**
 * Binding for the rt_toolbar_new layout. The root is the toolbar view itself, and every field is
 * non-null once bind returns.
 */
public final class ToolbarBinding implements Listener {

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
    public View getRoot() {
        return rtToolbarNew;
    }

    public static ToolbarBinding inflateToolbar(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToParent false makes inflate return the layout's own root. With
        // true it would return parent instead, and the RTToolbarNew cast in bind would fail.
        View root = inflater.inflate(R.layout.rt_toolbar_new, parent, false);
        // parent may be null only when attachToParent is false, because addView on a null parent
        // throws.
        if (attachToParent) {
            // The view is attached before binding. If a lookup then fails, the view stays in
            // parent while the exception propagates.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Requires all twelve child ids. They are checked in this order and only the first missing one
     * is reported. The root is cast to RTToolbarNew last, so a root of another type with all
     * children present throws ClassCastException instead.
     */
    public static ToolbarBinding bind(View root) {
        int missingId = R.id_2.full_width_img;
        ImageView fullWidthImg = (ImageView) ViewLookup.findChild(root, R.id_2.full_width_img);
        if (fullWidthImg != null) {
            missingId = R.id_2.iv_left;
            ImageView ivLeft = (ImageView) ViewLookup.findChild(root, R.id_2.iv_left);
            if (ivLeft != null) {
                missingId = R.id_2.iv_right;
                ImageView ivRight = (ImageView) ViewLookup.findChild(root, R.id_2.iv_right);
                if (ivRight != null) {
                    missingId = R.id_2.left_bubble;
                    TextView leftBubble = (TextView) ViewLookup.findChild(root, R.id_2.left_bubble);
                    if (leftBubble != null) {
                        missingId = R.id_2.leftContainer;
                        FrameLayout leftContainer = (FrameLayout) ViewLookup.findChild(root, R.id_2.leftContainer);
                        if (leftContainer != null) {
                            missingId = R.id_2.left_only_bubble;
                            TextView leftOnlyBubble = (TextView) ViewLookup.findChild(root, R.id_2.left_only_bubble);
                            if (leftOnlyBubble != null) {
                                missingId = R.id_2.right_bubble;
                                TextView rightBubble = (TextView) ViewLookup.findChild(root, R.id_2.right_bubble);
                                if (rightBubble != null) {
                                    missingId = R.id_2.rightContainer;
                                    FrameLayout rightContainer = (FrameLayout) ViewLookup.findChild(root, R.id_2.rightContainer);
                                    if (rightContainer != null) {
                                        missingId = R.id_2.right_only_bubble;
                                        TextView rightOnlyBubble = (TextView) ViewLookup.findChild(root, R.id_2.right_only_bubble);
                                        if (rightOnlyBubble != null) {
                                            missingId = R.id_2.subtitle;
                                            TextView subtitle = (TextView) ViewLookup.findChild(root, R.id_2.subtitle);
                                            if (subtitle != null) {
                                                missingId = R.id_2.titleContainer;
                                                LinearLayout titleContainer = (LinearLayout) ViewLookup.findChild(root, R.id_2.titleContainer);
                                                if (titleContainer != null) {
                                                    missingId = R.id_2.tvTitle;
                                                    TextView tvTitle = (TextView) ViewLookup.findChild(root, R.id_2.tvTitle);
                                                    if (tvTitle != null) {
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

        // The message carries the id's resource name rather than its number, and a
        // NullPointerException is what callers see for any missing child.
        String varName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(varName));
    }

}
