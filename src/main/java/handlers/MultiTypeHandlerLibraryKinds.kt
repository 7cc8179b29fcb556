// Library-internal kinds of the merged class MultiTypeHandler, moved out of MultiTypeHandler.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package handlers

import actions.DialogAction
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.os.SystemClock
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.WindowInsetsAnimation
import com.torlarel.app.model.SpecialPreviewData
import common.CancelToken
import common.CancelTokenProxy
import common.Checks
import core.SettingsStore
import core.TaskCallback
import database.DatabaseHelper
import datalist.ItemSource
import datalist.Lists
import diagnostics.ErrorMessages
import events.EventInfo
import featurecache.FeaturesCache
import forwarding.TaskForwarder
import grouping.EntryProvider
import handling.ActionHandler
import helpers.ErrorParser
import helpers.ResponseUtils
import holders.TypedHolder
import http.AuthFailure
import http.BackoffRetryStrategy
import http.ClientFailure
import http.HttpLog
import http.HttpRequest
import http.HttpResult
import http.NetworkFailure
import http.NoConnectionFailure
import http.RequestFailure
import http.ServerFailure
import http.TimeoutFailure
import app.types.ApiCall
import app.types.ComponentListener
import app.types.ComponentResult
import inject.Provider
import insets.InsetsHelper
import json.JsonMapper
import listeners.ListenerHolder
import listeners.ListenerKey
import listeners.RemoteInvocation
import listutil.ListUtils
import location.InlineExecutor
import location.LocationCallbackBridge
import location.LocationClient
import location.LocationReceiverData
import location.LocationServiceProxy
import location.ParcelHelper
import location.StatusCallback
import locationrequest.LocationRequestBuilder
import locationrequest.SingleLocationRequest
import logging.Logger
import media.FlagSet
import modules.ContextModule
import app.network.Header
import app.network.Request
import app.network.RequestBuilder
import app.task2.Producer
import receipt.ItemList
import requests.ResponseMapper
import retry.RetryAttempt
import app.activity.callbacks.BaseActivity
import services.ContextService
import services.ServiceConfig
import app.compose2.SlotTable
import sources.DataSource
import stack.HttpStack
import stacktrace.TrimmingStrategy
import tasks.CancelSignal
import tasks.ResultCallback
import textbreak.BreakIteratorWrapper
import textnav.WordNavigator
import tracing.SourceInfo
import app.callback.Transformer
import trimming.MiddleOutStrategy
import app.config4.DialogResultListener
import ui.Dialogs
import ui.NavigationLevel
import upload.UploadListener
import java.io.InputStream
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.TimeZone

// MultiTypeHandler.kt, first-commit lines 184-203:
    constructor(flagSet: FlagSet, events: SparseArray<*>) {
        kind = 1
        primary = flagSet
        val flags: SparseBooleanArray = flagSet.flags
        val eventsByFlag = SparseArray<EventInfo>(flags.size())
        for (i in 0 until flags.size()) {
            val key = flagSet.keyAt(i)
            val eventInfo = events.get(key) as EventInfo

            eventsByFlag.append(key, eventInfo)
        }
        secondary = eventsByFlag
    }

    constructor(stack: HttpStack) {
        kind = 3
        primary = stack
        secondary = a_2()
    }


// MultiTypeHandler.kt, first-commit lines 210-215:
    constructor(source: ItemSource, handle: IntArray) {
        kind = 18
        primary = Lists.copyOf(source)
        secondary = handle
    }


