package support

/** Told which of a toolbar's actions was tapped (RTToolbar.setTitleWithActions numbers them 0 to 8). */
fun interface CommentsAdapter {
    fun onAction(index: Int)
}
