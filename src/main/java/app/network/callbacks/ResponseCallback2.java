/*
 * Routes the outcome of many unrelated network requests through one RequestCallback, with caseId
 * choosing the handler. The handlers cover crash upload, features fetch and caching, file
 * download, plain request forwarding, user attribute sync, first-seen fetch, feature application,
 * UUID migration, chat log upload, termination attachments, and ANR report and log upload.
 * onResponse takes successful results, while onSuccess takes failures: every case that reads its
 * argument casts it to Throwable. The two Object fields hold case-specific collaborators, so each
 * caseId must be built with matching owner and context types. Cases 1 and 10 chain into an owner
 * that is itself a ResponseCallback2.
 */
package app.network.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import app.network.Request;
import app.network.RequestCallback;
import network.RequestPayload;

import com.instabug.library.networkv2.RequestResponse;
import com.instabug.library.util.TimeUtils;

import app.di2.ServiceLocator;

import app.core4.CrashRuntime;
import app.core4.MultiTaskHandler;

import app.prefs.PrefsEditor;
import app.prefs.PrefsReaderHolder;

import models.AttachmentFile;
import models.FeaturesState;
import models.FileDownload;
import models.JsonMap;
import models.UserAttribute;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import content.ContentOwner;

import org.json.JSONException;
import org.json.JSONObject;

import app.support2.CrashAttachments;
import support.CrashRateLimiter;
import support.ResponseTokens;

import app.core7.DiagnosticsLogger;
import app.core7.ResultUtils;

import app.crash.CrashDataHolder;
import app.crash.SendState;

import app.concurrent.AppDataCleaner;

import app.features2.FeaturesFetchedEvent;
import featureevents.FeaturesReadyEvent;

import app.camera2.MultiTypeHandler;

import app.core2.ServiceHelper;

import events.EventDispatcher;

import app.prefs2.LongPrefs;

import app.identity.CrashUserEmail;

import messaging.ChatCallback;

import chat.ChatConversation;

import anrdb.RxFactory;

import storage.DatabaseHelper;

import userattributes.UserAttributesCallback;

import threading.LockHolder;

import ratelimit.RateLimitedException;

import crashdb.ActiveCounter;

import termination.TerminationAttachmentCallback;

import anrsync.AnrLogsCallback;
import anrsync.AnrUploader;

import anr.AnrReport;

import limits.FeatureFactory;

import firstseen.FirstSeenFetcher;

import device.DeviceUtils;

import logging.Logger2;

/**
 * Request callback shared by several features; caseId selects which handler runs.
 */
public final class ResponseCallback2 implements RequestCallback {
    /**
     * Case-specific second collaborator, such as a Context, a handler, a helper or the record
     * being uploaded. Each case casts it to its own type, so a caseId paired with the wrong object
     * fails with ClassCastException when the response arrives.
     */
    public final Object context;
    /**
     * Case-specific primary target, usually the callback or record that receives the outcome. Its
     * type is fixed by caseId in the same way as context.
     */
    public final Object owner;
    /**
     * Selects the branch in both onResponse and onSuccess. Values 0 to 11 have their own cases,
     * and any other value falls into the default ANR token handler.
     */
    public final int caseId;

    /**
     * The argument order here is owner then context; the four-argument overload takes them the
     * other way round.
     */
    public ResponseCallback2(int caseId, Object owner, Object context) {
        this.caseId = caseId;
        this.owner = owner;
        this.context = context;
    }

    // Variant taking the context before the owner; the flag only selects this overload.
    public ResponseCallback2(int caseId, Object context, Object owner, boolean contextFirst) {
        this.caseId = caseId;
        this.context = context;
        this.owner = owner;
    }

