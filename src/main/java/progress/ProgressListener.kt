package progress

/** A screen that hands itself to its lists as their progress owner (the store directory, the main activity's listener). */
interface ProgressListener
