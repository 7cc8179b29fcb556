package app.core4

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.BaseBundle
import android.util.Log
import android.view.View
import app.support2.ResponseErrors
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.fragment.StoreListFragment
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.model.StoreDirectories
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import app.config4.DialogHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit callback whose behaviour is chosen by kind: 3 handles a store directory list response,
 * and any other value handles a comment report. first and second hold the objects each branch
 * casts them to, while resolveBackendFactory uses first as a Context and second as a lazily built
 * name map.
 */
class MultiTaskHandler<T> : Callback<T> {

    /**
     * Set at construction; onResponse and onFailure switch on it, and 3 is the only value with its
     * own branch.
     */
    val kind: Int
    var first: Any? = null
    var second: Any? = null

    /**
     * Used for backend lookup: first holds the context, and second starts null so that
     * resolveBackendFactory builds its map on first use.
     */
    constructor(context: Context, i: Int) {
        kind = i
        first = context
        second = null
    }

    /**
     * Stores the second argument in second and the third in first, the reverse of the
     * four-argument constructor; for kind 3 this means passing the fragment before the dialog.
     */
    constructor(i: Int, o: Any?, o2: Any?) {
        kind = i
        second = o
        first = o2
    }

    /**
     * Keeps argument order: o becomes first, the optional dialog in the callback branches, and o2
     * becomes second; b is not read.
     */
    constructor(i: Int, o: Any?, o2: Any?, b: Boolean) {
        kind = i
        first = o
        second = o2
    }

    override fun onResponse(apiCall: Call<T>, response: Response<T>) {
        when (kind) {
            3 -> {
                // The dialog may be null, hence the safe call; the fragment must be a
                // StoreListFragment or the cast throws.
                val fragment = second as StoreListFragment
                val dialog = first as Dialog?
                dialog?.cancel()
                if (response.isSuccessful) {
                    fragment.errorText.setVisibility(View.GONE)
                    fragment.recyclerView.setVisibility(View.VISIBLE)
                    // A successful response can still lack a body or a list; both cases only show
                    // the error dialog, leaving the views as just set.
                    val storeDirectories: StoreDirectories? =
                        response.body() as StoreDirectories?
                    if (storeDirectories == null) {
                        DialogHelper.showErrorDialog(
                            fragment.getActivity(), "Failed to load store directories, please try again later"
                        )
                    } else if (storeDirectories.storeDirectories == null) {
                        DialogHelper.showErrorDialog(
                            fragment.getActivity(), "Failed to load store directories, please try again later"
                        )
                    } else {
                        // Stores the user follows are marked liked before they are added, so the
                        // adapter sees the flag when it redraws.
                        for (storeDirectory in storeDirectories.storeDirectories) {
                            if (storeDirectory.storeData.userData.following) {
                                storeDirectory.storeData.liked = true
                            }
                        }
                        // Results are appended to the existing stores rather than replacing them;
                        // the listener, which must be a StoreDirectoryFragment, receives the whole
                        // accumulated list.
                        fragment.stores.addAll(storeDirectories.storeDirectories)
                        (fragment.listener as StoreDirectoryFragment).onNearbyLoaded(fragment.stores)
                        fragment.adapter.notifyDataSetChanged()
                    }
                } else {
                    // Any unsuccessful status empties the list and notifies the listener before
                    // the status picks the message.
                    fragment.stores.clear()
                    (fragment.listener as StoreDirectoryFragment).onNearbyLoaded(fragment.stores)
                    val statusCode = response.code()
                    // A 410 status hides the list and shows inline text whose wording depends on
                    // whether the fragment has a search query.
                    if (statusCode == 410) {
                        fragment.recyclerView.setVisibility(View.GONE)
                        fragment.errorText.setVisibility(View.VISIBLE)
                        if (fragment.searchQuery != null) {
                            fragment.errorText.setText("No location exist")
                        } else {
                            fragment.errorText.setText("Please enter a zipcode for nearby locations")
                        }
                    } else if (statusCode == 411) {
                        fragment.recyclerView.setVisibility(View.GONE)
                        fragment.errorText.setVisibility(View.VISIBLE)
                        fragment.errorText.setText("No locations found, Please verify the zip code you entered")
                    } else {
                        // Any other status falls back to the generic error dialog and leaves the
                        // view visibility unchanged.
                        DialogHelper.showErrorDialog(
                            fragment.getActivity(), "Failed to load store directories, please try again later"
                        )
                    }
                }
            }
            else -> {
                // Kinds other than 3 expect second to be the CommentItem and first an optional
                // dialog.
                val commentItem = second as CommentItem
                (first as Dialog?)?.cancel()
                // On failure the dialog is closed and the error dialog is shown.
                if (!response.isSuccessful) {
                    // The message is the responseStatus that ResponseErrors parses from the error
                    // response.
                    DialogHelper.showErrorDialog(
                        commentItem.getContext(),
                        ResponseErrors.parse(response).responseStatus
                    )
                    return
                }
                (first as Dialog?)?.cancel()
                // Only a successful report switches the item's UI to the reported state and flags
                // its data, so a failed one leaves it unreported.
                CommentItem.updateReportUI(commentItem, true)
                commentItem.commentData.isReported = true
            }
        }
    }

