/*
 * Serializable description of one dialog option, with optional sub-options and a parent link.
 */
package ui.prompt;

import java.io.Serializable;
import java.util.ArrayList;

public class PromptOption implements Serializable {

    public int iconRes;
    public String title;
    public String description;
    public int itemId;

    public int priority;

    public boolean enabled;

    public int notificationCount;

    public ArrayList<PromptOption> subOptions;

    public PromptOption parentOption;

    @Override
    public final boolean equals(Object o) {
        // Two options are equal when their itemId values match, whatever their other fields hold.
        // hashCode also uses only itemId; for example, itemId 5 gives 31 * 13 + 5 = 408.
        if (o instanceof PromptOption) {
            return itemId == PromptOption.class.cast(o).itemId;
        } else
            return super.equals(o);
    }

    @Override
    public final int hashCode() {
        int result = 13;
        result = 31 * result + itemId;
        return result;
    }

}
