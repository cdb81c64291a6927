/*
 * Renders chat media in Compose: image thumbnails and a zoomable full-screen image viewer, round
 * video messages, video cards with a full-screen player, and audio or voice players with a
 * waveform and a speed control. Every view turns a ChatFile into a source string with mediaSource,
 * resolves that to a file on disk with mediaFile, and then decodes or plays that file. Two
 * top-level states link separate bubbles: peakCache keeps decoded waveforms so a recomposed voice
 * bubble skips decoding, and roundNow holds the key of the playing round video so starting one
 * pauses the others. Audio goes through the shared ChatAudioPlayer via startPlayback, and the
 * full-screen views are opened through the view model and share ViewerBar.
 */
package com.lanmerix.skywire.ui.chat

import android.graphics.Bitmap
import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatAudioPlayer
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatImages
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.humanSize
import com.lanmerix.skywire.chat.requestFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.io.File

// Voice waveform peaks and duration (ms), keyed by media source.
val peakCache = HashMap<String, Pair<FloatArray, Long>>()

// Key of the round video message that is currently playing.
val roundNow = MutableStateFlow<String?>(null)

/**
 * Thumbnail bubble for a picture: it shows a bitmap from ChatImages.cache or decodes one from the
 * resolved file, with a spinner until then, and a tap either requests an offered file or opens the
 * viewer.
 */
@Composable
fun ImageThumb(m: ChatViewModel, msg: ChatMessage, f: ChatFile) {
    val url = mediaSource(f)
    val key = "thumb:$url"
    // Seeded from the thumbnail cache so an already decoded image shows at once. Keyed on url, so
    // when a local copy appears and the source changes to "file:…", the state and the effect below
    // start over.
    val bmp = remember(url) { mutableStateOf(ChatImages.cache[key]) }
    LaunchedEffect(url) {
        // A cached bitmap needs no decode.
        if (bmp.value != null) return@LaunchedEffect
        // If the source cannot be resolved, the bitmap stays null and the spinner keeps showing.
        val file = mediaFile(m, url) ?: return@LaunchedEffect
        withContext(Dispatchers.Default) {
            // Both the file read and the decode run on Dispatchers.Default, off the main thread,
            // using the smaller 480 setting.
            bmp.value = ChatImages.decode(480, file.readBytes())
        }
    }
    val img = bmp.value
    // Fixed-width bubble; height follows the image's aspect ratio.
    val aspect = img?.let { it.width.toFloat() / it.height }?.coerceIn(0.5f, 2f) ?: 1.3f
    val box = 240f
    Box(
        Modifier
            .width(box.dp)
            .height((box / aspect).dp)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest)
            .clickable {
                // An offered picture is asked for first; its url comes with file-ready.
                if (url.isEmpty()) m.repo.requestFile(msg) else m.openImage(url, f.name)
            },
        contentAlignment = Alignment.Center,
    ) {
        if (img != null) {
            Image(
                img.asImageBitmap(),
                f.name,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
        }
    }
}

/**
 * Full-screen zoom + pan image viewer.
 */
