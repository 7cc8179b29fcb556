// Library-internal roles of the merged class AppCoordinator, moved out of AppCoordinator.kt verbatim, in their
// original order: Compose's spline fling decay, the feedback SDK's sessions sync, crash upload, chat attachments,
// chat audio player and visual user steps, APM network logs, Firebase Messaging's permission checks, media3's PGS
// subtitle decoder, Material's snackbar manager, Play measurement's script runtime, appcompat's action-mode
// wrapper, CameraX's capture surfaces, DataStore's init, emoji2's metadata repo and datatransport's client
// metrics builder. The served libraries run their own; only their copies in the tree (core2/FeatureConfigManager,
// messages/MessageListAdapter, task3/TaskRunnable, tasks2/TaskRunnable and CallableTask, events/SdkEventHandler,
// CallbackAdapterLibraryKinds), all out of the build, construct these. Kept out of the build (excluded-sources.txt);
// each block says which lines of the first commit it held.
package app.core8

// AppCoordinator.kt, first-commit line 5:
import android.app.Activity
// AppCoordinator.kt, first-commit lines 7-21:
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
// AppCoordinator.kt, first-commit lines 23-72:
import android.widget.ImageView

import actionmode.ActionModeCallback
import actionmode.ActionModeWrapper
import actionmode.SupportActionMode

import animation.AnimationVector

import apmdi.ApmServiceLocator
import apmlog.ApmLogger
import apmstore.NetworkLogStore
import apmtraces.TraceStore

import appinfo.AppVersion

import audioplayer.PlaybackCommand

import callbacks.MessageCallback

import cameracore.FrameConsumer
import cameraimpl.CameraRepository

import captureerrors.LowMemoryException

import chatcache.ChatsCache
import chatmodel.AudioPlaybackState
import chatmodel.ChatMessage
import chatmodel.ChatState
import chatmodel.MessageAttachment
import chatmodel.MessageDirection
import chatmodel.MessageState
import chatsync.AttachmentsUploadCallback
import chatsync.ChatsSynchronizer
import chatui.AudioMessageHolder

import clock.Clock

import collection.CompactArrayMap

import com.google.android.gms.internal.measurement.aa_2
import com.google.android.gms.internal.measurement.b6_2
import com.google.android.gms.internal.measurement.f1_2
import com.google.android.gms.internal.measurement.z3
import com.instabug.bug.R
import com.instabug.featuresrequest.ui.custom.q_2
import com.instabug.library.model.session.CoreSession
import com.instabug.library.model.session.SessionLocalEntity
import com.instabug.library.model.session.SessionMapper
import com.instabug.library.networkv2.RequestResponse
import com.instabug.library.util.TimeUtils
// AppCoordinator.kt, first-commit lines 78-108:
import configs.ConfigProvider

import coordination.CameraCoordinator

import core.CoreContext
import core.Features

import corelog.CoreLogger

import crashdi.CrashServiceLocator
import crashmodel.Crash
import crashmodel.CrashState
import crashprefs.CrashSettings
import crashsync.CrashCacheUpdater
import crashsync.CrashMapper
import crashtasks.CrashTask

import cue.SubtitleCue

import database.DatabaseConnector

import dbaccess.DatabaseAccess
import app.task2.Producer

import decay.SplineDecaySpec

import diagnostics.DiagnosticsReporter
import diagnosticsevents.CaptureFailureEvent
import diagnosticsevents.CaptureSuccessEvent

import dialog.Callback
// AppCoordinator.kt, first-commit lines 111-166:
import emoji.EmojiMetadata
import emoji.EmojiTrieNode

import errorformat.ErrorDetails
import errorreport.ErrorReporter

import flatbuffer.MetadataList

import fling.FlingConstants
import fling.FlingSpline

import formats.FormatSelector

import futures.FutureUtils

import helpers.ArgumentChecks
import app.support2.ChatIntents
import helpers.MainExecutors
import helpers.ScopeChecks
import helpers.StatementConverter
import helpers.ThreadChecks

import imagecapture.CaptureSurfaces
import imagecapture.CloseRunnable

import immutable.ImmutableSequence
import immutable.RegularSequence

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import lifecycle.ActivityTracker

import localstore.LocalStore
import localstore.StoreHandler

import mediautil.ByteArrayReader
import mediautil.Consumer
import mediautil.MediaUtil

import menusupport.SupportMenuItem
import menuwrap.MenuItemWrapper
import menuwrap.MenuWrapper
import menuwrap.SupportMenu

import app.network.RequestCallback

import pgs.PgsCueBuilder

import pools.SimpleObjectPool

import providers.ProviderFactory

import recording.RecordingState
import recordingui.ListenerHolder
// AppCoordinator.kt, first-commit lines 170-206:
import rxdisposal.DisposalHelper
import rxobservers.ObserverSubscription

import screenerrors.CaptureFailedException
import screenerrors.NoActivityException

import screenshot.ScreenshotCallback

import servicelocator.ServiceLocator

import sessionconfig.SessionsConfig
import app.feedback.SessionBridge
import sessionsync.SessionsHelper

import settings.SettingsManager
import settings.SettingsPreferences

import snackbar.SnackbarCallback
import snackbar.TimeoutRecord
import snackbar.TransientBar

import sqlargs.SelectionArgs

import storage.RecordStore

import store.InitTasksBlock
import store.PersistentStore
import store.StoreState

import streamspec.StreamSpecsCalculator

import subtitle.ParseOptions
import subtitle.SubtitleDecoder
import subtitle.TimedCues

import support.LogMessages
import support.NonFatalReporter
// AppCoordinator.kt, first-commit lines 209-235:
import syncprefs.SyncPreferences

import tasks.TaskRunnable

import threading.CaptureFailure
import threading.CaptureResultQueue
import threading.ExecutorProvider

import usecase.UseCaseConfigFactory

import userinfo.UserInfo

import viewerrors.ViewCaptureException

import visualsteps.CaptureState
import visualsteps.IgnoredCaptureException
import visualsteps.VisualStepsCaptor

import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.zip.Inflater

/**
 * Each constructor fills the untyped slots _primary, _secondary, _tertiary and _quaternary with
 * the objects that one role needs, and each method casts those slots back to the types that role
 * stored. A method works only on an instance built by the matching constructor; on any other
 * instance its casts throw at runtime. For example, decodeFrames needs variant 17,
 * topologicalVisit needs variant 10, and the snackbar timeout methods need variant 14.
 */
class AppCoordinator : ScreenshotCallback, RequestCallback, ActionModeCallback, Producer, SubtitleDecoder, Callback {
// AppCoordinator.kt, first-commit lines 241-243:
	constructor(source: Any?, roles: Any?, transform: Any?, strategy: Any?) {
		// Stores the four arguments unchanged, in order, from _primary to _quaternary; the caller
		// decides which role the instance plays.
		this._primary = source; this._secondary = roles; this._tertiary = transform; this._quaternary = strategy
	}
// AppCoordinator.kt, first-commit lines 252-981:
	constructor(
		cameraRepository: CameraRepository,
		cameraCoordinator: CameraCoordinator,
		useCaseConfigFactory: UseCaseConfigFactory,
		streamSpecsCalculator: StreamSpecsCalculator
	) {
		// Puts the repository, coordinator, config factory and calculator into the four slots in
		// that order. _quaternary holds a StreamSpecsCalculator here, just as it does in the
		// RegularSequence constructor below.
		this._primary = cameraRepository; this._secondary = cameraCoordinator; this._tertiary = useCaseConfigFactory; this._quaternary = streamSpecsCalculator
	}

