/*
 * Renders a vertical feed of video and image clips and a form for uploading a new clip, using
 * Jetpack Compose with Media3 players embedded through AndroidView. ClipScreen collects
 * ClipsViewModel.uiState, asks the view model to load clips when the title changes and forwards
 * lifecycle events, then lays out a header above SharePanel inside a pull-to-refresh box.
 * SharePanel pages through state.clips, pairing VideoPreview with VideoCard for video entries and
 * showing ImageCard for image entries; video pages share the one viewModel.player, and only the
 * current page's PlayerView is attached to it. UploadScreen owns its own ExoPlayer and picked
 * media, passes them into the stateless UploadForm, and sends the description and media to
 * UploadClipViewModel.submitClip. OnLifecycleEvent and PlayerEffect register an observer or
 * listener and remove it when they leave composition.
 */
package app.clips.ui

import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.jalvivio.client.android.app.gpm.R
import com.jalvivio.client.android.app.gpm.databinding.LayoutHeaderBinding
import com.torlarel.app.clips.models.ImageData
import com.torlarel.app.clips.models.MediaInfo
import com.torlarel.app.clips.models.VideoData
import app.config4.AppConfig
import app.config4.ButtonPriority
import common.showDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.clips.state.ClipUiState
import app.clips.feed.ClipsViewModel
import app.clips.feed.UploadClipViewModel

/**
 * Pages vertically through the clips in state, one full-screen page per entry, and holds the
 * single mute flag and the collected like map that every page reads.
 */
@Composable
fun SharePanel(
    modifier: Modifier,
    bottomBarHeight: Float,
    state: ClipUiState,
    viewModel: ClipsViewModel,
    onShareVideo: (VideoData) -> Unit,
    onShareImage: (ImageData) -> Unit,
    onRouteClick: (Any) -> Unit,
) {
    // The page count lambda reads state.clips.size, so the pager's page count follows the list
    // passed in.
    val pagerState = rememberPagerState { state.clips.size }
    val scope = rememberCoroutineScope()
    // Collected once here and passed down as a plain map; each card reads it only to seed its own
    // liked flag.
    val likeMap = viewModel.likesFlow.collectAsState()
    // Kept across new ClipUiState values, so the icon keeps matching the player. Only the mute
    // button writes the player's volume.
    val isMuted = remember { mutableStateOf(false) }
    // Keeps the current page inside the list after it shrinks, e.g. a refresh that cuts the list
    // from 6 entries to 3 while page 5 is shown scrolls to page 2. An empty list is skipped, since
    // its lastIndex is -1 and there is no page to scroll to. Keyed on the list, so it reruns for
    // each new clips list.
    LaunchedEffect(pagerState, state.clips) {
        if (state.clips.isNotEmpty() && pagerState.currentPage > state.clips.lastIndex) {
            pagerState.scrollToPage(state.clips.lastIndex)
        }
    }
    // Composes up to two pages beyond the visible one on each side, so several video pages can
    // exist at once, each with its own player listener and PlayerView. Page keys come from each
    // entry's hashCode, so a page keeps its remembered state, such as a card's liked and expanded
    // flags, while its entry keeps the same hash. An entry with neither video nor image falls
    // through the when and draws nothing.
    VerticalPager(
        state = pagerState,
        modifier = modifier,
        beyondViewportPageCount = 2,
        flingBehavior = PagerDefaults.flingBehavior(state = pagerState),
        key = { page -> state.clips[page].hashCode() },
    ) { page ->
        when (val clip = state.clips[page].let { it.video ?: it.image }) {
            is VideoData -> Box(modifier = Modifier.fillMaxSize()) {
                // Drawn first so VideoCard's overlay sits on top of the video. onNext scrolls to
                // page + 1 in this composable's scope, and onShowPlayer reports to the view model
                // when the player reaches READY.
                VideoPreview(
                    player = viewModel.player,
                    page = page,
                    isCurrentPage = pagerState.currentPage == page,
                    viewModel = viewModel,
                    onShowPlayer = { viewModel.onShowPlayer(it) },
                    onNext = { scope.launch { pagerState.animateScrollToPage(page + 1) } },
                )
                // showPreview is true on every page except the current one, so off-screen pages
                // show the still image in place of their detached PlayerView. The mute toggle
                // flips the shared flag and sets volume 0f or 1f; when viewModel.player is null
                // only the icon changes.
                VideoCard(
                    data = clip,
                    bottomPadding = bottomBarHeight,
                    showPreview = pagerState.currentPage != page,
                    likeMap = likeMap.value,
                    likesText = state.likeCounts[clip.id],
                    isMuted = isMuted.value,
                    onShare = onShareVideo,
                    onMuteToggle = {
                        isMuted.value = !isMuted.value
                        viewModel.player?.volume = if (isMuted.value) 0f else 1f
                    },
                    onLikeToggle = { viewModel.loveIconTapped(it.id) },
                    onRouteClick = onRouteClick,
                )
            }

            is ImageData -> ImageCard(
                data = clip,
                bottomPadding = bottomBarHeight,
                likeMap = likeMap.value,
                likesText = state.likeCounts[clip.id],
                onShare = onShareImage,
                onLikeToggle = { viewModel.loveIconTapped(it.id) },
                onRouteClick = onRouteClick,
            )
        }
    }
}