@Composable
fun ImageViewer(m: ChatViewModel, url: String, title: String, onBack: () -> Unit) {
    // The loading states are not keyed on url. Only the effect below reruns when url changes.
    val bmp = remember { mutableStateOf<Bitmap?>(null) }
    val fail = remember { mutableStateOf(false) }
    LaunchedEffect(url) {
        val file = mediaFile(m, url)
        // A source that cannot be resolved shows the error text instead of an endless spinner.
        if (file == null) { fail.value = true; return@LaunchedEffect }
        bmp.value = withContext(Dispatchers.Default) {
            // Decoded with the larger 2048 setting than the thumbnail's 480, since the picture
            // fills the screen.
            ChatImages.decode(2048, file.readBytes())
        }
        // A decode that returns null is treated as a failure too.
        if (bmp.value == null) fail.value = true
    }
    // Zoom factor, kept in 1..5 by the transform handler. The pixel offset below is applied only
    // while zoomed.
    var scale by remember { mutableFloatStateOf(1f) }
    var off by remember { mutableStateOf(Offset.Zero) }
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.TopStart) {
        val img = bmp.value
        if (img != null) {
            Image(
                img.asImageBitmap(), title,
                modifier = Modifier
                    .fillMaxSize()
                    // Swipe down at full scale dismisses.
                    .pointerInput(Unit) {
                        // Drag distance summed since the current drag started. It is reset at each
                        // drag start, so separate short swipes do not add up.
                        var acc = 0f
                        detectVerticalDragGestures(
                            onDragStart = { acc = 0f },
                            onVerticalDrag = { change, dy ->
                                if (scale == 1f) {
                                    // Only downward movement raises the sum: 50 px down and then
                                    // 80 px more passes 120 px and dismisses, while upward drags
                                    // lower it.
                                    acc += dy
                                    if (acc > 120f) {
                                        off = Offset.Zero
                                        onBack()
                                    }
                                    // The event is consumed only at scale 1. When zoomed, vertical
                                    // drags are left for the transform detector to pan with.
                                    change.consume()
                                }
                            },
                        )
                    }
                    .pointerInput(Unit) {
                        // Pinch zoom multiplies the current scale and is clamped: at scale 4 with
                        // a zoom of 1.5 the result is 6, which becomes 5. When the scale returns
                        // to 1, the offset resets so the image recentres.
                        detectTransformGestures { _, pan, zoom, _ ->
                            val ns = (scale * zoom).coerceIn(1f, 5f)
                            // Only pan once zoomed in.
                            off = if (ns > 1f) off + pan else Offset.Zero
                            scale = ns
                        }
                    }
                    .graphicsLayer {
                        // Scale and translation are applied in the graphics layer, so zooming and
                        // panning do not relayout the image.
                        scaleX = scale
                        scaleY = scale
                        translationX = off.x
                        translationY = off.y
                    },
                contentScale = ContentScale.Fit,
            )
        } else if (fail.value) {
            Text(stringResource(R.string.chat_cannot_open), Modifier.align(Alignment.Center), color = Color.White)
        } else {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
        }
        // Declared after the image, so the bar draws on top of it.
        ViewerBar(title, onBack)
    }
}

