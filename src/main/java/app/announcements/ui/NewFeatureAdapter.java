/*
 * Binds each item of an Announcement to a row inflated from the new-feature item layout, filling
 * the title and description. Unless the announcement's hideImage is set, it also shows an image.
 * The image path comes from announcement_assets_table through getAssetPath. A found path is loaded
 * by ImageTask, which is given the star placeholder, and a missing path shows that placeholder
 * directly. NewFeatureViewHolder keeps the row's views and a back-reference to this adapter, and
 * binding reads the hideImage flag and announcement id through that reference.
 */
package app.announcements.ui;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.instabug.survey.R;

import database.DatabaseHelper;

import images.ImageTask;

import app.registry.IBGLogger;

import models.Announcement;
import models.AnnouncementItem;

import storage.DatabaseConnector;

import app.support2.DensityUtils;

public final class NewFeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final LayoutInflater inflater;
    public final Announcement announcement;

    public NewFeatureAdapter(FragmentActivity context, Announcement announcement) {
        this.inflater = LayoutInflater.from(context);
        this.announcement = announcement;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The int argument is RecyclerView's view type and is ignored, so every row uses one
        // layout.
        return new NewFeatureViewHolder(this, 
                inflater.inflate(R.layout.instabug_announcement_new_feature_item, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // A null announcement or item list counts as zero rows.
        if (announcement != null && announcement.items != null) {
            return announcement.items.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NewFeatureViewHolder viewHolderK = (NewFeatureViewHolder) viewHolder;
        // A null item list or a null entry at i skips all binding for this row.
        AnnouncementItem itemObj = announcement.items == null ? null : (AnnouncementItem) announcement.items.get(i);
        if (itemObj == null) {
            return;
        }

        // Padding is 16dp converted to pixels by DensityUtils.dpToPx when images are shown, and 0
        // when hideImage is set.
        int paddingInPixels = 0;
        View contentContainer = viewHolderK.contentContainer;
        if (!viewHolderK.adapter.announcement.hideImage && contentContainer != null) {
            paddingInPixels = DensityUtils.dpToPx(viewHolderK.itemView.getContext(), 16f);
        }
        // Layout direction 1 is right-to-left, so the padding goes on the right; direction 0,
        // left-to-right, puts it on the left.
        boolean isRTL = viewHolderK.itemView.getLayoutDirection() == 1;
        if (isRTL && contentContainer != null) {
            contentContainer.setPadding(0, 0, paddingInPixels, 0);
        } else if (viewHolderK.itemView.getLayoutDirection() == 0 && contentContainer != null) {
            contentContainer.setPadding(paddingInPixels, 0, 0, 0);
        }

        TextView titleView = viewHolderK.titleView;
        if (titleView != null) {
            String title = itemObj.title;
            // Null text is replaced by an empty string so a recycled row does not keep the
            // previous item's text.
            if (title == null) {
                title = "";
            }
            titleView.setText(title);
        }

        TextView descriptionView = viewHolderK.descriptionView;
        if (descriptionView != null) {
            String description = itemObj.description;
            if (description == null) {
                description = "";
            }
            descriptionView.setText(description);
        }

        if (announcement == null) {
            return;
        }

        String assetUrl;

        // The else branch runs only when the announcement is set, hideImage is true and imageView
        // exists, and hides the image. Inside this branch, the second check returns early on any
        // null or on hideImage, leaving only the visible-image case.
        if (viewHolderK.adapter.announcement == null || !viewHolderK.adapter.announcement
                .hideImage || viewHolderK.imageView == null) {
            if (viewHolderK.adapter.announcement == null || viewHolderK.adapter.announcement
                    .hideImage || viewHolderK.imageView == null) {
                return;
            }

            // Visibility is reset because a recycled row may have been hidden by the else branch.
            viewHolderK.imageView.setVisibility(View.VISIBLE);

            long announcementItemId = itemObj.itemId;
            long announcementId = viewHolderK.adapter.announcement.announcementId;

            // By the helper's parameter order, the item id fills asset_id and the announcement id
            // fills announcement_item_id; item 7 of announcement 3 queries asset_id '7' and
            // announcement_item_id '3'.
            assetUrl = getAssetPath(String.valueOf(announcementItemId), String.valueOf(announcementId));
            if (assetUrl != null) {
                new ImageTask(viewHolderK.imageView, R.drawable.ibg_survey_ic_star_icon_placholder)
                        .execute(assetUrl);
            } else {
                viewHolderK.imageView.setImageResource(R.drawable.ibg_survey_ic_star_icon_placholder);
            }
        } else {
            // Left and right padding are cleared while top and bottom are kept, and GONE frees the
            // image's space in the row.
            viewHolderK.imageView.setPadding(0, viewHolderK.imageView.getPaddingTop(),
                    0, viewHolderK.imageView.getPaddingBottom());
            viewHolderK.imageView.setVisibility(View.GONE);
        }
    }

    // Looks up the stored asset path of an announcement item, null if there is none
    private static String getAssetPath(String assetId, String announcementItemId) {
        String assetsPath = null;
        DatabaseHelper database = DatabaseConnector.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query(
                    "announcement_assets_table", (String[])null,
                    "asset_id=?  AND announcement_item_id=? ", new String[]{assetId, announcementItemId},
                    null);
            // Only the first matching row's asset_path is used; with no row the result stays null.
            if (cursor != null && cursor.moveToFirst()) {
                assetsPath = cursor.getString(cursor.getColumnIndex("asset_path"));
            }
        } catch (Exception e) {
            // Any failure is logged and null is returned, so the caller shows the placeholder.
            IBGLogger.error("Retrieving assets path for announcement failed due to: "
                    + e.getMessage(), "IBG-Surveys", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
            synchronized (database) {
                // the database's lock is only taken and released here
            }
        }
        return assetsPath;
    }

}
