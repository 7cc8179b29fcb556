/*
 * Deferred task with two forms. Kind 0 launches a coroutine in the given scope that runs
 * ButtonClickListener2 with the pager state and streamId. Kind 1 resets stream streamId on the
 * session's writer with the error code. If that write throws IOException, the whole session is
 * closed with PROTOCOL_ERROR.
 */
package app.clips.ui

import androidx.compose.foundation.pager.PagerState
import app.protocol.StreamErrorCode
import app.protocol.StreamSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Private, so only the two public constructors set kind, each placing target and argument where
 * its branch casts them.
 */
class StreamTask private constructor(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
    private val streamId: Int
) : () -> Unit {

    constructor(streamId: Int, action: PagerState, scope: CoroutineScope) : this(0, scope, action, streamId)

    constructor(session: StreamSession, streamId: Int, errorCode: StreamErrorCode) : this(1, session, errorCode, streamId)

    override operator fun invoke() {
        when (kind) {
            0 -> {
                val scope = target as CoroutineScope
                val action = argument as PagerState
                scope.launch(block = ButtonClickListener2(action, streamId, null, 0))
            }
            else -> {
                val session = target as StreamSession
                val errorCode = argument as StreamErrorCode
                try {
                    session.writer.resetStream(streamId, errorCode)
                } catch (e: IOException) {
                    session.close(StreamErrorCode.PROTOCOL_ERROR, StreamErrorCode.PROTOCOL_ERROR, e)
                }
            }
        }
    }
}
