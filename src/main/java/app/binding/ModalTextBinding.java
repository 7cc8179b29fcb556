/*
 * Binds three small layouts (a modal message, a participating row and a text option) through one
 * class whose generic slots hold different views per layout. Each static bind or inflate method
 * checks a chain of required children and throws a NullPointerException naming the first missing
 * one. Otherwise it calls a typed constructor that fixes the variant. getRoot then casts the root
 * back to the container class for that variant. BarcodeItemBinding relies on bindMessage for its
 * included message view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.CollapsibleToolbar;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ModalTextBinding implements ViewBinding {
    // Layout this binding was created for; decides the type of the root view.
    public final int variant;
    public final ViewGroup root;
    public final Object body;
    public final Object header;
    public final Object container;
    public final Object underline;

    /**
     * Unlike the typed overloads, this constructor takes the variant from the caller, who must
     * keep it consistent with the root's class because getRoot casts by variant.
     */
    public ModalTextBinding(ViewGroup root, Object body, Object header, Object container, Object underline,
                            int variant) {
        this.variant = variant;
        this.root = root;
        this.body = body;
        this.header = header;
        this.container = container;
        this.underline = underline;
    }

    /**
     * Works on a view that is already inflated, such as an included layout, and does not inflate
     * anything. The result is variant 4, with header_img stored in underline.
     */
    public static ModalTextBinding bindMessage(View view) {
        int parent = R.id.body;
        TextView body = ViewBindings.findChildViewById(view, R.id.body);
        if (body != null) {
            parent = com.instabug.all.R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(view, com.instabug.all.R.id.container);
            if (container != null) {
                parent = R.id.header;
                TextView header = ViewBindings.findChildViewById(view, R.id.header);
                if (header != null) {
                    parent = R.id.header_img;
                    ImageView headerImage = ViewBindings.findChildViewById(view, R.id.header_img);
                    if (headerImage != null) {
                        // The FrameLayout cast runs only after all four children are found and
                        // requires the bound view's root to be a FrameLayout.
                        return new ModalTextBinding((FrameLayout) view, body, container, header, headerImage);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(parent);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    public static ModalTextBinding bindParticipating(View view) {
        // The cast happens before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException instead of the missing-view message.
        LinearLayout layout = (LinearLayout) view;
        int parent = R.id.participatingText;
        TextView text = ViewBindings.findChildViewById(view, R.id.participatingText);
        if (text != null) {
            parent = R.id.participatingTextButton;
            TextView textButton = ViewBindings.findChildViewById(view, R.id.participatingTextButton);
            if (textButton != null) {
                parent = R.id.underline;
                View underline = ViewBindings.findChildViewById(view, R.id.underline);
                if (underline != null) {
                    // Passes the root twice, so container refers to the same LinearLayout as root.
                    // The text goes to body and the button text to header, giving variant 6.
                    return new ModalTextBinding(layout, layout, text, textButton, underline);
                }
            }
        }
        String missingId = view.getResources().getResourceName(parent);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Inflates item_modal_text_option without attaching it; viewGroup only supplies layout params
     * and may be null.
     */
    public static ModalTextBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_modal_text_option, viewGroup, false);
        int parent = com.instabug.all.R.id.checkbox;
        RadioButton val = ViewBindings.findChildViewById(view, com.instabug.all.R.id.checkbox);
        if (val != null) {
            ConstraintLayout layout = (ConstraintLayout) view;
            parent = com.instabug.all.R.id.icon;
            AppCompatImageView title = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon);
            if (title != null) {
                parent = R.id.label;
                TextView detail = ViewBindings.findChildViewById(view, R.id.label);
                if (detail != null) {
                    parent = R.id.subject;
                    TextView subject = ViewBindings.findChildViewById(view, R.id.subject);
                    if (subject != null) {
                        // Resolves to the RadioButton overload: checkbox in container, icon in
                        // underline, label in body and subject in header, with variant 5.
                        return new ModalTextBinding(layout, val, title, detail, subject);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(parent);

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    @Override
    public final View getRoot() {
        // The typed constructors fix only variants 1, 4, 5 and 6. Cases 0, 2, 3 and 7 and the
        // default are reached only through the general constructor.
        switch (variant) {
            case 0:
                return (ConstraintLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (CoordinatorLayout) root;
            case 3:
                return (ScrollView) root;
            case 4:
                return (FrameLayout) root;
            case 5:
                return (ConstraintLayout) root;
            case 6:
                return (LinearLayout) root;
            case 7:
                return (ConstraintLayout) root;
            default:
                return (CollapsibleToolbar) root;
        }
    }

    public ModalTextBinding(LinearLayout root, LinearLayout container, TextView body, TextView header,
                            View underline) {
        this.variant = 6;
        this.root = root;
        this.container = container;
        this.body = body;
        this.header = header;
        this.underline = underline;
    }

    public ModalTextBinding(FrameLayout root, TextView body, LinearLayout container, TextView header,
                            ImageView underline) {
        this.variant = 4;
        this.root = root;
        this.body = body;
        this.container = container;
        this.header = header;
        this.underline = underline;
    }

    public ModalTextBinding(ConstraintLayout root, RadioButton container, AppCompatImageView underline,
                            TextView body, TextView header) {
        this.variant = 5;
        this.root = root;
        this.container = container;
        this.underline = underline;
        this.body = body;
        this.header = header;
    }

    /**
     * Variant 1 layout: a ConstraintLayout root with a Button in container and a LinearLayout in
     * underline.
     */
    public ModalTextBinding(ConstraintLayout root, Button container, TextView body, LinearLayout underline,
                            TextView header) {
        this.variant = 1;
        this.root = root;
        this.container = container;
        this.body = body;
        this.underline = underline;
        this.header = header;
    }

}
