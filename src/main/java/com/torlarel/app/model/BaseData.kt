package com.torlarel.app.model

/** A row of a list that may also be a placeholder: the loading footer or the empty notice. */
open class BaseData(@Transient val itemType: ListItemType = ListItemType.ITEM) {
    enum class ListItemType { ITEM, LOADING, EMPTY }
}
