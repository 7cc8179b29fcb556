/*
 * Shows car wash subscription packages in a RecyclerView, framed by an optional header row and a
 * footer row with a submit button. The constructor copies the packages and inserts null
 * placeholders. getItemViewType then maps each entry to view type 0 (header), 2 (footer) or 1
 * (package). onCreateViewHolder inflates and checks the matching layout, and onBindViewHolder
 * fills only package rows with an image, price text and a button styled for active or inactive.
 * Footer clicks go to listener, and package button clicks go through this adapter.
 */
package app.carwash;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemLayoutBinding;
import app.compat2.RedeemPointsClickListener;
import app.config4.AppConfig;
import app.coroutines.ClickHandler;
import app.support2.CoreEventHandler;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.SubscriptionData;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to the footer button's click handler.
     */
    public final SubscriptionCallbacks listener;

    /**
     * Replaced each time a package holder is created, so it refers to the most recently created
     * package row.
     */
    public ItemLayoutBinding packageBinding;

    /**
     * Entries are null only for the header and footer slots; every other entry is a package.
     */
    public final ArrayList<SubscriptionData.Packages> items = new ArrayList<>();

    public SubscriptionAdapter(List<SubscriptionData.Packages> items, boolean showHeader, SubscriptionCallbacks listener) {
        this.items.addAll(items);
        // A leading null, which becomes the header slot, is inserted only when showHeader is
        // false.
        if (!showHeader) {
            this.items.add(0, null);
        }
        // The footer null is always appended. With three packages and showHeader false the list is
        // [null, p1, p2, p3, null], giving types 0,1,1,1,2. With showHeader true it is [p1, p2,
        // p3, null], giving types 1,1,1,2.
        this.items.add(this.items.size(), null);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a null at position 0 counts as a header. With an empty package list and showHeader
        // true, the lone footer null sits at 0 and is therefore given type 0.
        if (position == 0 && items.get(position) == null) {
            return 0;
        } else {
            if (items.get(position) == null) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ids reported when a required view is missing from the layout
        int missingId = R.id.header;
        int footerMissingId = R.id.body;
        // Header lookups run in the order body, header, header_img, and missingId follows
        // whichever one fails first.
        if (viewType == 0) {
            View view = com.torlarel.app.utils.ViewInflater.inflate(parent, R.layout.item_car_wash_subscription_header, parent, false);
            if (CoreEventHandler.findChildViewById(view, R.id.body) != null) {
                if (CoreEventHandler.findChildViewById(view, R.id.header) != null) {
                    missingId = R.id.header_img;
                    ImageView headerImage = CoreEventHandler.findChildViewById(view, R.id.header_img);
                    if (headerImage != null) {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        HeaderViewHolder viewHoilder = new HeaderViewHolder(layout);
                        headerImage.setColorFilter(Color.parseColor(AppConfig.themeColor));
                        return viewHoilder;
                    }
                }
            } else {
                // Set here because missingId starts at the header id, while the body check comes
                // first.
                missingId = R.id.body;
            }
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        } else if (viewType == 2) {
            View view = com.torlarel.app.utils.ViewInflater.inflate(parent, R.layout.item_car_wash_subscription_payment_footer, parent, false);
            if (CoreEventHandler.findChildViewById(view, R.id.body) != null) {
                // Footer lookups run in the order body, btnSubmit, header; if only header is
                // absent, missingId keeps its starting value R.id.header.
                footerMissingId = R.id.btnSubmit;
                Button submitButton = CoreEventHandler.findChildViewById(view, R.id.btnSubmit);
                if (submitButton != null) {
                    if (CoreEventHandler.findChildViewById(view, R.id.header) != null) {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        HeaderViewHolder viewHoilder = new HeaderViewHolder(layout);
                        submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
                        // The submit click is handed to listener through ClickHandler.
                        submitButton.setOnClickListener(new ClickHandler(listener, 21));
                        return viewHoilder;
                    }
                } else {
                    missingId = footerMissingId;
                }
            } else {
                missingId = footerMissingId;
            }
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        } else {
            View view = com.torlarel.app.utils.ViewInflater.inflate(parent, R.layout.item_subscription_package, parent, false);
            // Package lookups run in the order constraint, image_package, purchase, and
            // packageMissingId advances before each lookup.
            int packageMissingId = com.google.android.libraries.places.R.id.constraint;
            if (CoreEventHandler.findChildViewById(view, com.google.android.libraries.places.R.id.constraint) != null) {
                packageMissingId = R.id.image_package;
                ImageView packageImage = CoreEventHandler.findChildViewById(view, R.id.image_package);
                if (packageImage != null) {
                    packageMissingId = R.id.purchase;
                    Button purchaseButton = CoreEventHandler.findChildViewById(view, R.id.purchase);
                    if (purchaseButton != null) {
                        CardView card = (CardView) view;
                        packageBinding = new ItemLayoutBinding(card, packageImage, purchaseButton, 9);
                        ItemLayoutBinding binding = packageBinding;
                        // The binding's fields are copied into the holder, so onBindViewHolder
                        // reaches the image and button without further lookups.
                        PackageViewHolder viewHolder = new PackageViewHolder((CardView) binding.root);
                        viewHolder.purchaseButton = (Button) binding.extra;
                        viewHolder.packageImage = (ImageView) binding.firstView;
                        return viewHolder;
                    }
                }
            }
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(packageMissingId));
            throw new NullPointerException(message);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = viewHolder.getItemViewType();
        // Header and footer rows need no binding, and every other type is treated as a package
        // holder.
        if (viewType != 0 && viewType != 2) {
            PackageViewHolder holder = (PackageViewHolder) viewHolder;
            Button pkgButton = holder.purchaseButton;
            SubscriptionData.Packages pkg = items.get(position);
            Glide.with(holder.itemView).load(pkg.getImage()).into(holder.packageImage);
            // A null price leaves the button text as "Subscribe for " with nothing after it.
            String price = (pkg.getPrice()) != null ? pkg.getPrice() : "";
            // The background is reset from the resource on each bind, so a recycled button starts
            // from that drawable before recolouring; the cast requires it to be a
            // GradientDrawable.
            pkgButton.setBackgroundResource(R.drawable.button_item_background_primary);
            GradientDrawable background = (GradientDrawable) pkgButton.getBackground();
            // Active packages get a black button offering cancellation, while inactive ones get
            // the theme colour and the price.
            if (pkg.getActive()) {
                background.setColor(holder.itemView.getContext().getResources().getColor(R.color.RT_BLACK));
                pkgButton.setText("Cancel Subscription");
            } else {
                background.setColor(Color.parseColor(AppConfig.themeColor));
                pkgButton.setText("Subscribe for " + price);
            }
            // The listener carries the adapter position captured at bind time.
            pkgButton.setOnClickListener(new RedeemPointsClickListener(this, position, 1));
        }
    }
}
