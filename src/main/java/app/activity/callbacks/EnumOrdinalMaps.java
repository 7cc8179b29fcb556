/*
 * Builds five static lookup tables, one per enum, each indexed by a constant's ordinal and holding
 * a fixed case number starting at 1. A switch reads table[value.ordinal()] and branches on that
 * number, so its case labels stay valid even if an enum's declaration order changes. All tables
 * are filled once, in the static initializer, when the class is first used, and each array is
 * fully written before it is stored in its field. A constant that cannot be resolved is skipped,
 * and its slot keeps the default 0, which matches no case label.
 */
package app.activity.callbacks;

import app.navigation.FeatureType;
import app.navigation.NavigationBarStyle;
import app.config4.RouteType;
import app.navigation.SystemAction;
import app.config4.TransitionStyle;

public abstract class EnumOrdinalMaps {
    /**
     * Case numbers 1 to 5 for the NavigationBarStyle constants, DEFAULT as 1 up to BUBBLE_ABOVE as
     * 5.
     */
    public static final int[] $SwitchMap$app$navigation$NavigationBarStyle;
    /**
     * Case numbers 1 to 15 for the RouteType constants, PAGE as 1 up to API_TRIGGER as 15.
     */
    public static final int[] $SwitchMap$app$navigation$RouteType;
    /**
     * Case numbers 1 to 3 for LOCATION_SETTINGS, DIRECTION and NOTIFICATION_SETTINGS.
     */
    public static final int[] $SwitchMap$app$navigation$SystemAction;
    /**
     * Case numbers 1 to 29 for FeatureType, ORDER_ITEM as 1 up to CREATOR_FLOW as 29.
     */
    public static final int[] $SwitchMap$app$navigation$FeatureType;
    /**
     * Case numbers 1 to 5 for TransitionStyle, None as 1 up to SlideBack as 5.
     */
    public static final int[] $SwitchMap$app$navigation$TransitionStyle;

    static {
        // Each array is sized to the enum's current constant count, so any constant not assigned
        // below keeps 0, and a switch reading that slot matches none of its numbered cases.
        int[] barStyles = new int[NavigationBarStyle.values().length];
        // Every assignment has its own try block, so a NoSuchFieldError for one missing constant
        // skips only that slot and the rest still fill; for example, if ROUNDED_FLOATING had
        // ordinal 1, barStyles[1] would become 2.
        try {
            barStyles[NavigationBarStyle.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            barStyles[NavigationBarStyle.ROUNDED_FLOATING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            barStyles[NavigationBarStyle.BUBBLE_ACTIVE_STATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            barStyles[NavigationBarStyle.FILLED_HIGHLIGHTED_STATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            barStyles[NavigationBarStyle.BUBBLE_ABOVE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$NavigationBarStyle = barStyles;
        // RouteType cases run from 1 to 15 in the order listed here; the numbers are independent
        // of RouteType's own ordinals, so reordering the enum does not shift them.
        int[] routeTypes = new int[RouteType.values().length];
        try {
            routeTypes[RouteType.PAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.VIEW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.WEBSITE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.GAME_WEBSITE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.WEBSITE_EXTERNAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.MODAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.DISCOUNT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.SCANNER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.BACK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.APP_RESET.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.APP_RESTART.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.SYSTEM.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.PHONE.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.ORDERING.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            routeTypes[RouteType.API_TRIGGER.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$RouteType = routeTypes;
        // Only three SystemAction constants get case numbers; any other SystemAction constant
        // keeps 0.
        int[] systemActions = new int[SystemAction.values().length];
        try {
            systemActions[SystemAction.LOCATION_SETTINGS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            systemActions[SystemAction.DIRECTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            systemActions[SystemAction.NOTIFICATION_SETTINGS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$SystemAction = systemActions;
        // FeatureType cases 1 to 29; a new constant needs a number above 29, because reusing a
        // number would make two constants select the same branch.
        int[] featureTypes = new int[FeatureType.values().length];
        try {
            featureTypes[FeatureType.ORDER_ITEM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.ORDER_COMBO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.ORDER_BASKET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.ORDER_RECEIPT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.ORDER_SEARCH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.ORDER_ADD_TO_CART.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.GAME.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.MENU.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.CAR_WASH.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.LOYALTY_REDEEM.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.POINT_REWARD.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.STORE_DIRECTORY.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.STORE_NAV_ROUTE_PLANNER.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.STORE_FILTERS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.INBOX.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.SHARE.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.SUPPORT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.SETTING.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.USER_LOYALTY_CARD.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.CONDENSED_LOYALTY_CARD.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.LOYALTY_MANAGE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.LOYALTY_MANAGE_EDIT_ACCOUNT.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.LOYALTY_TIERS.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.APP_LOGIN.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.GAME_LEADERBOARD.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.MANAGE_CAR_WASH.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.CONTACTS.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.CLIPS.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            featureTypes[FeatureType.CREATOR_FLOW.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$FeatureType = featureTypes;
        // TransitionStyle cases 1 to 5, with SlideUp as 3 and SlideUp_Hold as 4 kept as separate
        // cases.
        int[] transitionStyles = new int[TransitionStyle.values().length];
        try {
            transitionStyles[TransitionStyle.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            transitionStyles[TransitionStyle.SlideIn.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            transitionStyles[TransitionStyle.SlideUp.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            transitionStyles[TransitionStyle.SlideUp_Hold.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            transitionStyles[TransitionStyle.SlideBack.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$navigation$TransitionStyle = transitionStyles;
    }
}
