/*
 * Renders the chat input row, which handles typed text, picking images to attach, and
 * press-and-hold voice or video notes. A press on the trailing button sends the draft when text is
 * present, or sends a locked recording. Otherwise it checks permissions and sets phase to
 * RECORDING. Dragging left past cancelPx drops the note, and dragging up past lockPx locks it so
 * the finger can lift. Releasing calls finish, which stops the recorder, sends the file through
 * repo.sendFile and then calls reset. The shared state (phase, recVideo, recLocked, gDx/gDy)
 * drives keyed effects that bind the camera, start video, tick the timer and stop on ON_STOP, and
 * RecordingBar draws the strip from it.
 */
package com.lanmerix.skywire.ui.chat

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Cameraswitch
import androidx.compose.material.icons.rounded.Circle
import androidx.compose.material.icons.rounded.CropSquare
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.VideoNoteRecorder
import com.lanmerix.skywire.chat.sendFile
import com.lanmerix.skywire.chat.VoiceRecorder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// ---------------------------------------------------------------------------
// Composer
// ---------------------------------------------------------------------------

@Composable
fun Composer(model: ChatViewModel, peerKey: String) {
    val repo = model.repo
    val context = LocalContext.current
    val lifecycle = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Collected as state so the composable recomposes when settings such as mediaMode or the video
    // options change.
    val st by repo.store.state.collectAsState()
    // The State holder is kept so it can be passed on as an object, while replies below reads its
    // current value.
    val repliesState = model.replies.collectAsState()
    val replies by repliesState

    // Keyed on peerKey, so switching chats re-reads that chat's saved draft from the model,
    // falling back to "" when none exists.
    val draftState = remember(peerKey) { mutableStateOf(model.drafts[peerKey] ?: "") }
    var draft by draftState
    // Used only for the idle icon and its description; the gesture reads the store directly at
    // press time.
    val videoMode = st.mediaMode == "video"

    // --------------------------------------------------------------------
    // Hold-to-record gesture state
    // --------------------------------------------------------------------
    val recorder = remember { VoiceRecorder(context) }
    // Both recorders are remembered once for the composable's lifetime and are not keyed on
    // peerKey, so a hold survives only as long as this composition.
    val videoRecorder = remember { VideoNoteRecorder(context) }
    // IDLE means no hold is active; any other value shows the recording strip and the video
    // preview and starts the timer effect.
    var phase by remember { mutableStateOf(RecPhase.IDLE) }
    // Set at each press that starts a hold and left unchanged by reset, so finish and the effects
    // can tell which recorder is active.
    var recVideo by remember { mutableStateOf(false) }
    var recLocked by remember { mutableStateOf(false) }
    // gDx and gDy are finger offsets from the press point, clamped to zero or less, so only
    // leftward and upward motion counts.
    var gDx by remember { mutableFloatStateOf(0f) }
    var gDy by remember { mutableFloatStateOf(0f) }
    var elapsedMs by remember { mutableLongStateOf(0L) }
    // Grows by one level per frame while recording and is emptied by reset.
    val bars = remember { mutableStateListOf<Float>() }
    // Assigned by the AndroidView factory; it is a key of the camera-binding effect, so binding
    // waits until the view exists.
    var previewView: PreviewView? by remember { mutableStateOf(null) }
    // Seeded from the stored setting and written back whenever it is toggled.
    var cameraFront by remember { mutableStateOf(st.videoFacingFront) }
    var square by remember { mutableStateOf(st.videoSquare) } // rounded square preview instead of a circle
    // Holds the coroutine that starts voice recording, so a new press can cancel a start still in
    // flight.
    var releaseJob: Job? by remember { mutableStateOf(null) }
    // Set when a recording fails while the finger is still down, so the coming release does not
    // call finish on a recorder that never ran.
    var swallowTapAfterRelease by remember { mutableStateOf(false) }

    // measured gesture thresholds (px)
    val cancelPx = with(density) { 90.dp.toPx() }
    val lockPx = with(density) { 56.dp.toPx() }

    // Returns the UI to idle only; it does not stop a recorder and does not clear recVideo.
    fun reset() {
        phase = RecPhase.IDLE
        recLocked = false
        gDx = 0f
        gDy = 0f
        elapsedMs = 0L
        bars.clear()
    }

    // Reads recVideo before launching, so the coroutine stops the recorder this hold used even if
    // a later press changes recVideo first.
    fun finish(cancel: Boolean) {
        val video = recVideo
        scope.launch {
            try {
                // A cancel stops with true and sends nothing; the finally block still runs reset.
                if (cancel) {
                    if (video) videoRecorder.stop(true) else recorder.stop(true)
                    return@launch
                }
                // stop(false) yields the saved file or null; on null nothing is sent. The two
                // sendFile calls differ only in MIME type, label and last argument.
                val saved = if (video) videoRecorder.stop(false) else recorder.stop(false)
                if (saved != null) {
                    if (video) repo.sendFile(peerKey, saved, saved.name, "video/mp4", "\uD83D\uDCF9 Video message", 2)
                    else repo.sendFile(peerKey, saved, saved.name, "audio/mp4", "\uD83C\uDFA4 Voice message", 1)
                }
            } finally {
                // Runs on success, cancel and exception alike, so the UI never stays stuck in a
                // recording phase.
                reset()
            }
        }
    }

    // microphone / camera permissions for recording
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
    ) { granted -> if (granted.values.any { !it }) repo.note(R.string.chat_rec_mic_denied, true) }

    // Becomes true only after bind succeeds for the current view and facing; voice holds never set
    // it, because showPreview requires recVideo.
    var cameraReady by remember { mutableStateOf(false) }

    // Bind the camera to the preview while a video note is held.
    val showPreview = recVideo && phase != RecPhase.IDLE
    // Keyed on cameraFront as well, so flipping the camera during a hold rebinds the preview to
    // the other lens.
    LaunchedEffect(showPreview, previewView, cameraFront) {
        val view = previewView
        // Covers both the hold ending and the first composition before the AndroidView factory has
        // supplied a view; the effect re-runs once previewView is set.
        if (!showPreview || view == null) {
            cameraReady = false
            return@LaunchedEffect
        }
        // A bind exception is turned into false, so a camera failure shows a note and ends the
        // hold instead of crashing.
        cameraReady = runCatching { videoRecorder.bind(lifecycle, view, cameraFront) }.isSuccess
        if (!cameraReady) {
            repo.note(R.string.chat_rec_camera_error, true, "")
            reset()
        }
    }

    // Start the video recording once the camera is bound.
    LaunchedEffect(cameraReady, phase) {
        // Starts video only when the camera is bound and a hold is active. square is read here
        // only, so toggling it later changes the preview clip but not this recording.
        if (!cameraReady || phase == RecPhase.IDLE) return@LaunchedEffect
        if (runCatching { videoRecorder.start(square) }.isFailure) {
            // Marks the release to be swallowed, because the finger may still be down when the
            // start fails.
            swallowTapAfterRelease = true
            reset()
        }
    }

    // Elapsed time and level bars while recording.
    LaunchedEffect(phase) {
        // Re-keyed on phase, so the loop is cancelled when phase changes and restarts from zero
        // for each hold.
        if (phase == RecPhase.IDLE) return@LaunchedEffect
        val startedAt = System.currentTimeMillis()
        while (isActive && phase != RecPhase.IDLE) {
            // Suspends until the next frame, so the loop runs once per frame; at 60 fps about 60
            // bars are added per second.
            withFrameMillis { }
            elapsedMs = System.currentTimeMillis() - startedAt
            // Voice level is the recorder's peak amplitude divided by 32767 and clamped to 0..1;
            // for example, 16384 gives about 0.5. Video holds and failed reads add 0.
            bars.add(if (recVideo) 0f else (runCatching { recorder.recorder?.maxAmplitude ?: 0 }.getOrDefault(0) / 32767f).coerceIn(0f, 1f))
        }
    }

    // Leaving the screen ends a hold: an unlocked one is dropped, a locked one is sent.
    DisposableEffect(lifecycle) {
        // ON_STOP during a hold calls finish(!recLocked): an unlocked hold is cancelled, and a
        // locked one is stopped and sent.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && phase != RecPhase.IDLE) finish(!recLocked)
        }
        lifecycle.lifecycle.addObserver(observer)
        // Removes the observer when the lifecycle owner changes or the composable leaves.
        onDispose { lifecycle.lifecycle.removeObserver(observer) }
    }

    // attach
    val attachLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
    ) { uris ->
        scope.launch { sendPickedUris(uris, repo, peerKey) }
    }

    // ---------------------------------------------------------------- render
    Column(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RectangleShape).navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // Camera preview while a video note is being recorded.
        if (phase != RecPhase.IDLE && recVideo) {
            // The preview row appears only while a video hold is active, which is also when the
            // binding effect needs previewView.
            Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically) {
                // Actions beside the camera preview:
                //  - flip camera
                //  - circle ↔ rounded square preview
                IconButton(onClick = {
                    cameraFront = !cameraFront
                    repo.store.update { it.copy(videoFacingFront = cameraFront) }
                }) {
                    Icon(Icons.Rounded.Cameraswitch, contentDescription = null)
                }
                // The factory runs when the view is created and stores it, which triggers the
                // camera-binding effect.
                AndroidView(
                    factory = { ctx -> PreviewView(ctx).also { previewView = it } },
                    modifier = Modifier.size(220.dp).clip(if (square) RoundedCornerShape(24.dp) else CircleShape))
                // Flips between a rounded square and a circle clip and saves the choice for later
                // recordings.
                IconButton(onClick = {
                    square = !square
                    repo.store.update { it.copy(videoSquare = square) }
                }) {
                    Icon(if (square) Icons.Rounded.Circle else Icons.Rounded.CropSquare, contentDescription = null)
                }
            }
        }

        // Main input row: the text field or recording strip, then the trailing action button.
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp),
            verticalAlignment = Alignment.Bottom) {
            // Input / attach icon while idle; recording strip while a hold is active.
            if (phase == RecPhase.IDLE) {
                // The picker returns a list of chosen content URIs, which is empty when the user
                // backs out, and the list is handed to sendPickedUris.
                IconButton(onClick = { attachLauncher.launch("image/*") }) {
                    Icon(Icons.Rounded.AttachFile, contentDescription = stringResource(R.string.chat_attach))
                }
                // Each edit updates both local state and the model, so the draft survives leaving
                // and returning to the chat.
                TextField(value = draft,
                    onValueChange = {
                        draft = it
                        model.setDraft(peerKey, it)
                    },
                    modifier = Modifier.weight(1f).heightIn(min = 48.dp),
                    placeholder = { Text(stringResource(R.string.chat_input_hint)) },
                    maxLines = 5,
                    shape = RoundedCornerShape(24.dp),
                    colors = TextFieldDefaults.colors(
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent))
            } else {
                // The strip turns red once the drag passes half of cancelPx; for example, with
                // cancelPx at 180 it turns red from 90 px left.
                RecordingBar(modifier = Modifier.weight(1f),
                    elapsedMs = elapsedMs,
                    bars = bars,
                    locked = recLocked,
                    dx = gDx,
                    canceling = gDx < -cancelPx / 2f,
                    onTapStop = { finish(false) })
            }
            // Fixed gap between the input and the trailing button.
            Spacer(Modifier.width(6.dp))
            // Trailing action: lock hint / send / mic·camera (press & hold).
            val blank = draft.isBlank()
            // pointerInput keeps its block until the chat changes; holding the
            // lambda in updated state lets that block call the current version.
            val sendText by rememberUpdatedState {
                // Receives the State holders rather than their values, then the draft, saved draft
                // and reply for this chat are cleared.
                ComposerLambda1(repo, peerKey, model, draftState, repliesState)()
                draft = ""
                model.setDraft(peerKey, "")
                model.clearReply(peerKey)
            }

            // Stacks the lock pill over the trailing button without changing the row's layout.
            Box(contentAlignment = Alignment.Center) {
                // Shown only during an unlocked hold, because the pill has no use once locked.
                if (phase != RecPhase.IDLE && !recLocked) {
                    // Lock pill above the button; highlighted once the drag nears the lock threshold.
                    val lockProgress by animateFloatAsState(if (-gDy > lockPx / 2f) 1f else 0f)
                    Icon(imageVector = Icons.Rounded.Lock,
                        contentDescription = null,
                        modifier = Modifier
                            .offset { IntOffset(0, -with(density) { 56.dp.roundToPx() }) }
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.surfaceContainerHigh)
                            .padding(6.dp),
                        tint = if (lockProgress > 0.5f) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // The button follows the finger through gDx and gDy, snaps back when locked, and
                // turns red during any hold.
                Box(modifier = Modifier
                        .size(48.dp)
                        .offset { if (recLocked) IntOffset.Zero else IntOffset(gDx.roundToInt(), gDy.roundToInt()) }
                        .clip(CircleShape)
                        .background(if (phase != RecPhase.IDLE) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary)
                        .pointerInput(peerKey) {
                            // Each press runs this block once, and every exit path below ends only
                            // that press.
                            awaitEachGesture {
                                val down = awaitFirstDown()
                                // Cleared at every press so a swallow left over from an earlier
                                // hold cannot eat this release.
                                swallowTapAfterRelease = false
                                // Typed text: a tap sends it.
                                if (draft.isNotBlank()) {
                                    // A tap counts only if the pointer comes up without being
                                    // cancelled, for example by a scroll.
                                    if (waitForUpOrCancellation() != null) sendText()
                                    return@awaitEachGesture
                                }
                                // Locked recording: a tap sends it.
                                if (recLocked) {
                                    // In the locked state the same button stops and sends instead
                                    // of starting a new hold.
                                    if (waitForUpOrCancellation() != null) finish(false)
                                    return@awaitEachGesture
                                }
                                // Read from the store at press time, not from videoMode, because
                                // the gesture block is restarted only when the chat changes and
                                // would see the mode from an earlier composition.
                                val video = repo.store.state.value.mediaMode == "video"
                                // Video notes need both microphone and camera; voice notes need
                                // only the microphone.
                                val needed = if (video) arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                                else arrayOf(Manifest.permission.RECORD_AUDIO)
                                // When any permission is missing, the request opens and this press
                                // ends without recording, so the user must press again after
                                // granting.
                                if (needed.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }) {
                                    permissionLauncher.launch(needed)
                                    return@awaitEachGesture
                                }
                                // Setting phase here triggers the timer effect and, for video, the
                                // preview row and camera binding.
                                recVideo = video
                                phase = RecPhase.RECORDING
                                // Voice starts right away; video starts once the camera is bound.
                                releaseJob?.cancel()
                                // Video gets no job because the start effect begins video after
                                // binding. Voice starts in a coroutine, and cancellation of that
                                // coroutine is not reported as an error.
                                releaseJob = if (video) null else scope.launch {
                                    runCatching { recorder.start() }.onFailure {
                                        if (it !is CancellationException) {
                                            repo.note(R.string.chat_rec_mic_error, true, it.message.orEmpty())
                                            swallowTapAfterRelease = true
                                            // reset sets phase to IDLE while the finger is still
                                            // down; the drag loop continues until release, where
                                            // the swallow flag skips finish.
                                            reset()
                                        }
                                    }
                                }
                                // Follow the finger: sliding left cancels, sliding up locks.
                                while (true) {
                                    // A pointer missing from the event is treated like a release.
                                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                                    if (!change.pressed) break
                                    // Clamping ignores rightward and downward motion; for example,
                                    // a move of (+30, -20) gives gDx 0 and gDy -20.
                                    gDx = (change.position.x - down.position.x).coerceAtMost(0f)
                                    gDy = (change.position.y - down.position.y).coerceAtMost(0f)
                                    change.consume()
                                    // The cancel check runs before the lock check, so a diagonal
                                    // drag past both thresholds cancels.
                                    if (-gDx > cancelPx) {
                                        finish(true)
                                        return@awaitEachGesture
                                    }
                                    // Locking zeroes the offsets and ends this press while
                                    // recording continues; the next tap reaches the recLocked
                                    // branch.
                                    if (-gDy > lockPx) {
                                        recLocked = true
                                        gDx = 0f
                                        gDy = 0f
                                        return@awaitEachGesture
                                    }
                                }
                                // A recording aborted while held is not sent on release.
                                if (swallowTapAfterRelease) swallowTapAfterRelease = false else finish(false)
                            }
                        },
                    contentAlignment = Alignment.Center) {
                    // The send icon is shown when text is present or a recording is locked;
                    // otherwise the mode decides between camera and mic.
                    val actionIcon = if (blank && !recLocked) {
                        if (videoMode) Icons.Rounded.CameraAlt else Icons.Rounded.Mic
                    } else {
                        Icons.AutoMirrored.Rounded.Send
                    }
                    Icon(imageVector = actionIcon,
                        contentDescription = stringResource(when {
                            !blank -> R.string.chat_send
                            recLocked -> if (recVideo) R.string.chat_rec_send_video else R.string.chat_rec_send_voice
                            videoMode -> R.string.chat_rec_mode_video_hint
                            else -> R.string.chat_rec_mode_voice_hint
                        }),
                        tint = Color.White)
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// Recording strip: timer, level bars and the slide-to-cancel / tap-to-send hint.
// ---------------------------------------------------------------------------

@Composable
fun RecordingBar(modifier: Modifier,
    elapsedMs: Long,
    bars: List<Float>,
    locked: Boolean,
    dx: Float,
    canceling: Boolean,
    onTapStop: () -> Unit) {
    val error = MaterialTheme.colorScheme.error
    // Bars and the hint turn red while the drag is in the cancel zone.
    val accent = if (canceling) error else MaterialTheme.colorScheme.primary
    Row(modifier = modifier.heightIn(min = 48.dp).padding(start = 4.dp),
        verticalAlignment = Alignment.CenterVertically) {
        // When locked, the stop button calls onTapStop, which Composer wires to finish(false), so
        // stopping also sends.
        if (locked) {
            IconButton(onClick = onTapStop) {
                Icon(Icons.Rounded.Stop, contentDescription = null, tint = error)
            }
        } else {
            // When unlocked, only a red dot is shown as the recording indicator.
            Box(modifier = Modifier.padding(start = 12.dp).size(10.dp).clip(CircleShape).background(error))
        }
        Spacer(Modifier.width(8.dp))
        Text(clock(elapsedMs), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.width(8.dp))
        Canvas(Modifier.weight(1f).height(28.dp)) {
            // Skips drawing when there are no bars, which also avoids dividing by zero below.
            if (bars.isEmpty()) return@Canvas
            // The whole history is squeezed into the width; for example, 300 px across 150 bars
            // gives a 2 px step and 1 px lines, and bars thin out as the count grows.
            val step = size.width / bars.size
            bars.forEachIndexed { index, level ->
                val x = step * index + step / 2f
                // Each level is clamped and drawn as a vertical line centered vertically,
                // extending half its scaled height above and below.
                val half = level.coerceIn(0f, 1f) * size.height / 2f
                drawLine(accent, Offset(x, center.y - half), Offset(x, center.y + half), strokeWidth = step / 2f)
            }
        }
        // The hint shifts by dx so it slides left with the finger during an unlocked hold.
        Text(if (locked) stringResource(R.string.chat_rec_tap_send) else "\u2039 " + stringResource(R.string.chat_rec_slide_cancel),
            modifier = Modifier.offset { IntOffset(dx.roundToInt(), 0) }.padding(end = 8.dp),
            color = if (canceling) error else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium)
    }
}
