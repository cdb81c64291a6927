/*
 * Records a video note as two parallel cache files and joins them on stop. CameraX writes a silent
 * `.v.mp4` and a MediaRecorder writes an `.a.m4a`, then `mux` copies both tracks into the final
 * `.mp4`; if sound is missing or muxing fails, the video file is renamed into place instead.
 * `bind` must run before `start`, which needs the bound `capture`. `start` fills the per-clip
 * fields (files, `finished`, `audio`, `startedAt`) that `stop` reads, clears and cleans up, and
 * `release` tears everything down.
 */
package com.lanmerix.skywire.chat

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.media.MediaRecorder
import android.os.Build
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * CameraX video capture for video-note replies. One long-lived
 * [VideoCapture]/[ProcessCameraProvider] binds the live preview ([Preview]) and the recording
 * ([Recorder]) to the same lifecycle, so a single capture graph serves both the on-screen
 * viewfinder and the recorded file (SD, ~1.2 Mbps).
 *
 * Audio is NOT taken from CameraX: the video is recorded without sound into a private file, a
 * separate [MediaRecorder] records AAC/m4a, and the two are muxed on stop. This keeps the clip at
 * 2 bound streams (preview + video).
 *
 * [bind] attaches the camera to a lifecycle; [start]/[stop] record and finalize a clip.
 */
class VideoNoteRecorder(private val context: Context) {
    /**
     * Cached after the first `bind`, so later binds skip waiting on the provider future.
     */
    private var provider: ProcessCameraProvider? = null
    /**
     * Kept across rebinds so switching cameras reuses the same Recorder; only `release` clears it.
     */
    private var capture: VideoCapture<Recorder>? = null
    /**
     * Non-null only while a clip is in progress; `stop` treats null as nothing to finalize.
     */
    internal var recording: Recording? = null
        private set
    private var audio: MediaRecorder? = null
    private var file: File? = null
    private var pictureFile: File? = null
    private var soundFile: File? = null
    internal var startedAt = 0L
        private set
    /**
     * Completed by the Finalize event listener registered in `start`; `stop` awaits it to learn
     * whether the video file is usable.
     */
    private var finished: CompletableDeferred<Boolean>? = null

    /** Binds the camera to the lifecycle, streaming the preview into [view]. Idempotent. */
    @SuppressLint("MissingPermission")
    suspend fun bind(owner: LifecycleOwner, view: PreviewView, useFront: Boolean) {
        // Suspends until the provider future's listener runs on the main executor, then caches the
        // result.
        val provider = provider ?: ProcessCameraProvider.getInstance(context).let { future ->
            kotlinx.coroutines.suspendCancellableCoroutine { cont ->
                future.addListener(
                    { cont.resume(future.get()) },
                    ContextCompat.getMainExecutor(context),
                )
            }
        }.also { this.provider = it }
        // A fresh Preview is built on every call, attached to the given view's surface.
        val preview = Preview.Builder().build().apply {
            setSurfaceProvider(view.surfaceProvider)
        }
        val videoCapture = capture ?: run {
            val recorder = Recorder.Builder()
                // SD (or the nearest quality above/below it) with a modest bitrate keeps the
                // recording a small compressed video note.
                .setQualitySelector(
                    QualitySelector.from(Quality.SD, FallbackStrategy.higherQualityOrLowerThan(Quality.SD)),
                )
                .setTargetVideoEncodingBitRate(1_200_000)
                .build()
            VideoCapture.withOutput(recorder)
        }
        // Clears earlier bindings so a rebind with a different selector replaces the old use cases
        // instead of adding to them.
        provider.unbindAll()
        // Front or back camera as asked, falling back to the back one if the device lacks it.
        val selector = (if (useFront) CameraSelector.DEFAULT_FRONT_CAMERA
            else CameraSelector.DEFAULT_BACK_CAMERA)
            .let { if (provider.hasCamera(it)) it else CameraSelector.DEFAULT_BACK_CAMERA }
        // Preview and video capture share one lifecycle binding, so both stop when `owner` is
        // destroyed.
        provider.bindToLifecycle(owner, selector, preview, videoCapture)
        capture = videoCapture
    }

