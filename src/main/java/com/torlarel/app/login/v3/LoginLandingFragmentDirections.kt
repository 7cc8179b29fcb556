package com.torlarel.app.login.v3

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalvivio.client.android.app.gpm.R

/** Where the landing screen (v3) leads; the graph gives the terms page's address. */
object LoginLandingFragmentDirections {
    fun openTosPolicy(): NavDirections = ActionOnlyNavDirections(R.id.open_tos_policy)
}
