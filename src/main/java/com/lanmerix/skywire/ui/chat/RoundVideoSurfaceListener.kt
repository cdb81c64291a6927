/*
 * Creates and prepares a MediaPlayer for a local video as soon as the TextureView's surface
 * exists, and tears it down when that surface is destroyed. Preparation publishes the duration and
 * the player into shared state. Completion resets the playing flag, progress and position, then
 * rewinds. On any setup failure, the player and the wrapping Surface are released and no player is
 * published. This listener only clears the playing flag and never calls start() itself.
 */
package com.lanmerix.skywire.ui.chat

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState

import java.io.File

private class RoundVideoSurfaceListener(
    private val file: File,
    private val view: TextureView,
    private val durationState: MutableLongState,
    private val playingState: MutableState<Boolean>,
    private val progressState: MutableFloatState,
    private val positionState: MutableLongState,
    private val playerState: MutableState<MediaPlayer?>,
) : TextureView.SurfaceTextureListener {

    /**
     * Kept so the Surface wrapping the texture can be released on failure or destruction.
     */
    private var videoSurface: Surface? = null

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val media = MediaPlayer()
        runCatching {
            media.setDataSource(file.absolutePath)
            // The Surface is stored before setSurface runs, so a failure inside setSurface still
            // releases it.
            media.setSurface(Surface(surface).also { videoSurface = it })
            media.setOnVideoSizeChangedListener { _, videoWidth, videoHeight ->
                if (videoWidth <= 0 || videoHeight <= 0) return@setOnVideoSizeChangedListener
                // Stretch the shorter side so the video fills the view around its center.
                val scaleX = videoWidth.toFloat() / videoHeight
                val scaleY = videoHeight.toFloat() / videoWidth
                // For a 640x480 video, scaleX is 1.33 and scaleY is 0.75, so xs is 1.33 and ys is
                // 1, and the view is stretched horizontally about its center.
                val xs = maxOf(1f, scaleX)
                val ys = maxOf(1f, scaleY)
                view.setTransform(Matrix().apply { setScale(xs, ys, view.width / 2f, view.height / 2f) })
            }
            // prepare() is synchronous, so this callback blocks until the file is ready.
            media.prepare()
            // Seeks to 1 ms so a frame is positioned before any playback starts.
            media.seekTo(1)
            durationState.longValue = media.duration.toLong()
            media.setOnCompletionListener {
                playingState.value = false
                progressState.floatValue = 0f
                positionState.longValue = 0
                // Rewinds to the same 1 ms position used after preparation.
                it.seekTo(1)
            }
            // Published last, so the state only ever holds a player that prepared without error.
            playerState.value = media
        }.onFailure {
            // The player may be half configured here, and the shared state is left as it was.
            media.release()
            videoSurface?.release()
            videoSurface = null
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Releases the player before the Surface it renders into.
        playerState.value?.release()
        playerState.value = null
        videoSurface?.release()
        videoSurface = null
        playingState.value = false
        // Returning true lets the TextureView release the SurfaceTexture right away.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
