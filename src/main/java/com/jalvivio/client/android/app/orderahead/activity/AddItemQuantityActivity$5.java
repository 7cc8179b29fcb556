/*
 * Mapper that copies the option group and value from a group's condition items onto the group
 * itself. It then appends the group to the captured list and returns that same instance.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import com.jalvivio.client.android.app.orderahead.api.model.OptionConditionsItem;
import com.jalvivio.client.android.app.orderahead.api.model.OptionGroup;

import java.util.Iterator;
import java.util.List;

import common.ItemMapper;

class AddItemQuantityActivity$5  implements ItemMapper  {
final AddItemQuantityActivity activity;
final List list;

    AddItemQuantityActivity$5(AddItemQuantityActivity activity, List terminalsList) {
        super();
        this.activity = activity;
        this.list = terminalsList;
    }

    @Override
    public Object map(final Object item)
    {
        // The cast throws ClassCastException if the item is not an OptionGroup.
        return this.applyConditions((OptionGroup) item);
    }

    public OptionGroup applyConditions(final OptionGroup group)
    {
        // Every item in every inner list overwrites the same two fields, so the last item wins:
        // for conditions [[a, b], [c]] the group ends with c's values.
        Iterator<List<OptionConditionsItem>> iterator = group.getOptionConditionsItemList().iterator();
        while (iterator.hasNext()) {
            for (OptionConditionsItem item : iterator.next()) {
                group.setOptionGroup(item.getOptionGroup());
                group.setOptionValue(item.getOptionValue());
            }
        }
        // The group is added even when it has no conditions, and nothing here stops the same group
        // from being added twice.
        this.list.add(group);
        return group;
    }

}
