/*
 * Inflates the barcode list item and keeps typed references to its child views, so callers reach
 * each widget through a field instead of searching the tree again. The static inflate method
 * builds the view tree and walks a fixed chain of required child lookups. It constructs the
 * binding only when every lookup succeeds; the first missing view ends the chain and becomes a
 * NullPointerException that names that view's resource. Two included sub-layouts are wrapped in
 * their own bindings, ItemLayoutBinding and ModalTextBinding, and getRoot returns the FrameLayout
 * at the top of the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalvivio.client.android.app.gpm.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

/**
 * Every field is final and set once by the constructor, so a binding always describes the single
 * view tree it was created from.
 */
public final class BarcodeItemBinding implements ViewBinding {
    /**
     * Top of the inflated tree. inflate casts the inflated view to FrameLayout, so the layout's
     * root element must be a FrameLayout or a ClassCastException is thrown.
     */
    public final FrameLayout root;
    public final TextView callSupport;
    public final TextView value;
    public final ImageView addIcon;
    public final TextView altId;
    public final LinearLayout altIdContainer;
    public final TextView altIdText;
    public final ImageView arrow;
    public final TextView errorText;
    public final AppCompatImageView barcodeImage;
    /**
     * Nested bindings for the included layouts: itemLink is built by ItemLayoutBinding.bindIcon
     * and itemMessage by ModalTextBinding.bindMessage, which in turn requires its own body,
     * container, header and header_img children.
     */
    public final ItemLayoutBinding itemLink;
    public final ModalTextBinding itemMessage;
    public final AppCompatImageView ivBarcode;
    public final AppCompatImageView ivQrcode;
    public final TextView offerDetails;
    public final LinearLayout offerDetailsContainer;
    public final ImageView offerDetailsImage;
    public final ConstraintLayout payContainer;
    public final TextView payFinePrint;
    public final TextView payHeadline;

    /**
     * Parameter order differs from field order, with callSupport and value passed last. The
     * constructor does no checking of its own and relies on inflate having confirmed every view is
     * non-null.
     */
    public BarcodeItemBinding(FrameLayout root, ImageView addIcon, TextView altId, LinearLayout altIdContainer,
                               TextView altIdText, ImageView arrow, TextView errorText, AppCompatImageView barcodeImage,
                               ItemLayoutBinding itemLink, ModalTextBinding itemMessage, AppCompatImageView ivBarcode,
                               AppCompatImageView ivQrcode, TextView offerDetails, LinearLayout offerDetailsContainer,
                               ImageView offerDetailsImage, ConstraintLayout payContainer, TextView payFinePrint,
                               TextView payHeadline, TextView callSupport, TextView value) {
        this.root = root;
        this.addIcon = addIcon;
        this.altId = altId;
        this.altIdContainer = altIdContainer;
        this.altIdText = altIdText;
        this.arrow = arrow;
        this.errorText = errorText;
        this.barcodeImage = barcodeImage;
        this.itemLink = itemLink;
        this.itemMessage = itemMessage;
        this.ivBarcode = ivBarcode;
        this.ivQrcode = ivQrcode;
        this.offerDetails = offerDetails;
        this.offerDetailsContainer = offerDetailsContainer;
        this.offerDetailsImage = offerDetailsImage;
        this.payContainer = payContainer;
        this.payFinePrint = payFinePrint;
        this.payHeadline = payHeadline;
        this.callSupport = callSupport;
        this.value = value;
    }

