package app.clips.feed

import app.tasks3.AppSuspendLambda

/** Likes the clip, or takes the like back (AppSuspendLambda kind 8): the backend's answer sets the heart and the count. */
suspend fun ClipsViewModel.toggleLikeUseCase(id: String) {
    (AppSuspendLambda(this, id, null, 8) as suspend (Any?) -> Unit)(null)
}
