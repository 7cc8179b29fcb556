/*
 * Bundles many small deferred jobs into one Runnable. Each constructor stores up to four arguments
 * in the fields target, arg, owner and data, plus an integer kind, and run switches on that kind
 * to cast the fields back and perform one job. The jobs cover several areas: reading queued upload
 * batches for a callback, storing or clearing default event parameters, and forwarding requests to
 * a bound measurement service. Others log fragment lifecycle messages, close a menu, build
 * telemetry screen configs, drop a screen loading trace, launch a dialog activity and start an
 * insets animation. Some branches queue a further MeasurementTask or ServiceRequestTask on the
 * service client, so one request can pass through two runs; for example, kind 1 schedules kind 5.
 * The casts in run succeed only when the constructor used matches the kind.
 */
package app.locale;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import com.google.android.gms.internal.measurement.l5_2;
import com.google.android.gms.internal.measurement.v5_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.instabug.bug.invocation.invocationdialog.InstabugDialogActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import app.support2.EventInfo;
import app.support2.MiscUtilsKt;
import app.support2.CrashReportingUtils;
import app.support2.ScreenConfig;
import app.support2.EventSource;
import app.support2.TagList;
import app.support2.TelemetryLogger;

import app.core7.LocaleConfig;
import app.core7.ReportDetails;
import app.core7.ReportSource;
import app.core7.TelemetryReporter;
import app.core7.TagIterator;
import app.core7.CrashConfig;
import app.core7.TagLists;
import app.core7.TagArrayList;
import app.core7.CaptorDependencies;
import app.core7.StringChecks;

import app.animation.InsetsAnimation;
import app.animation.InsetsAnimationDispatcher;
import app.applog.AppLog;
import app.auth.CredentialManager;
import app.checks.ObjectsUtil;
import app.collect.ListBuilder;
import app.common.ValueHolder;
import app.compat.LocaleListWrapper;
import app.core5.ActionDispatcher;
import app.credentials.DataHolder;
import app.events.EventBuilder;
import app.lang.LanguageTags;
import app.lifecycle.ScreenLoadingObserver;
import app.logging.LogDetails;
import app.logging.LogEntry;
import app.datahub.LogDistributor;
import app.menu.MenuHost;
import app.menu.MenuInfo;
import app.menu.MenuItemEntry;
import app.menu.MenuPopup;
import app.playservices.PlayServicesAvailability;
import app.screens.ScreenLoadingTrace;
import app.uiloading.ScreenRegistry;
import app.screens.ScreenRegistryImpl;
import app.dispatch.TransactionBuilder;
import app.util.TransactionDetails;

/**
 * run does all of its work on whichever thread calls it; several branches check the thread
 * themselves through the client or store before touching state.
 */
public final class MeasurementTask implements Runnable {
   /**
    * Selects the branch in run: values 0 to 14 have explicit cases, and any other value falls to
    * the default, which starts an insets animation.
    */
   public final int kind;
   /**
    * target, arg, owner and data have no fixed meaning; each kind assigns them its own roles, and
    * run casts them to the types that kind expects, so a mismatched kind fails with a
    * ClassCastException.
    */
   public final Object target;
   public final Object arg;
   public final Object owner;
   public final Object data;

   /**
    * Builds kind 7, the request for upload batches from the bound service; reference is the object
    * that run synchronizes on while the call is made.
    */
   public MeasurementTask(NotifierService client, AtomicReference reference, AppMetadata metadata, UploadBatchRequest request) {
      this.kind = 7;
      this.target = client;
      this.arg = reference;
      this.owner = metadata;
      this.data = request;
   }

   /**
    * Generic form whose parameter order follows the field order target, arg, data, owner, with
    * kind last.
    */
   public MeasurementTask(Object target, Object arg, Object data, Object owner, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
      this.data = data;
      this.owner = owner;
   }

