/*
 * Plays one chat audio clip at a time through a MediaPlayer and mirrors it into a StateFlow, a
 * media session and a notification. play stops any earlier clip, prepares the new one
 * synchronously and starts it. started then applies the speed and posts a ticker on the main
 * looper that republishes the position every 250 ms while the clip plays. Each publish copies the
 * playing flag and position into state and redraws the session and notification, which both need
 * app to be set. stop releases the player, resets state to an empty clip that keeps the chosen
 * speed, and clears the controls through ChatMedia.
 */
package com.lanmerix.skywire.chat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.MediaMetadata
import android.media.MediaPlayer
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.ChatMedia
import com.lanmerix.skywire.core.ChatMediaSessionCallback
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The one player of chat voice and audio messages. [state] tells which clip is loaded and how far
 * it has played; while a clip is loaded the media notification (id 4) and the media session carry
 * its controls, which come back through ChatMediaReceiver and ChatMediaSessionCallback.
 */
object ChatAudioPlayer {
    /** The application context, for the notification and the session. */
    @JvmStatic var app: Context? = null
    /**
     * Read at every publish for the session metadata and the notification, so a change shows at
     * the next refresh.
     */
    var title: String = ""
    var artist: String = ""

    /** The playback speeds the speed pill steps through. */
    val speeds: List<Float> = listOf(1f, 1.5f, 2f, 0.75f)

    private val mutable = MutableStateFlow(AudioPlayback())
    val state: StateFlow<AudioPlayback> = mutable.asStateFlow()

    /**
     * Null when no clip is loaded; every control returns early in that case.
     */
    var player: MediaPlayer? = null
        private set
    /**
     * Kept apart from the player, so a chosen speed outlives stop and is applied to the next clip.
     */
    private var speed = 1f
    private val main = Handler(Looper.getMainLooper())
    /**
     * Republishes and then reposts itself only while the player plays, so a pause or the clip's
     * end stops the loop after one last publish.
     */
    private val tick = object : Runnable {
        override fun run() {
            publish()
            if (player?.isPlaying == true) main.postDelayed(this, 250)
        }
    }

    /** Loads [file] as clip [key] and plays it from the start; [onDone] runs when it ends. */
    fun play(key: String, file: File, onDone: (() -> Unit)?) {
        // Releasing any earlier clip first keeps a single player alive.
        stop()
        val p = MediaPlayer()
        try {
            p.setDataSource(file.absolutePath)
            // At the end the player is released before onDone runs, so onDone sees an empty state
            // and may start another clip.
            p.setOnCompletionListener {
                stop()
                onDone?.invoke()
            }
            // prepare is synchronous, so the duration is known below. On failure the new player is
            // released and the error reaches the caller, with the earlier clip already stopped.
            p.prepare()
        } catch (e: Exception) {
            p.release()
            throw e
        }
        player = p
        // Sets the new key and duration, with position 0 and playing false until the first tick.
        mutable.value = AudioPlayback(key = key, durationMs = p.duration.toLong(), speed = speed)
        p.start()
        setSpeed(speed)
        started()
    }

    @JvmStatic
    fun pause() {
        val p = player ?: return
        // Pausing an already paused clip changes nothing, but state and controls are still
        // refreshed.
        if (p.isPlaying) p.pause()
        publish()
    }

    @JvmStatic
    fun resume() {
        val p = player ?: return
        if (!p.isPlaying) p.start()
        started()
    }

    @JvmStatic
    fun stop() {
        // Removing the ticker first keeps any publish from running against the released player.
        main.removeCallbacks(tick)
        player?.release()
        player = null
        mutable.value = AudioPlayback(speed = speed)
        app?.let { ChatMedia.clear(it) }
    }

    @JvmStatic
    fun seekBy(deltaMs: Long) {
        val p = player ?: return
        // seekTo clamps a delta that runs past either end; for example, -10000 at 3000 ms lands at
        // 0.
        seekTo(p.currentPosition + deltaMs)
    }

