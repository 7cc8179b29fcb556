/*
 * Lookup table from each VoteAction ordinal to a switch case number: USER_VOTED_UP gives 1,
 * USER_UN_VOTED gives 2, and other constants stay 0. A constant missing at run time is skipped
 * through NoSuchFieldError.
 */
package app.bridge2;

import app.votes.VoteAction;

public abstract class EventTypeSwitchMap {
    public static final int[] $SwitchMap$app$votes$VoteAction = new int[VoteAction.values().length];

    static {
        try {
            $SwitchMap$app$votes$VoteAction[VoteAction.USER_VOTED_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$votes$VoteAction[VoteAction.USER_UN_VOTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }

}
