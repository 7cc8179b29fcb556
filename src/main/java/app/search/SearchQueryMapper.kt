/*
 * Passes the event key, with a trailing space appended, to queryRegex.a and returns the result.
 */
package app.search

import zu.SdkEvent
import app.text.SearchPatterns

object SearchQueryMapper : (SdkEvent) -> Any? {
    override fun invoke(event: SdkEvent): Any? {
        return SearchPatterns.queryRegex.a(event.key + " ")
    }
}