/** Round video message: a clipped video with a progress ring. */
@Composable
fun RoundVideo(m: ChatViewModel, msg: ChatMessage, f: ChatFile, inFullscreen: Boolean) {
    val src = mediaSource(f)
    // Keyed on src, so a new source clears the resolved file and shows the spinner again.
    val file = remember(src) { mutableStateOf<File?>(null) }
    val current = roundNow.collectAsState()
    // Holds the VideoView built in the factory, so the effects and click handlers below can
    // control it.
    val view = remember { mutableStateOf<VideoView?>(null) }
    val playing = remember { mutableStateOf(false) }
    val progress = remember { mutableFloatStateOf(0f) }
    val posMs = remember { mutableLongStateOf(0L) }
    val durMs = remember { mutableLongStateOf(0L) }
    val primary = MaterialTheme.colorScheme.primary
    // Resolves the file once per source. The VideoView is created only after this succeeds.
    LaunchedEffect(src) {
        if (file.value == null) file.value = mediaFile(m, src)
    }
    // Another round video started: stop this one.
    LaunchedEffect(current.value) {
        // Pauses only when this video is playing and a different key has taken roundNow.
        if (current.value != msg.key && playing.value) {
            view.value?.pause()
            playing.value = false
        }
    }
    // Drive the progress ring and timecode while playing.
    LaunchedEffect(playing.value) {
        // Polls every 60 ms for as long as playing is true. The effect restarts on each change of
        // playing, and the loop stops if the view is gone.
        while (playing.value) {
            val v = view.value ?: break
            val dur = v.duration
            // Duration is not positive before the video is prepared, so those ticks are skipped.
            // Example: 3000 ms of 12000 gives a progress of 0.25.
            if (dur > 0) {
                durMs.longValue = dur.toLong()
                posMs.longValue = v.currentPosition.toLong()
                progress.floatValue = v.currentPosition.toFloat() / dur
            }
            delay(60)
        }
    }
    // Circular in the bubble and a rounded rectangle in full-screen mode.
    val shape = if (inFullscreen) RoundedCornerShape(18.dp) else CircleShape
    Box(Modifier.size(200.dp), contentAlignment = Alignment.Center) {
        val vf = file.value
        if (vf == null) {
            // A round message shows a spinner until its file is on disk;
            // only then is the VideoView mounted.
            Box(
                Modifier.size(200.dp).clip(shape).background(Color.Black),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(Modifier.size(28.dp), color = Color.White, strokeWidth = 2.dp)
            }
        } else {
            // Paused on the first frame; tapping the circle toggles playback.
            AndroidView(
                factory = { ctx ->
                    VideoView(ctx).apply {
                        // Uses the file resolved when the view was created. The factory runs once
                        // per composition of this view.
                        setVideoURI(Uri.fromFile(vf))
                        // Reads the duration on prepare so the timecode can show the length before
                        // playback starts.
                        setOnPreparedListener { mp ->
                            durMs.longValue = mp.duration.toLong()
                            mp.seekTo(1) // poster: show the first frame
                        }
                        // On completion, everything returns to the start state: the play icon
                        // shows, the ring resets and the timecode shows the full length.
                        setOnCompletionListener {
                            playing.value = false
                            progress.floatValue = 0f
                            posMs.longValue = 0L
                        }
                        // Publishes the view so the effects and handlers can reach it.
                        view.value = this
                    }
                },
                modifier = Modifier.size(192.dp).clip(shape)
                    .clickable {
                        // If the view is not created yet, a tap does nothing.
                        val v = view.value
                        if (playing.value) {
                            v?.pause()
                            playing.value = false
                        } else if (v != null) {
                            // roundNow is set before starting, so any other round video sees the
                            // new key and pauses itself.
                            roundNow.value = msg.key
                            v.start()
                            playing.value = true
                        }
                    },
            )
            // Progress ring around the circle.
            if (!inFullscreen) {
                // The arc starts at 12 o'clock (-90°). At zero progress, a 0.012 sliver (about
                // 4.3°) is drawn so the ring stays visible.
                Canvas(Modifier.size(200.dp)) {
                    drawArc(
                        color = primary,
                        startAngle = -90f,
                        sweepAngle = 360f * (progress.floatValue.takeIf { it > 0f } ?: 0.012f),
                        useCenter = false,
                        style = Stroke(width = 3.dp.toPx(), cap = StrokeCap.Round),
                    )
                }
            }
            if (!playing.value) {
                Icon(
                    Icons.Rounded.PlayArrow,
                    null,
                    Modifier.size(40.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.45f)).padding(6.dp),
                    tint = Color.White,
                )
            }
            // Timecode over the bottom inside edge.
            val timecode = clock(if (playing.value || posMs.longValue > 0) posMs.longValue else durMs.longValue)
            Text(
                timecode,
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 14.dp, bottom = 10.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.45f))
                    .padding(horizontal = 5.dp, vertical = 1.dp),
                color = Color.White,
                style = MaterialTheme.typography.labelSmall,
            )
            // Full-screen button in the bottom-end corner.
            Icon(
                Icons.Rounded.Fullscreen,
                stringResource(R.string.chat_full_screen),
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 10.dp, bottom = 6.dp)
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f))
                    .clickable {
                        // Pauses here and passes the current position, so the full-screen viewer
                        // continues from the same frame.
                        view.value?.pause()
                        playing.value = false
                        m.openVideo("file:${vf.path}", f.name, posMs.longValue)
                    }
                    .padding(4.dp),
                tint = Color.White,
            )
        }
    }
    // Stops the VideoView when this bubble leaves composition.
    DisposableEffect(Unit) {
        onDispose { view.value?.stopPlayback() }
    }
}