    /** Starts recording to a cache file; throws if the camera isn't bound yet. */
    @SuppressLint("MissingPermission")
    fun start(isSquare: Boolean): File {
        // `error` throws IllegalStateException if `bind` has not completed.
        val c = capture ?: error("camera not ready")
        val dir = File(context.cacheDir, "chat-rec").apply { mkdirs() }
        val stamp = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(Date())
        // Square (1:1) notes get a distinct name so they're distinguishable on disk.
        val base = (if (isSquare) "video-sq-" else "video-") + stamp
        // Only `picture` and `sound` are written during recording; `out` is filled later by `mux`
        // or by renaming `picture`.
        val out = File(dir, "$base.mp4")
        val picture = File(dir, "$base.v.mp4")
        val sound = File(dir, "$base.a.m4a")
        val done = CompletableDeferred<Boolean>()
        // No audio is enabled on this recording, so the file is video-only. On Finalize the
        // deferred gets true when there is no error, and also for the duration-limit error, since
        // that file is still complete.
        recording = c.output.prepareRecording(context, FileOutputOptions.Builder(picture).build())
            .start(ContextCompat.getMainExecutor(context)) { event ->
                if (event is VideoRecordEvent.Finalize) {
                    done.complete(
                        !event.hasError() ||
                            event.error == VideoRecordEvent.Finalize.ERROR_DURATION_LIMIT_REACHED,
                    )
                }
            }
        // An audio failure is swallowed to null, so the clip can still be saved without sound.
        audio = runCatching { startAudio(sound) }.getOrNull()
        finished = done
        file = out
        pictureFile = picture
        soundFile = sound
        // Remember when we started, so stop() can tell a too-short clip.
        startedAt = System.currentTimeMillis()
        return out
    }

    @Suppress("DEPRECATION")
    private fun startAudio(target: File): MediaRecorder {
        // API 31+ uses the Context constructor; older versions fall back to the deprecated one,
        // hence the suppression.
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            MediaRecorder(context) else MediaRecorder()
        // Mono AAC at 96 kbps and 44.1 kHz in an MPEG-4 container, taken from the camcorder-tuned
        // mic.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setAudioEncodingBitRate(96_000)
        recorder.setAudioSamplingRate(44_100)
        recorder.setAudioChannels(1)
        recorder.setOutputFile(target.absolutePath)
        // If prepare or start throws, the native recorder is released before rethrowing, so
        // `start` never holds a half-started recorder.
        return try {
            recorder.prepare()
            recorder.start()
            recorder
        } catch (t: Exception) {
            recorder.release()
            throw t
        }
    }

    /** Stops and finalizes; returns the recorded file, or null if discarded, too short or failed. */
    @Suppress("SwallowedException")
    suspend fun stop(discard: Boolean): File? {
        // Clearing `recording` first makes a second `stop` return null immediately.
        val rec = recording ?: return null
        recording = null
        // A clip stopped 300 ms after `start` gives 300 < 500, so it is discarded.
        val tooShort = System.currentTimeMillis() - startedAt < 500L
        // `close` only requests the stop; the Finalize event arrives asynchronously on the main
        // executor.
        rec.close()
        val soundRec = audio
        audio = null
        // MediaRecorder.stop throws if nothing was captured; that marks the sound as unusable
        // rather than failing the clip.
        val soundOk = soundRec?.runCatching {
            stop()
        }?.isSuccess ?: false
        soundRec?.release()
        // Waits at most 5 s for Finalize; a timeout or missing deferred counts as failure.
        val ok = withTimeoutOrNull(5_000) { finished?.await() } ?: false
        val out = file
        val picture = pictureFile
        val sound = soundFile
        // Fields are cleared before the files are used, so none of them still point at files the
        // `finally` block deletes.
        file = null
        pictureFile = null
        soundFile = null
        return try {
            if (discard || tooShort || !ok || out == null || picture == null || picture.length() == 0L) {
                picture?.delete()
                sound?.delete()
                null
            } else {
                // Muxing runs on the IO dispatcher only when the audio stopped cleanly and is
                // non-empty; any exception from `mux` yields false.
                val muxed = soundOk && sound != null && sound.length() > 0L &&
                    withContext(Dispatchers.IO) {
                        runCatching { mux(picture, sound, out) }.isSuccess
                    }
                // Fallback: the silent video becomes the result. If the rename fails, `out` does
                // not exist, its length is 0, and null is returned.
                if (!muxed) picture.renameTo(out)
                out.takeIf { it.length() > 0L }
            }
        } finally {
            // Always removes intermediates; after a successful rename `picture` no longer exists,
            // so this delete does nothing.
            picture?.delete()
            sound?.delete()
        }
    }

