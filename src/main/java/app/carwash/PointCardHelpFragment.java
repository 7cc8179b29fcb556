/*
 * Static help screen opened from the car wash tab's how link; it only inflates its layout and
 * holds no state or listeners.
 */
package app.carwash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalvivio.client.android.app.gpm.R;

public class PointCardHelpFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_point_card_help, viewGroup, false);
    }
}