    @JvmStatic
    fun seekTo(positionMs: Long) {
        val p = player ?: return
        // Clamps to 0..duration before the Int conversion; for example, 90000 on a 60000 ms clip
        // seeks to 60000.
        p.seekTo(positionMs.coerceIn(0L, p.duration.toLong()).toInt())
        publish()
    }

    fun setSpeed(value: Float) {
        speed = value
        val p = player
        // Setting the params of a paused player starts it, so a paused clip only keeps the value.
        if (p != null && p.isPlaying) p.playbackParams = p.playbackParams.setSpeed(value)
        // State takes the new value even when no clip is loaded.
        mutable.value = mutable.value.copy(speed = value)
    }

    private fun started() {
        setSpeed(speed)
        // Removing before posting keeps a single ticker even when resume is called while one is
        // pending.
        main.removeCallbacks(tick)
        main.post(tick)
    }

    private fun publish() {
        val p = player ?: return
        val playing = p.isPlaying
        mutable.value = mutable.value.copy(playing = playing, positionMs = p.currentPosition.toLong())
        showControls(playing, p.currentPosition.toLong())
    }

    private fun showControls(playing: Boolean, positionMs: Long) {
        val ctx = app ?: return
        // Creates the session once and keeps it in ChatMedia.session, so later refreshes reuse it.
        val session = ChatMedia.session ?: MediaSession(ctx, "chat-audio").also {
            it.setCallback(ChatMediaSessionCallback(ctx))
            ChatMedia.session = it
        }
        session.isActive = true
        session.setMetadata(
            MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putLong(MediaMetadata.METADATA_KEY_DURATION, mutable.value.durationMs)
                .build(),
        )
        // Reports speed 0 while paused, so the system does not advance the shown position.
        session.setPlaybackState(
            PlaybackState.Builder()
                .setActions(
                    PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_STOP or
                        PlaybackState.ACTION_REWIND or PlaybackState.ACTION_FAST_FORWARD or PlaybackState.ACTION_SEEK_TO,
                )
                .setState(if (playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED, positionMs, if (playing) speed else 0f)
                .build(),
        )
        val manager = ctx.getSystemService(NotificationManager::class.java) ?: return
        // Creating a channel that already exists leaves it in place, so this can run at every
        // refresh.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, ctx.getString(R.string.chat_voice_message), NotificationManager.IMPORTANCE_LOW),
        )
        // Only the second action swaps between pause and play; the compact view shows back, toggle
        // and forward (0, 1, 2).
        val toggle = if (playing) {
            ChatMedia.action(ctx, android.R.drawable.ic_media_pause, ctx.getString(R.string.chat_media_pause), "com.lanmerix.skywire.media.PAUSE")
        } else {
            ChatMedia.action(ctx, android.R.drawable.ic_media_play, ctx.getString(R.string.chat_play), "com.lanmerix.skywire.media.PLAY")
        }
        // The notification is ongoing only while playing, so a paused clip's notification can be
        // swiped away.
        val notification = Notification.Builder(ctx, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(title)
            .setContentText(artist)
            .setOngoing(playing)
            .addAction(ChatMedia.action(ctx, android.R.drawable.ic_media_rew, ctx.getString(R.string.chat_media_back), "com.lanmerix.skywire.media.BACK"))
            .addAction(toggle)
            .addAction(ChatMedia.action(ctx, android.R.drawable.ic_media_ff, ctx.getString(R.string.chat_media_forward), "com.lanmerix.skywire.media.FORWARD"))
            .addAction(ChatMedia.action(ctx, android.R.drawable.ic_menu_close_clear_cancel, ctx.getString(R.string.chat_stop), "com.lanmerix.skywire.media.STOP"))
            .setStyle(Notification.MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0, 1, 2))
            .build()
        // Reusing id 4 makes each refresh replace the same notification.
        manager.notify(4, notification)
    }

    private const val CHANNEL = "chat-media"
}