    override fun onFailure(apiCall: Call<T>, throwable: Throwable) {
        // Every kind closes its dialog on a failure; the comment report also shows an error.
        when (kind) {
            // A network failure for kind 3 only closes the dialog; no message is shown and the
            // list is untouched.
            3 -> {
                (first as Dialog?)?.cancel()
                return
            }
            else -> {
                (first as Dialog?)?.cancel()
                DialogHelper.showErrorDialog(
                    (second as CommentItem).getContext(),
                    "Failed to report comment, please try again later"
                )
            }
        }
        return
    }

    private fun handleFailure(apiCall: Call<T>?, throwable: Throwable?) {
    }


    /**
     * Maps a backend name to a new CctBackendFactory by reflection, using a name-to-class map read
     * once from the TransportBackendDiscovery service metadata and kept in second; returns null
     * when the name is unknown or the class cannot be instantiated.
     */
    fun resolveBackendFactory(name: String): CctBackendFactory? {
        // second doubles as the cache, so this block runs only until a map, possibly empty, has
        // been stored.
        if (second == null) {
            val applicationContext = first as Context
            var bundle: BaseBundle? = null
            try {
                val packageManager = applicationContext.getPackageManager()
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    // Without GET_META_DATA, metaData would not be
                    // filled.
                    val info: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(
                            applicationContext,
                            TransportBackendDiscovery::class.java
                        ), PackageManager.GET_META_DATA
                    )
                    if (info == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    } else {
                        bundle = info.metaData
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }
            // Any lookup failure leaves bundle null and caches an empty map, so every later name
            // resolves to null without retrying.
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                second = emptyMap<String, String>()
            } else {
                val backends = HashMap<String, String?>()
                // Only String values under keys starting with "backend:" count; each
                // comma-separated part, trimmed and non-empty, becomes a name mapped to the key
                // minus its 8-character prefix. Example: key "backend:Foo" with value "a, b,"
                // gives a to Foo and b to Foo; a name listed under two keys keeps the key visited
                // last.
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    if (value is String) {
                        if (key.startsWith("backend:")) {
                            for (part in (value as String).split(",")) {
                                val trim = part.trim()
                                if (!trim.isEmpty()) {
                                    backends.put(trim, key.substring(8))
                                }
                            }
                        }
                    }
                }
                second = backends
            }
        }
        // Unknown names return null before any reflection is attempted.
        val className = ((second as Map<String, String>)[name]) ?: return null
        var factory: CctBackendFactory?
        try {
            // The named class must extend CctBackendFactory and have a no-argument constructor;
            // each caught reflection failure below is logged and yields null.
            factory = Class.forName(className).asSubclass(CctBackendFactory::class.java)
                ?.getDeclaredConstructor()?.newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
            factory = null
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
            factory = null
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
            factory = null
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
            factory = null
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
            factory = null
        }
        return factory
    }
}
