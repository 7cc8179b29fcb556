@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package h1

import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import api.Services
import clips.ClipUiState
import clips.ClipUploadTask
import app.clips.feed.ClipsViewModel
import app.clips.feed.UploadClipViewModel
import com.google.android.gms.maps.model.LatLng
import com.torlarel.app.clips.models.ClipsPresignedUrlRequest
import com.torlarel.app.clips.models.ClipsPresignedUrlResponse
import com.torlarel.app.clips.models.LikedClipResponse
import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.clips.models.SubmitClipResponse
import com.torlarel.app.clips.models.SubmitClipsData
import com.torlarel.app.contacts.models.GenerateInviteResponse
import com.torlarel.app.fragment.LoyaltyCardLoader
import com.torlarel.app.map.model.Directions
import com.torlarel.app.map.model.Route
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.network.ApiResponse
import com.torlarel.app.store.models.AppliedFiltersData
import com.torlarel.app.store.models.Place
import com.torlarel.app.store.models.Store
import com.torlarel.app.store.models.StoreMapData
import app.contacts.ContactData
import app.contacts.ContactsListFragment
import app.contacts.FragmentCallback
import contacts.PhoneNumberPickerDialog
import app.contacts.PhoneNumberViewModel
import feed.ClipsFeedState
import app.coroutine2.d2_2
import app.coroutine2.e2_2
import app.coroutine2.v1_2
import app.compose2.a3_2
import app.compose2.x1_2
import maps.DirectionsUrls
import media.MediaImportHandler
import preferences.PreferenceKeys
import preferences.PreferencesStore
import s50.m1_2
import scrolling.scrollToTarget
import app.storemap.StoreSearchViewModel
import sections.ScrollTarget
import storemap.StoreMapViewModel
import app.storemap.StoreNavigationMapFragment
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.min

/**
 * Several suspend lambda bodies sharing one class: [variant] selects the body,
 * [label] is the point to resume at.
 */