// MultiTypeHandler.kt, first-commit lines 227-270:
    constructor(strategies: Array<TrimmingStrategy>) {
        kind = 6
        primary = strategies
        secondary = MiddleOutStrategy(20)
    }

    constructor(bounds: WindowInsetsAnimation.Bounds) {
        kind = 19
        primary = InsetsHelper.lowerBound(bounds)
        secondary = InsetsHelper.upperBound(bounds)
    }

    constructor(dataSource: DataSource) {
        kind = 14
        secondary = dataSource
    }

    override fun get(): Any {
        val context = ((primary as ContextModule).holder as TypedHolder).value as Context
        val config = (secondary as Provider).get()
        return ContextService(context, config as ServiceConfig)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getTrimmedStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement> {
        if (stackTrace.size <= 1024) {
            return stackTrace
        }
        val strategies = primary as Array<TrimmingStrategy>
        var elements = stackTrace
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (elements.size <= 1024) {
                break
            }
            elements = strategy.getTrimmedStackTrace(stackTrace)
        }
        if (elements.size > 1024) {
            return (secondary as MiddleOutStrategy).getTrimmedStackTrace(elements)
        }
        return elements
    }

    override fun previousWordStart(i: Int): Int {

// MultiTypeHandler.kt, first-commit lines 312-415:
    override fun accept(p1: Any?, p2: Any?) {
        val resultCallback = p2 as ResultCallback
        val locationClient = p1 as LocationClient
        val locationRequest = primary as SingleLocationRequest
        val cancelSignal = secondary as CancelSignal?
        var cancelToken: CancelToken? = null
        val features = locationClient.availableFeatures()
        if (features != null) {
            var feature: ApiFeature? = null
            for (candidate in features) {
                if ("location_updates_with_callback" == candidate.name) {
                    feature = candidate
                    break
                }
            }
            if (feature != null && feature.version() >= 1L) {
                val proxy: x_2 = locationClient.service() as LocationServiceProxy
                val listenerTransport = StatusCallback(1, resultCallback)
                val locationReceiver = LocationReceiverData(4, null, listenerTransport, null, null)
                val parcel = proxy.T()
                ParcelHelper.writeParcelable(parcel, locationRequest)
                ParcelHelper.writeParcelable(parcel, locationReceiver)
                val parcelResponse = proxy.U(parcel, 92)
                val binder = parcelResponse.readStrongBinder()
                if (binder != null) {
                    val iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken")
                    cancelToken = if (iInterface is CancelToken) iInterface else CancelTokenProxy(binder, "com.google.android.gms.common.internal.ICancelToken", 3)
                }

                parcelResponse.recycle()
                cancelSignal?.onCancel(TypedHolder(cancelToken, 16)) // Make the task is cancellable when the User wants the task to be cancelled
                return
            }
        }
        val array = locationClient.availableFeatures()
        if (array != null) {
            var feature: ApiFeature? = null
            for (candidate in array) {
                if ("get_current_location" == candidate.name) {
                    feature = candidate
                    break
                }
            }
            if (feature != null && feature.version() >= 2L) {
                val proxy: x_2 = locationClient.service() as LocationServiceProxy
                val listenerTransport = StatusCallback(1, resultCallback)
                val parcel = proxy.T()
                ParcelHelper.writeParcelable(parcel, locationRequest)
                parcel.writeStrongBinder(listenerTransport)
                val parcelResponse = proxy.U(parcel, 87)
                val binder = parcelResponse.readStrongBinder()
                if (binder != null) {
                    val iInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken")
                    cancelToken = if (iInterface is CancelToken) iInterface else CancelTokenProxy(binder, "com.google.android.gms.common.internal.ICancelToken", 3)
                }

                parcelResponse.recycle()
                cancelSignal?.onCancel(CancelAction(cancelToken)) // Make the task is cancellable when the User wants the task to be cancelled
                return
            }
        }
        val bridge = LocationCallbackBridge(locationClient, resultCallback)
        val executor = InlineExecutor.INSTANCE
        Checks.checkNotNull(executor, "Executor must not be null")
        val holder = ListenerHolder(executor, bridge)
        val key = holder.key as ListenerKey
        Objects.requireNonNull(key)
        val callback = CallbackAdapter(12, holder, resultCallback)
        val updateResult = ResultCallback()
        val builder = LocationRequestBuilder(locationRequest.priority, 0L)
        builder.minUpdateIntervalMillis = 0L
        val duration = locationRequest.durationMillis
        Checks.checkCondition("durationMillis must be greater than 0", duration > 0L)
        builder.durationMillis = duration
        builder.setMaxUpdateAge(locationRequest.maxUpdateAgeMillis)
        builder.setGranularity(locationRequest.granularity)
        builder.bypass = locationRequest.bypass
        val throttle = locationRequest.throttleBehavior
        val shownValue: Int
        val valid: Boolean
        if (throttle != 0 && throttle != 1) {
            if (throttle == 2) {
                shownValue = 2
                valid = true
            } else {
                shownValue = throttle
                valid = false
            }
        } else {
            valid = true
            shownValue = throttle
        }
        Checks.checkArgument(valid, "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", shownValue)
        builder.throttleBehavior = throttle
        builder.waitForAccurateLocation = true
        builder.workSource = locationRequest.workSource
        locationClient.requestUpdates(callback, builder.build(), updateResult)
        updateResult.task.addListener(TaskForwarder(resultCallback, 16))
        cancelSignal?.onCancel(TaskCallback(12, locationClient, key))
    }

    override fun onAction() {
        val route: RouteInfo = primary as SpecialPreviewData
        if (route.isValidRoute()) {

// MultiTypeHandler.kt, first-commit lines 475-626:
    fun contains(i: Int): Boolean {
        return (primary as FlagSet).flags.get(i)
    }

    override fun entries(key: Int?): List<*> {
        val list = (primary as EntryProvider).entries(null)
        val table = secondary as SlotTable
        val index = table.currentIndex
        if (index < 0) {
            return list
        }
        return ListUtils.prepend(SourceInfo.create(table, key, index, table.entryAt(index, table.data)), list)
    }

    override fun run(): Any {
        val failed: Long = -1L
        val helper = secondary as DatabaseHelper
        helper.open()
        try {
            if (helper.isOpen()) {
                return (helper.database as SQLiteDatabase).insertWithOnConflict("non_fatal", null, (primary as r4_2).A(), 5)
            }
            helper.logError("DB insertion with on conflict replace failed")
            return failed
        } catch (e: Exception) {
            helper.logError(ErrorMessages.appendException(e, StringBuilder("DB insertion with on conflict replace failed: "), e, 0,
                "DB insertion with on conflict replace failed due to: ").append(e.message)
                .append(Arrays.toString(e.stackTrace)).toString())
        } catch (e: OutOfMemoryError) {
            helper.logError(ErrorMessages.appendError(e, StringBuilder("DB insertion with on conflict replace failed: "), e, 0,
                "DB insertion with on conflict replace failed due to: ").append(e.message)
                .append(Arrays.toString(e.stackTrace)).toString())
        }
        return failed
    }

    fun executeRequest(request: HttpRequest): HttpResult {
        val requestStart = SystemClock.elapsedRealtime()
        while (true) {
            var httpResponse: a_2? = null
            var responseContents: ByteArray? = null
            val failure: IOException = try {
                val cacheEntry = request.cacheEntry
                val additionalHeaders: Map<String, String>
                if (cacheEntry == null) {
                    additionalHeaders = Collections.emptyMap()
                } else {
                    val headers = HashMap<String, String>()
                    val etag = cacheEntry.etag
                    if (etag != null) {
                        headers["If-None-Match"] = etag
                    }
                    val lastModified = cacheEntry.lastModified
                    if (lastModified > 0L) {
                        val format: DateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
                        format.timeZone = TimeZone.getTimeZone("GMT")
                        headers["If-Modified-Since"] = format.format(Date(lastModified))
                    }
                    additionalHeaders = headers
                }
                val response = (primary as HttpStack).execute(request, additionalHeaders)
                httpResponse = response
                val statusCode = response.a
                val responseHeaders = Collections.unmodifiableList(response.b)
                if (statusCode == 304) {
                    SystemClock.elapsedRealtime()
                    return ResponseUtils.notModifiedResponse(request, responseHeaders)
                }
                val content = response.d as InputStream?
                responseContents = if (content != null) {
                    ResponseUtils.readBytes(content, response.c, secondary as a_2)
                } else {
                    ByteArray(0)
                }
                val lifetime = SystemClock.elapsedRealtime() - requestStart
                if (HttpLog.DEBUG || lifetime > 3000L) {
                    val size: Any = responseContents?.size ?: "null"
                    val args = arrayOf<Any?>(
                        request,
                        lifetime,
                        size,
                        statusCode,
                        (request.retryPolicy as BackoffRetryStrategy).attempts
                    )
                    HttpLog.debug("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", *args)
                }
                if (statusCode < 200 || statusCode > 299) {
                    throw IOException()
                }
                SystemClock.elapsedRealtime()
                return HttpResult(statusCode, responseContents, false, responseHeaders)
            } catch (e: IOException) {
                e
            }

            val attempt: RetryAttempt
            if (failure is SocketTimeoutException) {
                attempt = RetryAttempt(3, "socket", TimeoutFailure())
            } else {
                if (failure is MalformedURLException) {
                    throw RuntimeException("" + request.url, failure)
                }
                val response = httpResponse
                if (response != null) {
                    val statusCode = response.a
                    HttpLog.error("Unexpected response code %d for %s", statusCode, request.url)
                    val contents = responseContents
                    if (contents != null) {
                        val responseHeaders = Collections.unmodifiableList(response.b)
                        SystemClock.elapsedRealtime()
                        val result = HttpResult(statusCode, contents, false, responseHeaders)
                        if (statusCode != 401 && statusCode != 403) {
                            if (statusCode >= 400 && statusCode <= 499) {
                                throw ClientFailure(result)
                            }
                            if (statusCode < 500 || statusCode > 599 || !request.shouldRetryServerErrors()) {
                                throw ServerFailure(result)
                            }
                            attempt = RetryAttempt(3, "server", ServerFailure(result))
                        } else {
                            attempt = RetryAttempt(3, "auth", AuthFailure(result))
                        }
                    } else {
                        attempt = RetryAttempt(3, "network", NetworkFailure())
                    }
                } else {
                    if (!request.shouldRetryConnectionErrors()) {
                        throw NoConnectionFailure(failure)
                    }
                    attempt = RetryAttempt(3, "connection", NoConnectionFailure())
                }
            }
            val name = attempt.name as String
            val retryPolicy = request.retryPolicy
            val timeoutMs = request.timeoutMs
            try {
                val error = attempt.error as RequestFailure
                val policy = retryPolicy as BackoffRetryStrategy
                val count = ++policy.attempts
                val currentTimeout = policy.timeoutMs
                policy.timeoutMs = currentTimeout + (currentTimeout * policy.backoffMultiplier).toInt()
                if (count > policy.maxRetries) {
                    throw error
                }
            } catch (e: RequestFailure) {
                request.addMarker("$name-timeout-giveup [timeout=$timeoutMs]")
                throw e
            }
            request.addMarker("$name-retry [timeout=$timeoutMs]")
        }
    }


// MultiTypeHandler.kt, first-commit lines 634-716:
    @Suppress("UNCHECKED_CAST")
    fun minimalCost(text: CharSequence, mode: CodeCharset, index: Int): Int {
        val cached = (primary as Array<IntArray>)[mode.ordinal][index]
        if (cached > 0) {
            return cached
        }

        var characterSet = CodeLatch.NONE
        val next = index + 1
        val length = text.length
        val isNext = next >= length
        val charsets = arrayOf(CodeCharset.A, CodeCharset.B)
        var minimumCount = Integer.MAX_VALUE
        for (i in 0..1) {
            if (canEncode(text, charsets[i], index)) {
                var count = 1
                var tempCharacterSet = CodeLatch.NONE

                if (mode != charsets[i]) {
                    count = 2
                    tempCharacterSet = CodeLatch.valueOf(charsets[i].toString())
                }

                if (!isNext) {
                    count += minimalCost(text, charsets[i], next)
                }

                if (count < minimumCount) {
                    minimumCount = count
                    characterSet = tempCharacterSet
                }

                // Now check if there's multiple single shifts consecutively.
                if (mode == charsets[(i + 1) % 2]) {
                    count = 2

                    if (!isNext) {
                        count += minimalCost(text, mode, next)
                    }

                    if (count < minimumCount) {
                        minimumCount = count
                        characterSet = CodeLatch.SHIFT
                    }
                }
            }
        }

        if (canEncode(text, CodeCharset.C, index)) {
            var count = 1
            var tempCharacterSet = CodeLatch.NONE

            if (mode != CodeCharset.C) {
                count = 2
                tempCharacterSet = CodeLatch.C
            }

            val newIndex = index + if (text[index] != 'ñ') 2 else 1
            if (newIndex < text.length) {
                count += minimalCost(text, CodeCharset.C, newIndex)
            }

            if (count < minimumCount) {
                minimumCount = count
                characterSet = tempCharacterSet
            }
        }

        if (minimumCount == Integer.MAX_VALUE) {
            throw IllegalArgumentException("Bad character in input: ASCII value=" + text[index].code)
        }

        (primary as Array<IntArray>)[mode.ordinal][index] = minimumCount
        (secondary as Array<Array<CodeLatch?>>)[mode.ordinal][index] = characterSet
        return minimumCount
    }

    override fun complete() {
        val listener = primary as UploadListener?
        listener?.complete()
    }

    override fun onResponse(call: ApiCall, response: ComponentResult) {

// MultiTypeHandler.kt, first-commit lines 719-720:
                val activate1Response = response.raw


// MultiTypeHandler.kt, first-commit lines 801-818:
        @JvmStatic
        fun featuresRequest(): Request {
            val requestBuilder = RequestBuilder()
            requestBuilder.path = "/features"
            requestBuilder.parser = ResponseMapper(19)
            requestBuilder.method = "GET"

            var cache: FeaturesCache? = null
            if (android.support.v4.media.session.a_2.k() != null) {
                val features = SettingsStore.getInstance()
                cache = FeaturesCache()
                val preferences = features.preferences as SharedPreferences?
                cache.fromJson(preferences?.getString("ib_features_cache", null))
            }
            if (cache != null) {
                val etag = cache.etag
                if (etag != null) {
                    requestBuilder.addHeader(Header("If-Match", etag))

// MultiTypeHandler.kt, first-commit lines 821-879:
            return requestBuilder.build()
        }

        @JvmStatic
        fun appendPattern(
                mask: ArrayList<Any>,
                c: Int,
                offset: IntArray,
                i: IntArray,
                count: Int
        ) {
            mask.add(Code128Patterns.PATTERNS[c])

            if (count != 0) {
                i[0]++
            }

            val value = c * i[0]
            offset[0] += value
        }

        @JvmStatic
        fun canEncode(text: CharSequence, mode: CodeCharset, index: Int): Boolean {
            val c = text[index]
            when (mode) {
                CodeCharset.A, CodeCharset.B -> if (if (c == 'ñ') {
                            true
                        } else if (c == 'ò') {
                            true
                        } else if (c == 'ó') {
                            true
                        } else if (c == 'ô') {
                            true
                        } else if ("".indexOf(c) < 0) {
                            false
                        } else true) return true
                CodeCharset.C -> {
                    return if (c == 'ñ') {
                        true
                    } else {
                        var i = index + 1
                        if (i < text.length) {
                            if (c >= '0' && c <= '9') {
                                val n2 = text[i]
                                if (n2 >= '0' && n2 <= '9') {
                                    return true
                                }
                            }
                        }
                        return false
                    }
                }
                else -> {
                }
            }
            return false
        }
    }
}