	/**
	 * Builds the emoji lookup from a flatbuffer metadata list: _secondary gets two chars per
	 * entry, _tertiary gets a trie keyed by code points, and the typeface and list are kept in
	 * _quaternary and _primary.
	 */
	constructor(typeface: Typeface, metadataList: MetadataList) {
		this._quaternary = typeface
		this._primary = metadataList
		this._tertiary = EmojiTrieNode(1024)
		// Field 6 of the metadata list holds the vector of emoji entries; its first int is the length.
		val listOffset = metadataList.fieldOffset(6)
		// A field offset of 0 means the field is absent, so the length is 0. Otherwise the int
		// stored at the field is a relative offset to the vector. For example, a field at byte 40
		// holding 12 puts the vector at byte 52, and the vector's first int is its entry count.
		val listLength: Int
		if (listOffset != 0) {
			val fieldPosition = listOffset + metadataList.position
			val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
			listLength = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
		} else {
			listLength = 0
		}
		this._secondary = CharArray(listLength * 2)
		// Reads the vector length a second time in the same way, so the loop bound matches the
		// size the char array was given.
		val countOffset = metadataList.fieldOffset(6)
		val count: Int
		if (countOffset != 0) {
			val fieldPosition = countOffset + metadataList.position
			val vectorPosition = (metadataList.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
			count = (metadataList.buffer as ByteBuffer).getInt(vectorPosition)
		} else {
			count = 0
		}
		var index = 0
		while (index < count) {
			// Each entry is read through an EmojiMetadata bound to this instance and the entry's
			// index. The three getMetadataItem calls below each read one field from the entry.
			val metadata = EmojiMetadata(this, index)
			val idItem = metadata.getMetadataItem()
			// Field 4 of the entry holds the id code point; an absent field writes code point 0 at
			// chars index*2.
			val idOffset = idItem.fieldOffset(4)
			Character.toChars(
				if (idOffset != 0) (idItem.buffer as ByteBuffer).getInt(idOffset + idItem.position) else 0,
				this._secondary as CharArray,
				index * 2
			)
			val lengthItem = metadata.getMetadataItem()
			// Field 16 is the entry's code-point vector. Its length must be positive, and that
			// condition is passed to checkCondition together with its message.
			val codepointsOffset = lengthItem.fieldOffset(16)
			val codepointsLength: Int
			if (codepointsOffset != 0) {
				val fieldPosition = codepointsOffset + lengthItem.position
				val vectorPosition = (lengthItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
				codepointsLength = (lengthItem.buffer as ByteBuffer).getInt(vectorPosition)
			} else {
				codepointsLength = 0
			}
			ArgumentChecks.checkCondition("invalid metadata codepoint length", codepointsLength > 0)
			val root = this._tertiary as EmojiTrieNode
			val putItem = metadata.getMetadataItem()
			val putOffset = putItem.fieldOffset(16)
			val putLength: Int
			if (putOffset != 0) {
				val fieldPosition = putOffset + putItem.position
				val vectorPosition = (putItem.buffer as ByteBuffer).getInt(fieldPosition) + fieldPosition
				putLength = (putItem.buffer as ByteBuffer).getInt(vectorPosition)
			} else {
				putLength = 0
			}
			// The last index is inclusive, so an entry with 3 code points is inserted with
			// put(metadata, 0, 2).
			root.put(metadata, 0, putLength - 1)
			index++
		}
	}

	/**
	 * Chooses what the slots hold by a variant number. Any number not listed, including the 0 used
	 * by syncInstance, leaves the first three slots null and puts an empty ArrayDeque in
	 * _quaternary.
	 */
	constructor(variant: Int) {
		when (variant) {
			3 -> {
				// Variant 3 keeps the t_2 object in _primary, the q_2 built from it in _tertiary,
				// the result of its K() in _secondary and the b6_2 in _quaternary. evaluateRules
				// later reads _primary and _tertiary. The names "require" and "runtime.counter"
				// are registered through M, and "internal.platform" is put into the b6_2's map.
				val interpreter = com.google.android.gms.internal.measurement.t_2(0)
				_primary = interpreter
				val scope = q_2(null, interpreter)
				_tertiary = scope
				_secondary = scope.K()
				val modules = b6_2(1)
				_quaternary = modules
				scope.M("require", aa_2(modules))
				(modules.a as HashMap<Any?, Any?>).put("internal.platform", f1_2.a)
				scope.M("runtime.counter", com.google.android.gms.internal.measurement.g_2(0.0))
			}
			// This map holds the audio message holders, which resetPlayButtons walks.
			5 -> _secondary = HashMap<Any?, Any?>()
			// The executor and store handler come from lazily initialised values in
			// ServiceLocator, so building this variant initialises them.
			6 -> {
				_quaternary = ServiceLocator.executorLazy.value as Executor
				_primary = LocalStore()
				_secondary = ProviderFactory.create()
				_tertiary = ServiceLocator.storeHandlerLazy.value as StoreHandler
			}
			// _secondary maps each node to its list of child nodes; topologicalVisit reads it.
			10 -> {
				_primary = SimpleObjectPool(10)
				_secondary = CompactArrayMap<Any?, Any?>(0)
				_tertiary = ArrayList<Any?>()
				_quaternary = HashSet<Any?>()
			}
			// _primary is only a lock object for pauseTimeout and resumeTimeout. _secondary is a
			// main-looper Handler that delivers timeout messages, so those messages are handled on
			// the main thread. This is the variant that getMainInstance builds.
			14 -> {
				_primary = Any()
				_secondary = Handler(Looper.getMainLooper(), MessageCallback(this, 2))
			}
			// decodeFrames uses the first reader for the input sample, the second for inflated
			// data, and the cue builder to carry section state. decodeFrames creates the Inflater
			// in _quaternary on its first call.
			17 -> {
				_primary = ByteArrayReader()
				_secondary = ByteArrayReader()
				_tertiary = PgsCueBuilder()
			}
			// loadApmNetworkLogs reads the network log store from _primary. The logger and
			// settings come from ApmServiceLocator.
			24 -> {
				_primary = NetworkLogStore(SessionsHelper(8))
				_secondary = TraceStore(SessionsHelper(8))
				_tertiary = ApmServiceLocator.getLogger()
				_quaternary = ApmServiceLocator.getSettings()
			}
			else -> {
				// The default variant starts with no role objects; only the queue in _quaternary
				// exists.
				_primary = null
				_secondary = null
				_tertiary = null
				_quaternary = ArrayDeque<Any?>()
			}
		}
	}

	/**
	 * The decay spec is the only slot set here. computeTargetVector and computeVelocityVector
	 * create their output vectors on first use and cache them in _quaternary and _tertiary.
	 */
	constructor(decaySpec: SplineDecaySpec) {
		this._primary = decaySpec
	}

	/**
	 * A null sequence becomes RegularSequence.EMPTY, so _primary is never null for this role,
	 * while the other three arguments may stay null.
	 */
	constructor(items: RegularSequence?, configProvider: ConfigProvider?, formatSelector: FormatSelector?, calculator: StreamSpecsCalculator?) {
		this._primary = if (items != null) ImmutableSequence.copyOf(items) else RegularSequence.EMPTY
		this._secondary = configProvider
		this._tertiary = formatSelector
		this._quaternary = calculator
	}

	/**
	 * Sets no slot itself.
	 */
	constructor()

	/**
	 * Holds lazily created shared instances. Only the syncInstance getter is synchronized;
	 * defaultInstance is not assigned in this class.
	 */
	companion object {
		@JvmField var instance: AppCoordinator? = null
		@JvmField var mainInstance: AppCoordinator? = null
		@JvmField var defaultInstance: AppCoordinator? = null

		// Builds variant 14, the snackbar timeout manager, on first call and returns the same
		// instance afterwards.
		@JvmStatic
		fun getMainInstance(): AppCoordinator = mainInstance ?: AppCoordinator(14).also { mainInstance = it }

		// All session sync and evaluation messages go through this one debug logger and share a
		// single core tag.
		@JvmStatic
		fun logCore(message: String) {
			CoreLogger.logDebug("IBG-Core", message)
		}

		// Creates a variant-0 instance on first access under the companion's lock, so concurrent
		// first calls get the same instance.
		@JvmStatic
		@get:Synchronized
		val syncInstance: AppCoordinator get() = instance ?: AppCoordinator(0).also { instance = it }
	}

	/**
	 * For each dimension, the fling target is the current value plus the signed decay distance. A
	 * negative velocity gives a target below the value, and a velocity of 0 gives signum 0, so the
	 * target equals the value. The returned vector is cached in _quaternary and reused, so every
	 * call overwrites the result of the previous one.
	 */
	fun computeTargetVector(currentValue: AnimationVector, velocityVector: AnimationVector): AnimationVector {
		val targetFloatVector: AnimationVector = _quaternary as AnimationVector? ?: currentValue.newVector().also { _quaternary = it }
		val size: Int = targetFloatVector.size
		var i: Int = 0
		while (i < size) {
			val decaySpec = _primary as SplineDecaySpec
			val value: Float = currentValue.get(i)
			val velocity: Float = velocityVector.get(i)
			val flingCalculator = decaySpec.flingCalculator
			val deceleration: Double = flingCalculator.computeDeceleration(velocity)
			val decelerationRate: Double = FlingConstants.decelerationRate
			val distanceScale: Float = flingCalculator.friction * flingCalculator.magicPhysicalCoefficient
			// distance = exp(rate / (rate - 1) * deceleration) * friction * coefficient, where the
			// deceleration depends on the velocity.
			val distance: Float = (Math.exp(decelerationRate / (decelerationRate - 1.0) * deceleration) * distanceScale).toFloat()
			targetFloatVector.set(i, Math.signum(velocity) * distance + value)
			i++
		}
		return targetFloatVector
	}

	/**
	 * Computes the fling's velocity at a play time for each dimension. The output vector is cached
	 * in _tertiary and reused across calls, just like the target vector.
	 */
	fun computeVelocityVector(time: Long, previousStateVector: AnimationVector, velocityVector: AnimationVector): AnimationVector {
		val velocityFloatVector: AnimationVector = _tertiary as AnimationVector? ?: previousStateVector.newVector().also { _tertiary = it }
		val size: Int = velocityFloatVector.size
		var i: Int = 0
		while (i < size) {
			val decaySpec = _primary as SplineDecaySpec
			val velocity: Float = velocityVector.get(i)
			// Play time arrives in nanoseconds, so 50,000,000 becomes 50 ms. With a fling duration
			// of 200 ms, the spline is sampled at 0.25. A duration of 0 or less samples it at 1.0,
			// the end of the fling.
			val playTimeMillis: Long = time / 1_000_000L
			val flingInfo = decaySpec.flingCalculator.flingInfo(velocity)
			val duration = flingInfo.duration
			val velocityCoefficient: Float =
				FlingSpline.flingPosition(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).velocityCoefficient
			// The spline coefficient scaled by distance / duration gives units per millisecond;
			// multiplying by 1000 gives units per second, and the sign follows the initial
			// velocity.
			velocityFloatVector.set(i, Math.signum(flingInfo.initialVelocity) * velocityCoefficient * flingInfo.distance / duration * 1000.0f)
			i++
		}
		return velocityFloatVector
	}

	/**
	 * Reads every session row whose sync_status is 1, maps the rows to models, splits them into
	 * batches and hands the batches to a TaskRunnable on the "CORE" executor. Sync mode 0 stops
	 * the method before it touches the database.
	 */
	fun syncLocalSessions() {
		if ((_primary as SessionsConfig).syncMode == 0) { logCore("Sessions sync is not allowed. Sync mode = " + (_primary as SessionsConfig).syncMode); return }
		logCore("Syncing local with remote. Sync configs = " + (_primary as SessionsConfig).toString())
		val cachedSessions: ArrayList<SessionLocalEntity> = ArrayList()
		val serializerDb: RecordStore = DatabaseConnector.getInstance().openDatabase()
		val selection = "sync_status =? "
		// The argument is the string "1", because query selection arguments are strings.
		val selectionArgs = arrayOf(1.toString())
		val cursor: Cursor? = serializerDb.query("session_table", null, selection, selectionArgs, null)
		try {
			// A null or empty cursor adds nothing, and the method then logs that it is skipping.
			if (cursor != null && cursor.moveToFirst()) {
				do { cachedSessions.add(SessionMapper.toLocalEntity(cursor)) } while (cursor.moveToNext())
			}
		} catch (e: Exception) {
			// A failure partway through the rows is reported but not rethrown. Sessions read
			// before the failure still go on to batching.
			ErrorReporter.reportError("Retrieve ready for sync sessions failed: " + e.message, "IBG-Core", e)
		} finally {
			cursor?.close()
			synchronized(serializerDb) {}
		}
		// Sync mode 1 sends one session per batch; every other nonzero mode uses
		// maxSessionsPerBatch. The log shows the batch count that toBatches returns.
		if (cachedSessions.isEmpty()) logCore("No sessions ready for sync. Skipping...") else {
			val convertibleSessionsList: List<CoreSession> = SessionMapper.toModels(cachedSessions)
			val sessionsConfig = _primary as SessionsConfig
			val batches: ArrayList<*>
			if (sessionsConfig.syncMode == 1) {
				batches = SessionBridge.toBatches(1, convertibleSessionsList)
				logCore("Syncing " + batches.size + " batches of max 1 session per batch.")
			} else {
				val batchSize: Int = sessionsConfig.maxSessionsPerBatch
				batches = SessionBridge.toBatches(batchSize, convertibleSessionsList)
				logCore("Syncing " + batches.size + " batches of max " + batchSize + " sessions per batch.")
			}
			// The sync work runs off the calling thread, and this instance is passed to the task
			// as its owner.
			val syncTask = TaskRunnable(2, this, batches)
			ExecutorProvider.getExecutor("CORE").execute(syncTask)
		}
	}

	/**
	 * Checks the permission once and caches the result in _tertiary, where 0 is
	 * PackageManager.PERMISSION_GRANTED. Later calls return the cached Boolean even if they pass
	 * another context. While the permission is missing, each call logs at DEBUG level (3) if that
	 * level is loggable.
	 */
	fun checkNetworkStatePermission(permissionContext: Context): Boolean {
		if (_tertiary == null) {
			_tertiary = permissionContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
		}
		if (!(_tertiary as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
			Log.d(
				"FirebaseMessaging",
				"Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
			)
		}
		return _tertiary as Boolean
	}

	/**
	 * Decodes one PGS subtitle sample into cues and passes them to output in a single TimedCues.
	 * The sample is a series of sections, each with a 1-byte type and a 2-byte length. Palette,
	 * bitmap and presentation sections fill the cue builder, and an end section (type 128) turns
	 * what has been collected into at most one bitmap cue.
	 */
	override fun decodeFrames(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: Consumer<TimedCues>) {
		val cueBuilder: PgsCueBuilder = _tertiary as PgsCueBuilder
		val inflatedBuffer: ByteArrayReader = _secondary as ByteArrayReader
		val buffer: ByteArrayReader = _primary as ByteArrayReader
		// The reader's limit is the sample's end, offset + length, and reading starts at offset,
		// so bytes outside the sample are never parsed.
		buffer.reset(offset + length, data)
		buffer.setPosition(offset)
		// One Inflater is created on first use and reused for later samples.
		if (_quaternary as Inflater? == null) {
			_quaternary = Inflater()
		}
		val inflater: Inflater = _quaternary as Inflater
		// Zlib-compressed data starts with 0x78.
		if (buffer.bytesLeft() > 0 && (buffer.data[buffer.position].toInt() and 0xff) == 120 && MediaUtil.inflate(buffer, inflatedBuffer, inflater)) {
			// After a successful inflate, the main reader is repointed at the inflated bytes.
			// Parsing then runs on the decompressed data, and the second reader's array is shared.
			val inflatedData = inflatedBuffer.data
			buffer.reset(inflatedBuffer.limit, inflatedData)
		}
		// Builder state is cleared at the start of each sample, so partial sections from the
		// previous call cannot combine with this one.
		cueBuilder.planeWidth = 0
		val colors: IntArray = cueBuilder.colors
		val bitmapData: ByteArrayReader = cueBuilder.bitmapData
		cueBuilder.planeHeight = 0
		cueBuilder.bitmapX = 0
		cueBuilder.bitmapY = 0
		cueBuilder.bitmapWidth = 0
		cueBuilder.bitmapHeight = 0
		bitmapData.resetLimit(0)
		cueBuilder.colorsSet = false
		val cues = ArrayList<SubtitleCue>()
		// Three bytes are needed for the next section header; fewer bytes left over are ignored.
		while (buffer.bytesLeft() >= 3) {
			val limit = buffer.limit
			val sectionType = buffer.readUnsignedByte()
			val sectionLength = buffer.readUnsignedShort()
			val nextSectionPosition: Int = buffer.position + sectionLength
			var cue: SubtitleCue? = null
			// A section whose length runs past the limit moves the position to the limit. That
			// ends the loop, and the truncated section is not used.
			if (nextSectionPosition > limit) {
				buffer.setPosition(limit)
			} else {
				if (sectionType != 128) {
					when (sectionType) {
						// Palette: YCbCr entries converted to ARGB.
						20 -> if (sectionLength % 5 == 2) {
							// The length must be 2 plus a multiple of 5: two leading bytes, then
							// 5-byte entries. A length of 12 gives 12 / 5 = 2 entries. Zeroing the
							// table first leaves every unlisted index at 0, which is fully
							// transparent ARGB.
							buffer.skipBytes(2)
							Arrays.fill(colors, 0)
							val entryCount: Int = sectionLength / 5
							var entry: Int = 0
							while (entry < entryCount) {
								val colorIndex: Int = buffer.readUnsignedByte()
								val yValue: Int = buffer.readUnsignedByte()
								val crValue: Int = buffer.readUnsignedByte()
								val cbValue: Int = buffer.readUnsignedByte()
								val alphaValue: Int = buffer.readUnsignedByte()
								val luma: Double = yValue.toDouble()
								val redDifference: Double = (crValue - 128).toDouble()
								val blueDifference: Double = (cbValue - 128).toDouble()
								// Converts YCrCb to RGB with each channel clamped to 0..255, and
								// packs alpha into the top byte. For example, Y=128, Cr=128,
								// Cb=128 and alpha=255 give R=G=B=128, which is 0xFF808080.
								colors[colorIndex] = (MediaUtil.constrainValue((1.402 * redDifference + luma).toInt(), 0, 255) shl 16) or
									(alphaValue shl 24) or
									(MediaUtil.constrainValue((luma - 0.34414 * blueDifference - redDifference * 0.71414).toInt(), 0, 255) shl 8) or
									MediaUtil.constrainValue((blueDifference * 1.772 + luma).toInt(), 0, 255)
								entry++
							}
							cueBuilder.colorsSet = true
						}
						// Bitmap data, possibly split over several sections.
						21 -> if (sectionLength >= 4) {
							// Three bytes are skipped, then the flags byte is read. Its 0x80 bit
							// marks the first fragment, which also carries a 3-byte total length
							// plus 2-byte width and height, 11 header bytes in all. A later
							// fragment appends at the bitmap's current position.
							buffer.skipBytes(3)
							val isBaseSection: Boolean = (0x80 and buffer.readUnsignedByte()) != 0
							var remainingLength: Int = sectionLength - 4
							var readable = true
							if (isBaseSection) {
								if (remainingLength < 7) {
									readable = false
								} else {
									// The total length includes the 4 bytes of width and height,
									// so the pixel data limit is 4 less. For example, a total of
									// 150 with a first section of length 100 gives a limit of 146
									// and copies 89 bytes. A next fragment of length 61 then
									// copies the remaining 57 bytes.
									var totalLength: Int = buffer.readUnsignedInt24()
									if (totalLength < 4) {
										readable = false
									} else {
										cueBuilder.bitmapWidth = buffer.readUnsignedShort()
										cueBuilder.bitmapHeight = buffer.readUnsignedShort()
										totalLength -= 4
										bitmapData.resetLimit(totalLength)
										remainingLength = sectionLength - 11
									}
								}
							}
							// A first fragment that is too short leaves readable false, and
							// nothing is appended. Its bytes are still skipped when the loop jumps
							// to the next section.
							if (readable) {
								val position: Int = bitmapData.position
								val dataLimit: Int = bitmapData.limit
								if (position < dataLimit && remainingLength > 0) {
									val bytesToRead: Int = Math.min(remainingLength, dataLimit - position)
									buffer.readBytes(bitmapData.data, position, bytesToRead)
									bitmapData.setPosition(position + bytesToRead)
								}
							}
						}
						// Presentation: plane size and bitmap position.
						22 -> if (sectionLength >= 19) {
							// Reads 2 + 2 bytes of plane size, skips 11, then reads 2 + 2 bytes of
							// bitmap position, 19 bytes in all, matching the minimum length
							// checked above.
							cueBuilder.planeWidth = buffer.readUnsignedShort()
							cueBuilder.planeHeight = buffer.readUnsignedShort()
							buffer.skipBytes(11)
							cueBuilder.bitmapX = buffer.readUnsignedShort()
							cueBuilder.bitmapY = buffer.readUnsignedShort()
						}
						else -> {}
					}
				} else {
					// End of display set: build the cue from the collected sections.
					if (cueBuilder.planeWidth != 0 && cueBuilder.planeHeight != 0 && cueBuilder.bitmapWidth != 0 && cueBuilder.bitmapHeight != 0 &&
						bitmapData.limit != 0 && bitmapData.position == bitmapData.limit && cueBuilder.colorsSet
					) {
						// A cue is built only when both sizes are nonzero, the bitmap was fully
						// received (position equals limit) and a palette was set. Decoding
						// restarts at byte 0 of the collected run-length data.
						bitmapData.setPosition(0)
						val pixelCount: Int = cueBuilder.bitmapWidth * cueBuilder.bitmapHeight
						val pixels = IntArray(pixelCount)
						var pixelIndex: Int = 0
						while (pixelIndex < pixelCount) {
							val colorIndex: Int = bitmapData.readUnsignedByte()
							if (colorIndex != 0) {
								pixels[pixelIndex] = colors[colorIndex]
								pixelIndex++
							} else {
								val flags: Int = bitmapData.readUnsignedByte()
								if (flags != 0) {
									// After a 0 byte, a flags byte of 0 adds no pixels. If bit
									// 0x40 is set, the run length is 14 bits: the low 6 bits of
									// flags, then the next byte. For example, 00 45 03 gives 0x503
									// = 1283 pixels of colors[0]. If bit 0x80 is set, the next
									// byte picks the color, so 00 83 07 gives 3 pixels of
									// colors[7].
									val runLength: Int = if ((flags and 0x40) == 0) flags and 0x3f else ((flags and 0x3f) shl 8) or bitmapData.readUnsignedByte()
									val runColor: Int = if ((flags and 0x80) == 0) colors[0] else colors[bitmapData.readUnsignedByte()]
									// A run is cut off at the end of the pixel array, so oversized
									// runs cannot write past it.
									val runEnd: Int = Math.min(runLength + pixelIndex, pixelCount)
									Arrays.fill(pixels, pixelIndex, runEnd, runColor)
									pixelIndex = runEnd
								}
							}
						}
						val segmentBitmap: Bitmap = Bitmap.createBitmap(pixels, cueBuilder.bitmapWidth, cueBuilder.bitmapHeight, Bitmap.Config.ARGB_8888)
						val bitmapX: Float = cueBuilder.bitmapX.toFloat()
						val planeWidth: Float = cueBuilder.planeWidth.toFloat()
						val bitmapY: Float = cueBuilder.bitmapY.toFloat()
						val planeHeight: Float = cueBuilder.planeHeight.toFloat()
						// Position and size are fractions of the plane. A bitmap at x=480, 960
						// pixels wide, on a 1920-wide plane gives a horizontal position of 0.25
						// and a width of 0.5.
						val size: Float = cueBuilder.bitmapWidth / planeWidth
						val bitmapHeight: Float = cueBuilder.bitmapHeight / planeHeight
						cue = SubtitleCue(
							null, null, null, segmentBitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0, Int.MIN_VALUE,
							-3.4028235E38f, size, bitmapHeight, false, -16777216, Int.MIN_VALUE, 0.0f, 0
						)
					}
					// The builder is cleared after every end section, whether or not a cue was
					// built, so each display set starts empty.
					cueBuilder.planeWidth = 0; cueBuilder.planeHeight = 0; cueBuilder.bitmapX = 0; cueBuilder.bitmapY = 0; cueBuilder.bitmapWidth = 0; cueBuilder.bitmapHeight = 0
					bitmapData.resetLimit(0); cueBuilder.colorsSet = false
				}
				// Every section ends with a jump to its declared end, whatever its handler read.
				// This allows handlers to skip sections, read them in part or ignore unknown
				// types.
				buffer.setPosition(nextSectionPosition)
			}
			if (cue != null) cues.add(cue)
		}
		// All cues found in the sample go out in one TimedCues. A sample without a complete
		// display set produces an empty list.
		output.accept(TimedCues(-9223372036854775807L, -9223372036854775807L, cues))
	}

	/**
	 * Works like checkNetworkStatePermission for WAKE_LOCK, but caches its result in _secondary.
	 */
	fun checkWakeLockPermission(permissionContext: Context): Boolean {
		if (_secondary == null) {
			_secondary = permissionContext.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
		}
		if (!(_secondary as Boolean) && Log.isLoggable("FirebaseMessaging", 3)) {
			Log.d(
				"FirebaseMessaging",
				"Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest"
			)
		}
		return _secondary as Boolean
	}

	/**
	 * True only when both the argument and the current record in _tertiary are present and the
	 * record's reference returns the same callback object.
	 */
	fun isCurrentCallback(callback: SnackbarCallback?): Boolean {
		val pendingCallback: TimeoutRecord? = _tertiary as TimeoutRecord?
		val isCurrentCallback: Boolean =
			pendingCallback != null && callback != null && pendingCallback.callbackRef.get() === callback
		return isCurrentCallback
	}

	/**
	 * Puts every audio holder in the map back to the stopped state and resets its play icon.
	 * Holders without a play button only have their state changed.
	 */
	fun resetPlayButtons() = (_secondary as HashMap<*, *>).values.forEach { holder ->
		(holder as AudioMessageHolder).audioMessage.playbackState = AudioPlaybackState.NONE
		val playButton: ImageView? = holder.views.playButton
		playButton?.setImageResource(R.drawable.ibg_chat_ic_play)
	}

	/**
	 * Under the lock in _primary, acts only for the current snackbar.
	 * removeCallbacksAndMessages(record) removes every queued message whose obj is that record,
	 * which cancels the pending timeout. The paused flag makes repeated calls do nothing.
	 */
	fun pauseTimeout(timeoutToken: SnackbarCallback?) {
		synchronized(_primary!!) {
			if (isCurrentCallback(timeoutToken)) {
				val cb: TimeoutRecord = _tertiary as TimeoutRecord
				if (!cb.paused) { cb.paused = true; (_secondary as Handler).removeCallbacksAndMessages(cb) }
			}
		}
	}

	/**
	 * Resuming schedules the full duration again; time that passed before the pause is not
	 * credited.
	 */
	fun resumeTimeout(timeoutToken: SnackbarCallback?) {
		synchronized(_primary!!) {
			if (isCurrentCallback(timeoutToken)) {
				val cb: TimeoutRecord = _tertiary as TimeoutRecord
				if (cb.paused) { cb.paused = false; scheduleTimeout(cb) }
			}
		}
	}

	/**
	 * Runs doRun at most once to completion. The completed deferred gives a fast path without the
	 * mutex, and the check is repeated under the mutex, so callers that waited for it skip the
	 * work. If doRun throws, the deferred stays incomplete and the next call tries again.
	 */
	suspend fun runIfNeeded() {
		val didRun = _secondary as CompletableDeferred<Unit>
		if (didRun.isCompleted) return
		(_primary as Mutex).withLock {
			// This second check covers a caller that passed the fast path while another caller
			// held the mutex and finished the run.
			if (!(_secondary as CompletableDeferred<Unit>).isCompleted) {
				doRun()
				(_secondary as CompletableDeferred<Unit>).complete(Unit)
			}
		}
	}

	/**
	 * Posts the auto-dismiss message for a snackbar record on the _secondary handler as what 0
	 * with the record as obj.
	 */
	fun scheduleTimeout(callback: TimeoutRecord) {
		val timeoutHandler = _secondary as Handler
		val timeoutDuration = callback.duration
		if (timeoutDuration == -2) return
		var awaitTimeout: Long = timeoutDuration.toLong()
		// A duration of -2 schedules nothing. Other non-positive durations use defaults: -1
		// becomes 1500 ms, and 0 or any other negative value becomes 2750 ms. A positive duration
		// is used as milliseconds.
		if (awaitTimeout <= 0L) awaitTimeout = if (timeoutDuration == -1) 1500L else 2750L
		// Earlier messages for the same record are removed first, so at most one timeout is queued
		// per record.
		timeoutHandler.removeCallbacksAndMessages(callback)
		timeoutHandler.sendMessageDelayed(Message.obtain(timeoutHandler, 0, callback), awaitTimeout)
	}

	/**
	 * Moves the next record from _quaternary to current in _tertiary and asks TransientBar's
	 * handler to show its bar with what 0. If the record's callback no longer resolves, current is
	 * cleared again. With no next record, nothing changes.
	 */
	fun dispatchPendingCallback() {
		val cb: TimeoutRecord? = _quaternary as TimeoutRecord?
		if (cb != null) {
			this._tertiary = cb; this._quaternary = null
			val currentCallback: SnackbarCallback? = cb.callbackRef.get() as SnackbarCallback?
			if (currentCallback != null) {
				val handler: Handler = TransientBar.handler
				handler.sendMessage(handler.obtainMessage(0, currentCallback.bar))
				return
			}
			this._tertiary = null
		}
	}

	/**
	 * Converts each statement in turn and verifies _tertiary before each result is used. Results
	 * of type o_2 or m_2 are passed through _primary's c with evalContext. Only the last
	 * statement's result is returned, and n_2.i is returned when no statements are given.
	 */
	fun evaluateRules(
		evalContext: q_2,
		vararg statements: z3
	): com.google.android.gms.internal.measurement.n_2 {
		var result: com.google.android.gms.internal.measurement.n_2 = com.google.android.gms.internal.measurement.n_2.i
		val iterator: Iterator<z3> = statements.iterator()
		while (iterator.hasNext()) {
			result = StatementConverter.convert(iterator.next())
			ScopeChecks.verify(_tertiary as q_2)
			if (result is com.google.android.gms.internal.measurement.o_2 || result is com.google.android.gms.internal.measurement.m_2) result = (_primary as com.google.android.gms.internal.measurement.t_2).c(
				evalContext, result
			)
		}
		return result
	}

	/**
	 * Passes the same wrapper that create and prepare used for this mode, looked up by
	 * getOrCreateActionWrapper.
	 */
	override fun onDestroyActionMode2(mode: SupportActionMode?) = (_primary as ActionMode.Callback).onDestroyActionMode(getOrCreateActionWrapper(mode))

	/**
	 * Menu wrappers are cached in _quaternary and keyed by the platform menu, so repeated prepare
	 * calls for one menu hand the callback the same wrapper object.
	 */
	override fun onPrepareActionMode(mode: SupportActionMode?, menu: Menu?): Boolean {
		val callback = _primary as ActionMode.Callback
		val actionWrapper = getOrCreateActionWrapper(mode)
		val menuCache = _quaternary as CompactArrayMap<Any?, Any?>
		var wrappedMenu = menuCache.get(menu) as Menu?
		if (wrappedMenu == null) {
			wrappedMenu = MenuWrapper(_secondary as Context?, menu as SupportMenu?)
			menuCache.put(menu, wrappedMenu)
		}
		return callback.onPrepareActionMode(actionWrapper, wrappedMenu)
	}

	/**
	 * Returns the network logs of one session whose duration is above 0. It returns null when the
	 * store has no connector or the query throws; otherwise it returns a list, which may be empty.
	 */
	fun loadApmNetworkLogs(sessionId: String?): ArrayList<Any?>? {
		val logsStore = _primary as NetworkLogStore
		val connector: DatabaseConnector? = logsStore.getDatabaseConnector()
		var cursor: Cursor? = null
		// This return happens before the try, so no cursor exists yet and none needs closing.
		if (connector == null) return null
		val logs: ArrayList<Any?> = ArrayList()
		val db: RecordStore = connector.openDatabase()
		// The "0" is bound as the argument of duration > ?.
		val selectionArgs = arrayOf(sessionId, "0")
		try {
			cursor = db.query("apm_network_log", null, "session_id = ? AND duration > ?", selectionArgs, null)
			if (cursor != null) {
				while (cursor.moveToNext()) {
					logs.add(logsStore.toNetworkLog(cursor))
				}
			}
			synchronized(db) {}
			return logs
		} catch (tr: Exception) {
			(logsStore.logger as ApmLogger).logError("DB execution a sql failed: " + tr.message, tr)
			NonFatalReporter.report(0, "DB execution a sql failed: " + tr.message, tr)
			return null
		} finally {
			cursor?.close()
		}
	}

	/**
	 * Adds an offline video attachment message to the chat named by _primary, then finds that
	 * message again by id and marks it ready to send. The chat screen opens whenever a current
	 * activity exists, even when uri is null and no message is made.
	 */
	fun attachVideoToMessage(uri: Uri?) {
		if (uri != null) {
			val chatId = _primary as String?
			val message = ChatMessage(UserInfo.getName(), UserInfo.getEmail(), SettingsManager.getCurrentUserId())
			message.chatId = chatId
			message.body = ""
			message.messagedAt = Clock.currentTimeSeconds()
			message.setReadAt(Clock.currentTimeSeconds())
			message.setDirection(MessageDirection.INBOUND)
			val attachment = MessageAttachment()
			attachment.name = uri.lastPathSegment
			attachment.localPath = uri.path
			attachment.type = "extra_video"
			attachment.state = "offline"
			attachment.videoEncoded = false
			// The new message's id is kept in _secondary so the second pass below can find this
			// message among the chat's messages.
			this._secondary = message.id
			message.messageState = MessageState.STAY_OFFLINE
			message.attachments.add(attachment)
			val hangingChat = ChatsCache.getChat(chatId)
			if (hangingChat != null) {
				val messagesList: ArrayList<ChatMessage>? = hangingChat.messages
				if (messagesList != null) {
					val chatState = hangingChat.chatState
					// A chat waiting for an attachment message becomes SENT, a SENT chat stays
					// SENT, and any other state becomes READY_TO_BE_SENT.
					if (chatState === ChatState.WAITING_ATTACHMENT_MESSAGE) {
						hangingChat.chatState = ChatState.SENT
					} else if (chatState !== ChatState.SENT) {
						hangingChat.chatState = ChatState.READY_TO_BE_SENT
					}
					messagesList.add(message)
					ChatsCache.getStore()?.put(hangingChat.id, hangingChat)
				}
			}
			// Fetches the chat from the cache again after the store write. Only the first
			// "extra_video" attachment of the matching message is updated.
			val fetchedHangingChat = ChatsCache.getChat(_primary as String?)
			if (fetchedHangingChat != null) {
				val fetchedMessagesList: ArrayList<ChatMessage>? = fetchedHangingChat.messages
				val messageId: String? = _secondary as String?
				var index = 0
				// Sync starts only when an application context exists; the updated chat is stored
				// in the cache either way.
				while (fetchedMessagesList!!.size > index) {
					val msg: ChatMessage = fetchedMessagesList[index]
					CoreLogger.logDebug("IBG-Core", "getting message with ID: " + msg.id)
					if (msg.id == messageId) {
						for (existing in msg.attachments) {
							if ("extra_video" == existing.type) {
								CoreLogger.logDebug("IBG-Core", "Setting attachment type to Video")
								existing.name = uri.lastPathSegment
								existing.localPath = uri.path
								existing.videoEncoded = true
								break
							}
						}
						msg.messageState = MessageState.READY_TO_BE_SENT
					}
					index++
				}
				ChatsCache.getStore()?.put(fetchedHangingChat.id, fetchedHangingChat)
				CoreLogger.logDebug("IBG-Core", "video is encoded and updated in its message")
				if (CoreContext.getApplicationContext() != null) {
					ChatsSynchronizer.getInstance().sync()
				}
			} else {
				CoreLogger.logError("IBG-Core", "Hanging Chat is null and can't be updated")
			}
		}
		// Opens the chat screen for the chat id in _primary from the activity currently tracked.
		val currentActivity: Activity? = ActivityTracker.instance.getCurrentActivity()
		if (currentActivity != null) {
			currentActivity.startActivity(ChatIntents.createChatIntent(currentActivity, _primary as String?))
		}
	}

	/**
	 * Shares the menu wrapper cache with onPrepareActionMode, so create and prepare pass the same
	 * wrapper for one menu.
	 */
	override fun onCreateActionMode(mode: SupportActionMode?, menu: Menu?): Boolean {
		val callback = _primary as ActionMode.Callback
		val actionWrapper = getOrCreateActionWrapper(mode)
		val menuCache = _quaternary as CompactArrayMap<Any?, Any?>
		var wrappedMenu = menuCache.get(menu) as Menu?
		if (wrappedMenu == null) {
			wrappedMenu = MenuWrapper(_secondary as Context?, menu as SupportMenu?)
			menuCache.put(menu, wrappedMenu)
		}
		return callback.onCreateActionMode(actionWrapper, wrappedMenu)
	}
// AppCoordinator.kt, first-commit lines 991-1337:
	override fun onError(error: Throwable) {
		// Memory errors, missing-activity errors, capture errors and view errors map to separate
		// report kinds; IgnoredCaptureException is not reported at all. Each path then clears the
		// capturing flag, ends the capture and offers the failure to the result queue. The queue
		// drains only if the offer is accepted.
		if (error is LowMemoryException || error is OutOfMemoryError) DiagnosticsReporter.instance.report(CaptureFailureEvent("582", error, false))
		else if (error is NoActivityException || error is CaptureFailedException || error is ViewCaptureException) DiagnosticsReporter.instance.report(CaptureFailureEvent("583", error, false))
		else if (error !is IgnoredCaptureException) DiagnosticsReporter.instance.report(CaptureFailureEvent("583", error, true))
		(_secondary as CaptureState).capturing = false
		CoreLogger.logDebug("IBG-Core", "capturing VisualUserStep failed error: " + error.message)
		VisualStepsCaptor.onCaptureEnded()
		val vlSessionsCapturingUtils = _tertiary as CaptureResultQueue
		if (vlSessionsCapturingUtils.pending.offer(CaptureFailure(error))) vlSessionsCapturingUtils.drain.run()
	}

	/**
	 * Unlike menus, a new item wrapper is made on every click; only the action mode wrapper is
	 * reused.
	 */
	override fun onActionItemClicked2(mode: SupportActionMode?, item: MenuItem?): Boolean = (_primary as ActionMode.Callback).onActionItemClicked(
		getOrCreateActionWrapper(mode),
		MenuItemWrapper(_secondary as Context?, item as SupportMenuItem?)
	)

	/**
	 * A successful crash upload clears the rate limit (0 means none is set) and records when this
	 * request started. It then keeps the server token on the crash, moves the crash to the
	 * logs-upload state and queues a background CrashTask.
	 */
	fun onCrashUploaded(crash: Crash, crashLogState: String?) {
		val crashSettings = _quaternary as CrashSettings
		crashSettings.setRateLimitedUntil(0L)
		crashSettings.setLastRequestStartedAt(TimeUtils.currentTimeMillis())
		CoreLogger.logDebug("IBG-CR", "crash uploaded successfully")
		crash.temporaryServerToken = crashLogState
		crash.crashState = CrashState.LOGS_READY_TO_BE_UPLOADED
		CrashServiceLocator.cacheUpdaterLazy.value as CrashCacheUpdater
		CrashServiceLocator.mapperLazy.value as CrashMapper
		// The mapped data is built from the crash after its token and state have been set, so the
		// task sees both.
		val uploadData = CrashMapper.map(crash)
		ExecutorProvider.runInBackground(CrashTask(uploadData, 18))
	}

	/**
	 * Failed and successful attachment uploads both add to the list in _primary. When the list's
	 * size reaches the message's attachment count, the upload that finishes last decides the
	 * outcome. For example, with 3 attachments and a failure as the third result, onFailure is
	 * reported.
	 */
	override fun onFailure(throwable: Any?) {
		CoreLogger.logVerbose("IBG-BR", "uploadingMessageAttachmentRequest got error: " + (throwable as Throwable).message)
		val uploaded = _primary as ArrayList<Any?>
		uploaded.add(_secondary as MessageAttachment?)
		val size = uploaded.size
		val message = _tertiary as ChatMessage
		if (size == message.attachments.size) (_quaternary as AttachmentsUploadCallback).onFailure(message)
	}

	/**
	 * Records a successful capture and clears the capturing flag. The bitmap always goes to the
	 * result queue, whether or not the background step runs.
	 */
	override fun onBitmapReady(bitmap: Bitmap?) {
		DiagnosticsReporter.instance.report(CaptureSuccessEvent.INSTANCE)
		(_secondary as CaptureState).capturing = false
		val vlUserStepCaptureService = _quaternary as VisualStepsCaptor?
		val sessionId = _primary as String?
		val thisCaptureOptions = _secondary as CaptureState
		// The background step receives the captor, the capture state, the bitmap and the session
		// id, and runs only while the REPRO_STEPS feature is enabled.
		if (Features.getInstance().isEnabled("REPRO_STEPS")) {
			ExecutorProvider.runInBackground(androidx.fragment.app.e_2(vlUserStepCaptureService, thisCaptureOptions, bitmap, sessionId, 3))
		}
		(_tertiary as CaptureResultQueue).onResult(bitmap)
	}

	/**
	 * Decides whether cached sessions become ready to sync. Mode 0 never syncs. The sync interval
	 * having passed, or mode 1, marks sessions ready. Otherwise a changed app version code marks
	 * them ready, and if neither applies, nothing changes.
	 */
	fun evaluateCachedSessions() {
		val currentTimeMillis = TimeUtils.currentTimeMillis()
		val syncPreferences = _secondary as SyncPreferences
		val elapsedMillis = currentTimeMillis - syncPreferences.getLong("key_last_batch_synced_at")
		val unit = TimeUnit.MILLISECONDS
		val elapsedMinutes = unit.toMinutes(elapsedMillis)
		// The elapsed minutes above are computed before this check only so the log lines can show
		// them.
		if ((_primary as SessionsConfig).syncMode == 0) {
			logCore("Skipping sync. Sync mode = " + (_primary as SessionsConfig).syncMode)
			return
		}
		// For example, with 30 minutes since the last sync, a 60-minute interval and mode 2, this
		// test is false and the version check below runs.
		val minutesSinceLastSync = unit.toMinutes(TimeUtils.currentTimeMillis() - syncPreferences.getLong("key_last_batch_synced_at"))
		val sessionsConfig = _primary as SessionsConfig
		if (minutesSinceLastSync >= sessionsConfig.syncIntervalMinutes || sessionsConfig.syncMode == 1) {
			logCore(
				LogMessages.withElapsedMinutes("Evaluating cached sessions. Elapsed time since last sync = ", " mins. Sync configs = ", elapsedMinutes)
					.append((_primary as SessionsConfig).toString()).toString()
			)
			// Mode 3 first deletes session rows whose v2_session_sent is 0. A delete failure is
			// reported and the evaluation continues.
			if ((_primary as SessionsConfig).syncMode == 3) {
				logCore("deleting invalid session with s2s false ")
				val database: RecordStore = DatabaseConnector.getInstance().openDatabase()
				try {
					database.delete("session_table", "v2_session_sent = 0 ", null)
				} catch (e: Exception) {
					NonFatalReporter.report(0, "Something Went Wrong While Deleting Invalid Sessions With s2s false", e)
				}
			}
			SessionsHelper.markReadyForSync()
			syncPreferences.putLong("key_last_batch_synced_at", TimeUtils.currentTimeMillis())
			return
		}
		// When a_2.k() returns null, the stored code stays -1, so the current version code counts
		// as changed unless it is also -1.
		val versionCode = AppVersion.getVersionCode()
		val sessionPreferences = android.support.v4.media.session.a_2.k()
		var storedVersionCode = -1
		if (sessionPreferences != null) {
			val settingsPreferences = SettingsPreferences.getInstance()
			// If no code is stored yet, the current one is written first. apply() updates the
			// in-memory preferences immediately, so the read below returns the same code, and a
			// first run does not count as a version change.
			val preferences = settingsPreferences.preferences as SharedPreferences?
			if (preferences != null && preferences.getInt("ib_version_code", -1) == -1) {
				val currentVersionCode = AppVersion.getVersionCode()
				val editor = settingsPreferences.editor as SharedPreferences.Editor?
				if (editor != null) {
					editor.putInt("ib_version_code", currentVersionCode).apply()
				}
			}
			if (preferences != null) {
				storedVersionCode = preferences.getInt("ib_version_code", -1)
			}
		}
		// A changed version stores the new code, sets the first-session flag when a_2.k() is
		// non-null, and marks cached sessions ready.
		if (versionCode != storedVersionCode) {
			SettingsManager.getInstance()
			val newVersionCode = AppVersion.getVersionCode()
			if (SettingsPreferences.getInstance() != null) {
				val editor = SettingsPreferences.getInstance().editor as SharedPreferences.Editor?
				if (editor != null) {
					editor.putInt("ib_version_code", newVersionCode).apply()
				}
			}
			if (android.support.v4.media.session.a_2.k() != null) {
				val editor = SettingsPreferences.getInstance().editor as SharedPreferences.Editor?
				if (editor != null) {
					editor.putBoolean("ib_is_first_session", true).apply()
				}
			}
			logCore("App version has changed. Marking cached sessions as ready for sync")
			SessionsHelper.markReadyForSync()
			return
		}
		logCore(
			LogMessages.withElapsedMinutes("Skipping sessions evaluation. Elapsed time since last sync = ", " mins. Sync configs = ", elapsedMinutes)
				.append((_primary as SessionsConfig).toString()).toString()
		)
	}

	/**
	 * Cancelling the dialog needs no action here.
	 */
	override fun onCancel() {}

	/**
	 * Logs the response code and body, then counts this attachment in the same way as onFailure.
	 */
	override fun onResponse(response: Any?) {
		val requestResponse = response as RequestResponse
		CoreLogger.logVerbose(
			"IBG-BR",
			LogMessages.appendResponseCode(
				requestResponse, StringBuilder("uploadingMessageAttachmentRequest succeeded, Response code: "),
				"IBG-BR", "uploadingMessageAttachmentRequest succeeded, Response body: "
			).append(requestResponse.responseBody).toString()
		)
		// Reports success only when this response is the last outstanding attachment result.
		val uploaded = _primary as ArrayList<Any?>
		uploaded.add(_secondary as MessageAttachment?)
		if (uploaded.size == (_tertiary as ChatMessage).attachments.size) (_quaternary as AttachmentsUploadCallback).onResponse(true)
	}

	/**
	 * Cancels the record's pending timeout and asks TransientBar's handler to dismiss the bar,
	 * using what 1 with the dismiss type in arg1. Returns false without touching the queued
	 * timeout when the callback no longer resolves.
	 */
	fun sendDelayedCallback(callback: TimeoutRecord, type: Int): Boolean {
		val resolvedCallback: SnackbarCallback? = callback.callbackRef.get() as SnackbarCallback?
		if (resolvedCallback != null) {
			(_secondary as Handler).removeCallbacksAndMessages(callback)
			val handler: Handler = TransientBar.handler
			handler.sendMessage(handler.obtainMessage(1, type, 0, resolvedCallback.bar))
			return true
		}
		return false
	}

	/**
	 * Deletes rows from the table named in _primary, using the where clause in _secondary and the
	 * arguments listed in _tertiary. It returns the row count, or 0 when the database is closed or
	 * the delete throws.
	 */
	override fun run(): Any? {
		val databaseAccess = _quaternary as DatabaseAccess
		databaseAccess.acquire()
		try {
			if (databaseAccess.isOpen()) {
				// acquire() is called before the isOpen check, and the deletion happens only while
				// the database is open.
				return (databaseAccess.database as SQLiteDatabase).delete(_primary as String?, _secondary as String?, SelectionArgs.toArray(_tertiary as List<*>?))
			}
			databaseAccess.logFailure("DB deletion failed")
		} catch (e: Exception) {
			databaseAccess.logFailure(
				ErrorDetails.appendException(e, StringBuilder("DB deletion failed: "), e, 0, "DB deletion failed due to: ")
					.append(e.message).append(Arrays.toString(e.stackTrace)).toString()
			)
		} catch (e: OutOfMemoryError) {
			databaseAccess.logFailure(
				ErrorDetails.appendError(e, StringBuilder("DB deletion failed: "), e, 0, "DB deletion failed due to: ")
					.append(e.message).append(Arrays.toString(e.stackTrace)).toString()
			)
		}
		// Reached after a closed database or either caught failure, so callers cannot tell a
		// failed delete from a delete that removed no rows.
		return 0
	}

	/**
	 * Disposes the two subscriptions in _tertiary and _quaternary if they are not already
	 * disposed. It then switches the shared recording state off and drops its listener.
	 */
	fun disposeSubscriptions() {
		val subscription = _tertiary as ObserverSubscription?
		if (subscription != null && !subscription.isDisposed) {
			DisposalHelper.dispose(_tertiary as ObserverSubscription)
		}
		val secondSubscription = _quaternary as ObserverSubscription?
		if (secondSubscription != null && !secondSubscription.isDisposed) {
			DisposalHelper.dispose(_quaternary as ObserverSubscription)
		}
		// This recording state is a shared instance, so switching it off here affects every other
		// user of RecordingState.
		val recordingState = RecordingState.getInstance()
		recordingState.active = false
		val listenerHolder = recordingState.listenerHolder as ListenerHolder?
		if (listenerHolder != null) {
			listenerHolder.listener = null
		}
	}

	/**
	 * Must run on the main thread. Closes the primary surface, the postview surface if there is
	 * one, and the secondary surface when more than one output format is used. Each surface's
	 * consumer cleanup runs when that surface's termination future completes.
	 */
	fun refreshCameraBindings() {
		ThreadChecks.checkMainThread()
		val holder = _secondary as RecordStore
		ThreadChecks.checkMainThread()
		val surfaces = holder.fourthSlot as CaptureSurfaces
		val primaryConsumer = holder.secondSlot as FrameConsumer
		val secondaryConsumer = holder.thirdSlot as FrameConsumer?
		val primarySurface = Objects.requireNonNull(surfaces.primarySurface)
		primarySurface.close()
		val closedSurface = Objects.requireNonNull(surfaces.primarySurface)
		// nonCancellationPropagating keeps a cancellation of the listener's future from cancelling
		// the surface's own termination future. The CloseRunnable then runs on the main executor
		// with tag 0 for the primary consumer.
		FutureUtils.nonCancellationPropagating(closedSurface.terminationFuture).addListener(CloseRunnable(primaryConsumer, 0), MainExecutors.mainThread())
		val postviewSurface = surfaces.postviewSurface
		if (postviewSurface != null) {
			postviewSurface.close()
			FutureUtils.nonCancellationPropagating(surfaces.postviewSurface.terminationFuture).addListener(CloseRunnable(null, 1), MainExecutors.mainThread())
		}
		// With a single output format, no secondary surface is closed even if one is set.
		if (surfaces.outputFormats.size > 1) {
			val secondarySurface = surfaces.secondarySurface
			if (secondarySurface != null) {
				secondarySurface.close()
				FutureUtils.nonCancellationPropagating(surfaces.secondarySurface.terminationFuture).addListener(CloseRunnable(secondaryConsumer, 2), MainExecutors.mainThread())
			}
		}
	}

	/**
	 * Visits nodes depth first, following the child lists in _secondary, and adds each node to
	 * visited after all of its children. For example, with A→B and B→C, visiting A leaves visited
	 * as C, B, A.
	 */
	fun topologicalVisit(node: Any?, visited: ArrayList<Any?>, visiting: HashSet<Any?>) {
		if (visited.contains(node)) return
		// A node that is still on the current path was reached again through its own children. If
		// C pointed back to A, this line throws.
		if (visiting.contains(node)) throw RuntimeException("This graph contains cyclic dependencies")
		visiting.add(node)
		val childNodes = (_secondary as CompactArrayMap<Any?, Any?>).get(node) as ArrayList<*>?
		if (childNodes != null) {
			val size = childNodes.size
			var i = 0
			while (i < size) {
				topologicalVisit(childNodes[i], visited, visiting)
				i++
			}
		}
		visiting.remove(node)
		// Adding the node only after its children gives dependency-first order, and adding it to
		// visited keeps shared children from being walked twice.
		visited.add(node)
	}

	/**
	 * START plays only a player that is stopped, and PAUSE pauses only a player that is playing. A
	 * null player and every other command are ignored.
	 */
	fun controlMediaPlayer(state: PlaybackCommand) {
		when (state) {
			PlaybackCommand.START -> {
				val player = _tertiary as MediaPlayer?
				if (player != null && !player.isPlaying) (_tertiary as MediaPlayer).start()
			}
			PlaybackCommand.PAUSE -> {
				val player = _tertiary as MediaPlayer?
				if (player != null && player.isPlaying) (_tertiary as MediaPlayer).pause()
			}
			else -> {}
		}
	}

	/**
	 * Loads the store's data once and puts it in the store's cache. runIfNeeded calls it while
	 * holding the mutex.
	 */
	suspend fun doRun() {
		val store = _quaternary as PersistentStore
		val initTasks = _tertiary as List<*>?
		val state: StoreState
		// When there are init tasks, the data is read inside the store coordinator's lock through
		// InitTasksBlock; otherwise it is read directly with readData(store, false).
		if (initTasks != null && !initTasks.isEmpty()) {
			state = store.getCoordinator().lock(InitTasksBlock(store, this, null)) as StoreState
		} else {
			state = PersistentStore.readData(store, false) as StoreState
		}
		(_quaternary as PersistentStore).cache.tryUpdate(state)
	}

	/**
	 * Backdates the last sync time by one interval. With a 60-minute interval, the time stored is
	 * now minus 3,600,000 ms, so the next evaluateCachedSessions sees the interval as passed.
	 */
	fun markSyncIntervalElapsed() {
		val lastSyncedAt = TimeUtils.currentTimeMillis() - TimeUnit.MINUTES.toMillis((_primary as SessionsConfig).syncIntervalMinutes.toLong())
		(_secondary as SyncPreferences).putLong("key_last_batch_synced_at", lastSyncedAt)
	}

	/**
	 * Returns the wrapper already made for this exact mode object, or creates one and appends it
	 * to the list in _tertiary. Entries are never removed here, so the list keeps one wrapper per
	 * distinct mode.
	 */
	fun getOrCreateActionWrapper(mode: SupportActionMode?): ActionModeWrapper {
		val currentActionWrapperList: ArrayList<ActionModeWrapper?> = _tertiary as ArrayList<ActionModeWrapper?>
		val size = currentActionWrapperList.size
		var index = 0
		while (index < size) {
			val currentActionWrapper: ActionModeWrapper? = currentActionWrapperList[index]
			// The match is by reference, so two equal but distinct mode objects get separate
			// wrappers.
			if (currentActionWrapper != null && currentActionWrapper.wrappedMode === mode) return currentActionWrapper
			++index
		}
		val actionWrapper = ActionModeWrapper(_secondary as Context?, mode)
		currentActionWrapperList.add(actionWrapper)
		return actionWrapper
	}
}