/**
 * Wires ClipsViewModel to the feed screen: collects its state, loads clips for the given title,
 * forwards lifecycle events with the context, and stacks the header above the pager inside a
 * pull-to-refresh container.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClipScreen(
    bottomBarHeight: Float,
    title: String?,
    screenType: ButtonPriority,
    modifier: Modifier = Modifier,
    viewModel: ClipsViewModel = hiltViewModel(),
    onShareVideo: (VideoData) -> Unit,
    onShareImage: (ImageData) -> Unit,
    onRouteClick: (Any) -> Unit,
) {
    val uiState = viewModel.uiState.collectAsState()
    // Recomputed whenever the collected state value changes, since the whole state is the remember
    // key.
    val header = remember(uiState.value) { uiState.value.header }
    val context = LocalContext.current
    // While no clips are loaded a themed spinner is emitted before the refresh box, outside it, so
    // where it appears depends on the caller's layout. parseColor throws IllegalArgumentException
    // if AppConfig.themeColor is not a colour string it can read.
    if (uiState.value.clips.isEmpty()) {
        CircularProgressIndicator(
            color = Color(android.graphics.Color.parseColor(AppConfig.themeColor))
        )
    }
    // Null when no back-dispatcher owner is provided; the header receives it as is.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Every lifecycle event of the current owner reaches the view model, together with the context
    // captured in this composition.
    OnLifecycleEvent { _, event -> viewModel.onLifecycleEvent(context, event) }
    // Runs on first composition and again each time title changes, including to or from null;
    // recompositions with the same title do not reload.
    LaunchedEffect(title) {
        viewModel.loadClips(title)
    }
    // The refresh indicator follows uiState.isLoading and pulling down calls refresh, so the
    // indicator stays up until the view model clears isLoading.
    PullToRefreshBox(
        isRefreshing = uiState.value.isLoading,
        onRefresh = { viewModel.refresh() },
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            ClipsHeader(
                data = header,
                screenType = screenType,
                onBackPressedDispatcher = onBackPressedDispatcher,
            )
            // weight(1f) gives the pager all the height left below the header.
            SharePanel(
                modifier = Modifier.weight(1f),
                bottomBarHeight = bottomBarHeight,
                state = uiState.value,
                viewModel = viewModel,
                onShareVideo = onShareVideo,
                onShareImage = onShareImage,
                onRouteClick = onRouteClick,
            )
        }
    }
}

/**
 * Calls onEvent for each lifecycle event of lifecycleOwner while this composable is in
 * composition. The observer keeps the onEvent lambda from the composition that created it; a new
 * lambda takes effect only after lifecycleOwner changes and the effect restarts, unlike
 * PlayerEffect, which reads its callback through rememberUpdatedState.
 */
