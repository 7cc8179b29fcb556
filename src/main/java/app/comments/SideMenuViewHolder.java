/*
 * Holder for a side menu row that looks up the menu text, subtext and icon once when it is
 * created, so SideMenuAdapter's binds avoid repeated findViewById calls.
 */
package app.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvivio.client.android.app.gpm.R;

public final class SideMenuViewHolder extends RecyclerView.ViewHolder {
    public final TextView menuText, subText;

    public final ImageView menuIcon;

    public SideMenuViewHolder(View itemView) {
        super(itemView);

        menuText = itemView.findViewById(R.id.side_menuText);
        subText = itemView.findViewById(R.id.side_menu_subText);
        menuIcon = itemView.findViewById(R.id.side_menuIcon);
    }


}
