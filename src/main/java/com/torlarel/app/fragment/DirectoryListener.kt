package com.torlarel.app.fragment

import com.torlarel.app.model.StoreData

/** The store directory as its lists reach it: a tapped store is shown in the directory's sheet. */
interface DirectoryListener {
    fun bindStoreInfo(storeData: StoreData)
}
