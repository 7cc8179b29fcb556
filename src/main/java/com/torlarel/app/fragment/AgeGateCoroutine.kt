package com.torlarel.app.fragment

import com.torlarel.app.model.AppVersion
import kotlinx.coroutines.flow.first

class AgeGateCoroutine(private val host: FileTask) {
    suspend fun invoke(): AppVersion.AgeGate? {
        val appVersion = host.dataStoreManager.pointFlow.first()
        return appVersion?.ageGate
    }
}
