package app.carwash

/**
 * The package list's row callbacks (SubscriptionCallbacks): the package buttons and the footer's
 * payment button reach the list's fragment and its listener through them. It declares no members.
 */
interface CouponClickListener