/**
 * Playback speed pill bound to the stored global speed. Whole speeds print without decimals (2.0 →
 * "2×", 1.5 → "1.5×"). A tap moves the speed: below 1 goes to 1, 1 up to below 2 goes to 2, and 2
 * or more goes back to 1, so the usual cycle is 1× ↔ 2×. At 1× the pill has a faint fg fill with
 * fg text; any other speed flips it to a solid fg fill with bg text. Colors are packed values
 * turned into Color through toULong.
 */
@Composable
fun SpeedPill(m: ChatViewModel, c: BubbleColors) {
    val speed = m.repo.store.state.collectAsState().value.speed
    Text(
        (if (speed % 1f == 0f) speed.toInt().toString() else speed.toString()) + "\u00d7",
        Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (speed == 1f) Color(c.fg.toULong()).copy(alpha = 0.15f) else Color(c.fg.toULong()))
            .clickable(onClick = {
                m.repo.store.update { it.copy(speed = if (speed < 1f) 1f else if (speed < 2f) 2f else 1f) }
            })
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = Color((if (speed == 1f) c.fg else c.bg).toULong()),
        style = MaterialTheme.typography.labelSmall,
    )
}

/** Video file as a card: a rounded play thumbnail + name/size, tap to open full screen. */
@Composable
fun VideoCard(m: ChatViewModel, f: ChatFile, c: BubbleColors) {
    // Video card: it opens the full-screen viewer from the start, using the local copy when
    // mediaSource finds one.
    val rRound = RoundedCornerShape(12.dp)
    Row(
        Modifier
            .clip(rRound)
            .clickable {
                m.openVideo(mediaSource(f), f.name, 0L)
            }
            .widthIn(min = 200.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(54.dp).clip(RoundedCornerShape(12.dp)).background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Rounded.PlayArrow, null, Modifier.size(32.dp), tint = Color.White)
        }
        Spacer(Modifier.width(10.dp))
        // A weight without fill lets the text column shrink to short names while still ellipsizing
        // long ones.
        Column(Modifier.weight(1f, fill = false)) {
            Text(f.name, color = Color(c.fg.toULong()), maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
            Text(humanSize(f.size), color = Color(c.meta.toULong()), style = MaterialTheme.typography.labelSmall)
        }
    }
}

/** Full-screen video viewer: black backdrop, a VideoView and the back bar. */
@Composable
fun VideoViewer(
    m: ChatViewModel,
    src: String,
    title: String,
    startMs: Long,
    onBack: () -> Unit,
) {
    // Holds the result of m.videoBase(). The VideoView is created only once this is non-null,
    // because building the URI with videoUrl needs it.
    val ready = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) { ready.value = m.videoBase() }
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.TopStart) {
        val base = ready.value
        if (base != null) {
            AndroidView(
                factory = { ctx ->
                    VideoView(ctx).apply {
                        // The URI comes from combining the source string with the base through the
                        // view model.
                        setVideoURI(Uri.parse(m.videoUrl(src, base)))
                        // Seek once the file is prepared so the viewer opens
                        // on the frame that was playing when it was expanded.
                        setOnPreparedListener { mp -> if (startMs > 0) mp.seekTo(startMs.toInt()) }
                        // Asks for playback right away. VideoView begins once the file is
                        // prepared, after the seek above.
                        start()
                    }
                },
                modifier = Modifier.fillMaxSize().align(Alignment.Center),
                onRelease = { it.stopPlayback() },
            )
        }
        // Drawn after the video so the bar stays on top.
        ViewerBar(title, onBack)
    }
}

