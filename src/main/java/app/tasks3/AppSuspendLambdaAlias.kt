package app.tasks3

/**
 * The merged suspend lambda that the first commit's callers build under this name, h1.c_2 (kind 15, a tapped
 * contact's numbers; 16, a picked number's invite; 21, a feed page's header).
 */
typealias AppSuspendLambda = h1.c_2
