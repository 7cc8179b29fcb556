/*
 * A bottom-sheet dialog that shows one store's contact card: name, formatted address, themed phone
 * number, distance from the user, logo and two round action buttons. onCreate applies the sheet
 * theme and closes any sheet that has no store. onCreateView binds the layout's views into a
 * ScreenBinding, and onViewCreated fills them from store, its location record and
 * locationProvider. onCreateDialog sets a colored window background whose alpha
 * BottomSheetScrimCallback later drives as the sheet slides.
 */
package com.torlarel.app.fragment;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.ScreenBinding;
import androidx.core.content.ContextCompat;
import app.config4.AppConfig;
import app.config4.PrefsStore;
import app.config4.DialogHelper;
import app.location.LocationManager2;
import app.support2.CoreEventHandler;
import app.support2.LocationUtil;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.LocationData;
import com.torlarel.app.model.StoreData;

import java.util.HashMap;

public class BusinessContactSheet extends HiltBaseDialogFragment {

    public ScreenBinding binding;
    /**
     * Supplies the current position, used both as fallback coordinates and as the distance origin;
     * it must be available before the view is created.
     */
    public LocationManager2 locationProvider;
    /**
     * onViewCreated uses this store without a null check.
     */
    public StoreData store;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog builds the dialog, which is why it sits in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
        // Rebuilt by the fragment manager (after a rotation), the sheet has lost its store, so it
        // closes.
        if (store == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.bottom_sheet_business_contact_v1, container, false);
        // i always holds the id being looked up, so the exception after the chain names the view
        // that was not found. For example, a missing logo leaves i at R.id.logo.
        int i = R.id.fab_call;
        ImageView imageView = CoreEventHandler.findChildView(inflate, R.id.fab_call);
        if (imageView != null) {
            i = R.id.fab_navigate;
            ImageView imageView2 = CoreEventHandler.findChildView(inflate, R.id.fab_navigate);
            if (imageView2 != null) {
                i = R.id.logo;
                ImageView imageView3 = CoreEventHandler.findChildView(inflate, R.id.logo);
                if (imageView3 != null) {
                    i = R.id.tv_dist;
                    TextView textView = CoreEventHandler.findChildView(inflate, R.id.tv_dist);
                    if (textView != null) {
                        i = R.id.tv_phone;
                        TextView textView2 = CoreEventHandler.findChildView(inflate, R.id.tv_phone);
                        if (textView2 != null) {
                            i = R.id.txt_businessLocation;
                            TextView textView3 = CoreEventHandler.findChildView(inflate, R.id.txt_businessLocation);
                            if (textView3 != null) {
                                i = R.id.txt_businessName;
                                TextView textView4 = CoreEventHandler.findChildView(inflate, R.id.txt_businessName);
                                if (textView4 != null) {
                                    i = R.id.view;
                                    View findChildView = CoreEventHandler.findChildView(inflate, R.id.view);
                                    if (findChildView != null) {
                                        i = R.id.view2;
                                        View findChildView2 = CoreEventHandler.findChildView(inflate, R.id.view2);
                                        if (findChildView2 != null) {
                                            // onViewCreated reads these views back through
                                            // ScreenBinding's fields, so the argument order here
                                            // fixes which field holds which view.
                                            binding = new ScreenBinding((ConstraintLayout) inflate, (View) imageView, (View) imageView2, (View) imageView3, (View) textView, textView2, textView3, (View) textView4, findChildView, findChildView2, 0);
                                            return inflate;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", String.valueOf(store.getId()));
        params.put("store_name", store.getName());
        // Coordinates that don't parse give the current position, as for the distance below.
        float lat;
        float lng;
        try {
            // Float.parseFloat throws NullPointerException for null and NumberFormatException for
            // non-numeric text, and both land in the catch. Both values are replaced together, so
            // a good latitude is never paired with a fallback longitude.
            lat = Float.parseFloat(store.getLatitude());
            lng = Float.parseFloat(store.getLongitude());
        } catch (Exception e) {
            lat = (float) locationProvider.getLatitude();
            lng = (float) locationProvider.getLongitude();
        }
        // This record may be null; the address and phone getters run inside try blocks, so a null
        // record shows the failure texts instead of crashing.
        LocationData data = store.getLocationData();
        ScreenBinding binding2 = binding;
        View fabLayout = (ImageView) binding2.btnCheck;
        View callLayout = (ImageView) binding2.coupons_container;
        TextView address = (TextView) binding2.flash;
        TextView phone = (TextView) binding2.drive;
        TextView title = (TextView) binding2.couponsSubHeader;
        TextView subTitle = (TextView) binding2.previewView;
        ImageView logo = (ImageView) binding2.coupons_rec;
        try {
            // A null field inside a present record is joined in as the text "null"; only a null
            // record reaches the catch.
            address.setText(data.getAddress() + " " + data.getCity() + ", " + data.getState() + " " + data.getZip());
        } catch (Exception e) {
            address.setText("Failed to get address");
        }
        subTitle.setText(store.getName());
        try {
            // The color is applied first, so an unparseable theme color also skips the phone text
            // and shows the failure message.
            phone.setTextColor(Color.parseColor(AppConfig.themeColor));
            phone.setText(data.getDisplay_phone());
        } catch (Exception e) {
            phone.setText("Failed to get phone number.");
        }
        // Distance is shown only with fine location permission; without it the distance view is
        // left untouched.
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            Location current = new Location("src_loc");
            current.setLongitude(locationProvider.getLongitude());
            current.setLatitude(locationProvider.getLatitude());
            Location store2 = new Location("dst_loc");
            try {
                store2.setLongitude(Float.parseFloat(store.getLongitude()));
                store2.setLatitude(Float.parseFloat(store.getLatitude()));
            } catch (Exception e2) {
                // Unparseable store coordinates make the destination equal the current position,
                // so the distance passed for formatting is zero.
                store2.setLongitude(current.getLongitude());
                store2.setLatitude(current.getLatitude());
            }
            title.setText(LocationUtil.formatDistanceMiles(current, store2));
        }
        ((GradientDrawable) callLayout.getBackground()).setColor(Color.parseColor(AppConfig.themeColor));
        // Gets the coordinates resolved at the top of this method, fallback included; both round
        // views' backgrounds must be GradientDrawables for the casts that tint them.
        callLayout.setOnClickListener(new DialogActionClickListener(this, lat, lng, 0));
        ((GradientDrawable) fabLayout.getBackground()).setColor(Color.parseColor(AppConfig.themeColor));
        fabLayout.setOnClickListener(new ActionClickListener2(0, this, data));
        logo.setClipToOutline(true);
        // With logos enabled, Glide loads the store's logo into the view and the method returns.
        // Otherwise the logo is collapsed to 0x0 and the name's start margin is dropped, so the
        // name lines up where the logo was.
        if (PrefsStore.getAppConfig().getShowBusinessLogo()) {
            com.bumptech.glide.Glide.with(this).load(store.getLogo()).into(logo);
            return;
        }
        ViewGroup.LayoutParams logoLayoutParams = logo.getLayoutParams();
        logoLayoutParams.height = 0;
        logoLayoutParams.width = 0;
        logo.setLayoutParams(logoLayoutParams);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subTitle.getLayoutParams();
        layoutParams.setMarginStart(0);
        subTitle.setLayoutParams(layoutParams);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The same ColorDrawable becomes the window background and is handed to the show listener,
        // so the scrim callback fades exactly this background.
        ColorDrawable clr = new ColorDrawable(getResources().getColor(R.color.RT_MAIN_BACKGROUND_95));
        dialog.getWindow().setBackgroundDrawable(clr);
        // Kind 0 attaches the slide callback on show, once the dialog's bottom-sheet view exists
        // to be looked up.
        dialog.setOnShowListener(new BottomSheetShowListener(0, this, clr));
        return dialog;
    }
}
