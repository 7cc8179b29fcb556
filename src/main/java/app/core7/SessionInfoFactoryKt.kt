/*
 * Builds SessionUserData from the current user's uuid, name and email, a users-page flag, the
 * tracked user events and the custom user attributes. The events and attributes are turned into
 * JSON strings. A failure while serializing the events is logged and does not stop the build.
 */
package app.core7

import android.content.SharedPreferences
import app.core4.MultiTaskHandler
import app.identity.CrashUserEmail
import app.process.RequestParams
import app.session3.SessionUserData
import app.support2.ErrorFormatter
import collections.CollectionUtils
import diagnostics.logs.EventOccurrenceTracker
import functions.MapperFunction
import json.JsonMap
import logging.ApiService
import query.AttributesQuery

internal fun buildSessionInfo(params: RequestParams): SessionUserData {
    val userUUID = CrashUserEmail.getUuid()
    val userName = CrashUserEmail.getUserName()
    val email = CrashUserEmail.getUserEmail()
    // This is false when the first call returns null, when the preferences object is null, or when
    // the key is unset.
    val isUsersPageEnabled: Boolean = android.support.v4.media.session.a_2.k()
        ?.let { MultiTaskHandler.getInstance().first as SharedPreferences? }
        ?.getBoolean("ib_is_users_page_enabled", false) ?: false

    var eventsString = "[]"

    val analyticEvents = EventOccurrenceTracker.getInstance().userEvents
    // The events are copied into a list before they are serialized.
    val eventsList = CollectionUtils.copyToList(analyticEvents)
    // If serialization throws, the error is logged through both Diagnostics and ApiService, and
    // eventsString keeps "[]".
    try {
        eventsString = com.instabug.survey.c_2.a(eventsList).toString()
    } catch (e: Throwable) {
        val errorMessage = ErrorFormatter.formatError("parsing user events got error: ", e)
        Diagnostics.log(0, errorMessage, e)
        ApiService.logError("IBG-Core", errorMessage, e)
    }

    // include custom attributes
    var attributesString = "{}"
    val attributesQuery = AttributesQuery.of(UserAttributesSource.get())
    // The attribute map is transformed by MapperFunction(11) before it is read back as a HashMap.
    attributesQuery.value = MapperFunction(11).transform(attributesQuery.value)
    @Suppress("UNCHECKED_CAST")
    val customAttributes: MutableMap<String, Any> = attributesQuery.value as HashMap<String, Any>
    // An empty attribute map leaves attributesString as "{}".
    if (customAttributes.isNotEmpty()) {
        val customAtts = JsonMap()
        customAtts.map = customAttributes
        attributesString = customAtts.toString()
    }

    return SessionUserData(
        userUuid = userUUID,
        userName = userName,
        userEmail = email,
        userAttributes = attributesString,
        usersPageEnabled = isUsersPageEnabled,
        userEvents = eventsString
    )
}
