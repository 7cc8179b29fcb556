/*
 * Loads the leaderboard through OrderRepository and exposes the outcome as observable state.
 * refresh collects the getLeader flow inside viewModelScope and turns each result into a loading
 * flag, an error message or a navigation value that carries the fetched data.
 */
package app.game

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.OrderRepository
import app.store.LoyaltyPrefsRepository
import kotlinx.coroutines.launch
import app.livedata.LoginStateHolder

class LeaderBoardViewModel(
    val networkDataSource: OrderRepository,
    val dataStoreManager: LoyaltyPrefsRepository
) : ViewModel() {

    val mutableLoading = LoginStateHolder()
    val loading: LoginStateHolder
        get() = mutableLoading

    val mutableData = LoginStateHolder()
    val data: LoginStateHolder
        get() = mutableData

    private val mutableNavigation = MutableLiveData<Any?>()
    /**
     * Receives the Success payload through postValue, so values posted from the coroutine reach
     * observers on the main thread.
     */
    val navigation: MutableLiveData<Any?>
        get() = mutableNavigation

    val mutableMessage = LoginStateHolder()
    val message: LoginStateHolder
        get() = mutableMessage

    /**
     * Sets loading before launching, so the spinner covers the request. Every result type
     * clears it.
     */
    fun refresh() {
        mutableLoading.post(true)
        // Collection runs until the flow completes, or until the scope is cancelled when the view
        // model is cleared.
        viewModelScope.launch {
            networkDataSource.getLeader().collect {
                when (it) {
                    is AppResource.Error -> {
                        mutableLoading.post(false)
                        // Only Error results post a message; Failure and UnHandledError just end
                        // the loading state.
                        mutableMessage.post(it.throwable.message)
                    }
                    is AppResource.Failure -> {
                        mutableLoading.post(false)
                    }
                    is AppResource.UnHandledError -> {
                        mutableLoading.post(false)
                    }
                    is AppResource.Success -> {
                        mutableLoading.post(false)
                        mutableNavigation.postValue(it.data)
                    }
                }
            }
        }
    }

}
