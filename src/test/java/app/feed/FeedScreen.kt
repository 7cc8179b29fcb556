package app.feed

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the feed's tests share: the phone's place, a looper that moves on, and the texts the feed's rows show. */
object FeedScreen {
    /** The phone knows where it is, so the feed loads at once with its position. */
    fun placePhone() {
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 39.53; longitude = -119.81 }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    /** Runs the main looper, its clock moving on, until [condition] holds. */
    fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }

    /** Every text the feed's rows show, laid out on a phone-sized screen [height] pixels long. */
    fun rows(feed: DiscountListFragment, height: Int = 4000): List<String> {
        val list = feed.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
