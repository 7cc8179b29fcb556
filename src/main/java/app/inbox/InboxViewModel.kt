package app.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.api.ApiSuccessResponse
import app.api.OrderRepository
import app.livedata.LoginStateHolder

class InboxViewModel constructor(
    val networkDataSource: OrderRepository
) : ViewModel() {

    val mutableLoading = LoginStateHolder()
    val loading = mutableLoading

    val pendingDeletes = LoginStateHolder()

    val mutableEmpty = LoginStateHolder()
    val empty = mutableEmpty

    val mutableItems = MutableLiveData<List<Any?>>()
    val items = mutableItems

    val mutableCount = LoginStateHolder()
    val count = mutableCount

    /** True once a page came back shorter than [PAGE_SIZE]: there is nothing more to load. */
    var lastPage = false

    /**
     * Loads the page of messages after those in [items] (the first page when it is empty or
     * null), appends it, and takes the unread count from the answer. A failed call keeps the
     * list as it was.
     */
    suspend fun getItems() {
        val loaded = mutableItems.value.orEmpty()
        val response = networkDataSource.api.getPushNotifications(PAGE_SIZE, loaded.size)
        if (response is ApiSuccessResponse) {
            val page = response.body.getData()
            val notifications = page?.notifications.orEmpty()
            lastPage = notifications.size < PAGE_SIZE
            mutableItems.value = loaded + notifications
            page?.stats?.let { mutableCount.value = it.unread.toInt() }
        }
        mutableEmpty.value = mutableItems.value.isNullOrEmpty()
        mutableLoading.value = false
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
