package app.inbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.i0_2
import app.api.OrderRepository
import state.LoginStateHolder

class InboxViewModel constructor(
    val networkDataSource: OrderRepository
) : ViewModel() {

    val mutableLoading = LoginStateHolder<Boolean>()
    val loading = mutableLoading

    val pendingDeletes = LoginStateHolder<Any>()

    val mutableEmpty = LoginStateHolder<Boolean>()
    val empty = mutableEmpty

    val mutableItems = i0_2<List<Any?>>()
    val items = mutableItems

    val mutableCount = LoginStateHolder<Int>()
    val count = mutableCount

}