    /**
     * Inflates with attachToRoot false, so the new view is not added to viewGroup; viewGroup only
     * lets the inflater build layout params for the root. With a null viewGroup, the root's
     * layout_ attributes from XML are dropped.
     */
    public static BarcodeItemBinding inflate(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_barcode, viewGroup, false);
        // parent is updated before each lookup, so it always holds the id being searched for and
        // names exactly the view that is missing when the chain falls through. For example, if add
        // and altId exist but altIdContainer does not, parent is R.id.altIdContainer when control
        // reaches the exception.
        int parent = com.instabug.all.R.id.add;
        // findChildViewById searches below the given view and returns null when nothing matches;
        // that null is what routes control to the exception at the end.
        ImageView val = ViewBindings.findChildViewById(view, com.instabug.all.R.id.add);
        if(val != null){
            parent = R.id.altId;
            TextView title = ViewBindings.findChildViewById(view, R.id.altId);
            if(title != null){
                parent = R.id.altIdContainer;
                LinearLayout layout = ViewBindings.findChildViewById(view, R.id.altIdContainer);
                if(layout != null){
                    parent = R.id.altIdText;
                    TextView subject = ViewBindings.findChildViewById(view, R.id.altIdText);
                    if(subject != null){
                        parent = R.id.arrow;
                        ImageView icon = ViewBindings.findChildViewById(view, R.id.arrow);
                        if(icon != null){
                            parent = R.id.errorText;
                            TextView errorText = ViewBindings.findChildViewById(view, R.id.errorText);
                            if(errorText != null){
                                parent = com.instabug.all.R.id.image;
                                AppCompatImageView barcodeImg = ViewBindings.findChildViewById(view,
                                        com.instabug.all.R.id.image);
                                if(barcodeImg != null){
                                    parent = R.id.itemLink;
                                    // Included layouts are found as plain Views and then handed to
                                    // their own bind methods. A bind method that cannot find its
                                    // children throws from inside this call, with the id of the
                                    // inner view rather than the one tracked here.
                                    View itemlink = ViewBindings.findChildViewById(view, R.id.itemLink);
                                    if(itemlink != null){
                                        ItemLayoutBinding link = ItemLayoutBinding.bindIcon(itemlink);
                                        parent = R.id.itemMessage;
                                        View itemMsg = ViewBindings.findChildViewById(view, R.id.itemMessage);
                                        if(itemMsg != null){
                                            // bindMessage casts itemMsg to FrameLayout and
                                            // produces a variant 4 ModalTextBinding, so the
                                            // included message layout must have a FrameLayout
                                            // root.
                                            ModalTextBinding message = ModalTextBinding.bindMessage(itemMsg);
                                            parent = R.id.iv_barcode;
                                            AppCompatImageView barcode = ViewBindings.findChildViewById(view,
                                                    R.id.iv_barcode);
                                            if(barcode != null){
                                                parent = R.id.iv_qrcode;
                                                AppCompatImageView qrCode = ViewBindings.findChildViewById(view,
                                                        R.id.iv_qrcode);
                                                if(qrCode != null){
                                                    parent = R.id.offerDetails;
                                                    TextView offerDetails = ViewBindings.findChildViewById(view, R.id.offerDetails);
                                                    if(offerDetails != null){
                                                        parent = R.id.offerDetailsContainer;
                                                        LinearLayout offerContainer = ViewBindings.findChildViewById(view,
                                                                R.id.offerDetailsContainer);
                                                        if(offerContainer != null){
                                                            parent = R.id.offerDetailsImage;
                                                            ImageView offerDetailsImage = ViewBindings.findChildViewById(view,
                                                                    R.id.offerDetailsImage);
                                                            if(offerDetailsImage != null){
                                                                parent = R.id.pay_container;
                                                                ConstraintLayout cnstLayout = ViewBindings.findChildViewById(view,
                                                                        R.id.pay_container);
                                                                if(cnstLayout != null){
                                                                    parent = R.id.pay_finePrint;
                                                                    TextView payFinePrint = ViewBindings.findChildViewById(view,
                                                                            R.id.pay_finePrint);
                                                                    if(payFinePrint != null){
                                                                        parent = R.id.pay_headline;
                                                                        TextView payHeadline = ViewBindings.findChildViewById(view,
                                                                                R.id.pay_headline);
                                                                        if(payHeadline != null){
                                                                            parent = R.id.toggleButton;
                                                                            SwitchCompat toggleButton = ViewBindings.findChildViewById(view,
                                                                                    R.id.toggleButton);
                                                                            if(toggleButton != null){
                                                                                parent = R.id.tv_callSupport;
                                                                                TextView callSupport = ViewBindings.findChildViewById(view,
                                                                                        R.id.tv_callSupport);
                                                                                if(callSupport != null){
                                                                                    parent = R.id.value;
                                                                                    TextView value = ViewBindings.findChildViewById(view,
                                                                                            R.id.value);
                                                                                    if(value != null){
                                                                                        // Reached only when all lookups succeed. The cast
                                                                                        // assumes the item_barcode root element is a
                                                                                        // FrameLayout, matching the root field's type.
                                                                                        return new BarcodeItemBinding((FrameLayout) view, val, title, layout, subject, icon,
                                                                                                errorText, barcodeImg, link, message, barcode, qrCode, offerDetails, offerContainer,
                                                                                                offerDetailsImage, cnstLayout, payFinePrint, payHeadline, callSupport, value);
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
        }
        // Every failed lookup falls through to here. getResourceName returns the full
        // package:type/entry name, so a missing errorText gives a message ending in
        // ":id/errorText".
        String missingId = view.getResources().getResourceName(parent);

        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    @Override
    public final View getRoot() {
        // Returns the same FrameLayout that inflate created and cast.
        return root;
    }
}
