package app.carwash

/** The receipts pager's owner, the receipts screen, as the receipt dialogs and loads name it. */
val ReceiptPagerAdapter.fragment: ReceiptsFragment get() = receiptsFragment
