package com.torlarel.app.fragment

// Another version's lines of UrlRouterWebViewClient's advancedwebview:// branch: its purchases
// screen (MyPurchasesFragment, not in this tree; nothing here sets it as the page's provider)
// cancelled an auto-renewal when the page opened that screen's cancel link.

private fun cancelAutoRenewal(f: RTWebViewFragment, message: StringBuilder) {
                val cancel =
                    (f.provider?.target as? MyPurchasesFragment)?.cancelAutoRenewUrl ?: ""
                if (message.toString().equals(cancel, ignoreCase = true)) {
                    (f.provider?.target as? MyPurchasesFragment)?.cancelAutoRenew()
                    AppContext.appRecyclers.recycle(message)
                } else {
                    AppContext.appRecyclers.recycle(message)
                }
}
