// Library-internal kinds of the merged class MultiRoleHandler, moved out of MultiRoleHandler.java verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.quavitro;

import android.content.ContentValues;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import app.closeable.CloseableHandle;
import com.instabug.bug.BugPlugin;
import com.instabug.bug.o_2;
import com.instabug.featuresrequest.ui.custom.l_2;
import com.instabug.featuresrequest.ui.custom.n_2;
import com.instabug.featuresrequest.ui.custom.q_2;
import com.instabug.library.core.plugin.f_2;
import com.instabug.library.model.session.SessionLocalEntity;
import com.instabug.library.model.session.SessionMapper;
import app.reactive.CompletableAction;
import app.reactive.EmitterAction;
import app.reactive.cancel.CancelAction;
import app.completion.CompletionSignal;
import app.emission.EmissionSignal;
import app.types.AsyncCall;
import app.types.CallHandle;
import app.types.CallWrapper;
import animation.AnimationStates;
import animation.ArcSegment;
import animation.MotionSpec;
import app.tasks.CancelListener;
import app.tasks.ResultCallback;
import rendering.CaptureKind;
import rendering.ConfigBuilder;
import rendering.ConfigBundle;
import rendering.ConfigOption;
import rendering.ImmutableConfig;
import rendering.UseCaseSettings;
import rendering.WritableConfig;
import app.coroutine2.ScrollOwner;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import app.snapping.AnimationOutcome;
import app.snapping.ApproachAnimator;
import app.snapping.SnapAnimations;
import app.snapping.SnapContinuation;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.builders.SetBuilder;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import app.compose2.AnchorKey;
import app.tasks6.TaskRunnable;
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.json.JSONArray;
import app.futures.FutureListener;
import app.support2.Sets;
import app.core7.CaptorDependencies;
import app.core7.UserAttributes;
import app.bridge.AnalyticsTracker;
import app.bridge.ContentOwner;
import app.bridge.ResourceTracker;
import app.bridge.TrackerFactory;
import app.bridge.UnitTrackerFactory;
import app.trackers.DataTracker;
import app.collections.CollectionUtils;
import app.credentials.DataHolder;
import app.core6.CaptureState;
import app.bugreport2.BugTaskHandler;
import screenshot.CaptureController;
import screenshot.CaptureRunnable;
import app.callbacks.ValueProvider;
import app.callback2.ErrorCallback;
import app.monitoring.SRAnalytics;
import app.migration.CacheFileMigration;
import app.handlers.CacheEntry;
import app.handlers.MultiHandler;
import app.handlers.ToolbarBinding;
import app.session4.SessionActionHandler;
import app.sharing.SharedStream;
import app.sharing.SharedStreamConfig;
import app.target.TargetOptions;
import app.login.CredentialManager;
import app.inject.CachedProviders;
import app.inject.LazyProvider;
import app.dispatch.MultiTypeHandler;
import app.keys.CredentialStoreFactory;
import app.bugreport3.ServiceAdapter;
import app.buffers.BoundedBuffer;
import app.insets.InsetsControllerApi30;
import app.chats.ChatsSyncScheduler;
import app.logging.InternalLogger;
import app.database.DatabaseHelper;
import app.dbaccess.DatabaseConnector;
import app.functional.ValueConsumer;
import app.storage.files.JsonConvertible;

// MultiRoleHandler.java, first-commit lines 137-138:
        ValueConsumer,
        FutureListener,

