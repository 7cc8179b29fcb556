/*
 * Builds the side menu screen: a themed background, an optional powered-by logo, and a list whose
 * first row is a fixed settings entry followed by secondary features read as JSON from shared
 * preferences. While scanning those features, it copies some titles into static AppConfig fields
 * by route keyword, so building the view also changes global state. The user label passed to
 * SideMenuAdapter depends on the login type version, item handling goes to a TaskCallback with
 * code 15, and onResume sets the toolbar to Menu.
 */
package com.torlarel.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comments.SideMenuAdapter;
import app.activity.callbacks.MainActivityListener;
import app.activity.callbacks.ToolbarUpdater;
import app.config4.AppConfig;
import app.config4.MenuItem2;
import app.config4.PrefsStore;
import app.config4.RouteType;
import app.config4.SessionState;
import app.login.TaskCallback;
import com.google.gson.Gson;
import com.torlarel.app.activity.MainActivity;
import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.DividerItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.AppVersion;
import com.torlarel.app.model.CheckAuthenticationData;
import com.torlarel.app.model.Feature;
import com.torlarel.app.model.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuFragment extends AppFragment {
    public ToolbarUpdater toolbarUpdater;
    public MainActivityListener pageTracker;
    /**
     * Cleared and refilled on every onCreateView, so rows do not pile up when the view is
     * recreated.
     */
    public final ArrayList menuItems = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        view.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_changeLog);
        ImageView img_logo = view.findViewById(R.id.img_logo);
        AppVersion.AppConfig config = PrefsStore.getAppConfig();
        // The logo is shown only when the stored app config's showPoweredBy is true, and is
        // removed from layout otherwise.
        if (config.getShowPoweredBy()) {
            img_logo.setVisibility(View.VISIBLE);
        } else {
            img_logo.setVisibility(View.GONE);
        }
        // The logo opens the powered-by page (ActionClickListener2 3).
        img_logo.setOnClickListener(new ActionClickListener2(3, this, config));
        mRecyclerView.setHasFixedSize(true);
        User user = PrefsStore.getUser();
        String str_user = null;
        // The login type version picks the label: 2 uses the stored user's email unless the user
        // is new, 3 uses the auth display name when non-empty, and any other version uses
        // user_display only when the logged flag is true; otherwise the label stays null.
        long version = PrefsStore.getAppConfig().getAppLoginType().getVersion();
        if (version == 2) {
            if (!PrefsStore.isNewUser()) {
                str_user = user.getUserData().getEmail();
            }
        } else if (PrefsStore.getAppConfig().getAppLoginType().getVersion().longValue() == 3) {
            CheckAuthenticationData authData = PrefsStore.getAuthData();
            if (authData.getUserDisplay() != null && !authData.getUserDisplay().isEmpty()) {
                str_user = authData.getUserDisplay();
            }
        } else if (PrefsStore.prefs.getBoolean("logged", false)) {
            str_user = PrefsStore.prefs.getString("user_display", "");
        }


        Context context = requireContext();
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        ArrayList arrayList = this.menuItems;
        arrayList.clear();
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("TORLAREL_PREF", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedPreferences.getString("SECONDARY_FEATURES", "");

        // The anonymous TypeToken subclass captures List<Feature>, so Gson builds Feature objects
        // rather than generic maps.
        Type type = new TypeToken<List<Feature>>() {}.getType();
        List arrayList2 = (List) gson.fromJson(json, TypeToken.get(type));


        // Settings always comes first, ahead of the stored features.
        Feature getNap = new Feature("", "settings", RouteType.VIEW.getRouteType(), MenuItem2.SETTING.getId(), AppConfig.storeCode);
        arrayList.add(getNap);

        Iterator it = arrayList2.iterator();
        while (it.hasNext()) {
            Feature next = (Feature) it.next();
            // The branches are tested in order and the first match wins; for example, a route
            // reward_share sets only storePhone, because reward is tested before share. store_nav
            // must match the whole route ignoring case, while the others match as substrings.
            if (next.getRoute().equalsIgnoreCase("store_nav")) {
                AppConfig.storeName = next.getTitle();
            } else if (next.getRoute().toLowerCase().contains("support")) {
                AppConfig.storeHours = next.getTitle();
            } else if (next.getRoute().toLowerCase().contains("reward")) {
                AppConfig.storePhone = next.getTitle();
            } else if (next.getRoute().toLowerCase().contains("carwash")) {
                AppConfig.storeRegion = next.getTitle();
            } else if (next.getRoute().toLowerCase().contains("game")) {
                AppConfig.storeImageUrl = next.getTitle();
            } else if (next.getRoute().toLowerCase().contains("share")) {
                AppConfig.storeAddress = next.getTitle();
            }
        }
        // Every stored feature is still added as a row, including those whose titles were copied
        // into AppConfig.
        arrayList.addAll(arrayList2);
        SideMenuAdapter adapter = new SideMenuAdapter(str_user, arrayList);

        // The adapter's listener is a TaskCallback built with this fragment and code 15.
        adapter.listener = new TaskCallback(this, 15);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        ToolbarUpdater toolbarUpdater = this.toolbarUpdater;
        if (toolbarUpdater != null) {

            // The toolbar gets the fixed title Menu with SessionState.Default each time the screen
            // resumes.
            toolbarUpdater.updateToolbar(SessionState.Default, "Menu");
        }
    }
}
