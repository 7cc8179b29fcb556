package app.carwash

/** The receipts pager as the receipt dialogs and loads name it: its owner is the receipts screen. */
typealias NotificationItemBinding = ReceiptPagerAdapter

val ReceiptPagerAdapter.fragment: ReceiptsFragment get() = receiptsFragment
