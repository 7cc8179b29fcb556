/*
 * Shows one loyalty tier: its image, title, subject, a check mark when the tier is set, and one
 * inflated row per description entry. onFinishInflate finds the views, and setUpView fills them
 * and rebuilds the description list on each call.
 */
package com.torlarel.app.listItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.LevelData;
import com.torlarel.app.model.LevelDescriptionData;

import app.config4.AppConfig;

public class LevelItem extends RelativeLayout {
    public TextView subjectView;
    public LinearLayout descriptionContainer;
    public ImageView imageView;
    public ImageView checkIcon;
    public TextView levelView;

    public LevelItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.levelView = findViewById(R.id.level);
        this.subjectView = findViewById(R.id.subject);
        this.checkIcon = findViewById(R.id.icon_set);
        this.imageView = findViewById(com.instabug.all.R.id.image);
        this.descriptionContainer = findViewById(R.id.descriptionContainer);
    }

    public void setUpView(LevelData levelData) {
        // Null data shows a toast and keeps the previous content.
        if (levelData == null) {
            Toast.makeText(getContext(), "Loyalty Point data not valid, try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        Glide.with(this).load(levelData.getImageUrl()).into(imageView);
        levelView.setText(levelData.getTitle());
        subjectView.setText(levelData.getSubject());
        // getSet is a nullable Boolean, and only true shows the tinted check. Null and false both
        // hide it with INVISIBLE, so the icon keeps its space. The null test comes first so a null
        // is never unboxed.
        if (levelData.getSet() == null) {
            checkIcon.setVisibility(View.INVISIBLE);
        } else if (levelData.getSet() != null && levelData.getSet()) {
            checkIcon.setVisibility(View.VISIBLE);
            checkIcon.setImageResource(R.drawable.ic_check_circle);
            checkIcon.setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.SRC_IN);
        } else {
            checkIcon.setVisibility(View.INVISIBLE);
        }
        // Rows from an earlier call are removed first so they do not double up. With a null or
        // empty list the container stays empty and keeps its previous visibility.
        descriptionContainer.removeAllViews();
        if (levelData.getDescription() != null && levelData.getDescription().size() > 0) {
            descriptionContainer.setVisibility(View.VISIBLE);
            // Rows are appended to the container, which was cleared above.
            for (int i = 0; i < levelData.getDescription().size(); i++) {
                // Inflating with the container as parent but not attached gives the row the
                // container's layout params; addView below then attaches it.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_loyalty_tier_description, descriptionContainer, false);
                ((TextView) linearLayout.findViewById(R.id.description)).setText(levelData.getDescription().get(i).getField());
                descriptionContainer.addView(linearLayout);
            }
        }
    }
}
