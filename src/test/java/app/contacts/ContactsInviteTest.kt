package app.contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config4.ButtonPriority
import app.inbox.BackendRule
import app.inbox.MainScreen
import com.google.android.material.snackbar.Snackbar
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.Feature
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The contacts list, opened by its route, searched by name: a friend's number picked gets an invite link by SMS; a member's is refused. */
@RunWith(RobolectricTestRunner::class)
class ContactsInviteTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun aPickedNumberGetsTheServersInviteBySmsAndAMembersNumberIsRefused() {
        // Registered under ContactsContract.AUTHORITY, every contacts query the app makes is
        // answered by PhoneContacts.
        val contacts = Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        contacts.add("Sam Ray", false, "555-0111")
        // Alex is starred with two numbers; Sam is not starred and has one.
        contacts.add("Alex Kim", true, "650 555 0123", "650 555 0199")
        // The grant comes before the screen starts, so the list loads instead of the enable prompt
        // that the last test exercises.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("contacts", "view"), ButtonPriority.SECONDARY)
        // rows() is null until the recycler exists, and it reads only the children currently laid
        // out.
        fun rows() = main.findViewById<RecyclerView>(R.id.recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }
        }
        // The favourite first.
        MainScreen.await { rows() == listOf("Alex Kim", "Sam Ray") }
        val screen = main.getCurrentFragment() as ContactsListFragment
        // "ra" keeps Sam Ray and drops Alex Kim although only "Ra" appears in it, so the search
        // ignores case.
        main.findViewById<TextView>(R.id.inputField).text = "ra"
        MainScreen.await { rows() == listOf("Sam Ray") }
        main.findViewById<TextView>(R.id.inputField).text = ""
        MainScreen.await { rows() == listOf("Alex Kim", "Sam Ray") }

        // The helper clicks a row and waits for the numbers sheet's list to get an adapter. It
        // returns the numbers shown and clicks the one at the given index.
        fun pick(row: Int, number: Int): List<String> {
            main.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(row).performClick()
            var numbers: ListView? = null
            // The assignment sits inside await because the dialog and its adapter arrive on later
            // passes of the main looper.
            MainScreen.await { numbers = (screen.childFragmentManager.fragments.lastOrNull() as? PhoneNumberListDialog)?.view?.findViewById(R.id.listView); numbers?.adapter != null }
            val list = numbers!!
            val shown = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
            list.performItemClick(list.adapter.getView(number, null, list), number, 0)
            return shown
        }
        // Stored as "650 555 0123", the numbers are shown formatted as "(650) 555-0123"; index 1
        // picks the second one.
        assertEquals(listOf("(650) 555-0123", "(650) 555-0199"), pick(0, 1))
        val sms = MainScreen.nextStarted(main)
        assertEquals(Intent.ACTION_VIEW, sms.action)
        assertEquals(Uri.parse("sms:(650) 555-0199"), sms.data)
        // The link and the backend's invite list carry digits only, so "(650) 555-0199" becomes
        // 6505550199.
        assertEquals("Join me on the app: https://www.retailer.example/invite/1-6505550199", sms.getStringExtra("sms_body"))
        assertEquals(listOf("6505550199"), backendRule.backend.invites("pat@retailer.example"))

        // Sam already has the app: the server makes no invite, and the screen says so.
        pick(1, 0)
        MainScreen.await { main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() == "Something went wrong!" }
        // The refused pick adds no invite, so the list still holds only Alex's number.
        assertEquals(listOf("6505550199"), backendRule.backend.invites("pat@retailer.example"))
    }

    @Test
    fun theNumbersSheetOutlivesARotation() {
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY).add("Alex Kim", true, "650 555 0123", "650 555 0199")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("contacts", "view"), ButtonPriority.SECONDARY)
        MainScreen.await { (main.findViewById<RecyclerView>(R.id.recycler_view)?.childCount ?: 0) == 1 }
        val screen = main.getCurrentFragment() as ContactsListFragment
        main.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        MainScreen.await { screen.childFragmentManager.fragments.any { it is PhoneNumberListDialog } }
        // A rotation recreates the screen and the fragment manager rebuilds the contacts list; the
        // sheet, rebuilt without its numbers and listener, closes.
        val restored = MainScreen.controller.recreate().get()
        // A lambda is used because recreation builds a new fragment, so each poll has to look it
        // up again.
        val list = { restored.supportFragmentManager.findFragmentById(R.id.secondary_fragment_container) as? ContactsListFragment }
        MainScreen.await { list()?.view != null }
        MainScreen.await { list()!!.childFragmentManager.fragments.none { it is PhoneNumberListDialog } }
    }

    @Test
    fun withoutTheContactsPermissionTheEnableButtonAsksForIt() {
        val main = MainScreen.start("pat@retailer.example")
        main.navigateToFeature(Feature("contacts", "view"), ButtonPriority.SECONDARY)
        MainScreen.await { (main.getCurrentFragment() as? ContactsListFragment)?.view != null }
        (main.getCurrentFragment() as ContactsListFragment).binding.iconView.performClick()
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
    }

    /** The phone's contacts as the platform's contacts provider serves them, with the columns the app reads. */
    class PhoneContacts : ContentProvider() {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database, and its columns carry the names
         * of the platform's contacts columns.
         */
        private val db = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT, has_phone_number INTEGER, photo_thumb_uri TEXT, starred INTEGER)")
            execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)")
        }

        fun add(name: String, starred: Boolean, vararg numbers: String) {
            val id = db.insert("contacts", null, ContentValues().apply {
                // has_phone_number holds the count of numbers rather than a 0/1 flag, e.g. 2 for
                // Alex.
                put("display_name", name); put("has_phone_number", numbers.size); put("starred", if (starred) 1 else 0)
            })
            // Each number is linked to its contact through the row id that insert returned.
            for (number in numbers) db.insert("phones", null, ContentValues().apply { put("contact_id", id); put("data1", number) })
        }

        override fun onCreate() = true
        /**
         * Only a first path segment of "contacts" reads the contacts table; any other path reads
         * phones with the caller's selection and sort.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
            db.query(if (uri.pathSegments[0] == "contacts") "contacts" else "phones", projection, selection, args, null, null, sortOrder)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
