package app.bridge2

import android.app.Activity

/**
 * The host activity a screen opens routes through (RouteSelectionFragment's navigator, made by
 * MainActivity). The SDK's code in the tree names a class of this name too; its members are not
 * part of the app's build.
 */
class ProxyHandler(@JvmField val activity: Activity)