   public MeasurementTask(Object owner, Object target, Object arg, Object data, int kind, boolean marker) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
      this.data = data;
      this.owner = owner;
   }

   /**
    * Variant with String-typed arg and target; arg comes before target in the parameter list, the
    * reverse of the generic form.
    */
   public MeasurementTask(Object owner, String arg, String target, Object data, int kind) {
      this.kind = kind;
      this.arg = arg;
      this.target = target;
      this.data = data;
      this.owner = owner;
   }

   /**
    * Variant taking an Enum as owner and a String as arg.
    */
   public MeasurementTask(Object target, Object data, Enum owner, String arg, int kind) {
      this.kind = kind;
      this.target = target;
      this.data = data;
      this.owner = owner;
      this.arg = arg;
   }

   /**
    * Builds kind 2, which saves or clears default event parameters for appId using params as the
    * new defaults.
    */
   public MeasurementTask(MeasurementServiceStub stub, Bundle params, String appId, AppMetadata metadata) {
      this.kind = 2;
      this.target = stub;
      this.data = params;
      this.arg = appId;
      this.owner = metadata;
   }

   /**
    * Builds kind 3; a null frontend throws at construction, so the failure surfaces here instead
    * of later inside run.
    */
   public MeasurementTask(ScionFrontend frontend, AtomicReference reference, String appId, String value) {
      this.kind = 3;
      this.target = reference;
      this.arg = appId;
      this.data = value;
      Objects.requireNonNull(frontend);
      this.owner = frontend;
   }

   /**
    * Builds kind 1, which asks the service to bundle event for appId and answers callback with the
    * resulting bytes.
    */
   public MeasurementTask(AppMeasurementDynamiteService service, com.google.android.gms.internal.measurement.n0 callback, ButtonClickListener2 event, String appId) {
      this.kind = 1;
      this.target = callback;
      this.data = event;
      this.arg = appId;
      this.owner = service;
   }

   @Override
   public final void run() {
      // The kind selects which of the carried tasks runs; the fields hold that task's arguments.
      switch(this.kind) {
         case 0: {
            MeasurementServiceStub stub = (MeasurementServiceStub)this.target;
            String appId = (String)this.arg;
            UploadBatchRequest request = (UploadBatchRequest)this.data;
            OrderFragment callback = (OrderFragment)this.owner;
            FirebaseAnalyticsHost host = stub.host;
            // These three calls all come before the store is read, so the batch query never runs
            // on an unprepared host or off the worker thread.
            host.ensureInitialized();
            host.getScheduler().checkOnWorkerThread();
            host.ensureStorageReady();
            EventStore store = host.store;
            FirebaseAnalyticsHost.requireInitialized(store);
            // Fetches the batches queued for appId that match request; the batchLimit flag caps
            // how many rows come back.
            List queued = store.getUploadBatches(appId, request, (Integer)MeasurementFlags.batchLimit.get(null));
            ArrayList<UploadBatch> batches = new ArrayList<>();

            for (QueuedBatch batch : (List<QueuedBatch>)queued) {
               String url = batch.url;
               long lastUploadMillis = batch.lastUploadMillis;
               long rowId = batch.rowId;
               // A batch whose destination is not available is left out of this response but is
               // not deleted here.
               if(!host.isDestinationAvailable(appId, url)) {
                  host.getLog().verbose.logWithThreeArgs("[sgtm] batch skipped due to destination in backoff. appId, rowId, url", appId, rowId, batch.url);
                  continue;
               }

               int retryCount = batch.retryCount;
               // Batches that have never been retried go straight to packaging; retried ones must
               // pass both the retry limit and the backoff window.
               if(retryCount > 0) {
                  // A batch past the maximum retry count is left out entirely, logged with the
                  // same message as one still waiting for its window.
                  if(retryCount > ((Integer)MeasurementFlags.maxRetryCount.get(null)).intValue()) {
                     host.getLog().verbose.logWithThreeArgs("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis", appId, rowId, lastUploadMillis);
                     continue;
                  }

                  // Exponential backoff, capped at the configured maximum delay.
                  long baseDelay = (Long)MeasurementFlags.retryBaseDelayMillis.get(null);
                  // The first retry waits exactly the base delay because the shift uses retryCount
                  // minus one. With a base of 1000 ms and retryCount 3, the shift is 2 and the
                  // delay is 4000 ms, unless the maximum delay flag is lower.
                  retryCount--;
                  long delay = Math.min(baseDelay * (1L << retryCount), ((Long)MeasurementFlags.retryMaxDelayMillis.get(null)).longValue());
                  host.getClock().getClass();
                  // The batch becomes eligible once wall-clock time reaches lastUploadMillis plus
                  // delay; earlier runs skip it and log the same message.
                  if(System.currentTimeMillis() < lastUploadMillis + delay) {
                     host.getLog().verbose.logWithThreeArgs("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis", appId, rowId, lastUploadMillis);
                     continue;
                  }
               }

               // The header map is copied entry by entry into a Bundle of strings; a key or value
               // that is not a String would fail the cast.
               Bundle headers = new Bundle();
               for (Map.Entry entry : (Set<Map.Entry>)batch.headers.entrySet()) {
                  headers.putString((String)entry.getKey(), (String)entry.getValue());
               }

               // The debug text starts empty and is filled only when verbose logging is enabled
               // below.
               UploadBatch uploadBatch = new UploadBatch(batch.rowId, batch.payload.a(), batch.url, headers, batch.uploadType.getValue(), batch.creationTimestamp, "");

               try {
                  // The stored payload is parsed so the bundles inside it can be rewritten; if
                  // parsing throws, only this batch is dropped and the loop moves on to the next.
                  l5_2 builder = (com.google.android.gms.internal.measurement.i3_2)LinkClickListener.mergeFrom(com.google.android.gms.internal.measurement.j3_2.w(), uploadBatch.payload);

                  // For each bundle at index i, currentTimeMillis is passed into its builder and
                  // the rebuilt bundle is written back at the same index. All bundles in one batch
                  // therefore get nearly the same time, taken at send time rather than at queue
                  // time.
                  for(int i = 0; i < ((com.google.android.gms.internal.measurement.j3_2)builder.b).q(); ++i) {
                     l5_2 bundleBuilder = (com.google.android.gms.internal.measurement.k3_2)((com.google.android.gms.internal.measurement.j3_2)builder.b).r(i).i();
                     host.getClock().getClass();
                     long currentTimeMillis = System.currentTimeMillis();
                     bundleBuilder.b();
                     ((com.google.android.gms.internal.measurement.l3_2)bundleBuilder.b).f0(currentTimeMillis);
                     builder.b();
                     ((com.google.android.gms.internal.measurement.j3_2)builder.b).y(i, (com.google.android.gms.internal.measurement.l3_2)bundleBuilder.f());
                  }

                  // The re-serialized bytes replace the queued payload only after every bundle has
                  // been rewritten without a parse error.
                  uploadBatch.payload = ((com.google.android.gms.internal.measurement.j3_2)builder.f()).a();
                  String logTag = host.getLog().getLogTag();
                  // Level 2 is Log.VERBOSE, so the readable form of the batch is built only when
                  // verbose logging is on for this tag.
                  if(Log.isLoggable(logTag, 2)) {
                     LinkClickListener parser = host.parser;
                     FirebaseAnalyticsHost.requireInitialized(parser);
                     uploadBatch.debugText = parser.toLogString((com.google.android.gms.internal.measurement.j3_2)builder.f());
                  }
               } catch (v5_2 e) {
                  host.getLog().warning.logWithArg(appId, "Failed to parse queued batch. appId");
                  continue;
               }

               batches.add(uploadBatch);
            }

            // When no batch qualifies, the callback still receives a list, which is empty.
            UploadBatchList result = new UploadBatchList(batches);

            try {
               // A RemoteException from the callback is only logged; the packaged batches are not
               // kept anywhere after this point.
               callback.onBatchesReady(result);
               host.getLog().verbose.logWithArgs(appId, batches.size(), "[sgtm] Sending queued upload batches to client. appId, count");
            } catch (RemoteException e) {
               host.getLog().error.logWithArgs(appId, e, "[sgtm] Failed to return upload batches for app");
            }
            return;
         }
         case 1: {
            // The client comes from the dynamite service in owner; callback is in target, event in
            // data and appId in arg.
            NotifierService client = ((AppMeasurementDynamiteService)this.owner).b.getServiceClient();
            com.google.android.gms.internal.measurement.n0 callback = (com.google.android.gms.internal.measurement.n0)this.target;
            ButtonClickListener2 event = (ButtonClickListener2)this.data;
            String appId = (String)this.arg;
            client.checkOnWorkerThread();
            client.checkInitialized();
            AnalyticsService scion = (AnalyticsService)client.scion;
            ScionComponent utilsComponent = scion.utils;
            AnalyticsService.checkComponent(utilsComponent);
            AnalyticsService utilsScion = (AnalyticsService)utilsComponent.scion;
            // A non-zero availability status means the bundling service cannot be used, so the
            // callback is answered at once with an empty byte array instead of being left waiting.
            if(PlayServicesAvailability.INSTANCE.getAvailabilityStatus(utilsScion.context, 12451000) != 0) {
               AnalyticsConfig log = scion.log;
               AnalyticsService.checkLogger(log);
               log.warning.log("Not bundling data. Service unavailable or out of date");
               EventUtils utils = scion.utils;
               AnalyticsService.checkComponent(utils);
               utils.sendBytes(callback, new byte[0]);
            } else {
               // Otherwise bundling is deferred to a kind 5 task run through the client, with
               // client as owner, event as target, appId as arg and callback as data.
               client.runOnService(new MeasurementTask(client, event, appId, callback, 5, false));
            }
            return;
         }
         case 2: {
            MeasurementServiceStub stub = (MeasurementServiceStub)this.target;
            Bundle params = (Bundle)this.data;
            String appId = (String)this.arg;
            AppMetadata metadata = (AppMetadata)this.owner;
            FirebaseAnalyticsHost host = stub.host;
            // An empty bundle clears the stored defaults only when the clearEmptyDefaultParams
            // flag is on; with the flag off, an empty bundle is saved like any other.
            boolean clearEmpty = host.getConfig().isEnabled(null, MeasurementFlags.clearEmptyDefaultParams);
            if(params.isEmpty() && clearEmpty) {
               EventStore store = host.store;
               FirebaseAnalyticsHost.requireInitialized(store);
               store.checkOnWorkerThread();
               store.checkInitialized();

               try {
                  // Removes every default-params row for this app; a SQL error is logged and the
                  // branch ends without retrying.
                  store.getDatabase().execSQL("delete from default_event_params where app_id=?", new String[]{appId});
               } catch (SQLiteException e) {
                  AnalyticsConfig log = ((AnalyticsService)store.scion).log;
                  AnalyticsService.checkLogger(log);
                  log.error.logWithArg(e, "Error clearing default event params");
               }
            } else {
               EventStore store = host.store;
               FirebaseAnalyticsHost.requireInitialized(store);
               AnalyticsService scion = (AnalyticsService)store.scion;
               store.checkOnWorkerThread();
               store.checkInitialized();
               AnalyticsService eventScion = (AnalyticsService)store.scion;
               // The params are wrapped as an event named dep with zero timestamps so the proto
               // encoder can produce the bytes that get stored.
               FinePrintPostRunnable eventData = new FinePrintPostRunnable(eventScion, "", appId, "dep", 0L, 0L, params);
               LinkClickListener parser = store.host.parser;
               FirebaseAnalyticsHost.requireInitialized(parser);
               byte[] bytes = parser.toProto(eventData).a();
               AnalyticsConfig log = scion.log;
               AnalyticsService.checkLogger(log);
               log.verbose.logWithArgs(appId, bytes.length, "Saving default event parameters, appId, data size");
               ContentValues values = new ContentValues();
               values.put("app_id", appId);
               values.put("parameters", bytes);

               try {
                  // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a new row replaces
                  // the app's previous defaults; a return of -1 means the insert failed.
                  if(store.getDatabase().insertWithOnConflict("default_event_params", null, values, 5) == -1L) {
                     AnalyticsService.checkLogger(log);
                     log.error.logWithArg(AnalyticsConfig.safeId(appId), "Failed to insert default event parameters (got -1). appId");
                  }
               } catch (SQLiteException e) {
                  AnalyticsService.checkLogger(log);
                  log.error.logWithArgs(AnalyticsConfig.safeId(appId), e, "Error storing default event parameters. appId");
               }

               EventStore backfillStore = host.store;
               FirebaseAnalyticsHost.requireInitialized(backfillStore);
               String[] queryArgs = new String[2];
               queryArgs[0] = appId;
               // paramsTimestamp is the lower bound of the raw_events window that both backfill
               // queries count.
               long timestamp = metadata.paramsTimestamp;

               // Backfill only when no regular events but some internal ("_"-prefixed) events were logged since then.
               try {
                  queryArgs[1] = String.valueOf(timestamp);
                  // In LIKE, _ matches any single character, so the ! escape makes '!_%' mean
                  // names that begin with a literal underscore and 'not like' mean every other
                  // name.
                  if(backfillStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;", queryArgs, 0L) > 0L
                        || backfillStore.queryLong("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;", new String[]{appId, String.valueOf(timestamp)}, 0L) <= 0L) {
                     return;
                  }
               } catch (SQLiteException e) {
                  AnalyticsConfig backfillLog = ((AnalyticsService)backfillStore.scion).log;
                  AnalyticsService.checkLogger(backfillLog);
                  backfillLog.error.logWithArg(e, "Error checking backfill conditions");
                  // Any query error returns without backfilling; the defaults saved above stay in
                  // place.
                  return;
               }

               EventStore targetStore = host.store;
               FirebaseAnalyticsHost.requireInitialized(targetStore);
               // Reached only after the new defaults are stored and both checks have passed, so
               // the table and the backfill use the same params.
               targetStore.backfillDefaultParams(appId, timestamp, null, params);
            }
            return;
         }
         case 3: {
            String appId = (String)this.arg;
            String value = (String)this.data;
            // Resolves the service client through the frontend in owner, then forwards appId and
            // value together with the shared reference.
            NotifierService client = ((AnalyticsService)((ScionFrontend)this.owner).scion).getServiceClient();
            AtomicReference reference = (AtomicReference)this.target;
            client.checkOnWorkerThread();
            client.checkInitialized();
            // The metadata is read on the worker thread here and handed to the queued
            // ServiceRequestTask along with the reference it will use.
            AppMetadata metadata = client.getAppMetadata(false);
            client.runOnService(new ServiceRequestTask(client, reference, appId, value, metadata));
            return;
         }
         case 4: {
            // Same path as kind 3 but driven by the dynamite service, with two strings and a
            // callback in place of an AtomicReference.
            NotifierService client = ((AppMeasurementDynamiteService)this.owner).b.getServiceClient();
            com.google.android.gms.internal.measurement.n0 callback = (com.google.android.gms.internal.measurement.n0)this.target;
            String first = (String)this.arg;
            String second = (String)this.data;
            client.checkOnWorkerThread();
            client.checkInitialized();
            AppMetadata metadata = client.getAppMetadata(false);
            client.runOnService(new ServiceRequestTask(client, first, second, metadata, callback));
            return;
         }
         case 5: {
            com.google.android.gms.internal.measurement.n0 callback = (com.google.android.gms.internal.measurement.n0)this.data;
            NotifierService client = (NotifierService)this.owner;
            // bytes stays null unless the service call returns normally, so the finally block
            // answers the callback with null when the service is missing or the call throws.
            byte[] bytes = null;

            try {
               FieldSpec service = client.service;
               if(service != null) {
                  bytes = service.bundleEvent((ButtonClickListener2)this.target, (String)this.arg);
                  // onServiceCallCompleted is called only after a successful bundling call, not on
                  // the failure paths.
                  client.onServiceCallCompleted();
               } else {
                  AnalyticsConfig log = ((AnalyticsService)client.scion).log;
                  AnalyticsService.checkLogger(log);
                  log.error.log("Discarding data. Failed to send event to service to bundle");
               }
            } catch (RemoteException e) {
               AnalyticsConfig log = ((AnalyticsService)client.scion).log;
               AnalyticsService.checkLogger(log);
               log.error.logWithArg(e, "Failed to send event to the service to bundle");
            } finally {
               EventUtils utils = ((AnalyticsService)client.scion).utils;
               AnalyticsService.checkComponent(utils);
               // Runs on every path, so the callback always gets exactly one reply from this
               // branch.
               utils.sendBytes(callback, bytes);
            }
            return;
         }
         case 6: {
            NotifierService client = (NotifierService)this.target;
            AtomicReference reference = (AtomicReference)this.arg;
            AppMetadata metadata = (AppMetadata)this.data;
            Bundle options = (Bundle)this.owner;
            // The call runs while holding the reference's monitor, and a remote failure calls
            // notifyAll on it to wake any thread waiting there.
            synchronized (reference) {
               try {
                  FieldSpec service = client.service;
                  if(service == null) {
                     AnalyticsConfig log = ((AnalyticsService)client.scion).log;
                     AnalyticsService.checkLogger(log);
                     log.error.log("Failed to request trigger URIs; not connected to service");
                  } else {
                     // The callback receives the same reference the caller synchronizes on,
                     // together with the client.
                     service.requestTriggerUris(metadata, options, new TriggerUriCallback(client, reference));
                     client.onServiceCallCompleted();
                  }
               } catch (RemoteException e) {
                  AnalyticsConfig log = ((AnalyticsService)client.scion).log;
                  AnalyticsService.checkLogger(log);
                  log.error.logWithArg(e, "Failed to request trigger URIs; remote exception");
                  reference.notifyAll();
               }
            }
            return;
         }
         case 7: {
            NotifierService client = (NotifierService)this.target;
            AtomicReference reference = (AtomicReference)this.arg;
            AppMetadata metadata = (AppMetadata)this.owner;
            UploadBatchRequest request = (UploadBatchRequest)this.data;
            // Mirrors kind 6: the same monitor rule applies, and a remote failure wakes any
            // waiters on reference.
            synchronized (reference) {
               try {
                  FieldSpec service = client.service;
                  if(service == null) {
                     AnalyticsConfig log = ((AnalyticsService)client.scion).log;
                     AnalyticsService.checkLogger(log);
                     log.error.log("[sgtm] Failed to get upload batches; not connected to service");
                  } else {
                     // UploadBatchCallback is given the client and the shared reference in the
                     // same way as the trigger URI callback in kind 6.
                     service.getUploadBatches(metadata, request, new UploadBatchCallback(client, reference));
                     client.onServiceCallCompleted();
                  }
               } catch (RemoteException e) {
                  AnalyticsConfig log = ((AnalyticsService)client.scion).log;
                  AnalyticsService.checkLogger(log);
                  log.error.logWithArg(e, "[sgtm] Failed to get upload batches; remote exception");
                  reference.notifyAll();
               }
            }
            return;
         }
         case 8: {
            // Builds an event from the name in target and the bundle in data, with origin auto and
            // the current time, then logs it under the origin string in arg; checkNotNull stops a
            // null event from reaching logEvent.
            FirebaseAnalyticsHost host = (FirebaseAnalyticsHost)((DataHolder)this.owner).value;
            EventUtils utils = host.getEventUtils();
            host.getClock().getClass();
            long currentTimeMillis = System.currentTimeMillis();
            String origin = (String)this.arg;
            ButtonClickListener2 event = utils.createEvent((String)this.target, (Bundle)this.data, "auto", currentTimeMillis, false);
            ObjectsUtil.checkNotNull(event);
            host.logEvent(event, origin);
            return;
         }
         case 9: {
            String fragmentName = (String)this.target;
            String eventType = (String)this.arg;
            ActionDispatcher dispatcher = (ActionDispatcher)this.owner;
            // No entry is built or distributed while crash reporting is disabled.
            if(CrashConfig.isDisabled()) {
               return;
            }

            LogEntry entry = new LogEntry();
            entry.timestamp = System.currentTimeMillis();
            entry.setEventType(eventType);
            String activityName = (String)this.data;
            StringBuilder builder = new StringBuilder();
            int eventKind;
            // The event type name is mapped to a number that picks the message template; an
            // unknown name gives -1, which leaves the message empty but still distributes the
            // entry. For example, FRAGMENT_PAUSED gives 2, and the message ends with was paused.
            switch(eventType) {
            case "FRAGMENT_DETACHED":
               eventKind = 0;
               break;
            case "FRAGMENT_VIEW_CREATED":
               eventKind = 1;
               break;
            case "FRAGMENT_PAUSED":
               eventKind = 2;
               break;
            case "FRAGMENT_STARTED":
               eventKind = 3;
               break;
            case "FRAGMENT_STOPPED":
               eventKind = 4;
               break;
            case "FRAGMENT_VISIBILITY_CHANGED":
               eventKind = 5;
               break;
            case "OPEN_DIALOG":
               eventKind = 6;
               break;
            case "FRAGMENT_ATTACHED":
               eventKind = 7;
               break;
            case "FRAGMENT_RESUMED":
               eventKind = 8;
               break;
            default:
               eventKind = -1;
               break;
            }

            switch(eventKind) {
            case 0:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": fragment ", fragmentName);
               builder.append(" was detached.");
               break;
            case 1:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": fragment ", fragmentName);
               builder.append(" was created.");
               break;
            case 2:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": fragment ", fragmentName);
               builder.append(" was paused.");
               break;
            case 3:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": fragment ", fragmentName);
               builder.append(" was started.");
               break;
            case 4:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": fragment ", fragmentName);
               builder.append(" was stopped.");
               break;
            case 5:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": visibility of fragment ", fragmentName);
               builder.append(" changed, null.");
               break;
            case 6:
               // For OPEN_DIALOG the activity name is presented as a container and the fragment
               // name as the dialog.
               android.support.v4.media.session.a_2.y(builder, "In container ", activityName, ": dialog ", fragmentName);
               builder.append(" was displayed.");
               break;
            case 7:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": fragment ", fragmentName);
               builder.append(" was attached.");
               break;
            case 8:
               android.support.v4.media.session.a_2.y(builder, "In activity ", activityName, ": fragment ", fragmentName);
               builder.append(" was resumed.");
               break;
            default:
               break;
            }

            entry.message = builder.toString();
            // The details record the raw event type and fragment name, so consumers can read them
            // without parsing the message text.
            entry.details = new LogDetails(entry.eventType, fragmentName, null, null);
            ((LogDistributor)dispatcher.target).distribute(entry);
            return;
         }
         case 10: {
            // The popup comes from the CredentialManager in owner; info and item arrive in target
            // and arg.
            MenuPopup popup = (MenuPopup)((CredentialManager)this.owner).popup;
            MenuItemEntry item = (MenuItemEntry)this.arg;
            MenuInfo info = (MenuInfo)this.target;
            // closeImmediately is true only while the menu closes and is reset right after. With
            // no menu info, nothing is closed and only the item check below runs.
            if(info != null) {
               popup.closeImmediately = true;
               info.menu.close(false);
               popup.closeImmediately = false;
            }

            // The host action runs only for an item that is both enabled and has a submenu.
            if(item.isEnabled() && item.hasSubMenu()) {
               ((MenuHost)this.data).performItemAction(item, null, 4);
            }

            return;
         }
         case 11: {
            TelemetryLogger logger = (TelemetryLogger)this.target;
            TransactionBuilder builder = (TransactionBuilder)this.data;
            EventInfo info = (EventInfo)this.owner;
            String eventName = (String)this.arg;
            TransactionDetails details = (TransactionDetails)builder.details;
            details.info = info;
            EventSource source = (EventSource)details.source;
            String detail;
            // A missing source, a null name or an empty name all fall back to NA.
            if(source != null && (detail = source.name) != null && !detail.isEmpty()) {
               ObjectsUtil.checkNotNull(detail);
            } else {
               detail = "NA";
            }

            ScreenConfig config = new ScreenConfig(0);
            config.appName = logger.appName;
            config.appVersion = logger.appVersion;
            TagList languageTags;
            // The system language tags are collected once and cached.
            synchronized (TelemetryLogger.class) {
               languageTags = TelemetryLogger.languageTags;
               // Only the first caller reads the system locales; later calls reuse the cached
               // list, and the class lock makes concurrent first calls build it just once.
               if(languageTags == null) {
                  LocaleListWrapper locales = LocaleConfig.getLocales(Resources.getSystem().getConfiguration());
                  ListBuilder listBuilder = new ListBuilder();
                  for(int i = 0; i < locales.size(); i++) {
                     Locale locale = locales.get(i);
                     ValueHolder defaultValue = LanguageTags.DEFAULT;
                     listBuilder.add(locale.toLanguageTag());
                  }
                  languageTags = listBuilder.build();
                  TelemetryLogger.languageTags = languageTags;
               }
            }

            config.languageTags = languageTags;
            config.enabled = Boolean.TRUE;
            config.detail = detail;
            config.eventName = eventName;
            // An explicitly present version wins; otherwise the supplier is asked on every run.
            config.version = logger.version.isPresent() ? (String)logger.version.get() : logger.versionSupplier.get();
            config.level = 10;
            config.buildNumber = logger.buildNumber;
            builder.screenConfig = config;
            // The builder now holds the finished screen config and is handed to the logger's sink.
            logger.sink.log(builder);
            return;
         }
         case 12: {
            // target and data are both cast to ScreenLoadingObserver; arg is the activity checked
            // for eligibility, and owner is the activity whose screen name is looked up.
            ScreenLoadingObserver observer = (ScreenLoadingObserver)this.target;
            AppLog tracker = observer.tracker;
            Activity activity = (Activity)this.arg;

            Object result;
            try {
               // Any exception inside the block is captured as a failure result and logged below
               // instead of being thrown out of run.
               if(ScreenLoadingObserver.isEligible(observer, activity)) {
                  ScreenRegistry registry = ((ScreenLoadingObserver)this.data).screenLoadingRepo;
                  String screenName = CrashReportingUtils.getScreenName((Activity)this.owner);
                  ScreenRegistryImpl registryImpl = (ScreenRegistryImpl)registry;
                  AbstractMap screens = registryImpl.screens;
                  ScreenLoadingTrace trace = (ScreenLoadingTrace)screens.get(screenName);
                  if(trace != null) {
                     // A found trace is released before its map entry is removed; the remove call
                     // also runs when no trace existed for that name.
                     registryImpl.release(trace);
                  }
                  screens.remove(screenName);
               }

               result = Unit.INSTANCE;
            } catch (Throwable e) {
               result = ResultKt.createFailure(e);
            }

            Throwable failure = Result.a(result);
            if(failure != null) {
               MiscUtilsKt.logError(tracker, "error while handling native screen loading callback: onActivityPaused", failure);
            }

            return;
         }
         case 13: {
            TelemetryReporter reporter = (TelemetryReporter)this.target;
            EventBuilder builder = (EventBuilder)this.data;
            ReportDetails details = (ReportDetails)this.owner;
            String eventName = (String)this.arg;
            CaptorDependencies dependencies = (CaptorDependencies)builder.dependencies;
            dependencies.details = details;
            ReportSource source = (ReportSource)dependencies.source;
            String detail;
            // Same fallback rule as kind 11: a missing source, a null name or an empty name
            // becomes NA.
            if(source != null) {
               detail = source.name;
               int marker = StringChecks.MARKER;
               if(detail == null || detail.isEmpty()) {
                  detail = "NA";
               }
            } else {
               detail = "NA";
            }

            ScreenConfig config = new ScreenConfig(0);
            config.appName = reporter.appName;
            config.appVersion = reporter.appVersion;
            TagArrayList languageTags;
            // The system language tags are collected once and cached; the array grows as needed.
            synchronized (TelemetryReporter.class) {
               languageTags = TelemetryReporter.languageTags;
               if(languageTags == null) {
                  LocaleListWrapper locales = LocaleConfig.getLocales(Resources.getSystem().getConfiguration());
                  Object[] values = new Object[4];
                  int count = 0;
                  for(int i = 0; i < locales.size(); i++) {
                     Locale locale = locales.get(i);
                     ValueHolder defaultValue = LanguageTags.DEFAULT;
                     String tag = locale.toLanguageTag();
                     int needed = count + 1;
                     int length = values.length;
                     if(length < needed) {
                        // Growth is about one and a half times plus one. Starting at 4, the fifth
                        // tag makes the length 4 + 2 + 1 = 7, and the eighth tag makes it 7 + 3 +
                        // 1 = 11.
                        int newLength = length + (length >> 1) + 1;
                        if(newLength < needed) {
                           // This path runs only when the one-and-a-half growth still falls short
                           // of the needed size, and it uses twice the highest one bit of count.
                           int highestOneBit = Integer.highestOneBit(count);
                           newLength = highestOneBit + highestOneBit;
                        }
                        // If the new length overflows to a negative int, it is clamped to
                        // Integer.MAX_VALUE.
                        if(newLength < 0) {
                           newLength = Integer.MAX_VALUE;
                        }
                        values = Arrays.copyOf(values, newLength);
                     }
                     values[count] = tag;
                     count = needed;
                  }
                  TagIterator emptyIterator = TagLists.EMPTY_ITERATOR;
                  // With no locales, the shared EMPTY list is cached instead of a new empty
                  // instance.
                  if(count == 0) {
                     languageTags = TagArrayList.EMPTY;
                  } else {
                     languageTags = new TagArrayList(count, values);
                  }
                  TelemetryReporter.languageTags = languageTags;
               }
            }

            config.languageTags = languageTags;
            config.enabled = Boolean.TRUE;
            config.detail = detail;
            config.eventName = eventName;
            // Same version rule as kind 11: an explicit version first, otherwise the supplier.
            config.version = reporter.version.isPresent() ? (String)reporter.version.get() : reporter.versionSupplier.get();
            config.level = 10;
            config.buildNumber = reporter.buildNumber;
            builder.screenConfig = config;
            // The array-backed tag list ends up in the config that the reporter's sink receives,
            // just as in kind 11.
            reporter.sink.log(builder);
            return;
         }
         case 14: {
            Activity activity = (Activity)this.target;
            // Launches the dialog activity from the activity in target, passing the string in arg,
            // the Uri in data and the list in owner.
            activity.startActivity(InstabugDialogActivity.z(activity, (String)this.arg, (Uri)this.data, (ArrayList)this.owner, false));
            return;
         }
         default:
            // Any kind outside 0 to 14 lands here; the insets animation start is dispatched to the
            // view before the animator in owner begins running.
            InsetsAnimationDispatcher.dispatchStart((View)this.target, (InsetsAnimation)this.arg, (ValueHolder)this.data);
            ((ValueAnimator)this.owner).start();
            return;
      }
   }
}
