package comments

/** A screen whose lists report to it (the store directory). */
interface CommentsListener