@Composable
fun OnLifecycleEvent(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    DisposableEffect(lifecycleOwner) {
        // Forwards every lifecycle change of the owner to onEvent
        val observer = LifecycleEventObserver { owner, event -> onEvent(owner, event) }

        // A newly added observer is brought up to the owner's current state, so a resumed owner
        // delivers ON_CREATE, ON_START and ON_RESUME to onEvent right away.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            // Runs when the composable leaves composition or when lifecycleOwner changes, before
            // the observer is added to the new owner.
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Full-screen image page with a bottom overlay: an optional route button and a collapsible
 * description on the left, like and share buttons on the right.
 */
@Composable
fun ImageCard(
    data: ImageData,
    bottomPadding: Float,
    likeMap: Map<String?, Boolean>,
    likesText: String?,
    modifier: Modifier = Modifier,
    onShare: (ImageData) -> Unit,
    onLikeToggle: (ImageData) -> Unit,
    onRouteClick: (Any) -> Unit,
) {
    val showDescription = remember { mutableStateOf(false) }
    // Seeded once from likeMap; later changes to likeMap do not reach it, because remember has no
    // key. A tap flips this local flag first and then calls onLikeToggle, so the icon changes
    // without waiting for the view model. An id missing from the map starts as not liked.
    val isLiked = remember { mutableStateOf(likeMap.getOrDefault(data.id, false)) }
    Box(modifier = Modifier.fillMaxSize()) {
        // No contentScale is given, so the image uses AsyncImage's default and fits inside the
        // page.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(data.previewImageUri).build(),
            contentDescription = "Preview",
            modifier = Modifier.fillMaxSize(),
        )
        // The gradient is drawn before the padding, so it spans the whole row. Bottom padding adds
        // up: with bottomPadding 56, the content sits 32 + 56 = 88dp above the row's bottom edge
        // and 32dp from the other edges.
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.75f))
                    )
                )
                .padding(32.dp)
                .padding(bottom = bottomPadding.dp)
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.Bottom),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Shown only for entries with a route; the tap hands the whole ImageData to
                // onRouteClick.
                if (data.route != null) {
                    Button(
                        onClick = { onRouteClick(data) },
                        modifier = Modifier
                            .padding(end = 8.dp, bottom = 8.dp)
                            .height(40.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor)),
                            contentColor = Color.White,
                            disabledContainerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor))
                                .copy(alpha = 0.25f),
                            disabledContentColor = Color.White,
                        ),
                    ) {
                        Text(text = data.routeCopy.toString())
                    }
                }
                // Collapsed to two lines with an ellipsis, and each tap toggles between that and
                // unlimited lines. The 0.9 width fraction leaves a gap before the buttons column.
                if (data.description != null) {
                    Text(
                        text = data.description,
                        modifier = Modifier
                            .fillMaxWidth(fraction = 0.9f)
                            .clickable { showDescription.value = !showDescription.value },
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (showDescription.value) Int.MAX_VALUE else 2,
                    )
                }
            }
            Column(
                modifier = Modifier.align(Alignment.Bottom),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The colour follows the local isLiked flag: a red tint when liked, white
                    // otherwise.
                    IconButton(
                        onClick = {
                            isLiked.value = !isLiked.value
                            onLikeToggle(data)
                        },
                        colors = IconButtonDefaults.iconButtonColors(
                            contentColor = if (isLiked.value) Color(0xFFFE1518) else Color.White
                        ),
                    ) {
                        Icon(
                            imageVector = if (isLiked.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = "like",
                        )
                    }
                    // The count text comes from state.likeCounts and is drawn only when that map
                    // has an entry for this id.
                    if (likesText != null) {
                        Text(text = likesText, color = Color.White)
                    }
                }
                // The share button appears only when shareCopy is set; the tap passes the whole
                // ImageData to onShare.
                if (data.shareCopy != null) {
                    IconButton(onClick = { onShare(data) }) {
                        Icon(imageVector = Icons.Filled.Share, contentDescription = null, tint = Color.White)
                    }
                }
            }
        }
    }
}

/**
 * Shows the given PlayerView and toggles playback on any tap. Each value emitted by
 * viewModel.playbackIcon is a drawable resource that pops up in the centre and shrinks away once
 * its enter animation has settled.
 */
