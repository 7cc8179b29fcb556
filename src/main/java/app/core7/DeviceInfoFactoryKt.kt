package app.core7

import app.core6.AppDispatcher
import app.process.RequestParams
import app.session3.SessionAppData
import appinfo.AppIdentity
import device.DeviceInfo
import util.DeviceUtils

/**
 * Collects basic information about the device and the app
 * Information are app token, os, device, app version, sdk version, locale, and screen size
 */
internal fun buildDeviceInfo(params: RequestParams): SessionAppData {
    val os = DeviceUtils.getOS()
    val appContext = AppDispatcher.getAppContext()
    // Without an app context the app version is left null rather than failing.
    val appVersion = if (appContext != null) DeviceUtils.getAppVersion(appContext) else null
    // Emulators get a prefix, e.g. "Emulator - " followed by the device type.
    val deviceType = if (DeviceInfo.isEmulator()) {
        "Emulator - ${DeviceInfo.getDeviceType()}"
    } else {
        DeviceInfo.getDeviceType()
    }
    // The SDK version is a fixed string; locale and screen size are read with a fresh context
    // lookup each.
    return SessionAppData(
        appToken = AppIdentity.instance.requireAppToken(),
        os = os,
        device = deviceType,
        appVersion = appVersion,
        sdkVersion = "16.0.1",
        locale = DeviceUtils.getLocale(AppDispatcher.getAppContext()),
        screenSize = DeviceUtils.getScreenSize(AppDispatcher.getAppContext())
    )
}
