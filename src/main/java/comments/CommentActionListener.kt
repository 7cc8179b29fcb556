package comments

/** Told when the server has deleted a comment (the comment delete confirm's answer, support.ResponseHandler). */
fun interface CommentActionListener {
    fun onCommentDeleted()
}
