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
 * Suspend block shared by several call sites: [a] selects the block, [b] holds the block's
 * argument (or a captured value for block 1) and [c] the captured value.
 */
class s_2(
    var b: Any?,
    val c: Any?,
    continuation: Continuation<*>?,
    val a: Int
) : (Any?, Any?) -> Any? {

    constructor(c: Any?, continuation: Continuation<*>?, a: Int) : this(null, c, continuation, a)

    /**
     * A fresh instance is built for every call, so the mutable b is never shared between two runs
     * of the same block.
     */
    fun create(value: Any?, continuation: Continuation<*>?): s_2 =
        when (a) {
            // this block keeps both captured values and ignores the argument
            1 -> s_2(b, c, continuation, a)
            else -> s_2(c, continuation, a).also { it.b = value }
        }

    /**
     * The Unit passed as result is ignored by every block.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? =
        create(value, continuation as Continuation<*>?).invokeSuspend(Unit)

    fun invokeSuspend(result: Any?): Any? {

        when (a) {

            // Handle a message from the game page
            1 -> {
                val msg = b as String?
                val log = "Message received: $msg"
                println(log)

                val fragment = c as GameWebViewFragment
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
                (c as (Any?) -> Any?).invoke(b)
                return Unit
            }

            8 -> {
                throw NullPointerException()
            }

            // Filter by name and sort the results
            9 -> {
                val self = c as PhoneNumberViewModel
                val results = self.results
                val query = b as String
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
