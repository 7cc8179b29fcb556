/*
 * RecyclerView adapter for a side menu with one row per Feature, using this adapter as the click
 * listener of every row it creates. Each bind stores the row's Feature as the view tag, and
 * onClick reads that tag back and passes it to listener. Row 0 is a profile row: it shows the
 * configured settings icon or a default drawable, and either the store code with the greeting or a
 * sign-in label. Other rows show a version subtext only when their route contains "support".
 */
package app.comments;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.config4.AppConfig;
import app.config4.PrefsStore;
import app.login.TaskCallback;

public final class SideMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public final List<Feature> features;

    public final int layoutRes;

    /**
     * Null until assigned; clicks are ignored while it is null.
     */
    public TaskCallback listener;

    public final String greeting;


    public SideMenuAdapter(String greeting, ArrayList<Feature> features) {
        super();

        this.greeting = greeting;
        this.features = features;

        layoutRes = R.layout.rt_sidemenu_item;
    }


    @Override
    public int getItemCount()
    {
        return features.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        SideMenuViewHolder holder = (SideMenuViewHolder) viewHolder;

        Feature feature = features.get(position);

        View itemView = holder.itemView;
        ImageView icon = holder.menuIcon;
        TextView subtext = holder.subText;
        // The tag carries the Feature to onClick, so it is set on every bind; otherwise a recycled
        // row would keep its old tag.
        itemView.setTag(feature);

        TextView menuText = holder.menuText;
        menuText.setText(feature.getTitle());


        //Greeting User
        if (position == 0) {
            if(PrefsStore.getAppConfig().getSettingsIcon() != null && !PrefsStore.getAppConfig().getSettingsIcon().isEmpty()) {
                ((RequestBuilder) Glide.with(holder.itemView).load(PrefsStore.getAppConfig().getSettingsIcon())
                        .fitCenter()).into(icon);
            } else {
                RequestBuilder<Drawable> builder = Glide.with(holder.itemView).as(Drawable.class);
                ((RequestBuilder) builder.load(R.drawable.icon_profile)
                        .fitCenter()).into(icon);
            }
            if (greeting != null) {
                menuText.setText(AppConfig.storeCode);
                subtext.setText(greeting);
                subtext.setVisibility(View.VISIBLE);
            } else {
                subtext.setVisibility(View.GONE);
                menuText.setText("Enroll/Sign In");
            }
        } else {
            // requireNonNull throws NullPointerException when a non-first feature has no route;
            // the match ignores case, so "Help/Support" matches.
            if (Objects.requireNonNull(feature.getRoute()).toLowerCase().contains("support")) {
                subtext.setVisibility(View.VISIBLE);

                // Fills the app_version string resource with a fixed version name and version
                // code.
                subtext.setText(holder.itemView.getResources()
                        .getString(R.string.app_version, "43.01.07", String.valueOf(2026031601)));
            } else {
                subtext.setVisibility(View.GONE);
            }
        }

        // A non-empty feature icon overrides row 0's settings icon; on other rows an empty icon
        // clears any pending Glide load and any image left from a recycled row.
        if (!feature.getIcon().isEmpty()) {
            ((RequestBuilder) Glide.with(holder.itemView).load(feature.getIcon())
                    .fitCenter()).into(icon);
        } else if (position != 0) {
            Glide.with(holder.itemView).clear(icon);
            icon.setImageDrawable(null);
        }


    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            Feature feature = (Feature) view.getTag();
            listener.dispatch(feature);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so its layout params apply, but not attached, because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        view.setOnClickListener(this);
        return new SideMenuViewHolder(view);
    }
}