@Composable
fun VideoPlayerView(
    playerView: PlayerView,
    viewModel: ClipsViewModel,
    modifier: Modifier = Modifier,
) {
    // 0 means no icon has arrived yet; the icon is skipped for it because painterResource needs a
    // real resource id.
    val playbackIcon = remember { mutableIntStateOf(0) }
    val iconVisibility = remember { MutableTransitionState(false) }
    val hideJob = remember { mutableStateOf<Job?>(null) }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Keyed on Unit, so the tap detector is set up once and not restarted on
                // recomposition.
                detectTapGestures(onTap = { viewModel.togglePlayback() })
            },
        contentAlignment = Alignment.Center,
    ) {
        // The factory returns the view built by the caller rather than creating one, so the
        // PlayerView the caller binds to the player is the one shown here.
        AndroidView(
            factory = { playerView },
            modifier = Modifier.align(Alignment.Center),
        )
        // Scales in with a bouncy spring of damping 0.5 and out over 150 ms.
        AnimatedVisibility(
            visibleState = iconVisibility,
            modifier = Modifier.align(Alignment.Center),
            enter = scaleIn(animationSpec = spring(dampingRatio = 0.5f)),
            exit = scaleOut(animationSpec = tween(durationMillis = 150)),
        ) {
            if (playbackIcon.intValue != 0) {
                Icon(
                    painter = painterResource(playbackIcon.intValue),
                    contentDescription = null,
                    tint = Color.White,
                )
            }
        }
    }
    // Collects for as long as this composable stays in composition. Each emission cancels any
    // pending hide job first, so an older job cannot hide a newer icon partway through its
    // animation; the new job is launched in this effect's scope and is cancelled with it.
    LaunchedEffect(true) {
        viewModel.playbackIcon.collect { iconRes ->
            hideJob.value?.cancel()
            playbackIcon.intValue = iconRes
            iconVisibility.targetState = true
            hideJob.value = launch {
                // Hide the icon again once the enter animation has finished
                snapshotFlow { iconVisibility.isIdle }.first { it }
                iconVisibility.targetState = false
            }
        }
    }
}

/**
 * Registers a Player.Listener on player that forwards each playback-state change, one of the
 * Player.STATE_ constants, to onEvent, and removes it when the composable leaves or the player
 * instance changes.
 */
@Composable
fun PlayerEffect(
    player: Player,
    onEvent: (Player, Int) -> Unit,
) {
    // Read through rememberUpdatedState so the listener calls the newest onEvent, such as one
    // capturing a new isCurrentPage, without being removed and added again.
    val currentOnEvent = rememberUpdatedState(onEvent)
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                currentOnEvent.value(player, playbackState)
            }
        }
        player.addListener(listener)
        onDispose {
            player.removeListener(listener)
        }
    }
}

/**
 * Holds the upload screen's state: its own ExoPlayer, the picked media and the description field.
 * It passes them to UploadForm, submits through UploadClipViewModel, and on a successful response
 * clears the stored state and shows a confirmation dialog.
 */
