package app.clips.feed

import h1.c_2

/** Likes the clip, or takes the like back (h1.c_2 kind 8): the backend's answer sets the heart and the count. */
suspend fun ClipsViewModel.toggleLikeUseCase(id: String) {
    (c_2(this, id, null, 8) as suspend (Any?) -> Unit)(null)
}
