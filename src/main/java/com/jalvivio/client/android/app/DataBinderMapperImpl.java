/*
 * Resolves layout resource ids and layout tag strings to the data binding classes of nineteen
 * layouts. values looks a layout id up in LAYOUT_ID_TO_CODE, checks that the root view's tag names
 * that same layout, and builds the matching binding; valueOf goes the other way, from a tag string
 * to a layout id, through InnerLayoutIdLookup. Each layout therefore appears in three places that
 * must agree: the code table, the switch in values, and the tag map. invokeSuspend() hands back
 * two further mappers, one from the androidx binding library and one from the api package.
 */
package com.jalvivio.client.android.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import binding.ActivityGpmCreateAccountBinding;
import binding.ActivityGpmCustomMobileSettingsActivityBinding;
import binding.ActivityGpmEnterRewardsBinding;
import binding.ActivityGpmFasRewardsBinding;
import binding.ActivityGpmForgotpasswordBinding;
import binding.ActivityGpmLinkExisitingCardBinding;
import binding.ActivityGpmLocationAccessBinding;
import binding.ActivityGpmLoginScreenBinding;
import binding.ActivityGpmMessagingBinding;
import binding.ActivityGpmShareLocationBinding;
import binding.ActivityGpmTouchidBinding;
import binding.ActivityGpmUserProfileActvityBinding;
import binding.ActivityReferaFriendBinding;
import binding.AdapterMesagingBinding;
import binding.DialogueDeleteBinding;
import binding.EnrollmentFieldsLayoutBinding;
import binding.GpmLandingScreenDesignBinding;
import binding.GpmLoginScreenBinding;
import binding.LayoutEditTitleBinding;
import o.WindowInsetsCompatImpl30;
import o.setFillViewport;

/**
 * Overrides values, valueOf and both invokeSuspend methods of setFillViewport; it keeps no
 * instance state, so every lookup goes through the two static tables.
 */
public class DataBinderMapperImpl extends setFillViewport {
  // Maps layout resource ids to the case numbers used when creating bindings.
  private static final SparseIntArray LAYOUT_ID_TO_CODE = new SparseIntArray(19);

