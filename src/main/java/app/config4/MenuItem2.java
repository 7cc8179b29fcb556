/*
 * Menu destinations, each with a numeric id that differs from its ordinal, such as SUPPORT at
 * ordinal 1 with id 103. Ids leave gaps at 101, 102 and 111, and jump to 200 and 500 for SKIP and
 * DEBUG.
 */
package app.config4;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum MenuItem2 {
    HOME_DISCOUNT(100),
    SUPPORT(103),
    POINT_REWARD(104),
    STORE_DIRECTORY(105),
    INBOX(106),
    SHARE(107),
    MENU(108),
    CAR_WASH(109),
    GAME(110),
    SETTING(112),
    USER_LOYALTY_CARD(113),
    LOYALTY_REDEEM(114),
    LOYALTY_MANAGE(115),
    LOYALTY_MANAGE_EDIT_ACCOUNT(116),
    LOYALTY_TIERS(117),
    STORE_MODAL(118),
    APP_LOGIN(119),
    STORE_FILTERS(120),
    CONDENSED_LOYALTY_CARD(121),
    GAME_LEADERBOARD(122),
    ORDER_ITEM(123),
    ORDER_BASKET(124),
    ORDER_SEARCH(125),
    ORDER_ADD_TO_CART(126),
    ORDER_RECEIPT(127),
    MANAGE_CAR_WASH(128),
    CONTACTS(129),
    CLIPS(130),
    CREATOR_FLOW(131),
    STORE_NAV_ROUTE_PLANNER(132),
    ORDER_COMBO(133),
    SKIP(200),
    DEBUG(500);

    /**
     * Starts as the constructor value but can change later through setId.
     */
    private int id;

    private MenuItem2(int val) {
        this.id = val;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * Constants are shared by the whole process, so a new id set here is seen by every caller that
     * later reads the same constant.
     */
    public final void setId(int id) {
        this.id = id;
    }

    private static final EnumEntries<MenuItem2> $ENTRIES;
    @NotNull
    public static final MenuItemCompanion Companion = new MenuItemCompanion();

    public static EnumEntries<MenuItem2> getEntries() {
        return $ENTRIES;
    }

    static {
        MenuItem2[] values = values();
        $ENTRIES = EnumEntriesKt.enumEntries(values);
    }

}
