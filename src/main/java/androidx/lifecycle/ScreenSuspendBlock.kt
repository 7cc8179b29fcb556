package androidx.lifecycle

import com.airbnb.lottie.LottieAnimationView
import com.torlarel.app.fragment.GameWebViewFragment
import kotlinx.coroutines.CoroutineScope
import app.contacts.CommentsAdapter
import app.contacts.PhoneNumberViewModel
import app.coroutine2.SortKeySelector
import kotlinx.coroutines.launch
import game.GameSessionTask
import kotlin.coroutines.Continuation
import org.json.JSONException
import org.json.JSONObject

/**
 * Suspend block shared by several call sites: [variant] selects the block, [slot] holds the block's
 * argument (or a captured value for block 1) and [captured] the captured value.
 */
class ScreenSuspendBlock(
    var slot: Any?,
    val captured: Any?,
    continuation: Continuation<*>?,
    val variant: Int
) : (Any?, Any?) -> Any? {

    constructor(captured: Any?, continuation: Continuation<*>?, variant: Int) : this(null, captured, continuation, variant)

    /**
     * A fresh instance is built for every call, so the mutable slot is never shared between two runs
     * of the same block.
     */
    fun create(value: Any?, continuation: Continuation<*>?): ScreenSuspendBlock =
        when (variant) {
            // this block keeps both captured values and ignores the argument
            1 -> ScreenSuspendBlock(slot, captured, continuation, variant)
            else -> ScreenSuspendBlock(captured, continuation, variant).also { it.slot = value }
        }

    /**
     * The Unit passed as result is ignored by every block.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? =
        create(value, continuation as Continuation<*>?).invokeSuspend(Unit)

    fun invokeSuspend(result: Any?): Any? {

        when (variant) {

            // Handle a message from the game page
            1 -> {
                val msg = slot as String?
                val log = "Message received: $msg"
                println(log)

                val fragment = captured as GameWebViewFragment
                // A page opened without a game id (no route data) has no statistics to reload.
                val gameId = try { fragment.gameId } catch (e: UninitializedPropertyAccessException) { null }
                // Launched before parsing, so the session task starts even when the message is
                // null or not valid JSON.
                if (gameId != null) fragment.lifecycleScope.launch(block = GameSessionTask(fragment, gameId, null, 6))

                if (msg != null) {
                    try {
                        // A missing key throws JSONException, which skips both the celebration and
                        // the event log line.
                        val json = JSONObject(msg)
                        val event = json.getString("event")
                        val score = json.getString("score")
                        val isAward = json.getBoolean("coins_awarded")

                        if (isAward) {
                            (fragment.getBinding().titleView as LottieAnimationView).playAnimation()
                        }

                        println("Event: $event, Score: $score")
                    } catch (e: JSONException) {
                        println("Error parsing JSON: ${e.message}")
                    }
                }
                return Unit
            }

            4 -> {
                (captured as (Any?) -> Any?).invoke(slot)
                return Unit
            }

            8 -> {
                throw NullPointerException()
            }

            // Filter by name and sort the results
            9 -> {
                val self = captured as PhoneNumberViewModel
                val results = self.results
                val query = slot as String
                // An empty query shows the whole bank; otherwise names are matched as
                // case-insensitive substrings. Later selectors only break ties.
                if (query.isEmpty()) {
                    results.setValue(
                        self.numbers.sortedWith(
                            compareBy(SortKeySelector(9), SortKeySelector(10), CommentsAdapter(self, 1), SortKeySelector(11))
                        )
                    )
                } else {
                    results.setValue(
                        self.numbers.filter { it.name.orEmpty().contains(query, ignoreCase = true) }
                            .sortedWith(
                                compareBy(SortKeySelector(12), SortKeySelector(13), CommentsAdapter(self, 2), SortKeySelector(14))
                            )
                    )
                }
                return Unit
            }
            else -> return Unit

        }
    }
}