  static {
    // Codes start at 1 because SparseIntArray.get returns 0 for a missing key and values treats 0
    // as an unknown layout; a new layout needs the next unused code and a matching case in the
    // switch.
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_create_account, 1);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_custom_mobile_settings_activity, 2);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_enter_rewards, 3);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_fas_rewards, 4);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_forgotpassword, 5);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_link_exisiting_card, 6);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_location_access, 7);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_login_screen, 8);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_messaging, 9);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_share_location, 10);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_touchid, 11);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_gpm_user_profile_actvity, 12);
    LAYOUT_ID_TO_CODE.put(R.layout.activity_refera_friend, 13);
    LAYOUT_ID_TO_CODE.put(R.layout.adapter_mesaging, 14);
    LAYOUT_ID_TO_CODE.put(R.layout.dialogue_delete, 15);
    LAYOUT_ID_TO_CODE.put(R.layout.enrollment_fields_layout, 16);
    LAYOUT_ID_TO_CODE.put(R.layout.gpm_landing_screen_design, 17);
    LAYOUT_ID_TO_CODE.put(R.layout.gpm_login_screen, 18);
    LAYOUT_ID_TO_CODE.put(R.layout.layout_edit_title, 19);
  }

  @Override
  public ViewDataBinding values(WindowInsetsCompatImpl30 component, View view, int layoutId) {
    // For an id not in the table get yields 0, so the view is never touched and the method returns
    // null; R.layout.dialogue_delete, for example, yields 15.
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, and a known layout whose root view has no tag is
      // an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tag "layout/<name>_0" of the layout it was looked up by; any
      // other tag, including one that belongs to a different layout, throws
      // IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  1: {
          // The literal is the receiver of equals and the tag may be any Object, so a tag that is
          // not a String never matches and falls through to the throw.
          if ("layout/activity_gpm_create_account_0".equals(tag)) {
            return new ActivityGpmCreateAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_create_account is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_gpm_custom_mobile_settings_activity_0".equals(tag)) {
            return new ActivityGpmCustomMobileSettingsActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_custom_mobile_settings_activity is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_gpm_enter_rewards_0".equals(tag)) {
            return new ActivityGpmEnterRewardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_enter_rewards is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_gpm_fas_rewards_0".equals(tag)) {
            return new ActivityGpmFasRewardsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_fas_rewards is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_gpm_forgotpassword_0".equals(tag)) {
            return new ActivityGpmForgotpasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_forgotpassword is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_gpm_link_exisiting_card_0".equals(tag)) {
            return new ActivityGpmLinkExisitingCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_link_exisiting_card is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_gpm_location_access_0".equals(tag)) {
            return new ActivityGpmLocationAccessBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_location_access is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_gpm_login_screen_0".equals(tag)) {
            return new ActivityGpmLoginScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_login_screen is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_gpm_messaging_0".equals(tag)) {
            return new ActivityGpmMessagingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_messaging is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_gpm_share_location_0".equals(tag)) {
            return new ActivityGpmShareLocationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_share_location is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_gpm_touchid_0".equals(tag)) {
            return new ActivityGpmTouchidBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_touchid is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_gpm_user_profile_actvity_0".equals(tag)) {
            return new ActivityGpmUserProfileActvityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gpm_user_profile_actvity is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_refera_friend_0".equals(tag)) {
            return new ActivityReferaFriendBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_refera_friend is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/adapter_mesaging_0".equals(tag)) {
            return new AdapterMesagingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_mesaging is invalid. Received: " + tag);
        }
        // Example: layoutId R.layout.dialogue_delete gives code 15, and a root view tagged
        // "layout/dialogue_delete_0" yields new DialogueDeleteBinding(component, view).
        case  15: {
          if ("layout/dialogue_delete_0".equals(tag)) {
            return new DialogueDeleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialogue_delete is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/enrollment_fields_layout_0".equals(tag)) {
            return new EnrollmentFieldsLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for enrollment_fields_layout is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/gpm_landing_screen_design_0".equals(tag)) {
            return new GpmLandingScreenDesignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for gpm_landing_screen_design is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/gpm_login_screen_0".equals(tag)) {
            return new GpmLoginScreenBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for gpm_login_screen is invalid. Received: " + tag);
        }
        // The switch has no default, so a code added to the table without a case here would leave
        // the switch and return null.
        case  19: {
          if ("layout/layout_edit_title_0".equals(tag)) {
            return new LayoutEditTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edit_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from LAYOUT_ID_TO_CODE, since each of codes 1 to 19
    // either returns a binding or throws.
    return null;
  }

  /**
   * Every path returns null; the only other outcome is a RuntimeException when a known layout's
   * first view has no tag.
   */
  @Override
  public ViewDataBinding invokeSuspend(WindowInsetsCompatImpl30 component, View[] views, int layoutId) {
    // A null or empty array returns before the lookup, so views[0] is read only when at least one
    // view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_TO_CODE.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Null or unknown tags give 0; for example "layout/gpm_login_screen_0" gives
   * R.layout.gpm_login_screen, while "layout/gpm_login_screen_1" gives 0.
   */
  @Override
  public int valueOf(String tag) {
    if (tag == null) {
      return 0;
    }
    // The nested class and its map are initialized on first access, which is this line, so the map
    // is not built until a tag is first looked up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  /**
   * Builds a new two-element list on each call, with the androidx base-adapter mapper first and
   * the api package's mapper second.
   */
  @Override
  public List<setFillViewport> invokeSuspend() {
    ArrayList<setFillViewport> result = new ArrayList<setFillViewport>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jalvivio.client.android.api.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys are the same tag strings the switch in values compares against, each mapped to its layout
   * resource id; a tag changed in one place must change in the other, or valueOf and values
   * disagree.
   */
  static class InnerLayoutIdLookup {
    /**
     * Initial capacity 19 matches the number of entries put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_gpm_create_account_0", R.layout.activity_gpm_create_account);
      sKeys.put("layout/activity_gpm_custom_mobile_settings_activity_0", R.layout.activity_gpm_custom_mobile_settings_activity);
      sKeys.put("layout/activity_gpm_enter_rewards_0", R.layout.activity_gpm_enter_rewards);
      sKeys.put("layout/activity_gpm_fas_rewards_0", R.layout.activity_gpm_fas_rewards);
      sKeys.put("layout/activity_gpm_forgotpassword_0", R.layout.activity_gpm_forgotpassword);
      sKeys.put("layout/activity_gpm_link_exisiting_card_0", R.layout.activity_gpm_link_exisiting_card);
      sKeys.put("layout/activity_gpm_location_access_0", R.layout.activity_gpm_location_access);
      sKeys.put("layout/activity_gpm_login_screen_0", R.layout.activity_gpm_login_screen);
      sKeys.put("layout/activity_gpm_messaging_0", R.layout.activity_gpm_messaging);
      sKeys.put("layout/activity_gpm_share_location_0", R.layout.activity_gpm_share_location);
      sKeys.put("layout/activity_gpm_touchid_0", R.layout.activity_gpm_touchid);
      sKeys.put("layout/activity_gpm_user_profile_actvity_0", R.layout.activity_gpm_user_profile_actvity);
      sKeys.put("layout/activity_refera_friend_0", R.layout.activity_refera_friend);
      sKeys.put("layout/adapter_mesaging_0", R.layout.adapter_mesaging);
      sKeys.put("layout/dialogue_delete_0", R.layout.dialogue_delete);
      sKeys.put("layout/enrollment_fields_layout_0", R.layout.enrollment_fields_layout);
      sKeys.put("layout/gpm_landing_screen_design_0", R.layout.gpm_landing_screen_design);
      sKeys.put("layout/gpm_login_screen_0", R.layout.gpm_login_screen);
      sKeys.put("layout/layout_edit_title_0", R.layout.layout_edit_title);
    }
  }
}