@Composable
fun UploadScreen(
    modifier: Modifier = Modifier,
    screenType: ButtonPriority,
    viewModel: UploadClipViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val focusRequester = remember { FocusRequester() }
    // Built once per entry into composition and released by the DisposableEffect below when this
    // screen leaves.
    val player = remember { ExoPlayer.Builder(context).build() }
    val uiState = viewModel.uiState.collectAsState()

    // Keyed on state.description, so the field is rebuilt only when the stored description
    // changes. A null description gives an empty field.
    val descriptionTextFieldState = remember(uiState.value.description) {
        mutableStateOf(TextFieldValue(text = uiState.value.description ?: ""))
    }
    // Only the description text decides whether Share Clip is enabled, e.g. typing one letter with
    // no file picked enables it; selectedMedia is not checked here and is passed to submitClip
    // even when null.
    val canSubmit = remember(descriptionTextFieldState.value) {
        derivedStateOf { descriptionTextFieldState.value.text.isNotEmpty() }
    }
    // Held with remember, so the picked media survives recomposition but not recreation of the
    // activity.
    val selectedMedia = remember { mutableStateOf<MediaInfo?>(null) }

    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val focusManager = LocalFocusManager.current
    // The photo picker is limited to images and videos by the request built below. A cancelled
    // pick returns null, which leaves the earlier selection in place.
    val chooseMediaResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) selectedMedia.value = viewModel.getMediaInfo(uri)
        }
    )
    DisposableEffect(Unit) {
        onDispose { player.release() }
    }
    // Pauses the preview when the owner pauses; nothing here resumes it.
    OnLifecycleEvent { _, event ->
        if (event == Lifecycle.Event.ON_PAUSE) player.pause()
    }

    val submitResponse = uiState.value.submitResponse
    // Keyed on the response object, so each new response is checked once. A response with success
    // false does nothing here.
    LaunchedEffect(submitResponse) {
        if (submitResponse != null && submitResponse.success) {
            // Clearing description here also resets the text field above, because its state is keyed
            // on the stored description. The dialog's button then pops this screen through the back dispatcher.
            viewModel.state.update { it.copy(error = null, description = null, submitResponse = null) }
            val response = submitResponse
            // The dialog's title and description come from the response's modal, with a
            // check-circle icon and a Done button.
            showDialog(
                context,
                R.drawable.ic_check_circle2,
                response.modal?.title.toString(),
                response.modal?.description.toString(),
                "Done",
                null,
            ) { onBackPressedDispatcher?.onBackPressed() }
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        // modifier is passed through to UploadForm. onSubmit clears focus first, which dismisses
        // the keyboard, then submits the current text with the picked media.
        UploadForm(
            focusRequester = focusRequester,
            onBackPressedDispatcher = onBackPressedDispatcher,
            screenType = screenType,
            info = selectedMedia.value,
            player = player,
            modifier = modifier,
            canSubmit = canSubmit.value,
            onDescriptionTextChanged = { descriptionTextFieldState.value = it },
            descriptionTextFieldValue = descriptionTextFieldState.value,
            onChooseMedia = {
                chooseMediaResult.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                )
            },
            onSubmit = {
                focusManager.clearFocus()
                viewModel.submitClip(selectedMedia.value, descriptionTextFieldState.value.text)
            },
        )
        // Shown while uiState.isUploading is true, on top of the form because the Box draws it
        // last.
        if (uiState.value.isUploading) {
            // Overlay that swallows touches while the clip is uploading
            Box(
                modifier = Modifier
                    .padding(32.dp)
                    .fillMaxSize()
                    .clickable { }
            ) {
                // Uses the same theme colour as the other spinners and buttons.
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = Color(android.graphics.Color.parseColor(AppConfig.themeColor)),
                )
            }
        }
    }
}

/**
 * Stateless form: a View-based header, a description field with placeholder, a Select file button,
 * a preview of the chosen media, and a Share Clip button pinned below the scrolling content. All
 * state and actions come from the caller.
 */
