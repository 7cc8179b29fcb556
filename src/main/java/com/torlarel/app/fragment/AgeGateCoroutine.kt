package com.torlarel.app.fragment

import com.torlarel.app.model.AppVersion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Reads the age gate's texts from the stored app configuration. */
class AgeGateCoroutine(private val host: AgeGateDialog) : suspend (CoroutineScope) -> AppVersion.AgeGate? {
    override suspend fun invoke(scope: CoroutineScope): AppVersion.AgeGate? {
        val appVersion = host.loyaltyPrefsRepository!!.appVersionFlow.first()
        return appVersion?.ageGate
    }
}
