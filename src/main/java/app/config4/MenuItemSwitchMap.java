/*
 * Translates MenuItem2 constants into small case numbers for switch statements. The table is
 * indexed by ordinal, not by id, and holds 1 through 32 for the listed constants. HOME_DISCOUNT is
 * the only constant not listed, so it keeps the default 0, which matches no numbered case.
 */
package app.config4;

public abstract class MenuItemSwitchMap {

    // Case numbers of the MenuItem2 constants used by switch statements.
    public static final int[] $SwitchMap$app$config4$MenuItem2;

    static {
        // Sized by the constant count, 33, so every ordinal has a slot and a lookup by ordinal
        // never goes out of range.
        int[] cases = new int[MenuItem2.values().length];
        // Each assignment sits in its own try, so a constant missing when the class loads only
        // leaves its slot at 0 instead of failing the whole initializer. The remaining cases still
        // get their numbers.
        try {
            // STORE_DIRECTORY has ordinal 3, so slot 3 gets case 1.
            cases[MenuItem2.STORE_DIRECTORY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.STORE_FILTERS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.SUPPORT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.POINT_REWARD.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.CAR_WASH.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.SHARE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.GAME.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.MENU.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.SETTING.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.USER_LOYALTY_CARD.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.CONDENSED_LOYALTY_CARD.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.LOYALTY_REDEEM.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.LOYALTY_MANAGE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        try {
            // SKIP is the second-to-last constant, at ordinal 31, yet it gets case 14: numbers
            // follow the order of these assignments, not declaration order.
            cases[MenuItem2.SKIP.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.LOYALTY_MANAGE_EDIT_ACCOUNT.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.LOYALTY_TIERS.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.INBOX.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.STORE_MODAL.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.APP_LOGIN.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.GAME_LEADERBOARD.ordinal()] = 20;
        } catch (NoSuchFieldError ignored) {}
        try {
            // DEBUG, the last constant at ordinal 32, fills the final slot with case 21.
            cases[MenuItem2.DEBUG.ordinal()] = 21;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.ORDER_ITEM.ordinal()] = 22;
        } catch (NoSuchFieldError ignored) {}
        try {
            // ORDER_COMBO is declared after STORE_NAV_ROUTE_PLANNER but is numbered 23 here,
            // between ORDER_ITEM and ORDER_BASKET.
            cases[MenuItem2.ORDER_COMBO.ordinal()] = 23;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.ORDER_BASKET.ordinal()] = 24;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.ORDER_SEARCH.ordinal()] = 25;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.ORDER_ADD_TO_CART.ordinal()] = 26;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.ORDER_RECEIPT.ordinal()] = 27;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.MANAGE_CAR_WASH.ordinal()] = 28;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.CONTACTS.ordinal()] = 29;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.CLIPS.ordinal()] = 30;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.CREATOR_FLOW.ordinal()] = 31;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[MenuItem2.STORE_NAV_ROUTE_PLANNER.ordinal()] = 32;
        } catch (NoSuchFieldError ignored) {}
        // Published only after every slot is filled. Any MenuItem2 constant without an assignment
        // above keeps 0 here.
        $SwitchMap$app$config4$MenuItem2 = cases;
    }
}