@Composable
fun UploadForm(
    focusRequester: FocusRequester,
    onBackPressedDispatcher: OnBackPressedDispatcher?,
    screenType: ButtonPriority,
    info: MediaInfo?,
    player: ExoPlayer,
    modifier: Modifier,
    canSubmit: Boolean,
    onDescriptionTextChanged: (TextFieldValue) -> Unit,
    descriptionTextFieldValue: TextFieldValue,
    onChooseMedia: () -> Unit,
    onSubmit: () -> Unit,
) {
    val context = LocalContext.current
    // A PlayerView with its controls shown, fitted without cropping and with the buffering spinner
    // off; created once and bound to the player straight away.
    val playerView = remember {
        PlayerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            useController = true
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
            setPlayer(player)
        }
    }
    // Keeps the view bound to the current player and unbinds it when the form leaves or the player
    // instance changes.
    DisposableEffect(player) {
        playerView.player = player
        onDispose { playerView.player = null }
    }
    // Stops the player whenever info changes or the form leaves. Disposals run before new effects
    // start, so the old media is stopped ahead of the setMediaItem call below for the new
    // selection.
    DisposableEffect(info) {
        onDispose { player.stop() }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.RT_MAIN_BACKGROUND), RectangleShape)
    ) {
        // The header is an inflated View layout, so it is left out in inspection mode such as IDE
        // previews.
        if (!LocalInspectionMode.current) {
            AndroidViewBinding(LayoutHeaderBinding::inflate) {
                setUp(screenType, onBackPressedDispatcher)
                // The header's title, as LambdaDispatcher 13 (another version's of this header) binds it.
                titleText.text = "Upload Clips"
            }
        }
        // weight(1f) fills the space above the bottom button bar, and only this part scrolls.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .weight(weight = 1f)
                .verticalScroll(rememberScrollState())
        ) {
            Row {
                Text(
                    text = "Create your clip",
                    modifier = Modifier.weight(weight = 1f),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Fill out the details below and select a media file to upload.",
                modifier = Modifier,
                color = colorResource(R.color.RT_GENERAL_TEXT),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // aspectRatio(2f) makes the box half as tall as it is wide, e.g. 328dp wide gives
            // 164dp tall before the inner padding.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(2f)
                    .background(color = Color.White, shape = RoundedCornerShape(8.dp))
                    .padding(16.dp)
            ) {
                BasicTextField(
                    value = descriptionTextFieldValue,
                    onValueChange = { onDescriptionTextChanged(it) },
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.TopStart)
                        .focusRequester(focusRequester),
                )
                // The placeholder overlays the field's top-left corner only while the text is
                // empty and goes away once the user types.
                if (descriptionTextFieldValue.text.isEmpty()) {
                    Text(
                        text = "Description",
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.TopStart),
                        color = colorResource(R.color.RT_GENERAL_TEXT).copy(alpha = 0.5f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
            // Opens the photo picker through the caller's onChooseMedia.
            Button(
                onClick = { onChooseMedia() },
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .padding(bottom = 8.dp)
                    .height(48.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor)),
                    contentColor = Color.White,
                    disabledContainerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor))
                        .copy(alpha = 0.25f),
                    disabledContentColor = Color.White,
                ),
            ) {
                Text(text = "Select file")
            }
            if (info != null) {
                // Only a MIME type starting with video gets the player; images go straight to the
                // AsyncImage below.
                if (info.mimeType.startsWith("video")) {
                    // Runs once per info value: loads the URI into the player, prepares it and
                    // starts playback as soon as it is ready.
                    LaunchedEffect(info) {
                        player.setMediaItem(MediaItem.fromUri(info.uri))
                        player.prepare()
                        player.playWhenReady = true
                    }
                    // aspectRatio(1.6f) sets height from width, e.g. 320dp wide gives 200dp tall.
                    Box(
                        modifier = modifier
                            .fillMaxWidth()
                            .aspectRatio(1.6f)
                            .pointerInput(Unit) { detectTapGestures { } },
                        contentAlignment = Alignment.Center,
                    ) {
                        AndroidView(
                            factory = { playerView },
                            modifier = Modifier.align(Alignment.Center),
                        )
                    }
                }
                // Composed for every selection, video or image, below any player box.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(info.uri).build(),
                    contentDescription = "Preview",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        // Sits outside the scrolling column, so Share Clip stays visible at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RectangleShape)
        ) {
            HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.TILE_GREY))
            // enabled follows canSubmit; while disabled the button shows the theme colour at 25%
            // alpha.
            Button(
                onClick = { onSubmit() },
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .padding(bottom = 8.dp)
                    .height(48.dp)
                    .fillMaxWidth(),
                enabled = canSubmit,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor)),
                    contentColor = Color.White,
                    disabledContainerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor))
                        .copy(alpha = 0.25f),
                    disabledContentColor = Color.White,
                ),
            ) {
                Text(text = "Share Clip")
            }
        }
    }
}

/**
 * One video page's player surface: reports the page to the view model when it becomes current,
 * listens to the shared player, and shows its own PlayerView through VideoPlayerView.
 */