    /**
     * Success path: casts result to the type the selected case expects (String, RequestResponse,
     * JSONObject, or unused) and either persists data, forwards to the owner, or both. Every case
     * returns explicitly, so there is no fall-through.
     */
    @Override
    public final void onResponse(Object result) throws JSONException {
        switch (this.caseId) {
            case 0:
                String crashResponse = (String) result;
                Context crashContext = (Context) this.context;
                CrashDataHolder crashDataHolder = (CrashDataHolder) this.owner;
                // A null token means the server returned no usable body, so the crash row is left
                // untouched for a later retry.
                if (crashResponse == null) {
                    Logger2.verbose("IBG-CR", "Crash uploading response was null, aborting...");
                    return;
                } else if (ResponseTokens.isRateLimited(crashResponse)) {
                    FatalHangsSync.applyServerToken(crashDataHolder, crashResponse);
                    CrashRateLimiter.handleRateLimited(crashContext, crashDataHolder);
                    return;
                } else {
                    FatalHangsSync.applyServerToken(crashDataHolder, crashResponse);
                    // The token and the LOGS_READY_TO_BE_UPLOADED state are written to the crash
                    // row keyed by the holder id before the logs upload starts. A restart
                    // mid-upload then resumes from the logs step instead of re-sending the crash.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("temporary_server_token", crashResponse);
                    contentValues.put("crash_state", SendState.LOGS_READY_TO_BE_UPLOADED.name());
                    ActiveCounter.update(crashDataHolder.id, contentValues);
                    // finishUpload runs right after the logs upload is started, in this order.
                    FatalHangsSync.uploadLogs(crashContext, crashDataHolder);
                    FatalHangsSync.finishUpload();
                    return;
                }
            case 1:
                // A null response produces no callback at all, neither success nor failure, for
                // the owner.
                RequestResponse featuresResponse = (RequestResponse) result;
                if (featuresResponse != null) {
                    MultiTypeHandler multiTypeHandler = (MultiTypeHandler) this.context;
                    multiTypeHandler.getClass();
                    int responseCode = featuresResponse.getResponseCode();
                    String featuresBody;
                    // Only 200 carries a new body. Example: a 304 leaves featuresBody null,
                    // dispatches FeaturesReadyEvent so listeners use the cached features, and
                    // skips both caching and forwarding. Any other code, such as 500, is only
                    // logged.
                    if (responseCode != 200) {
                        featuresBody = null;
                        if (responseCode != 304) {
                            Logger2.debug("IBG-Core", "Caught unhandled case with code (" + responseCode + ")");
                        } else {
                            Logger2.debug("IBG-Core", "Features list did not get modified. Moving on...");
                            EventDispatcher.dispatch(FeaturesReadyEvent.INSTANCE);
                        }
                    } else {
                        featuresBody = (String) featuresResponse.getResponseBody();
                        try {
                            // Defaults used when the body is null: the feature set is treated as
                            // active with a ttl of 0.
                            boolean active = true;
                            long ttl = 0L;
                            if (featuresBody != null) {
                                JSONObject json = new JSONObject(featuresBody);
                                // Example: a body of {"ttl":3600} yields ttl 3600 and active true,
                                // because is_active is absent and defaults to true.
                                ttl = json.optLong("ttl", 0L);
                                active = json.optBoolean("is_active", true);
                            }
                            // The If-Match header value is stored as the cache hash. When the
                            // header is missing, the hash key is omitted from the cached JSON.
                            String hash = (String) featuresResponse.getHeaders().get("If-Match");
                            CrashRuntime runtime = CrashRuntime.getInstance();
                            runtime.getClass();
                            // Caching is skipped silently when the MultiTaskHandler singleton or
                            // its preferences are not available. The body is still forwarded
                            // below.
                            if (MultiTaskHandler.getInstance() != null) {
                                SharedPreferences preferences = (SharedPreferences) MultiTaskHandler.getInstance().preferences;
                                if (preferences != null) {
                                    SharedPreferences.Editor edit = preferences.edit();
                                    JSONObject cache = new JSONObject();
                                    cache.put("ttl", ttl);
                                    cache.put("is_active", active);
                                    cache.put("sdk_version", "16.0.1");
                                    if (hash != null) {
                                        cache.put("hash", hash);
                                    }
                                    // apply writes asynchronously, so a read right after this call
                                    // may not see the new cache yet.
                                    edit.putString("ib_features_cache", cache.toString()).apply();
                                }
                            }
                        } catch (JSONException e) {
                            Logger2.error("IBG-Core", "Failed to cache features settings due to: " + e.getMessage());
                        }
                    }
                    // The owner is a ResponseCallback2, so the raw body string goes to whichever
                    // case that owner was built with. This happens only after a 200.
                    if (featuresBody != null) {
                        Logger2.debug("IBG-Core", "getAppFeatures request completed");
                        Logger2.verbose("IBG-Core", "Features response: " + featuresResponse);
                        ((ResponseCallback2) this.owner).onResponse(featuresBody);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                RequestResponse downloadResponse = (RequestResponse) result;
                // The download target is passed from context to the owner on any non-null
                // response, without checking the response code.
                if (downloadResponse != null) {
                    Logger2.verbose("IBG-Core", DiagnosticsLogger.logResponseCode(downloadResponse, new StringBuilder("downloadFile request onNext, Response code: "), "IBG-Core", "Response body: ").append(downloadResponse.getResponseBody()).toString());
                    ((ResponseCallback) this.owner).onResponse((FileDownload) this.context);
                    return;
                }
                return;
            case 3:
                // Forwards the raw payload content of the owning Request to the helper's secondary
                // callback. A null payload or a null secondary callback drops the result silently.
                RequestPayload payload = ((Request) this.owner).payload;
                if (payload != null) {
                    String content = payload.content;
                    RequestCallback requestCallback = (RequestCallback) ((ServiceHelper) this.context).secondary;
                    if (requestCallback != null) {
                        requestCallback.onResponse(content);
                        return;
                    }
                }
                return;
            case 4:
                RequestResponse attributesResponse = (RequestResponse) result;
                UserAttributesCallback attributesCallback = (UserAttributesCallback) this.owner;
                DatabaseHelper databaseHelper = (DatabaseHelper) this.context;
                // Codes of 400 and above, or a null response, end here without notifying the
                // callback.
                if (attributesResponse == null || attributesResponse.getResponseCode() >= 400) {
                    return;
                }
                // The last-sync time is recorded for every code below 400. Example: a 304 updates
                // key_user_attrs_last_sync but skips the hash, parsing and the callback, because
                // only 200 continues.
                long syncTime = TimeUtils.currentTimeMillis();
                LongPrefs longPrefs = (LongPrefs) databaseHelper.longPrefs;
                longPrefs.putLong("key_user_attrs_last_sync", syncTime);
                // A missing If-Match header stores a null hash under key_user_attrs_hash.
                if (attributesResponse.getResponseCode() == 200) {
                    String attributesHash = (String) attributesResponse.getHeaders().get("If-Match");
                    SharedPreferences sharedPreferences = (SharedPreferences) longPrefs.prefs.getValue();
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor attributesEditor = sharedPreferences.edit();
                        if (attributesEditor != null) {
                            attributesEditor.putString("key_user_attrs_hash", attributesHash);
                            attributesEditor.apply();
                        }
                    }
                    // A null body is parsed as an empty JSON object, so the callback still gets an
                    // empty list.
                    String attributesBody = attributesResponse.getResponseBody() == null ? "{}" : (String) attributesResponse.getResponseBody();
                    JsonMap jsonMap;
                    try {
                        jsonMap = new JsonMap();
                        jsonMap.fromJson(attributesBody);
                    } catch (JSONException e) {
                        // A parse failure is reported through onSuccess, the failure path, and
                        // jsonMap is set to null so that onResponse is not also called.
                        attributesCallback.onSuccess(e);
                        jsonMap = null;
                    }
                    if (jsonMap != null) {
                        // The server ttl is in seconds and stored in milliseconds. Example: ttl 60
                        // becomes 60000.
                        longPrefs.putLong("key_user_attrs_ttl", TimeUnit.SECONDS.toMillis(jsonMap.ttl));
                        Map attributes = jsonMap.attributes;
                        // Each attribute becomes a UserAttribute with a null third argument, false
                        // and 0. Values are cast to String, so a non-string value in the map
                        // throws ClassCastException.
                        if (attributes != null) {
                            ArrayList arrayList = new ArrayList<>();
                            for (Map.Entry entry : (Set<Map.Entry>) attributes.entrySet()) {
                                String key = (String) entry.getKey();
                                String value = (String) entry.getValue();
                                arrayList.add(new UserAttribute(key, value, null, false, 0));
                            }
                            attributesCallback.onResponse(arrayList);
                            return;
                        }
                        // An absent attributes map still completes the callback, with an empty
                        // list.
                        attributesCallback.onResponse(new ArrayList<>());
                        return;
                    }
                }
                return;
            case 5:
                JSONObject firstSeenJson = (JSONObject) result;
                FirstSeenFetcher firstSeenFetcher = (FirstSeenFetcher) this.owner;
                // fetching is cleared on the null and missing-key paths so that a later fetch can
                // start.
                if (firstSeenJson == null) {
                    firstSeenFetcher.fetching = false;
                    Logger2.error("IBG-Core", "first_seen response is null");
                    return;
                } else if (firstSeenJson.has("first_seen")) {
                    try {
                        long firstSeen = firstSeenJson.getLong("first_seen");
                        // -1 is treated as "no value", and nothing is stored. Otherwise the
                        // first-seen time and the current app version are saved as a pair, each
                        // only if MultiTaskHandler and its editor exist.
                        if (firstSeen != -1L) {
                            CrashRuntime.getInstance().getClass();
                            if (MultiTaskHandler.getInstance() != null) {
                                SharedPreferences.Editor firstSeenEditor = (SharedPreferences.Editor) MultiTaskHandler.getInstance().editor;
                                if (firstSeenEditor != null) {
                                    firstSeenEditor.putLong("instabug_app_version_first_seen", firstSeen);
                                    firstSeenEditor.apply();
                                }
                            }
                            CrashRuntime crashRuntime = CrashRuntime.getInstance();
                            String appVersion = DeviceUtils.getAppVersion((Context) this.context);
                            crashRuntime.getClass();
                            if (MultiTaskHandler.getInstance() != null) {
                                SharedPreferences.Editor versionEditor = (SharedPreferences.Editor) MultiTaskHandler.getInstance().editor;
                                if (versionEditor != null) {
                                    versionEditor.putString("instabug_last_app_version", appVersion);
                                    versionEditor.apply();
                                }
                            }
                        }
                        return;
                    } catch (Exception e) {
                        Logger2.error("IBG-Core", "Something went wrong while parsing first_seen response");
                        return;
                    }
                } else {
                    firstSeenFetcher.fetching = false;
                    Logger2.verbose("IBG-Core", "first_seen response doesn't has a key first_seen");
                    return;
                }
            case 6:
                String featuresJson = (String) result;
                try {
                    // A null features string returns before LAST_FETCHED_AT is updated, so the
                    // previous fetch time remains.
                    if (featuresJson == null) {
                        Logger2.error("IBG-Core", "Features response is null");
                        return;
                    }
                    // The fetch time is written to the "instabug" preferences before the features
                    // are applied.
                    long fetchedAt = System.currentTimeMillis();
                    PrefsReaderHolder sharedPref = ServiceLocator.getSharedPref((Context) this.context, "instabug");
                    if (sharedPref != null) {
                        PrefsEditor prefsEditor = (PrefsEditor) sharedPref.edit();
                        prefsEditor.putLong("LAST_FETCHED_AT", fetchedAt);
                        prefsEditor.apply();
                    }
                    // The owner applies the features before the two events are sent, so listeners
                    // see the new state. FeaturesReadyEvent is sent after FeaturesFetchedEvent.
                    Logger2.debug("IBG-Core", "Features fetched successfully");
                    ((ContentOwner) this.owner).applyFeatures(featuresJson);
                    EventDispatcher.dispatch(new FeaturesFetchedEvent(featuresJson));
                    EventDispatcher.dispatch(FeaturesReadyEvent.INSTANCE);
                    FeaturesState featuresState = ContentOwner.getFeaturesState();
                    // When the applied state is inactive, app data is cleared. A null state leaves
                    // data in place.
                    if (featuresState != null && !featuresState.active) {
                        AppDataCleaner.clearAppData();
                    }
                    // Waits until any current holder of the lock releases it.
                    synchronized (((LockHolder) ServiceLocator.lazyThreads.getValue()).lock) {
                    }
                    return;
                } catch (JSONException e) {
                    Logger2.exception("IBG-Core", "Something went wrong while parsing fetching features request's response", e);
                    return;
                }
            case 7:
                // owner and context hold the old and md5 UUID strings here; they are only logged.
                Logger2.verbose("IBG-Core", "old uuid ".concat((String) this.owner));
                Logger2.verbose("IBG-Core", "md5uuid ".concat((String) this.context));
                CrashUserEmail.reset();
                CrashRuntime.getInstance().getClass();
                // Success clears the migration-pending flag, and the failure path in onSuccess
                // sets it again so the migration is retried.
                CrashRuntime.setMigrationPending(false);
                return;
            case 8:
                RequestResponse chatLogsResponse = (RequestResponse) result;
                // Chat log upload success is only logged, and the owner is not notified.
                // chatLogsResponse is dereferenced without a null check.
                Logger2.verbose("IBG-BR", DiagnosticsLogger.logResponseCode(chatLogsResponse, new StringBuilder("uploading chat logs onNext, Response code: "), "IBG-BR", "uploading chat logs onNext, Response body: ").append(chatLogsResponse.getResponseBody()).toString());
                return;
            case 9:
                // The AttachmentFile in context goes back to the owner so it can act on that
                // specific file.
                ResultUtils.log("Uploading termination attachment succeeded");
                ((TerminationAttachmentCallback) this.owner).onResponse((AttachmentFile) this.context);
                return;
            case 10:
                RequestResponse anrResponse = (RequestResponse) result;
                // The owner is another ResponseCallback2 that receives the server-assigned report
                // id string from the "id" field of the body.
                ResponseCallback2 anrCallback = (ResponseCallback2) this.owner;
                Logger2.verbose("IBG-CR", DiagnosticsLogger.logResponseCode(anrResponse, new StringBuilder("ReportingAnrRequest Succeeded, Response code: "), "IBG-CR", "ReportingAnrRequest Succeeded, Response body: ").append(anrResponse.getResponseBody()).toString());
                try {
                    // A null body is reported to the owner as a JSONException through its failure
                    // path. A body without "id" throws JSONException, which is only logged, and
                    // the owner hears nothing.
                    if (anrResponse.getResponseBody() != null) {
                        anrCallback.onResponse(new JSONObject((String) anrResponse.getResponseBody()).getString("id"));
                        return;
                    }
                    anrCallback.onSuccess(new JSONException("requestResponse.getResponseBody() returned null"));
                    return;
                } catch (JSONException e) {
                    Logger2.exception("IBG-CR", "Couldn't parse Anr request response.", e);
                    return;
                }
            case 11:
                RequestResponse anrLogsResponse = (RequestResponse) result;
                Logger2.verbose("IBG-CR", DiagnosticsLogger.logResponseCode(anrLogsResponse, new StringBuilder("Uploading ANR logs succeeded, Response code: "), "IBG-CR", "Uploading ANR logs succeeded,, Response body: ").append(anrLogsResponse.getResponseBody()).toString());
                ((AnrLogsCallback) this.owner).onResponse(Boolean.TRUE);
                return;
            default:
                // Default handler: the ANR counterpart of case 0, with the owner being an
                // AnrReport and the token stored in the ANR table.
                String anrToken = (String) result;
                AnrReport anrReport = (AnrReport) this.owner;
                if (anrToken == null) {
                    Logger2.error("IBG-CR", "null response, aborting...");
                    return;
                } else if (ResponseTokens.isRateLimited(anrToken)) {
                    AnrUploader.applyServerToken(anrReport, anrToken);
                    AnrUploader.handleRateLimited((Context) this.context, anrReport);
                    return;
                } else {
                    AnrUploader.applyServerToken(anrReport, anrToken);
                    ContentValues anrValues = new ContentValues();
                    anrValues.put("temporary_server_token", anrToken);
                    // The token and upload state value 2 are saved to the ANR row by report id
                    // before the logs upload starts, so a restart can resume from the logs step.
                    anrValues.put("anr_upload_state", Integer.valueOf(2));
                    RxFactory.update(anrReport.id, anrValues);
                    AnrUploader.uploadLogs(anrReport);
                    return;
                }
        }
    }

    /**
     * Failure path: each case that reads error treats it as a Throwable. Most log it and pass it
     * on to the owner. Cases 0 and the default apply rate limiting, and case 7 re-arms the
     * migration.
     */
    @Override
    public final void onSuccess(Object error) {
        switch (this.caseId) {
            case 0:
                Throwable crashError = (Throwable) error;
                // Only a RateLimitedException changes state. Its period is stored globally on
                // FeatureFactory before the crash is handed to the rate-limit handler. Any other
                // error is only logged.
                if (crashError instanceof RateLimitedException) {
                    RateLimitedException rateLimited = (RateLimitedException) crashError;
                    CrashDataHolder crashDataHolder = (CrashDataHolder) this.owner;
                    Context crashContext = (Context) this.context;
                    FeatureFactory.getInstance().setRateLimitPeriod(rateLimited.period);
                    Logger2.debug("IBG-CR", "You've reached the maximum number of requests in Crashes. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits");
                    CrashRateLimiter.handleRateLimited(crashContext, crashDataHolder);
                    return;
                }
                Logger2.debug("IBG-CR", "Something went wrong while uploading crash");
                return;
            case 1:
                Throwable featuresError = (Throwable) error;
                // The features error is passed on to the chained ResponseCallback2 owner, whose
                // own caseId decides how it is handled.
                Logger2.error("IBG-Core", "getAppFeatures request got error: " + featuresError.getMessage());
                android.support.v4.media.session.a_2.z(featuresError, new StringBuilder("Failed to cache features settings due to: "), featuresError, 0);
                ((ResponseCallback2) this.owner).onSuccess(featuresError);
                return;
            case 2:
                Throwable downloadError = (Throwable) error;
                // The error goes to the download owner so that it can finish the pending download.
                DiagnosticsLogger.logError("IBG-Core", new StringBuilder("downloadFile request got error: "), downloadError);
                ((ResponseCallback) this.owner).onSuccess(downloadError);
                return;
            case 3:
                Throwable requestError = (Throwable) error;
                // As on the success path, the error is dropped when the helper has no secondary
                // callback.
                RequestCallback requestCallback = (RequestCallback) ((ServiceHelper) this.context).secondary;
                if (requestCallback != null) {
                    requestCallback.onSuccess(requestError);
                    return;
                }
                return;
            // The throwable is passed on unchanged, and no sync time is written on failure.
            case 4:
                ((UserAttributesCallback) this.owner).onSuccess((Throwable) error);
                return;
            // fetching is cleared so that a later first-seen fetch is not blocked. No preferences
            // change.
            case 5:
                ((FirstSeenFetcher) this.owner).fetching = false;
                Logger2.error("IBG-Core", "Fetching first seen response ");
                return;
            case 6:
                Logger2.exception("IBG-Core", "Something went wrong while do fetching features request", (Throwable) error);
                return;
            case 7:
                CrashRuntime.getInstance().getClass();
                // The migration stays pending so that it runs again later.
                CrashRuntime.setMigrationPending(true);
                return;
            case 8:
                Throwable chatLogsError = (Throwable) error;
                StringBuilder sb = new StringBuilder("uploading chat logs got error: ");
                sb.append(chatLogsError.getMessage());
                // On failure the conversation from context is passed back to the owner, while
                // success passed nothing.
                Logger2.debug("IBG-BR", sb.toString());
                ((ChatCallback) this.owner).onSuccess((ChatConversation) this.context);
                return;
            case 9:
                Throwable terminationError = (Throwable) error;
                // error may be null here, and the message then reads "null".
                ResultUtils.log("Uploading termination attachment failed with error " + (terminationError != null ? terminationError.getMessage() : null));
                ((TerminationAttachmentCallback) this.owner).onSuccess(terminationError);
                return;
            case 10:
                Throwable anrError = (Throwable) error;
                ResponseCallback2 anrCallback = (ResponseCallback2) this.owner;
                // Both branches forward the error to the chained owner. A rate-limited error skips
                // the logging and keeps the report attachments, while any other error first
                // deletes the attachment files listed on the AnrReport in context.
                if (!(anrError instanceof RateLimitedException)) {
                    Logger2.exception("IBG-CR", "ReportingAnrRequest got error: ", anrError);
                    Logger2.exception("AnrsService", "ReportingAnrRequest got error: ", anrError);
                    CrashAttachments.cleanUp((ArrayList) ((AnrReport) this.context).attachments.files);
                    anrCallback.onSuccess(anrError);
                    return;
                }
                anrCallback.onSuccess(anrError);
                return;
            case 11:
                Throwable anrLogsError = (Throwable) error;
                // On failure the owner gets the AnrReport from context, and on success only
                // Boolean.TRUE.
                DiagnosticsLogger.logError("IBG-CR", new StringBuilder("Uploading ANR logs got error: "), anrLogsError);
                ((AnrLogsCallback) this.owner).onSuccess((AnrReport) this.context);
                return;
            default:
                Throwable anrUploadError = (Throwable) error;
                // Mirrors case 0 for ANRs. The rate-limit period is stored globally before the
                // report goes to the ANR rate-limit handler.
                if (anrUploadError instanceof RateLimitedException) {
                    RateLimitedException anrRateLimited = (RateLimitedException) anrUploadError;
                    AnrReport anrReport = (AnrReport) this.owner;
                    Context anrContext = (Context) this.context;
                    FeatureFactory.getInstance().setRateLimitPeriod(anrRateLimited.period);
                    Logger2.debug("IBG-CR", "You've reached the maximum number of requests in Crashes. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits");
                    AnrUploader.handleRateLimited(anrContext, anrReport);
                    return;
                }
                // Any error other than rate limiting is only logged, and the report row is left as
                // it was.
                Logger2.debug("IBG-CR", "Something went wrong while uploading ANR, " + anrUploadError.getMessage());
                return;
        }
    }
}
