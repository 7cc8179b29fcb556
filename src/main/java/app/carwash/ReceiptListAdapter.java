/*
 * Builds the list rows for one receipts tab: a loading row, an empty-state row, or a receipt row
 * whose layout depends on the header string. getView reads getItemId to choose the row kind. For
 * receipts it inflates either the payment layout or the wash-code layout and fills subject,
 * description and time from a ReceiptData.Item. Required views are looked up in a fixed order, and
 * the first one missing is named in a NullPointerException. ReceiptPagerAdapter creates one
 * instance per tab and passes either "Payments" or an empty-state string as the header.
 */
package app.carwash;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.binding.RewardHeaderBinding;
import app.comments.BaseListAdapter;
import app.comments.LoadCallback;
import app.dialog.DialogCallback;
import app.login.TaskCallback;
import app.support2.CoreEventHandler;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.ActionClickListener2;
import com.torlarel.app.listItem.EmptyItem;
import com.torlarel.app.listItem.LoadingItem;
import com.torlarel.app.model.ReceiptData;

public final class ReceiptListAdapter extends BaseListAdapter {

    public final LayoutInflater inflater;

    /**
     * Serves two roles: it is the text shown in the empty row, and, when it equals "Payments"
     * ignoring case, it switches receipts to the monthly payment layout.
     */
    public final String header;

    /**
     * The activity is used only to obtain the inflater; callback is passed up to BaseListAdapter's
     * constructor.
     */
    public ReceiptListAdapter(FragmentActivity activity, String header, LoadCallback callback, DialogCallback actionListener) {
        super(callback);
        this.inflater = LayoutInflater.from(activity);
        this.header = header;
        this.actionListener = actionListener;
        // Sets refreshListener, which is not declared in this class and so comes from
        // BaseListAdapter.
        refreshListener = new TaskCallback(this, 21);
    }

    public final DialogCallback actionListener;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item id acts as a row kind: -1 is the loading row, 1 is the empty row, and any other
        // value is a receipt at this position.
        int index = (int) getItemId(position);
        if (index == -1) {
            LoadingItem item = null;
            // A recycled view is reused only when it is already a LoadingItem; any other view is
            // replaced by a fresh inflation.
            if (convertView instanceof LoadingItem) {
                item = (LoadingItem) convertView;
            } else {
                item = (LoadingItem) inflater.inflate(R.layout.item_loading, null);
            }
            item.show();
            return item;
        } else if (index == 1) {
            EmptyItem item = null;
            if (convertView instanceof EmptyItem) {
                item = (EmptyItem) convertView;
            } else {
                item = (EmptyItem) inflater.inflate(R.layout.item_empty, null);
            }
            // The header becomes the empty text, so the payments tab literally reads "Payments"
            // while the wash-code tab shows its string resource.
            item.setContent(header, "");
            return item;
        } else {
            ReceiptData.Item receipt = (ReceiptData.Item) getItem(position);
            // id reported when a required view is missing from the layout
            int missingId = R.id.tv_time;
            // Case is ignored, so "payments" also selects the payment layout with its clickable
            // receipt image.
            if (header.equalsIgnoreCase("Payments")) {
                // A new row is inflated on every call; convertView is not reused for receipt rows.
                View itemView = inflater.inflate(R.layout.item_car_wash_monthly_receipt, null, false);
                ImageView receiptImage = CoreEventHandler.findChildViewById(itemView, R.id.iv_receipt);
                // Each lookup runs only if the previous view was found. A miss sets missingId to
                // that view's id, so the exception names the first absent view; for example, it
                // names tv_desc when iv_receipt and subject exist.
                if (receiptImage != null) {
                    TextView subject = CoreEventHandler.findChildViewById(itemView, R.id.subject);
                    if (subject != null) {
                        TextView description = CoreEventHandler.findChildViewById(itemView, R.id.tv_desc);
                        if (description != null) {
                            TextView time = CoreEventHandler.findChildViewById(itemView, R.id.tv_time);
                            if (time != null) {
                                FrameLayout root = (FrameLayout) itemView;
                                final RewardHeaderBinding binding = new RewardHeaderBinding(root, receiptImage, subject, description, time);
                                // Only the payment layout gets a click action, and it receives the
                                // binding together with the receipt shown in this row.
                                receiptImage.setOnClickListener(new ActionClickListener2(this, binding, receipt));
                                subject.setText(receipt.getHeader());
                                description.setText(receipt.getMessage());
                                time.setText(receipt.getSentTitle());
                                return root;
                            }
                        } else {
                            missingId = R.id.tv_desc;
                        }
                    } else {
                        missingId = R.id.subject;
                    }
                } else {
                    missingId = R.id.iv_receipt;
                }
                // Reached only when a lookup failed; getResourceName turns the id into its full
                // resource name for the message.
                String resourceName = itemView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            } else {
                // The wash-code layout has no image, so only subject, description and time are
                // checked, in that order.
                View itemView = inflater.inflate(R.layout.item_wash_code_receipt, null, false);
                TextView subject = CoreEventHandler.findChildViewById(itemView, R.id.subject);
                if (subject != null) {
                    TextView description = CoreEventHandler.findChildViewById(itemView, R.id.tv_desc);
                    if (description != null) {
                        TextView time = CoreEventHandler.findChildViewById(itemView, R.id.tv_time);
                        if (time != null) {
                            FrameLayout root = (FrameLayout) itemView;
                            subject.setText(receipt.getHeader());
                            description.setText(receipt.getMessage());
                            time.setText(receipt.getSentTitle());
                            return root;
                        }
                    } else {
                        missingId = R.id.tv_desc;
                    }
                } else {
                    missingId = R.id.subject;
                }
                String resourceName = itemView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
    }
}