@Composable
fun VideoPreview(
    player: Player?,
    page: Int,
    isCurrentPage: Boolean,
    viewModel: ClipsViewModel,
    onShowPlayer: (Boolean) -> Unit,
    onNext: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // Keyed on isCurrentPage, so it runs when the page becomes current and again when it stops
        // being current; only the first case calls onPageSelected.
        LaunchedEffect(isCurrentPage) {
            if (isCurrentPage) viewModel.onPageSelected(page)
        }
        // Without a player the page draws only the empty box, with VideoCard's overlay above it.
        if (player != null) {
            // Each composed video page registers its own listener on the shared player. READY
            // reveals the player, and ENDED advances to page + 1 from the current page only.
            PlayerEffect(player = player) { _, playbackState ->
                when (playbackState) {
                    Player.STATE_READY -> onShowPlayer(true)
                    Player.STATE_ENDED -> if (isCurrentPage) onNext()
                    else -> Unit
                }
            }
            val context = LocalContext.current
            // Created once per page composition with controls hidden and zoom resizing, which
            // fills the page and crops the video's edges where its aspect ratio differs.
            val view = remember {
                PlayerView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                    setPlayer(if (isCurrentPage) player else null)
                }
            }
            // Only the current page's view holds the shared player; other pages stay detached. The
            // view is detached on dispose, so it never holds a player after it leaves the
            // screen.
            DisposableEffect(player, isCurrentPage) {
                view.player = if (isCurrentPage) player else null
                onDispose { view.player = null }
            }
            // The page's own view is handed in, so each composed page has its own VideoPlayerView
            // and tap handler.
            VideoPlayerView(view, viewModel)
        }
    }
}

/**
 * Overlay for a video page: a cropped preview image while the page is not current, and the same
 * route, description, like and share controls as ImageCard plus a mute button.
 */
@Composable
fun VideoCard(
    data: VideoData,
    bottomPadding: Float,
    showPreview: Boolean,
    likeMap: Map<String?, Boolean>,
    likesText: String?,
    isMuted: Boolean,
    modifier: Modifier = Modifier,
    onShare: (VideoData) -> Unit,
    onMuteToggle: () -> Unit,
    onLikeToggle: (VideoData) -> Unit,
    onRouteClick: (Any) -> Unit,
) {
    val showDescription = remember { mutableStateOf(false) }
    // Seeded once from likeMap and then changed only by taps here, as in ImageCard.
    val isLiked = remember { mutableStateOf(likeMap.getOrDefault(data.id, false)) }
    Box(modifier = Modifier.fillMaxSize()) {
        // Crop scaling fills the whole page, so the preview covers the area where the player would
        // show.
        if (showPreview) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(data.previewImageUri).build(),
                contentDescription = "Preview",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.75f))
                    )
                )
                .padding(32.dp)
                .padding(bottom = bottomPadding.dp)
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.Bottom),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                if (data.route != null) {
                    Button(
                        onClick = { onRouteClick(data) },
                        modifier = Modifier
                            .padding(end = 8.dp, bottom = 8.dp)
                            .height(40.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor)),
                            contentColor = Color.White,
                            disabledContainerColor = Color(android.graphics.Color.parseColor(AppConfig.themeColor))
                                .copy(alpha = 0.25f),
                            disabledContentColor = Color.White,
                        ),
                    ) {
                        Text(text = data.routeCopy.toString())
                    }
                }
                if (data.description != null) {
                    // Uses the full width, unlike ImageCard's 0.9, and each tap toggles between
                    // two lines and unlimited lines.
                    Text(
                        text = data.description,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { showDescription.value = !showDescription.value },
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (showDescription.value) Int.MAX_VALUE else 2,
                    )
                }
            }
            Column(
                modifier = Modifier.align(Alignment.Bottom),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    IconButton(
                        onClick = {
                            isLiked.value = !isLiked.value
                            onLikeToggle(data)
                        },
                        colors = IconButtonDefaults.iconButtonColors(
                            contentColor = if (isLiked.value) Color(0xFFFE1518) else Color.White
                        ),
                    ) {
                        Icon(
                            imageVector = if (isLiked.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                            contentDescription = "like",
                        )
                    }
                    if (likesText != null) {
                        Text(text = likesText, color = Color.White)
                    }
                }
                // The icon follows the isMuted parameter held by the caller; the tap only calls
                // onMuteToggle.
                IconButton(onClick = { onMuteToggle() }) {
                    Icon(
                        painter = painterResource(id = if (isMuted) R.drawable.ic_mute else R.drawable.ic_volume),
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
                // The share button appears only when shareCopy is set; the tap passes the whole
                // VideoData to onShare.
                if (data.shareCopy != null) {
                    IconButton(onClick = { onShare(data) }) {
                        Icon(imageVector = Icons.Filled.Share, contentDescription = null, tint = Color.White)
                    }
                }
            }
        }
    }
}