    /**
     * Abandons any clip in progress, deletes its files and unbinds the camera. Because `capture`
     * is nulled, the next `bind` builds a new Recorder while reusing the cached provider.
     */
    fun release() {
        recording?.close()
        recording = null
        audio?.runCatching { stop() }
        audio?.release()
        audio = null
        file?.delete()
        file = null
        pictureFile?.delete()
        soundFile?.delete()
        provider?.unbindAll()
        capture = null
    }

    companion object {
        private fun mux(video: File, audio: File, output: File) {
            val muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            val extractors = mutableListOf<MediaExtractor>()
            try {
                // Video is added first and audio second, so `tracks[0]` and `tracks[1]` line up
                // with the indices used in the copy loop.
                listOf(video, audio).forEach { source ->
                    val extractor = MediaExtractor()
                    extractors += extractor
                    extractor.setDataSource(source.absolutePath)
                }
                val tracks = extractors.map { extractor ->
                    val index = (0 until extractor.trackCount).first { track ->
                        val mime = extractor.getTrackFormat(track).getString(MediaFormat.KEY_MIME)
                        mime?.startsWith("video/") == true || mime?.startsWith("audio/") == true
                    }
                    extractor.selectTrack(index)
                    val format = extractor.getTrackFormat(index)
                    // Copies the recorded rotation as the container's orientation hint, which must
                    // be set before `muxer.start()`.
                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                        muxer.setOrientationHint(format.getInteger(MediaFormat.KEY_ROTATION))
                    }
                    // `addTrack` returns the muxer's track index, collected into `tracks`.
                    muxer.addTrack(format)
                }
                muxer.start()
                // One 1 MiB buffer is reused for every sample.
                val buffer = ByteBuffer.allocate(1024 * 1024)
                val info = MediaCodec.BufferInfo()
                // Copies the whole video track and then the whole audio track, one after the
                // other, not interleaved by time.
                extractors.forEachIndexed { index, extractor ->
                    while (true) {
                        // A negative size signals that this extractor has no more samples.
                        val size = extractor.readSampleData(buffer, 0)
                        if (size < 0) break
                        info.offset = 0
                        info.size = size
                        info.presentationTimeUs = extractor.sampleTime
                        // The extractor's sync-sample flag is translated into the muxer's
                        // key-frame flag; all other flags are dropped.
                        info.flags = if ((extractor.sampleFlags and MediaExtractor.SAMPLE_FLAG_SYNC) != 0) {
                            MediaCodec.BUFFER_FLAG_KEY_FRAME
                        } else {
                            0
                        }
                        muxer.writeSampleData(tracks[index], buffer, info)
                        extractor.advance()
                    }
                }
                muxer.stop()
            } finally {
                // Muxer and extractors are released even when `mux` throws partway through.
                muxer.release()
                extractors.forEach(MediaExtractor::release)
            }
        }
    }
}
