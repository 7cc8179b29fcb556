/*
 * Redeems one reward through the API and reports the result through GameViewModel's LiveData.
 * Loading is cleared first. An error sets data to null, and a success refreshes the game and posts
 * a message.
 */
package app.game

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import java.text.NumberFormat
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.flow.first

class RedeemPointsLoader(private val viewModel: GameViewModel,private val rewardId : String, private val pointsText : String) {
    suspend fun load(){
        val response = viewModel.networkDataSource.api.redeemGameReward(rewardId)
        viewModel.mutableLoading.value = false
        if(response is ApiErrorResponse<*>) {
            viewModel.mutableData.value = null
        }
        if(response is ApiSuccessResponse<*>) {
            viewModel.refresh()
            var string : String? = ""
            val onlyNumber: Pattern = Pattern.compile("\\d+")
            val onlyNumberMatcher: Matcher = onlyNumber.matcher(pointsText)
            val nairaText = StringBuilder()
            // Only the first run of digits is used, grouped in the default locale. "Win 1500
            // points" with the currency name "coins" gives "1,500 coins redeemed!" in a US locale.
            // Digits above Int.MAX_VALUE make toInt() throw NumberFormatException.
            if(onlyNumberMatcher.find()) {
                nairaText.append(NumberFormat.getInstance().format(onlyNumberMatcher.group(0).toInt()))
            }
            string = viewModel.dataStoreManager.pointFlow.first()?.appConfig?.game?.redeemPointCurrencyName
            nairaText.append(" $string redeemed!")
            viewModel.mutableMessage.value = nairaText.toString()
        }
    }
}
