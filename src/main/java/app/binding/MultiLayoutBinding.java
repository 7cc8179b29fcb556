/*
 * Serves six small layouts through one class: each constructor stamps rootIndex from 0 to 5 and
 * fills the same eight fields, and which field holds the root differs per index. Three static
 * factories each find a layout's required children in a fixed order, stop at the first one missing
 * and throw with its resource name; otherwise they call the overload whose parameter types match,
 * which fixes rootIndex. getRoot switches on rootIndex to pick and cast the field that holds the
 * root for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalvivio.client.android.app.gpm.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MultiLayoutBinding implements ViewBinding {

    // Selects which of the merged layouts this instance holds.
    public final int rootIndex;
    /**
     * Holds the root for indexes 0, 1 and 4 but a child view for the others; getRoot shows which
     * field is the root per index.
     */
    public final View primaryView;
    public final TextView primaryText;
    public final View secondaryView;
    /**
     * Object because index 4 passes a nested ViewBinding here; in the index-5 instance from
     * bindStoreLocation it is the same LinearLayout as the root.
     */
    public final Object actionElement;
    public final Object containerElement;
    public final Object iconElement;
    public final Object trailingElement;
    /**
     * Object since index 1 stores a nested ViewBinding here; the other indexes store a TextView or
     * an ImageView.
     */
    public final Object labelElement;

    public MultiLayoutBinding(
            FrameLayout primaryView,
            TextView primaryText,
            AppCompatImageView secondaryView,
            ViewBinding actionElement,
            ViewBinding containerElement,
            AppCompatImageView iconElement,
            AppCompatImageView trailingElement,
            TextView labelElement
    ) {
        // getRoot case 4 returns primaryView, the FrameLayout passed first.
        rootIndex = 4;
        this.primaryView = primaryView;
        this.primaryText = primaryText;
        this.secondaryView = secondaryView;
        this.actionElement = actionElement;
        this.containerElement = containerElement;
        this.iconElement = iconElement;
        this.trailingElement = trailingElement;
        this.labelElement = labelElement;
    }

    public MultiLayoutBinding(
            LinearLayout containerElement,
            ImageView iconElement,
            TextView primaryText,
            ImageView primaryView,
            TextView labelElement,
            TextView secondaryView,
            LinearLayout actionElement,
            TextView trailingElement
    ) {
        // Index 5 is the only one whose root sits in containerElement, which getRoot reaches
        // through its default branch.
        rootIndex = 5;
        this.containerElement = containerElement;
        this.iconElement = iconElement;
        this.primaryText = primaryText;
        this.primaryView = primaryView;
        this.labelElement = labelElement;
        this.secondaryView = secondaryView;
        this.actionElement = actionElement;
        this.trailingElement = trailingElement;
    }

    public MultiLayoutBinding(
            RelativeLayout trailingElement,
            ProgressBar primaryView,
            TextView primaryText,
            ImageView iconElement,
            ImageView labelElement,
            RelativeLayout secondaryView,
            ImageView actionElement,
            WebView containerElement
    ) {
        // For index 2 the root is the RelativeLayout in trailingElement, and containerElement
        // holds a WebView.
        rootIndex = 2;
        this.trailingElement = trailingElement;
        this.primaryView = primaryView;
        this.primaryText = primaryText;
        this.iconElement = iconElement;
        this.labelElement = labelElement;
        this.secondaryView = secondaryView;
        this.actionElement = actionElement;
        this.containerElement = containerElement;
    }

    public MultiLayoutBinding(
            ConstraintLayout primaryView,
            TextView primaryText,
            Button secondaryView,
            LinearLayout containerElement,
            Button actionElement,
            TextView labelElement,
            ImageView iconElement,
            RelativeLayout trailingElement
    ) {
        // inflateDialogPreview produces this index; its root is primaryView.
        rootIndex = 0;
        this.primaryView = primaryView;
        this.primaryText = primaryText;
        this.secondaryView = secondaryView;
        this.containerElement = containerElement;
        this.actionElement = actionElement;
        this.labelElement = labelElement;
        this.iconElement = iconElement;
        this.trailingElement = trailingElement;
    }

    public MultiLayoutBinding(
            FrameLayout secondaryView,
            ConstraintLayout primaryView,
            ConstraintLayout actionElement,
            ImageView iconElement,
            ConstraintLayout containerElement,
            ImageView trailingElement,
            TextView primaryText,
            TextView labelElement
    ) {
        // inflateItemButton produces this index; the FrameLayout root lands in secondaryView,
        // while primaryView holds an inner ConstraintLayout.
        rootIndex = 3;
        this.secondaryView = secondaryView;
        this.primaryView = primaryView;
        this.actionElement = actionElement;
        this.iconElement = iconElement;
        this.containerElement = containerElement;
        this.trailingElement = trailingElement;
        this.primaryText = primaryText;
        this.labelElement = labelElement;
    }

    public MultiLayoutBinding(
            ConstraintLayout primaryView,
            Button secondaryView,
            ViewBinding labelElement,
            LottieAnimationView actionElement,
            ProgressBar containerElement,
            ViewBinding iconElement,
            MultiLayoutBinding trailingElement,
            TextView primaryText
    ) {
        // trailingElement holds a nested MultiLayoutBinding of this same class, so an index-1
        // binding can contain another one.
        rootIndex = 1;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.labelElement = labelElement;
        this.actionElement = actionElement;
        this.containerElement = containerElement;
        this.iconElement = iconElement;
        this.trailingElement = trailingElement;
        this.primaryText = primaryText;
    }

    @Override
    public View getRoot() {
        // Every constructor pairs its index with the declared type of the field read here, so the
        // casts succeed for instances built by them; only index 5 reaches the default branch.
        return switch (rootIndex) {
            case 0 -> (ConstraintLayout) primaryView;
            case 1 -> (ConstraintLayout) primaryView;
            case 2 -> (RelativeLayout) trailingElement;
            case 3 -> (FrameLayout) secondaryView;
            case 4 -> (FrameLayout) primaryView;
            default -> (LinearLayout) containerElement;
        };
    }

    /**
     * Binds an already inflated store-location row whose root must be a LinearLayout. The root is
     * passed twice, as containerElement and actionElement, and getRoot returns it through index 5.
     */
    public static MultiLayoutBinding bindStoreLocation(View root) {
        // missingId tracks the lookup in progress; e.g. if arrow and dot are found but
        // locationIcon is not, the exception names R.id.locationIcon.
        int missingId = R.id.arrow;
        ImageView arrow = ViewBindings.findChildViewById(root, R.id.arrow);
        if (arrow != null) {
            missingId = R.id.dot;
            TextView dot = ViewBindings.findChildViewById(root, R.id.dot);
            if (dot != null) {
                missingId = R.id.locationIcon;
                ImageView locationIcon = ViewBindings.findChildViewById(root, R.id.locationIcon);
                if (locationIcon != null) {
                    missingId = R.id.status;
                    TextView status = ViewBindings.findChildViewById(root, R.id.status);
                    if (status != null) {
                        missingId = R.id.store_address;
                        TextView storeAddress = ViewBindings.findChildViewById(root, R.id.store_address);
                        if (storeAddress != null) {
                            // The cast runs only after five lookups succeed, so a root that is not
                            // a LinearLayout but has those children throws ClassCastException
                            // instead of the missing-view error.
                            LinearLayout rootLayout = (LinearLayout) root;
                            missingId = R.id.store_info;
                            TextView storeInfo = ViewBindings.findChildViewById(root, R.id.store_info);
                            if (storeInfo != null) {
                                // These argument types match only the index-5 overload: arrow
                                // becomes iconElement, dot primaryText, locationIcon primaryView,
                                // status labelElement, storeAddress secondaryView and storeInfo
                                // trailingElement.
                                return new MultiLayoutBinding(rootLayout, arrow, dot, locationIcon, status, storeAddress, rootLayout, storeInfo);
                            }
                        }
                    }
                }
            }
        }

        String varName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(varName));
    }

    /**
     * Inflates the dialog preview layout with no parent, so the root is not attached and gets no
     * LayoutParams from a parent; it then binds seven required children and returns an index-0
     * instance.
     */
    public static MultiLayoutBinding inflateDialogPreview(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.dialog_simple_preview, null, false);

        int missingId = R.id.body;
        TextView body = ViewBindings.findChildViewById(root, R.id.body);
        if (body != null) {
            missingId = R.id.btn_submit;
            Button btnSubmit = ViewBindings.findChildViewById(root, R.id.btn_submit);
            if (btnSubmit != null) {
                // This id comes from a library's R class rather than the app's, so the lookup
                // finds the container only if it carries that id.
                missingId = com.instabug.all.R.id.container;
                LinearLayout container = ViewBindings.findChildViewById(root, com.instabug.all.R.id.container);
                if (container != null) {
                    missingId = R.id.dismiss;
                    Button dismiss = ViewBindings.findChildViewById(root, R.id.dismiss);
                    if (dismiss != null) {
                        missingId = R.id.header;
                        TextView header = ViewBindings.findChildViewById(root, R.id.header);
                        if (header != null) {
                            missingId = R.id.header_img;
                            ImageView headerImg = ViewBindings.findChildViewById(root, R.id.header_img);
                            if (headerImg != null) {
                                missingId = R.id.rl_login_root;
                                RelativeLayout loginRoot = ViewBindings.findChildViewById(root, R.id.rl_login_root);
                                if (loginRoot != null) {
                                    // The arguments fit only the index-0 overload, since the
                                    // index-1 one wants a Button second where a TextView is
                                    // passed: body becomes primaryText, btnSubmit secondaryView,
                                    // dismiss actionElement, header labelElement, headerImg
                                    // iconElement and loginRoot trailingElement.
                                    return new MultiLayoutBinding((ConstraintLayout) root, body, btnSubmit, container, dismiss, header, headerImg, loginRoot);
                                }
                            }
                        }
                    }
                }
            }
        }

        String varName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(varName));
    }

    /**
     * Passing parent with attach set to false lets the parent supply LayoutParams while leaving
     * attachment to the caller; the result is an index-3 instance.
     */
    public static MultiLayoutBinding inflateItemButton(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_button, parent, false);

        int missingId = R.id.buttonContainer;
        ConstraintLayout buttonContainer = ViewBindings.findChildViewById(root, R.id.buttonContainer);
        if (buttonContainer != null) {
            // The cast sits after the first lookup, so a root that is not a FrameLayout fails with
            // ClassCastException once buttonContainer is found.
            FrameLayout rootLayout = (FrameLayout) root;
            missingId = R.id.defaultButton;
            ConstraintLayout defaultButton = ViewBindings.findChildViewById(root, R.id.defaultButton);
            if (defaultButton != null) {
                missingId = com.instabug.all.R.id.icon;
                ImageView icon = ViewBindings.findChildViewById(root, com.instabug.all.R.id.icon);
                if (icon != null) {
                    missingId = R.id.jumboButton;
                    ConstraintLayout jumboButton = ViewBindings.findChildViewById(root, R.id.jumboButton);
                    if (jumboButton != null) {
                        missingId = R.id.jumboIcon;
                        ImageView jumboIcon = ViewBindings.findChildViewById(root, R.id.jumboIcon);
                        if (jumboIcon != null) {
                            missingId = R.id.jumboLabel;
                            TextView jumboLabel = ViewBindings.findChildViewById(root, R.id.jumboLabel);
                            if (jumboLabel != null) {
                                missingId = R.id.label;
                                TextView label = ViewBindings.findChildViewById(root, R.id.label);
                                if (label != null) {
                                    // Matches the index-3 overload: buttonContainer becomes
                                    // primaryView, defaultButton actionElement, jumboButton
                                    // containerElement, jumboIcon trailingElement, jumboLabel
                                    // primaryText and label labelElement, with the root in
                                    // secondaryView.
                                    return new MultiLayoutBinding(rootLayout, buttonContainer, defaultButton, icon, jumboButton, jumboIcon, jumboLabel, label);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Failure path: the resource name of the first missing id goes into the
        // NullPointerException message.
        String varName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(varName));
    }

}