class c_2 : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Set just before each suspending call. If that call suspends, invokeSuspend re-enters later
     * at the branch for this value, with the call's result. A value with no branch throws.
     */
    @JvmField
    var label: Int = 0

    /**
     * Fixed at construction. create passes it on, so a copy always runs the same body; variants
     * outside 0..28 run as 29.
     */
    @JvmField
    val variant: Int

    // Receiver or value kept across a suspension.
    @JvmField
    var slot: Any? = null

    /**
     * Set once at construction and shared by every copy create makes. Each variant casts it to its
     * own type.
     */
    @JvmField
    val captured: Any?

    constructor(slot: Any?, captured: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.slot = slot
        this.captured = captured
    }

    /**
     * Leaves slot null. create sets it afterwards for the variants that receive the invoke
     * argument.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.captured = captured
    }

    /**
     * Used only for variant 24. slot holds the block to run, and captured holds the state whose b
     * is passed to it. The cast fails for a function that is not a SuspendLambda.
     */
    constructor(function: Function2<*, *, *>, state: t6.c_2, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 24
        slot = function as SuspendLambda
        captured = state
    }

    // Starts a suspending call with this lambda as its continuation; returns COROUTINE_SUSPENDED when it suspends.
    private fun startCall(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    private fun loadStores(result: Result<Any?>): Any? {
        val viewModel = slot as StoreSearchViewModel
        val error = viewModel._error
        val locationManager = viewModel.locationManager
        val value: Any?
        when (label) {
            0 -> {
                result.getOrThrow()
                val storeRepository = viewModel.storeRepository
                // Location is read before the request, so the query uses the position at the start
                // of the call.
                val latitude = locationManager.latitude()
                val longitude = locationManager.longitude()
                val filter = captured as String
                label = 1
                value = startCall {
                    storeRepository.api.fetchStores(latitude.toString(), longitude.toString(), filter)
                }
                // COROUTINE_SUSPENDED is passed up unchanged. The real result arrives later
                // through branch 1.
                if (value === COROUTINE_SUSPENDED) {
                    return value
                }
            }
            1 -> value = result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val response = value as ApiResponse<*>
        // Cleared before the outcome is checked, so loading ends on both success and error.
        viewModel._loading.j(false)
        if (response is ApiSuccessResponse<*>) {
            viewModel._places.j((response.body as BaseResponse2<*>).data)
            error.j(false)
        } else {
            error.j(true)
        }
        return Unit
    }

    private fun persistList(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = slot as t6.l0_2
                val items = captured as List<*>
                label = 1
                if (t6.f_2.a(items, scope, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Returns the block's own result, whether it completes at once or after a resume.
     */
    private fun runBlock(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val block = slot as SuspendLambda
                val argument = (captured as t6.c_2).b
                label = 1
                val value = (block as Function2<Any?, Any?, Any?>).invoke(argument, this)
                if (value === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return value
            }
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    private fun processItem(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val item = slot as t6.n0
                val target = captured as t6.a0_2
                label = 1
                if (t6.a0_2.c(target, item, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Each received message is consumed, then the counter in actor.d.a is decremented. The loop
     * ends when the counter reaches zero. Entering with a counter of zero or less throws. Branches
     * 1 and 2 repeat the tail of the loop for a resume after the receive or after the consumer.
     */
    private fun runJobs(result: Result<Any?>): Any? {
        val actor = captured as t6.z0_2
        when (label) {
            0 -> {
                result.getOrThrow()
                if ((actor.d.a as AtomicInteger).get() <= 0) {
                    throw IllegalStateException("Check failed.")
                }
            }
            1 -> {
                val consume = slot as c_2
                val message = result.getOrThrow()
                slot = null
                label = 2
                if (consume.invoke(message, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                if ((actor.d.a as AtomicInteger).decrementAndGet() == 0) {
                    return Unit
                }
            }
            2 -> {
                result.getOrThrow()
                if ((actor.d.a as AtomicInteger).decrementAndGet() == 0) {
                    return Unit
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            s50.h0_2.e(actor.a.w())
            val consume = actor.b
            val messages = actor.c
            // Kept so that a resume after a suspended receive can find the consumer in branch 1.
            slot = consume
            label = 1
            val message = messages.b(this)
            if (message === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            // The consumer was needed in slot only across the receive. It is cleared before
            // consuming so the suspended frame stops holding it.
            slot = null
            label = 2
            if (consume.invoke(message, this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            if ((actor.d.a as AtomicInteger).decrementAndGet() == 0) {
                return Unit
            }
        }
    }

    private fun runPipeline(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = slot as q3.z_2
                val target = captured as f2.j1_2
                val handler = f2.z0_2(target, 2)
                label = 1
                if (d2_2.c(scope, handler, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    private fun collectFlow(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                val scope = slot as u50.q_2
                val flow = captured as w50.e_2
                label = 1
                if (flow.b(scope, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    /**
     * Variants 4, 5, 18, 19, 23, 25, 28 and 29 take the invoke argument as their slot. Variant 24
     * is rebuilt through its own constructor, and variant 26 starts with an empty slot. All other
     * variants copy slot and captured unchanged. The listed variants must stay ahead of the 0..27
     * range, which would otherwise claim them. Any variant outside 0..28 becomes 29.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (variant) {
            4, 5, 18, 19, 23, 25, 28 -> c_2(captured, continuation, variant).also { it.slot = value }
            24 -> c_2(slot as Function2<*, *, *>, captured as t6.c_2, continuation)
            26 -> c_2(captured, continuation, 26)
            in 0..27 -> c_2(slot, captured, continuation, variant)
            else -> c_2(captured, continuation, 29).also { it.slot = value }
        }
        return created as Continuation<Unit>
    }

    /**
     * Every call runs a fresh copy made by create, so label starts at 0 and this instance keeps
     * its own fields however often it is invoked.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as c_2).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant) {
            0 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = slot as l1.i_2
                        val interaction = captured as l1.f_2
                        label = 1
                        if (source.a(interaction, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = slot as l1.i_2
                        val interaction = captured as l1.g_2
                        label = 1
                        if (source.a(interaction, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val interactions = (slot as l1.i_2).a
                        val collector = ak.e1_2(captured as v2.s_2, 3)
                        label = 1
                        if (v50.p0_2.h(interactions, collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            3 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val processor = (slot as MediaImportHandler).processor
                        val uri = captured as Uri
                        label = 1
                        if (startCall { processor.process(uri) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // The job started here is passed to h(null) on every exit. That covers returning the
            // event and any throw from the receive, its resume or the cast.
            4 -> {
                val job: m1_2
                var received: Any? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        job = s50.h0_2.l(slot as s50.c0_2, null, null, b30.g_2(2, null), 3)
                        try {
                            val channel = captured as u50.g_2
                            // slot now holds the job instead of the scope, so branch 1 can reach
                            // it after a resume.
                            slot = job
                            label = 1
                            received = channel.b(this)
                            if (received === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: Throwable) {
                            job.h(null)
                            throw e
                        }
                    }
                    1 -> {
                        job = slot as m1_2
                        try {
                            received = result.getOrThrow()
                        } catch (e: Throwable) {
                            job.h(null)
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val event = try {
                    received as j1.q0_2
                } catch (e: Throwable) {
                    job.h(null)
                    throw e
                }
                job.h(null)
                return event
            }
            // owner.g is cleared on every way out: the loop ending, a failed resume, or an error
            // thrown inside the loop.
            5 -> {
                val owner = captured as j1.w0_2
                val scope: s50.c0_2
                var received: Any? = null
                var resumedFromReceive = false
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        scope = slot as s50.c0_2
                    }
                    1 -> {
                        scope = slot as s50.c0_2
                        try {
                            received = result.getOrThrow()
                        } catch (e: Throwable) {
                            owner.g = null
                            throw e
                        }
                        // The value from the suspended receive is already in hand, so the first
                        // loop pass skips receiving again.
                        resumedFromReceive = true
                    }
                    2 -> {
                        scope = slot as s50.c0_2
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            owner.g = null
                            throw e
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    while (true) {
                        if (!resumedFromReceive) {
                            if (!s50.h0_2.j(scope.w())) {
                                break
                            }
                            val events = owner.e
                            slot = scope
                            label = 1
                            received = events.b(this)
                            if (received === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                        resumedFromReceive = false
                        val event = received as j1.q0_2
                        // Read again for every event, not once before the loop.
                        val first = owner.d.b0(j1.p0_2.a)
                        val second = owner.d.b0(j1.p0_2.b)
                        val state = owner.a
                        // slot keeps scope across both suspensions, and branches 1 and 2 read it
                        // back.
                        slot = scope
                        label = 2
                        if (j1.w0_2.a(owner, state, event, first, second, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                } catch (e: Throwable) {
                    owner.g = null
                    throw e
                }
                owner.g = null
                return Unit
            }
            6 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = slot as v1_2
                        val priority = o0_2.UserInput
                        val block = captured as Function2<*, *, *>
                        label = 1
                        if (state.f(priority, block, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            // Waits on job first, then runs next.e. A resume at label 2 means e has finished.
            7 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = slot as m1_2
                        label = 1
                        if (job.t(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val next = captured as j1.a1_2
                label = 2
                if (next.e(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                return Unit
            }
            8 -> {
                val clipId = captured as String
                val viewModel = slot as ClipsViewModel
                val location = viewModel.locationProvider
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val latitude = location.latitude()
                        val longitude = location.longitude()
                        val repository = viewModel.repository
                        label = 1
                        value = startCall { repository.api.likeClip(clipId, latitude, longitude) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val response = value as ApiResponse<*>
                if (response is ApiSuccessResponse<*>) {
                    val body = response.body as BaseResponse2<*>
                    // A null liked flag is stored as false. A null like count is stored as null.
                    val liked = (body.data as LikedClipResponse?)?.isLiked
                    val likeCount = (body.data as LikedClipResponse?)?.likeCount
                    val likedClips = viewModel.likedClips
                    do {
                        val previous = likedClips.value
                        val map = previous as MutableMap<String, Boolean>
                        map[clipId] = liked == true
                    } while (!likedClips.f(previous, map))
                    val feedState = viewModel.feedState
                    do {
                        val previous = feedState.value
                        val state = previous as ClipsFeedState
                        val counts = state.likeCounts + (clipId to likeCount)
                    } while (!feedState.f(previous, state.copy(likeCounts = counts)))
                }
                return Unit
            }
            9 -> {
                val viewModel = slot as UploadClipViewModel
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val bitmap = captured as Bitmap
                        val width = bitmap.width
                        val height = bitmap.height
                        // Scales to fit inside 320 by 320 and keeps the aspect ratio. 1280×720
                        // gives scale min(0.25, 0.444) = 0.25, so 320×180. Smaller images are
                        // enlarged: 160×90 gives scale 2, also 320×180.
                        val maxSize = 320f
                        val scale = min(maxSize / width, maxSize / height)
                        val scaled = Bitmap.createScaledBitmap(bitmap, (width * scale).toInt(), (height * scale).toInt(), true)
                        label = 1
                        // The upload result is returned as it is. After a suspension, branch 1
                        // returns the resumed value unchanged.
                        return startCall { viewModel.uploadThumbnail(scaled) }
                    }
                    1 -> return result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // Runs three steps in order, each at its own label: the presigned URL, then file
            // preparation, then the upload. If a step finishes without suspending, label already
            // names the next step, so the following if runs it at once. After a resume, the
            // matching else-if takes the result instead.
            10 -> {
                val info = captured as MediaInfo
                val viewModel = slot as UploadClipViewModel
                val location = viewModel.locationProvider
                val uiState = viewModel.uiState
                when (label) {
                    0 -> result.getOrThrow()
                    1, 2, 3 -> {}
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    var value: Any? = null
                    if (label == 0) {
                        do {
                            val previous = uiState.value
                            val state = previous as ClipUiState
                        } while (!uiState.f(previous, state.copy(media = info, isLoading = true, submitResponse = null)))
                        val repository = viewModel.repository
                        val request = ClipsPresignedUrlRequest(
                            if (q50.h_2.o(info.mimeType, "video", false)) "video" else "image",
                            info.name,
                            info.mimeType
                        )
                        val latitude = location.latitude()
                        val longitude = location.longitude()
                        label = 1
                        value = startCall { repository.api.requestClipPresignedUrl(request, latitude, longitude) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    } else if (label == 1) {
                        value = result.getOrThrow()
                    }
                    if (label == 1) {
                        val response = value as ApiResponse<*>
                        // A failed presigned-URL response shows its toString() as the error and
                        // returns before any file is prepared or uploaded.
                        if (response !is ApiSuccessResponse<*>) {
                            do {
                                val previous = uiState.value
                                val state = previous as ClipUiState
                            } while (!uiState.f(previous, state.copy(isLoading = false, error = response.toString())))
                            return Unit
                        }
                        // Stored on the view model before the later steps run.
                        viewModel.presignedUrl = response.body as ClipsPresignedUrlResponse
                        val isVideo = q50.h_2.o(info.mimeType, "video", false)
                        val uri = info.uri
                        label = 2
                        value = s50.h0_2.r(z50.e_2.c, LoyaltyCardLoader(isVideo, viewModel, uri, null), this)
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    } else if (label == 2) {
                        value = result.getOrThrow()
                    }
                    if (label == 2) {
                        val files = value as List<*>
                        label = 3
                        value = s50.h0_2.r(z50.e_2.c, ClipUploadTask(files, viewModel, null), this)
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    } else if (label == 3) {
                        value = result.getOrThrow()
                    }
                    // The last step's result is the uploaded URL kept in the UI state.
                    val uploadedUrl = value as String
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.f(previous, state.copy(isLoading = false, uploadedUrl = uploadedUrl)))
                    return Unit
                } catch (e: Exception) {
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.f(previous, state.copy(isLoading = false, error = e.message)))
                    qk.b_2.i(emptyArray<Any?>())
                    return Unit
                }
            }
            11 -> {
                val viewModel = slot as UploadClipViewModel
                val uiState = viewModel.uiState
                val location = viewModel.locationProvider
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = viewModel.repository
                        val data = captured as SubmitClipsData
                        val latitude = location.latitude()
                        val longitude = location.longitude()
                        label = 1
                        value = startCall { repository.api.submitClip(data, latitude, longitude) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Only an ApiErrorResponse sets the error. Any other non-success response leaves
                // the UI state untouched.
                val response = value as ApiResponse<*>
                if (response is ApiSuccessResponse<*>) {
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.f(previous, state.copy(isLoading = false, submitResponse = response.body as SubmitClipResponse)))
                } else if (response is ApiErrorResponse<*>) {
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.f(previous, state.copy(isLoading = false, error = response.errorMessage.toString())))
                }
                return Unit
            }
            12 -> {
                val viewModel = captured as StoreMapViewModel
                val location = viewModel.locationProvider
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // Filters in order of precedence: the ones passed in, then the applied
                        // filters, then new filters built from the current location.
                        val filters = (slot as AppliedFiltersData?)
                            ?: (viewModel.appliedFilters.d() as AppliedFiltersData?)
                            ?: AppliedFiltersData(location.latitude(), location.longitude())
                        val repository = viewModel.repository
                        label = 1
                        value = startCall { repository.api.fetchStoreMap(filters) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val response = value as ApiResponse<*>
                // Loading is cleared whatever the response.
                viewModel.loading.j(false)
                if (response is ApiSuccessResponse<*>) {
                    val body = response.body as BaseResponse2<*>
                    val places = (body.data as StoreMapData?)?.places
                    if (places != null) {
                        for (place in places) {
                            // The first place flagged default_store wins. If none is flagged,
                            // defaultStoreId keeps its earlier value.
                            if (place.store.default_store) {
                                viewModel.defaultStoreId = place.id
                                break
                            }
                        }
                    }
                    val mapCenter = Location("currentMapCenter")
                    // Missing data puts the map center at 0.0, 0.0.
                    mapCenter.latitude = (body.data as StoreMapData?)?.latitude ?: 0.0
                    mapCenter.longitude = (body.data as StoreMapData?)?.longitude ?: 0.0
                    viewModel.mapCenter.k(mapCenter)
                    viewModel.storeMapData.k(body.data)
                    viewModel.places.k((body.data as StoreMapData?)?.places)
                }
                return Unit
            }
            13 -> {
                val viewModel = slot as StoreMapViewModel
                val place = captured as Place
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = viewModel.repository
                        // When the place is already the default, null is sent instead of its id.
                        val storeId = if (place.store.default_store) null else place.id.toString()
                        label = 1
                        value = startCall { repository.api.setDefaultStore(storeId) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Local flags change only after a successful response. The previous default is
                // looked up by defaultStoreId before that id is replaced.
                if ((value as ApiResponse<*>) is ApiSuccessResponse<*>) {
                    var previousDefault: Store? = null
                    val places = viewModel.places.d() as List<*>?
                    if (places != null) {
                        var match: Any? = null
                        for (item in places) {
                            val id = (item as Place).id
                            val defaultId = viewModel.defaultStoreId
                            if (defaultId != null && id == defaultId) {
                                match = item
                                break
                            }
                        }
                        val found = match as Place?
                        if (found != null) {
                            previousDefault = found.store
                        }
                    }
                    val defaultId = viewModel.defaultStoreId
                    // Example: store 5 is the default and store 7 is tapped, so 7 is turned on and
                    // 5 turned off. Tapping 5 while it is the default only flips 5. defaultStoreId
                    // becomes the tapped id either way.
                    if (defaultId == null || place.id != defaultId) {
                        place.store.default_store = !place.store.default_store
                        previousDefault?.default_store = false
                    } else {
                        place.store.default_store = !place.store.default_store
                    }
                    viewModel.defaultStoreId = place.id
                }
                return Unit
            }
            14 -> {
                val fragment = slot as StoreNavigationMapFragment
                // Errors from building the request, the call, its resume or reading the result all
                // land in failure. They are only printed, never rethrown.
                var failure: Exception? = null
                var value: Any? = null
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val origin = LatLng(fragment.locationProvider.latitude(), fragment.locationProvider.longitude())
                        try {
                            // throws when rtService has not been initialized
                            fragment.rtService
                            val service = Services.rtService
                            val context = fragment.requireContext()
                            val directionsCall = service.getDirections(DirectionsUrls.build(context, origin, captured as String))
                            label = 1
                            value = e70.z0_2.b(directionsCall, this)
                            if (value === COROUTINE_SUSPENDED) {
                                return value
                            }
                        } catch (e: Exception) {
                            failure = e
                        }
                    }
                    1 -> try {
                        value = result.getOrThrow()
                    } catch (e: Exception) {
                        failure = e
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (failure == null) {
                    try {
                        val directions = value as Directions
                        // Only status "OK" updates the route. An empty routes or legs list throws
                        // at the index and is caught below.
                        if (directions.status == "OK") {
                            val leg = directions.routes[0].legs[0]
                            val route = Route(
                                "A",
                                "B",
                                leg.startLocation.lat,
                                leg.startLocation.lng,
                                leg.endLocation.lat,
                                leg.endLocation.lng,
                                directions.routes[0].overviewPolyline.points
                            )
                            fragment.viewModel.route.j(route)
                            val stops = fragment.buildStops()
                            fragment.mAdapter.submitList(stops)
                            fragment.showStops(stops)
                            fragment.mapsController.A(route, true)
                        }
                    } catch (e: Exception) {
                        failure = e
                    }
                }
                failure?.printStackTrace()
                return Unit
            }
            15 -> {
                val fragment = slot as ContactsListFragment
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val viewModel = fragment.viewModel
                        val contactId = (captured as ContactData).id
                        label = 1
                        value = startCall { viewModel.loadPhoneNumbers(contactId) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val numbers = value as List<*>
                val dialog = PhoneNumberPickerDialog(numbers, FragmentCallback(fragment, 4))
                dialog.u0(fragment.childFragmentManager, dialog.tag)
                return Unit
            }
            16 -> {
                val recipient = captured as String
                val viewModel = slot as PhoneNumberViewModel
                val error = viewModel.error
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = viewModel.repository
                        label = 1
                        value = startCall { repository.api.generateInviteLink(recipient) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val response = value as ApiResponse<*>
                // Shown when the body has no usable error text, or when the call did not succeed.
                var message = "Something went wrong!"
                if (response is ApiSuccessResponse<*>) {
                    val body = response.body as BaseResponse2<*>
                    val shareUrl = (body.data as GenerateInviteResponse?)?.shareUrl
                    // A missing or empty shareUrl counts as failure. In that case the first error
                    // in the body is shown if it is non-null.
                    if (shareUrl != null && shareUrl.length != 0) {
                        viewModel.invite.k(Pair(recipient, (body.data as GenerateInviteResponse?)?.shareUrl.toString()))
                    } else {
                        val errors = body.errors
                        if (errors != null && errors.isNotEmpty()) {
                            val first = errors[0]
                            if (first != null) {
                                message = first
                            }
                        }
                        error.k(message)
                    }
                } else {
                    error.k("Something went wrong!")
                }
                // Loading is cleared on every path.
                viewModel.loading.j(false)
                return Unit
            }
            17 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val flow = slot as v50.i_2
                        val collector = a3_2(captured as x1_2, 1)
                        label = 1
                        if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            18 -> {
                val fetcher = captured as nb.q_2
                val response = slot as nb.t_2
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // A response without a body fails here before anything is read.
                        val body = response.e ?: throw IllegalStateException("body == null")
                        slot = response
                        label = 1
                        value = nb.q_2.b(fetcher, body, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val source = value as eb.q_2
                val mimeType = nb.q_2.f(fetcher.a, response.d.a())
                // The result is marked as coming from the network.
                return gb.k(source, mimeType, eb.g_2.NETWORK)
            }
            19 -> {
                val preferences = slot as x6.b_2
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val countFlow = (captured as PreferencesStore).countFlow
                        slot = preferences
                        label = 1
                        value = v50.q0_2.i(countFlow, this)
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Stores the value read from countFlow plus one, so 4 is saved as 5.
                val next = (value as Number).toLong() + 1L
                preferences.e(PreferenceKeys.counter, next)
                return Unit
            }
            20 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = slot as q3.z_2
                        val handler = c2.a_2(captured as r1.b_2, null, 2)
                        label = 1
                        if (e2_2.b(scope, handler, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            21 -> return loadStores(result)
            22 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = slot as s1.f_2
                        val target = captured as ScrollTarget
                        label = 1
                        if (startCall { scrollToTarget(state, target) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            23 -> return persistList(result)
            24 -> return runBlock(result)
            25 -> return processItem(result)
            26 -> return runJobs(result)
            27 -> return runPipeline(result)
            28 -> return collectFlow(result)
            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = slot as v50.j
                        val flow = captured as w50.f_2
                        label = 1
                        if (flow.f(collector, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
