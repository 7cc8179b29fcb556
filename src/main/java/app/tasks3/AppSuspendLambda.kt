/*
 * Runs several different suspending tasks from one continuation class: the variant fixed at
 * construction picks which body invokeSuspend executes, and label records where that body resumes.
 * Each body takes its view model, fragment or preferences from slot and its argument from
 * captured. It starts a suspending API or IO call through startCall and returns
 * COROUTINE_SUSPENDED if that call suspends; on resume it reads the outcome from the Result passed
 * back in. Responses are then written into LiveData or into state holders that are updated through
 * compare-and-set retry loops. Callers must go through invoke first: it builds a fresh instance
 * with create and runs that instance from label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.tasks3

import app.api.ApiErrorResponse
import app.api.ApiSuccessResponse
import clips.ClipUiState
import clips.ClipUploadTask
import app.clips.feed.ClipsViewModel
import app.clips.feed.UploadClipViewModel
import com.torlarel.app.clips.models.ClipsPresignedUrlRequest
import com.torlarel.app.clips.models.ClipsPresignedUrlResponse
import com.torlarel.app.clips.models.LikedClipResponse
import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.clips.models.SubmitClipResponse
import com.torlarel.app.clips.models.SubmitClipsData
import com.torlarel.app.contacts.models.GenerateInviteResponse
import com.torlarel.app.fragment.LoyaltyCardLoader
import com.torlarel.app.model.BaseResponse2
import com.torlarel.app.model.HeaderBaseData
import com.torlarel.app.network.ApiResponse
import app.contacts.ContactData
import app.contacts.ContactsListFragment
import app.contacts.FragmentCallback
import app.contacts.PhoneNumberListDialog as PhoneNumberPickerDialog
import app.contacts.PhoneNumberViewModel
import app.clips.state.ClipUiState as ClipsFeedState
import app.store.ActionClickListener as PreferenceKeys
import app.store.LoyaltyPrefsRepository as PreferencesStore
import app.feed.DiscountsViewModel
import androidx.datastore.preferences.core.MutablePreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Several suspend lambda bodies sharing one class: [variant] selects the body,
 * [label] is the point to resume at.
 */
class AppSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point: 0 before the first suspending call, then the number of the call last started
     * (1 to 3 in variant 10); any other value makes a body throw IllegalStateException.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects the body in invokeSuspend: 8, 10, 11, 15, 16, 19 and 21 have bodies, and any other
     * value throws IllegalStateException with the variant in the message.
     */
    @JvmField
    val variant: Int

    // Receiver or value kept across a suspension.
    @JvmField
    var slot: Any? = null

    /**
     * Fixed argument, cast per variant: a clip id, MediaInfo, SubmitClipsData, ContactData, a
     * recipient string, the preferences store, or a nullable filter string.
     */
    @JvmField
    val captured: Any?

    constructor(slot: Any?, captured: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        // Keeps the caller's slot, which is how variants handled by the range branch of create
        // reach their view model or fragment.
        this.variant = variant
        this.slot = slot
        this.captured = captured
    }

    /**
     * Leaves slot null; create fills it from the invoke argument afterwards, except for variant
     * 26, which stays null.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, variant: Int) : super(2, completion) {
        this.variant = variant
        this.captured = captured
    }

    // Starts a suspending call with this lambda as its continuation; returns COROUTINE_SUSPENDED when it suspends.
    private fun startCall(block: suspend () -> Any?): Any? = block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Body of variant 21. It fetches a header page for the current coordinates and the filter in
     * captured. It then stores the header data and sets errorState to false on success, or sets
     * errorState to true on any other response.
     */
    private fun loadStores(result: Result<Any?>): Any? {
        val viewModel = slot as DiscountsViewModel
        val error = viewModel.errorState
        val locationManager = viewModel.locationManager
        val value: Any?
        when (label) {
            0 -> {
                // At label 0 the result is the success Unit from invoke; getOrThrow still surfaces
                // a failure before any request is made.
                result.getOrThrow()
                val storeRepository = viewModel.networkDataSource
                val latitude = locationManager.latitude()
                val longitude = locationManager.longitude()
                val filter = captured as String?
                label = 1
                value = startCall {
                    storeRepository.api.getHeaderWithPage(latitude.toString(), longitude.toString(), filter)
                }
                if (value === COROUTINE_SUSPENDED) {
                    return value
                }
            }
            // On resume the response, or the exception thrown by the request, arrives through
            // result; an exception propagates out of this method.
            1 -> value = result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val response = value as ApiResponse<*>
        // Cleared on both success and failure, after the response is in hand.
        viewModel.loadingState.value = false
        if (response is ApiSuccessResponse<*>) {
            // A body without data stores null as the header value.
            viewModel.headerLiveData.value = (response.body as BaseResponse2<*>).getData() as HeaderBaseData?
            error.value = false
        } else {
            error.value = true
        }
        return Unit
    }

    /**
     * Returns a new instance for each invoke, so the template instance is never itself stepped
     * through labels. Branch order decides the slot. Listed variants, 19 among them, take the
     * invoke argument as slot; 26 gets none; other variants in 0..27, such as 8 or 21, copy this
     * slot. A variant outside 0..27 other than 28 becomes 29.
     */
    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        val created = when (variant) {
            4, 5, 18, 19, 23, 25, 28 -> AppSuspendLambda(captured, continuation, variant).also { it.slot = value }
            26 -> AppSuspendLambda(captured, continuation, 26)
            in 0..27 -> AppSuspendLambda(slot, captured, continuation, variant)
            else -> AppSuspendLambda(captured, continuation, 29).also { it.slot = value }
        }
        return created as Continuation<Unit>
    }

    /**
     * p2 must be the caller's continuation; the return is COROUTINE_SUSPENDED or Unit once the
     * body finishes without suspending.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as AppSuspendLambda).invokeSuspend(Result.success(Unit))

    /**
     * Entered once from invoke and again on each resume with the previous call's outcome; each
     * variant keeps its own label sequence.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant) {
            // Likes the clip whose id is in captured, then records the liked flag and the like
            // count that the server returns.
            8 -> {
                val clipId = captured as String
                val viewModel = slot as ClipsViewModel
                val location = viewModel.locationManager
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val latitude = location.latitude()
                        val longitude = location.longitude()
                        val repository = viewModel.networkDataSource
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
                // Only a success response changes state; any other response leaves likes and
                // counts as they were.
                if (response is ApiSuccessResponse<*>) {
                    val body = response.body as BaseResponse2<*>
                    // If the body has no data, liked is null and is stored as false, and the count
                    // stored is null.
                    val liked = (body.getData() as LikedClipResponse?)?.isLiked
                    val likeCount = (body.getData() as LikedClipResponse?)?.likeCount
                    val likedClips = viewModel.likesState
                    // Copy, modify and publish, retrying if another writer replaced the map in
                    // between; for example, {a=true} with clip b liked becomes {a=true, b=true}.
                    do {
                        val previous = likedClips.value
                        val map = (previous as Map<String?, Boolean>).toMutableMap()
                        map[clipId] = liked == true
                    } while (!likedClips.compareAndSet(previous, map))
                    val feedState = viewModel._uiState
                    do {
                        val previous = feedState.value
                        val state = previous as ClipsFeedState
                        // Adds or replaces this clip's count in a new map; the rest of the state
                        // is copied unchanged by copy.
                        val counts = state.likeCounts + (clipId to likeCount)
                    } while (!feedState.compareAndSet(previous, state.copy(likeCounts = counts)))
                }
                return Unit
            }
            // Uploads picked media in three suspending steps: the presigned URL request at label
            // 1, preparation on the IO dispatcher at label 2, and the upload on IO at label 3. An
            // exception from any step, including one delivered on resume, lands in the catch
            // block.
            10 -> {
                val info = captured as MediaInfo
                val viewModel = slot as UploadClipViewModel
                val location = viewModel.locationProvider
                val uiState = viewModel.state
                when (label) {
                    0 -> result.getOrThrow()
                    // The results for labels 1 to 3 are read inside try, so a failed step still
                    // reaches the catch block.
                    1, 2, 3 -> {}
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                try {
                    var value: Any? = null
                    // Each if/else-if pair either starts a step or, on resume at that label, takes
                    // the step's result; it then falls through to start the next step.
                    if (label == 0) {
                        // Marks the upload as started and clears any earlier submit response
                        // before the first network call.
                        do {
                            val previous = uiState.value
                            val state = previous as ClipUiState
                        } while (!uiState.compareAndSet(previous, state.copy(media = info, isUploading = true, submitResponse = null)))
                        val repository = viewModel.repository
                        // The type is "video" when the mime type contains "video" anywhere, for
                        // example video/mp4, and "image" otherwise.
                        val request = ClipsPresignedUrlRequest(
                            if (info.mimeType.contains("video")) "video" else "image",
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
                        // A non-success URL response ends the task here, bypassing the catch
                        // block; the response's string form becomes the error.
                        if (response !is ApiSuccessResponse<*>) {
                            do {
                                val previous = uiState.value
                                val state = previous as ClipUiState
                            } while (!uiState.compareAndSet(previous, state.copy(isUploading = false, error = response.toString())))
                            return Unit
                        }
                        // Stored on the view model before file preparation starts.
                        viewModel.presignedUrl = response.body as ClipsPresignedUrlResponse
                        val isVideo = info.mimeType.contains("video")
                        val uri = info.uri
                        label = 2
                        // The LoyaltyCardLoader block runs on the IO dispatcher, and its result is
                        // treated as the list of files to upload.
                        value = startCall { withContext(Dispatchers.IO, LoyaltyCardLoader(isVideo, viewModel, uri, null)) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    } else if (label == 2) {
                        value = result.getOrThrow()
                    }
                    if (label == 2) {
                        val files = value as List<*>
                        label = 3
                        // The ClipUploadTask block uploads those files on the IO dispatcher, and
                        // its result is treated as the uploaded URL.
                        value = startCall { withContext(Dispatchers.IO, ClipUploadTask(files, viewModel, null)) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    } else if (label == 3) {
                        value = result.getOrThrow()
                    }
                    // Reached either right after step 3 returns without suspending or on resume at
                    // label 3.
                    val uploadedUrl = value as String
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.compareAndSet(previous, state.copy(isUploading = false, uploadedUrl = uploadedUrl)))
                    return Unit
                } catch (e: Exception) {
                    // Ends the upload with the exception's message as error, which may be null;
                    // the exception is also logged.
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.compareAndSet(previous, state.copy(isUploading = false, error = e.message)))
                    Timber.e(e)
                    return Unit
                }
            }
            // Submits the clip data with the current coordinates. A success stores the submit
            // response, and an ApiErrorResponse stores its message. Any other response type
            // changes nothing.
            11 -> {
                val viewModel = slot as UploadClipViewModel
                val uiState = viewModel.state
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
                val response = value as ApiResponse<*>
                if (response is ApiSuccessResponse<*>) {
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.compareAndSet(previous, state.copy(isUploading = false, submitResponse = response.body as SubmitClipResponse)))
                } else if (response is ApiErrorResponse<*>) {
                    do {
                        val previous = uiState.value
                        val state = previous as ClipUiState
                    } while (!uiState.compareAndSet(previous, state.copy(isUploading = false, error = response.errorMessage.toString())))
                }
                return Unit
            }
            // Loads the normalized numbers of the contact in captured through the fragment's view
            // model. It then shows a picker dialog listing them in the fragment's child fragment
            // manager.
            15 -> {
                val fragment = slot as ContactsListFragment
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val viewModel = fragment.viewModel
                        val contactId = (captured as ContactData).contactId
                        label = 1
                        value = startCall { viewModel.fetchNormalizedNumbers(contactId) }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val numbers = value as List<String>
                val dialog = PhoneNumberPickerDialog(numbers, FragmentCallback(fragment, 4))
                dialog.show(fragment.childFragmentManager, dialog.tag)
                return Unit
            }
            // Requests an invite link for the recipient in captured. A non-empty share URL is
            // posted as a (recipient, URL) pair on viewModel.error. Otherwise a message is posted
            // on done.
            16 -> {
                val recipient = captured as String
                val viewModel = slot as PhoneNumberViewModel
                val error = viewModel.done
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val repository = viewModel.networkDataSource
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
                // Default used when the body has no usable first error.
                var message = "Something went wrong!"
                if (response is ApiSuccessResponse<*>) {
                    val body = response.body as BaseResponse2<*>
                    val shareUrl = (body.getData() as GenerateInviteResponse?)?.shareUrl
                    // A null or empty URL is handled like a failed request whose body may explain
                    // why.
                    if (shareUrl != null && shareUrl.length != 0) {
                        viewModel.error.postValue(Pair(recipient, (body.getData() as GenerateInviteResponse?)?.shareUrl.toString()))
                    } else {
                        val errors = body.getErrors()
                        // Only the first error counts; for example, errors [null, "x"] still
                        // yields the default message.
                        if (errors != null && errors.isNotEmpty()) {
                            val first = errors[0]
                            if (first != null) {
                                message = first
                            }
                        }
                        error.postValue(message)
                    }
                } else {
                    error.postValue("Something went wrong!")
                }
                // Cleared on every path, after the outcome has been posted.
                viewModel.loading.value = false
                return Unit
            }
            // Edits the preferences passed as the invoke argument. It reads the first value of the
            // store's tierFlow and writes that value plus one under PreferenceKeys.e, so a stored
            // 4 becomes 5.
            19 -> {
                val preferences = slot as MutablePreferences
                val value: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val countFlow = (captured as PreferencesStore).tierFlow
                        // Reassigned before suspending so the same preferences object is still in
                        // slot when the body resumes.
                        slot = preferences
                        label = 1
                        value = startCall { countFlow.first() }
                        if (value === COROUTINE_SUSPENDED) {
                            return value
                        }
                    }
                    1 -> value = result.getOrThrow()
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Any Number is accepted and widened to Long before the increment.
                val next = (value as Number).toLong() + 1L
                preferences[PreferenceKeys.e] = next
                return Unit
            }
            // Variant 21 keeps its label handling in loadStores, which returns COROUTINE_SUSPENDED
            // or Unit just like the inline bodies.
            21 -> return loadStores(result)
            else -> throw IllegalStateException("variant $variant")
        }
    }
}