// MultiRoleHandler.java, first-commit lines 140-149:
        ActionCallback,
        CallWrapper,
        CancelListener,
        JsonConvertible,
        CompletableAction,
        ApproachAnimator,
        CancelAction,
        EmitterAction,
        ConfigBuilder,
        TrackerFactory {

// MultiRoleHandler.java, first-commit lines 164-170:
    /**
     * Only checks that target is a non-null AnchorKey and throws otherwise; nothing is changed.
     */
    public void reset() {
        ((AnchorKey) this.target).getClass();
    }


// MultiRoleHandler.java, first-commit lines 172-371:
    public void accept(Object obj) {
        // Type 18 expects a CaptureState; every other type treats the value as a Long delay in
        // seconds.
        switch (this.type) {
            case 18:
                // Only DISABLED triggers the teardown; every other capture state is ignored.
                if ((CaptureState) obj == CaptureState.DISABLED) {
                    BugTaskHandler bugTaskHandler = (BugTaskHandler) this.target;
                    // The teardown holds the handler's monitor so it does not interleave with
                    // other code locking the same handler.
                    synchronized (bugTaskHandler) {
                        o_2.e().h();
                        o_2.e().a_3 = null;
                        CaptureController captureController = (CaptureController) bugTaskHandler.primary;
                        CaptureController.execute(new CaptureRunnable(captureController, 0));
                        com.instabug.library.core.plugin.a_2 bugPlugin = (BugPlugin) f_2.a(BugPlugin.class);
                        // The lookup may return null, in which case the state reset is skipped.
                        if (bugPlugin != null) {
                            bugPlugin.setState(0);
                        }
                    }
                }
                return;
            default: {
                Long delaySeconds = (Long) obj;
                ChatsSyncScheduler scheduler = (ChatsSyncScheduler) this.target;
                // The delay is only scheduled while the scheduler runs and has both a handler and
                // a task; otherwise it is dropped. Seconds become milliseconds, so 30 posts after
                // 30000 ms.
                if (scheduler.running && (Handler) scheduler.handler != null && (TaskRunnable) scheduler.syncTask != null) {
                    InternalLogger.log("IBG-BR", "Waiting " + delaySeconds + " seconds until the next chats sync");
                    ((Handler) scheduler.handler).postDelayed((TaskRunnable) scheduler.syncTask, delaySeconds.longValue() * 1000L);
                }
                return;
            }
        }
    }

    @Override
    public void onViewClicked(View view) {
        ((n_2) this.target).c(0);
    }

    @Override
    public void subscribeCompletion(CompletionSignal completionSignal) {
        ContentValues contentValuesToContentValues = SessionMapper.toContentValues((SessionLocalEntity) this.target);
        DatabaseHelper databaseHelper = DatabaseConnector.getInstance().getDatabase();
        try {
            databaseHelper.beginTransaction();
            // An insert result of -1 falls back to updating the row with the same session_id, and
            // both run in one transaction.
            if (databaseHelper.insert("session_table", contentValuesToContentValues) == -1L) {
                databaseHelper.update("session_table", contentValuesToContentValues, "session_id = ? ", new String[]{String.valueOf(((SessionLocalEntity) this.target).getId())});
            }
            databaseHelper.setTransactionSuccessful();
        } finally {
            // The transaction is ended even when insert or update throws; the exception then
            // propagates and complete() is never reached.
            databaseHelper.endTransaction();
            synchronized (databaseHelper) {
            }
        }
        completionSignal.complete();
    }

    @Override
    public Object adapt(AsyncCall asyncCall) {
        // The handle is returned at once; the outcome arrives later through the enqueued handler.
        CallHandle callHandle = new CallHandle(asyncCall);
        asyncCall.enqueue(new SessionActionHandler(callHandle, 8));
        return callHandle;
    }

    @Override
    public void onStateChanged(int i) {
        // State 0 and states 1 or 2 call different methods; any other state does nothing.
        l_2 featureView = ((n_2) this.target).d;
        if (i != 0) {
            if (i == 1 || i == 2) {
                q_2.b().h(featureView);
                return;
            }
            return;
        }
        q_2.b().w(featureView);
    }

    @Override
    public Object fromJson() {
        Object result = null;
        JSONObject jSONObject = (JSONObject) this.target;
        if (jSONObject != null) {
            Object outcome;
            try {
                int i = Result.b;
                String strOptString;
                SRAnalytics sRAnalytics;
                // Without session_id no analytics object is built, every later field is dropped
                // and null is returned.
                if ((jSONObject.has("session_id") ? jSONObject : null) == null || (strOptString = jSONObject.optString("session_id")) == null) {
                    sRAnalytics = null;
                } else {
                    sRAnalytics = new SRAnalytics(strOptString, 4094);
                }
                outcome = sRAnalytics;
                if ((jSONObject.has("ibg_logs_count") ? jSONObject : null) != null) {
                    long jOptLong = jSONObject.optLong("ibg_logs_count");
                    if (sRAnalytics != null) {
                        sRAnalytics.ibgLogsCount = jOptLong;
                    }
                }
                if ((jSONObject.has("network_logs_count") ? jSONObject : null) != null) {
                    long jOptLong2 = jSONObject.optLong("network_logs_count");
                    if (sRAnalytics != null) {
                        sRAnalytics.networkLogsCount = jOptLong2;
                    }
                }
                if ((jSONObject.has("user_steps_count") ? jSONObject : null) != null) {
                    long jOptLong3 = jSONObject.optLong("user_steps_count");
                    if (sRAnalytics != null) {
                        sRAnalytics.userStepsCount = jOptLong3;
                    }
                }
                if ((jSONObject.has("screenshots_metadata_count") ? jSONObject : null) != null) {
                    long jOptLong4 = jSONObject.optLong("screenshots_metadata_count");
                    if (sRAnalytics != null) {
                        sRAnalytics.screenshotsMetadataCount = jOptLong4;
                    }
                }
                if ((jSONObject.has("screenshots_count") ? jSONObject : null) != null) {
                    long jOptLong5 = jSONObject.optLong("screenshots_count");
                    if (sRAnalytics != null) {
                        sRAnalytics.screenshotsCount = jOptLong5;
                    }
                }
                if ((jSONObject.has("sampling_drops") ? jSONObject : null) != null) {
                    long jOptLong6 = jSONObject.optLong("sampling_drops");
                    if (sRAnalytics != null) {
                        sRAnalytics.samplingDrops = jOptLong6;
                    }
                }
                if ((jSONObject.has("session_storage_violation_drops") ? jSONObject : null) != null) {
                    long jOptLong7 = jSONObject.optLong("session_storage_violation_drops");
                    if (sRAnalytics != null) {
                        sRAnalytics.sessionStorageViolationDrops = jOptLong7;
                    }
                }
                if ((jSONObject.has("screenshots_storage_violation_drops") ? jSONObject : null) != null) {
                    long jOptLong8 = jSONObject.optLong("screenshots_storage_violation_drops");
                    if (sRAnalytics != null) {
                        sRAnalytics.screenshotsStorageViolationDrops = jOptLong8;
                    }
                }
                if ((jSONObject.has("aggregate_storage_violation") ? jSONObject : null) != null) {
                    boolean zOptBoolean = jSONObject.optBoolean("aggregate_storage_violation");
                    if (sRAnalytics != null) {
                        sRAnalytics.aggregateStorageViolation = zOptBoolean;
                    }
                }
                JSONArray jSONArrayOptJSONArray = jSONObject.optJSONArray("errors");
                if (jSONArrayOptJSONArray != null) {
                    SetBuilder builder = new SetBuilder<>();
                    int length = jSONArrayOptJSONArray.length();
                    for (int index = 0; index < length; index++) {
                        builder.add(jSONArrayOptJSONArray.getString(index));
                    }
                    Set errorSet = CollectionUtils.toSet(Sets.build(builder));
                    if (sRAnalytics != null) {
                        Set set = sRAnalytics.errors;
                        if (set != null) {
                            // Errors are merged into the existing set, not replacing it;
                            // duplicates collapse, and nothing is kept when that set is null.
                            set.addAll(errorSet);
                        }
                    }
                }
                if ((jSONObject.has("sdk_sampled") ? jSONObject : null) != null) {
                    boolean zOptBoolean2 = jSONObject.optBoolean("sdk_sampled");
                    if (sRAnalytics != null) {
                        sRAnalytics.isSdkSampled = zOptBoolean2;
                    }
                }
            } catch (Throwable th) {
                int i2 = Result.b;
                // Any exception while reading, such as a non-string entry in errors, becomes a
                // failure, and the check below turns it into null. Callers cannot tell a parse
                // error from a missing session_id.
                outcome = ResultKt.a(th);
            }
            int i3 = Result.b;
            if (!(outcome instanceof Result.Failure)) {
                result = outcome;
            }
            result = (SRAnalytics) result;
        }
        return result;
    }

    @Override
    public void onPositiveAction() {

// MultiRoleHandler.java, first-commit lines 384-384:
    @Override

// MultiRoleHandler.java, first-commit lines 390-416:
    @Override
    public Object animate(ScrollOwner scrollOwner, Float f11, Float f12, Function1 function1, SnapContinuation continuation) {
        Object animationResult = SnapAnimations.animateWithState(scrollOwner, f11.floatValue(), AnimationStates.create(0.0f, f12.floatValue(), 28), (MotionSpec) this.target, function1, continuation);
        // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends; any other result
        // must be an AnimationOutcome or the cast throws.
        return animationResult == CoroutineSingletons.COROUTINE_SUSPENDED ? animationResult : (AnimationOutcome) animationResult;
    }

    /**
     * An exception is reported to the ErrorCallback and yields the fallback; a null value also
     * yields the fallback but is not reported. Only Exception is caught, so Errors propagate.
     */
    public Object getOrDefault(ValueProvider valueProvider, Object fallback) {
        Object value;
        try {
            value = valueProvider.provide();
        } catch (Exception e) {
            ((ErrorCallback) this.target).onError(e);
            return fallback;
        }
        if (value != null) {
            return value;
        }
        return fallback;
    }

    @Override

// MultiRoleHandler.java, first-commit lines 422-435:
    public WritableConfig getMutableConfig() {
        return (ConfigBundle) this.target;
    }

    public void enablePaymentRequest() {
        ((WebSettingsBoundaryInterface) this.target).setPaymentRequestEnabled(true);
    }

    @Override
    public UseCaseSettings getUseCaseSettings() {
        return new SharedStreamConfig(ImmutableConfig.from((ConfigBundle) this.target));
    }

    @Override

// MultiRoleHandler.java, first-commit lines 437-495:
    }

    @Override
    public void onCanceled() {
        ((ResultCallback) this.target).task.cancel();
    }

    @Override
    public void onFailure(Throwable th) {
        ((CloseableHandle) this.target).close();
    }

    @Override
    public void onSuccess(Object obj) {
        Void result = (Void) obj;
    }

    @Override
    public AnalyticsTracker build(ContentOwner contentOwner) {
        // Type 26 builds a ResourceTracker from Resources; all other types expect a DataHolder.
        // The owner argument is not used.
        switch (this.type) {
            case 26:
                return new ResourceTracker((Resources) this.target, UnitTrackerFactory.INSTANCE);
            default:
                Object value = this.target;
                return new DataTracker((DataHolder) value);
        }
    }

    @Override
    public void subscribeEmission(EmissionSignal emissionSignal) {
        CacheFileMigration cacheFileMigration = (CacheFileMigration) this.target;
        Reference weakReference = (WeakReference) cacheFileMigration.context;
        // With no context, or a cleared one, this returns without emitting or completing, so
        // subscribers see neither value nor completion.
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        HashMap mapD = ToolbarBinding.getAttributes();
        if (mapD != null) {
            for (Map.Entry entry : (Set<Map.Entry>) mapD.entrySet()) {
                UserAttributes.put((String) entry.getKey(), (String) entry.getValue());
            }
        }
        CacheEntry memoryCache = MultiHandler.getInstance().findCache("user_attributes_memory_cache");
        if (memoryCache != null) {
            MultiHandler.getInstance().deleteCache(memoryCache.id);
        }
        CacheEntry diskCache = MultiHandler.getInstance().findCache("user_attributes_disk_cache");
        if (diskCache != null) {
            // Unlike the memory cache, the disk cache is also invalidated after deletion.
            MultiHandler.getInstance().deleteCache(diskCache.id);
            MultiHandler.getInstance().getClass();
            MultiHandler.invalidate(diskCache);
        }
        // emit must come before complete, since nothing may be emitted after completion.
        emissionSignal.emit(cacheFileMigration);
        emissionSignal.complete();

// MultiRoleHandler.java, first-commit lines 507-519:
     * All providers built here share one CredentialManager.
     */
    public MultiRoleHandler(DataHolder dataHolder) {
        this.type = 22;
        CredentialManager credentialManager = new CredentialManager(dataHolder, 23);
        LazyProvider sessionProvider = CachedProviders.of(new SessionActionHandler(credentialManager, 22));
        LazyProvider handlerProvider = CachedProviders.of(new MultiTypeHandler(17, credentialManager, sessionProvider, false));
        LazyProvider storeProvider = CachedProviders.of(new CredentialStoreFactory(credentialManager));
        this.target = CachedProviders.of(new ServiceAdapter(CachedProviders.of(new CaptorDependencies(handlerProvider, storeProvider, credentialManager, 10, false)), 22));
    }

    /**
     * Types 25 and 28 get dedicated targets; every other type starts with an empty HashSet.

// MultiRoleHandler.java, first-commit lines 524-529:
            case 25:
                this.target = new BoundedBuffer(14);
                break;
            case 28:
                this.target = new DataHolder(26);
                break;

// MultiRoleHandler.java, first-commit lines 535-566:

    /**
     * n time points make n-1 segments, so arcModes needs at least n-1 entries and values needs n
     * rows.
     */
    public MultiRoleHandler(int[] arcModes, float[] timePoints, float[][] values) {
        this.type = 9;
        int segmentCount = timePoints.length - 1;
        ArcSegment[][] arcs = new ArcSegment[segmentCount][];
        // Mode codes map as 0→3, 1→1, 2→2, 4→4, 5→5; 3 flips between 1 and 2, and any other code
        // keeps the previous segment's mode. Only codes 1, 2 and 3 update lastMode, so modes
        // {3,3,0,3} give arc modes 2, 1, 3, 2.
        int lastMode = 1;
        int mode = 1;
        for (int i = 0; i < segmentCount; i++) {
            int arcMode = arcModes[i];
            if (arcMode == 0) {
                mode = 3;
            } else if (arcMode == 1) {
                lastMode = 1;
                mode = lastMode;
            } else if (arcMode == 2) {
                lastMode = 2;
                mode = lastMode;
            } else if (arcMode == 3) {
                // Alternates the starting direction relative to the previous arc.
                lastMode = lastMode != 1 ? 1 : 2;
                mode = lastMode;
            } else if (arcMode == 4) {
                mode = 4;
            } else if (arcMode == 5) {
                mode = 5;

// MultiRoleHandler.java, first-commit lines 568-635:
            float[] startValues = values[i];
            float[] endValues = values[i + 1];
            float startTime = timePoints[i];
            float endTime = timePoints[i + 1];
            // Each coordinate pair gets one arc, so the count rounds up: 4 values give 2 arcs and
            // 5 give 3. The loop reads index 2j+1, so an odd-length row reads past its end and
            // throws; rows must have even length and endValues at least as many entries.
            int arcCount = (startValues.length % 2) + startValues.length / 2;
            ArcSegment[] segmentArcs = new ArcSegment[arcCount];
            // One arc per coordinate pair.
            for (int j = 0; j < arcCount; j++) {
                int k = j * 2;
                int k1 = k + 1;
                segmentArcs[j] = new ArcSegment(mode, startTime, endTime, startValues[k], startValues[k1], endValues[k], endValues[k1]);
            }
            arcs[i] = segmentArcs;
        }
        this.target = arcs;
    }

    public MultiRoleHandler(View view) {
        this.type = 23;
        // API 30 and later use the insets controller; earlier versions fall back to the handler
        // with code 24.
        if (Build.VERSION.SDK_INT >= 30) {
            InsetsControllerApi30 insetsController = new InsetsControllerApi30(view, 24);
            insetsController.view = view;
            this.target = insetsController;
        } else {
            this.target = new SessionActionHandler(view, 24);
        }
    }

    public MultiRoleHandler(ConfigBundle configBundle) {
        this.type = 21;
        this.target = configBundle;
        ConfigOption targetClassOption = TargetOptions.TARGET_CLASS;
        Object storedClass = null;
        // retrieve throws IllegalArgumentException when the option is absent, which is treated as
        // unset.
        try {
            storedClass = configBundle.retrieve(targetClassOption);
        } catch (IllegalArgumentException unused) {
        }
        Class cls = (Class) storedClass;
        // A preset target class other than SharedStream is rejected; the message uses this
        // object's toString before construction finishes.
        if (cls != null && !cls.equals(SharedStream.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
        }
        CaptureKind captureKind = CaptureKind.STREAM_SHARING;
        ((ConfigBundle) this.target).insert(UseCaseSettings.CAPTURE_TYPE_OPTION, captureKind);
        ConfigBundle configBundle2 = (ConfigBundle) this.target;
        configBundle2.insert(TargetOptions.TARGET_CLASS, SharedStream.class);
        ConfigOption targetNameOption = TargetOptions.TARGET_NAME;
        Object storedName = null;
        try {
            storedName = configBundle2.retrieve(targetNameOption);
        } catch (IllegalArgumentException unused2) {
        }
        // An existing target name is kept; otherwise one is generated as the canonical class name,
        // a dash and a random UUID, so each unnamed config gets a distinct name.
        if (storedName == null) {
            String targetName = SharedStream.class.getCanonicalName() + "-" + UUID.randomUUID();
            configBundle2.insert(TargetOptions.TARGET_NAME, targetName);
        }
    }
}
