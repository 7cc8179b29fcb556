// Library-internal kinds of the merged class TypedClickListener, moved out of TypedClickListener.kt verbatim, in their
// original order: these bodies name only library or feedback-SDK internals that the served
// libraries run themselves, or are built by no caller in the build (the feedback SDK's copies that
// build some of them stay out). Kept out of the build (excluded-sources.txt); each block says which
// lines of the first commit it held.
package app.feed

import android.net.Uri
import activityresult.CommonUtils
import app.core7.DiagnosticsLogger
import app.messages.MessageListAdapter
import dialogs.DialogCallback
import feedactions.FeedActionListener
import links.LinkData

// TypedClickListener.kt, first-commit lines 212-223:
            else -> (target as MessageListAdapter).let { adapter ->
                val data2 = data as LinkData
                val url = data2.url
                val context = adapter.callback
                // Failing to start the viewer, for example when no app handles the URL, is logged
                // and not rethrown.
                try {
                    context.startActivity(Intent("android.intent.action.VIEW").setData(Uri.parse(url)))
                } catch (e: Exception) {
                    DiagnosticsLogger.logError(e, CommonUtils.newBuilderWithThree("Unable to view this url ", url, "\nError message: "), "IBG-BR")
                }
            }