/** Shared top bar for the full-screen viewers: back + title. */
@Composable
fun ViewerBar(title: String, onBack: () -> Unit) {
    // The bar is translucent and sits below the status bar.
    Row(
        Modifier.fillMaxWidth().statusBarsPadding()
            .background(Color.Black.copy(alpha = 0.40f)).padding(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, stringResource(R.string.back), tint = Color.White)
        }
        Text(title, color = Color.White, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
    }
}

/**
 * Audio bubble for voice messages and audio files. Voice messages load their file as soon as they
 * appear so the waveform can be drawn, while other audio loads only after a tap. State comes from
 * the shared ChatAudioPlayer snapshot whenever that player holds this message.
 */
@Composable
fun VoicePlayer(m: ChatViewModel, msg: ChatMessage, f: ChatFile, c: BubbleColors, isVoice: Boolean) {
    val src = mediaSource(f)
    val snap by ChatAudioPlayer.state.collectAsState()
    // True when the shared player currently holds this message. Otherwise, progress and position
    // are treated as zero.
    val mine = snap.key == msg.key
    val local = remember(src) { mutableStateOf<File?>(null) }
    // Seeded from peakCache so a waveform decoded earlier shows without decoding again.
    val peaks = remember(src) { mutableStateOf(peakCache[src]) }  // (peaks[0..1], durMs)
    val loading = remember { mutableStateOf(false) }
    val wantPlay = remember { mutableStateOf(false) }
    // Reruns when the source changes or a tap sets wantPlay. Voice messages resolve their file
    // eagerly for the waveform, while other audio waits for wantPlay.
    LaunchedEffect(src, wantPlay.value) {
        if (local.value == null && (isVoice || wantPlay.value)) {
            // The spinner shows only when the user asked to play, not during the eager voice load.
            loading.value = wantPlay.value
            local.value = mediaFile(m, src)
            loading.value = false
        }
        val lf = local.value ?: return@LaunchedEffect
        // Decoded once per source. A null result is not cached, so the decode is tried again the
        // next time this effect runs.
        if (isVoice && peaks.value == null) {
            peaks.value = withContext(Dispatchers.Default) {
                decodeVoicePeaks(lf)
            }?.also { peakCache[src] = it }
        }
        if (wantPlay.value) {
            // Cleared before playback starts. Clearing reruns the effect, but by then the file and
            // peaks are set and wantPlay is false, so that rerun does nothing.
            wantPlay.value = false
            startPlayback(m, msg, f, isVoice, lf)
        }
    }
    // Prefers the player's duration when this message is loaded, then the duration decoded with
    // the peaks, and otherwise 0.
    val durMs = if (mine && snap.durationMs > 0) snap.durationMs else peaks.value?.second ?: 0L
    // Example: 5000 ms of 20000 gives 0.25. Any other message's bubble shows 0.
    val progress = if (mine && durMs > 0) snap.positionMs.toFloat() / durMs.toFloat() else 0f
    val accent = Color(c.accent.toULong())
    Row(Modifier.widthIn(min = 200.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(42.dp).clip(CircleShape).background(accent)
                .clickable(onClick = {
                    val lf = local.value
                    if (lf != null) startPlayback(m, msg, f, isVoice, lf)
                    else {
                        // Sets the flag that the effect above reacts to, so playback starts after
                        // the file has been fetched.
                        wantPlay.value = true // fetch first, then play
                        // An offered file is asked for first; its url comes with file-ready.
                        if (f.url.isEmpty()) m.repo.requestFile(msg)
                    }
                }),
            contentAlignment = Alignment.Center,
        ) {
            if (loading.value) {
                CircularProgressIndicator(Modifier.size(20.dp), color = Color(c.bg.toULong()), strokeWidth = 2.dp)
            } else {
                Icon(
                    if (mine && snap.playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                    stringResource(R.string.chat_play),
                    tint = if (accent == Color(c.fg.toULong())) Color(c.bg.toULong()) else Color.White,
                )
            }
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.width(170.dp)) {
            if (!isVoice) {
                Text(
                    f.name,
                    color = Color(c.fg.toULong()),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Waveform(
                if (isVoice) peaks.value?.first else FloatArray(48) { 0.35f },
                progress, Color(c.fg.toULong()), Color(c.fg.toULong()).copy(alpha = 0.35f),
                Modifier.fillMaxWidth().height(if (isVoice) 30.dp else 10.dp),
                onSeek = { frac ->
                    if (mine && local.value != null) {
                        // Seeking works only when this message is loaded and its file is local.
                        // Example: a tap at 0.5 of a 20000 ms clip seeks to 10000 ms.
                        ChatAudioPlayer.seekTo((frac * ChatAudioPlayer.state.value.durationMs).toLong())
                    }
                },
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    clock(if (mine && (snap.playing || snap.positionMs > 0)) snap.positionMs else durMs) + " " +
                        "\u00b7 " + humanSize(f.size),
                    color = Color(c.meta.toULong()),
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.weight(1f, fill = true))
                // Speed pill on the far right: 1× has a faint fill, other
                // speeds flip the pill to a solid fill.
                SpeedPill(m, c)
            }
        }
    }
}

/**
 * Formats milliseconds as m:ss. Example: 75300 → 75 s → "1:15". Negative values show "0:00", and
 * minutes do not roll into hours (3725000 → "62:05").
 */
fun clock(ms: Long): String {
    val s = (ms / 1000).coerceAtLeast(0)
    return "%d:%02d".format(s / 60, s % 60)
}

/** Resolve a source string from [mediaSource] into a file: a local path
 *  directly, anything else through the repository's media loader. */
suspend fun mediaFile(m: ChatViewModel, src: String): File? {
    // A "file:" source is used only if that path is a regular file. Otherwise it returns null
    // without trying the loader.
    if (src.startsWith("file:")) {
        val file = File(src.removePrefix("file:"))
        return if (file.isFile) file else null
    }
    // Any other source, such as a url, is fetched or looked up by the repository's media loader.
    return m.repo.media.get(src)
}

/** Source string for a file: "file:<path>" when a local copy exists,
 *  otherwise its url. Composables key their loaders on it. */
fun mediaSource(f: ChatFile): String {
    val path = f.localPath
    // Falls back to the url when there is no local path or the file is missing. For an offered
    // file that url can be empty, which is what the click handlers check.
    if (path.isNotEmpty() && File(path).isFile) return "file:$path"
    return f.url
}

/** Play or pause [local] in the shared audio player, titled after the open chat. */
fun startPlayback(m: ChatViewModel, msg: ChatMessage, f: ChatFile, isVoice: Boolean, local: File) {
    val app = m.getApplication<android.app.Application>()
    val repo = m.repo
    // With no open chat, the key is empty and falls through to the display-name branch.
    val key = repo.openKey.value ?: ""
    val artist = if (key == "saved") {
        app.getString(R.string.chat_saved_messages)
    } else if (ChatRepository.isGroupKey(key)) {
        repo.groupInfo(key)?.name ?: ""
    } else {
        repo.displayName(key)
    }
    val title = if (isVoice) app.getString(R.string.chat_voice_message) else f.name
    // Title, artist and speed are set before either the toggle or a new play, so both paths use
    // the current chat and speed.
    ChatAudioPlayer.app = app.applicationContext
    ChatAudioPlayer.title = title
    ChatAudioPlayer.artist = artist
    ChatAudioPlayer.setSpeed(repo.store.state.value.speed)
    val player = ChatAudioPlayer.player
    // If this message is already loaded in the player, the tap toggles pause and resume instead of
    // restarting.
    if (ChatAudioPlayer.state.value.key == msg.key && player != null) {
        if (player.isPlaying) {
            ChatAudioPlayer.pause()
        } else {
            ChatAudioPlayer.resume()
        }
        return
    }
    // Any other message replaces whatever was loaded and starts from the local file.
    ChatAudioPlayer.play(msg.key, local, null)
}
