/*
 * Drives the call screen from the shared VoiceCalls state. Each new snapshot goes through update,
 * which picks one call and moves the screen between idle, ringing, dialling, connected and an
 * ended outcome. The model owns the ringback player or tone generator, the audio job and the open
 * HTTP calls; stopRing, stopAudio and speakerOff release them, and onCleared runs all three. User
 * actions go to the visor in viewModelScope, and answer and callAgain then nudge the watcher to
 * poll at once. A loop refreshes a connected call's elapsed time once a second.
 */
package com.lanmerix.skywire.ui.call

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.media.ToneGenerator
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.voiceAction
import com.lanmerix.skywire.api.voiceCall
import com.lanmerix.skywire.api.voiceDialRingback
import com.lanmerix.skywire.api.voiceMicStream
import com.lanmerix.skywire.api.voiceMute
import com.lanmerix.skywire.api.voiceSpeakerStream
import com.lanmerix.skywire.chat.ChatImages
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.VoiceCallState
import com.lanmerix.skywire.core.VoiceCallWatcher
import com.lanmerix.skywire.core.VoiceCalls
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * The call screen's model: follows [VoiceCalls] (an active call first, then one being dialled, then
 * one ringing here), plays the ringback while dialling, carries the call's audio (16 kHz mono PCM
 * over the visor's mic and speaker streams) while connected, and sends the call actions to the
 * visor. An ended outgoing call stays on screen until it is dismissed or called again.
 */
class CallViewModel(app: Application) : AndroidViewModel(app) {
    private val api = VisorApi.get(app)
    private val repo = ChatRepository.get(app)
    private val mutable = MutableStateFlow(CallUiState())
    val state: StateFlow<CallUiState> = mutable.asStateFlow()
    /**
     * Wall-clock start of the current connected call; it is set only when update sees a new active
     * call id.
     */
    private var connectedAt = 0L
    private var audio: Job? = null
    /**
     * HTTP calls of the speaker and mic streams, registered through track from the audio
     * coroutines and cancelled by stopAudio. Access goes through the list's own monitor.
     */
    private var calls = ArrayList<Call>()
    private var ring: MediaPlayer? = null
    private var tone: ToneGenerator? = null
    /**
     * Id of the call whose ringback is playing or being fetched, or empty when nothing rings.
     * startRing uses it to skip repeats and to drop a fetch that finishes after the call has moved
     * on.
     */
    private var ringingFor = ""

    init {
        // Starting the watcher here makes the poll run whenever this model exists; start returns
        // at once if the loop already runs for this application.
        VoiceCallWatcher.start(app)
        viewModelScope.launch { VoiceCalls.state.collect { update(it) } }
        // Each emission answers the first call that rings, exactly as the answer button does.
        viewModelScope.launch { VoiceCalls.answers.collect { answer() } }
        viewModelScope.launch {
            while (isActive) {
                val s = mutable.value
                // Only a connected call's text is refreshed. For example, 125,400 ms since
                // connectedAt gives "2:05".
                if (s.connected) mutable.value = s.copy(elapsed = elapsedText(System.currentTimeMillis() - connectedAt))
                delay(1000)
            }
        }
    }

    /** The name the chat knows for [pk], else its shortened key. */
    fun name(pk: String): String = repo.displayName(pk)

    private fun update(s: VoiceCallState) {
        val cur = mutable.value
        // Only the first entry of each list is used. An active call wins over a dialled one, which
        // in turn wins over a ringing one.
        val active = s.activeIds.firstOrNull()
        val out = s.dialing.firstOrNull()
        val invite = s.ringing.firstOrNull()
        when {
            active != null -> {
                stopRing()
                // Audio restarts and the clock resets only when the call first connects or the
                // active id changes; later snapshots of the same call only refresh the state.
                if (!cur.connected || cur.callId != active) {
                    connectedAt = System.currentTimeMillis()
                    startAudio()
                }
                // peer and avatar are kept from the dialling or ringing state before this one,
                // because the active list carries only ids.
                mutable.value = cur.copy(callId = active, connected = true, dialing = false, dialState = null,
                    elapsed = elapsedText(System.currentTimeMillis() - connectedAt))
            }
            out != null -> {
                // dialing turns false once the node reports the call ended, and that ended
                // dialState is what later keeps the outcome on screen.
                mutable.value = cur.copy(callId = out.callId, peer = out.peerPk, avatar = avatarOf(out.peerPk),
                    dialing = !out.state.ended, dialState = out.state, connected = false)
                // This runs on every poll while dialling; startRing returns early for the call
                // already ringing.
                if (out.state.ended) stopRing() else startRing(out.callId, out.ringback)
            }
            // A ringing call starts from a fresh state, which replaces any earlier ended outcome.
            invite != null -> mutable.value = CallUiState(callId = invite.callId, peer = invite.fromPk, avatar = avatarOf(invite.fromPk))
            // An ended outgoing call keeps its outcome on screen.
            cur.dialState?.ended == true -> Unit
            else -> {
                // Nothing is left on the node, so the ringback, streams and speakerphone are
                // released before the screen goes idle.
                stopRing()
                stopAudio()
                speakerOff()
                mutable.value = CallUiState()
            }
        }
    }

    /**
     * Avatars are looked up by the lowercased key and decoded at 256. The result is null when the
     * store has no avatar or decoding yields nothing.
     */
    private fun avatarOf(pk: String) = repo.store.avatar(pk.lowercase())?.let { ChatImages.decode(256, it) }?.asImageBitmap()

    fun answer() {
        // The id comes from the shared state, not the screen, so this also serves requests from
        // VoiceCalls.answers. It does nothing when nothing rings.
        val id = VoiceCalls.state.value.ringing.firstOrNull()?.callId ?: return
        viewModelScope.launch {
            // A failed answer is ignored; the nudge still makes the watcher poll, so the screen
            // follows whatever the node now reports.
            runCatching { api.voiceAction("answer", id) }
            VoiceCalls.nudges.tryEmit(Unit)
        }
    }

    fun decline() = end("decline")

    fun hangUp() = end("hangup")

    private fun end(action: String) {
        // ifEmpty { return } leaves end when the screen shows no call, so no action is sent.
        val id = mutable.value.callId.ifEmpty { return }
        // The call leaves the shared state and the screen goes idle before the visor replies; if
        // the request fails, VoiceCalls.endFailed receives the id.
        VoiceCalls.endLocally(id)
        stopRing()
        stopAudio()
        speakerOff()
        mutable.value = CallUiState()
        viewModelScope.launch { runCatching { api.voiceAction(action, id) }.onFailure { VoiceCalls.endFailed(id) } }
    }

    fun toggleMic() {
        val s = mutable.value
        viewModelScope.launch {
            // The switch flips only after the visor accepts the mute, so a failure leaves it as it
            // was.
            runCatching { api.voiceMute(s.callId, !s.micMuted) }
                .onSuccess { mutable.value = mutable.value.copy(micMuted = !s.micMuted) }
        }
    }

    fun toggleSpeakerphone() {
        // Unlike the mic, this switch is local: it sets the platform's speakerphone routing and
        // the flag together, with no visor call.
        val on = !mutable.value.speakerphone
        val am = getApplication<Application>().getSystemService(AudioManager::class.java)
        @Suppress("DEPRECATION")
        am?.isSpeakerphoneOn = on
        mutable.value = mutable.value.copy(speakerphone = on)
    }

    private fun speakerOff() {
        // It acts only when the flag says this model turned the speakerphone on.
        if (!mutable.value.speakerphone) return
        @Suppress("DEPRECATION")
        getApplication<Application>().getSystemService(AudioManager::class.java)?.isSpeakerphoneOn = false
    }

    /** Closes the outcome of an ended outgoing call. */
    fun dismiss() {
        // The id is read before the state is reset; an empty id skips endLocally.
        val id = mutable.value.callId
        speakerOff()
        mutable.value = CallUiState()
        if (id.isNotEmpty()) VoiceCalls.endLocally(id)
    }

    fun callAgain() {
        // The peer is read before dismiss clears the state; with an empty peer nothing more
        // happens after dismissing.
        val peer = mutable.value.peer
        dismiss()
        if (peer.isEmpty()) return
        viewModelScope.launch {
            runCatching { api.voiceCall(peer) }
            VoiceCalls.nudges.tryEmit(Unit)
        }
    }

    /** The callee's own ringback when the node has one for this call, else the ringing tone. */
    private fun startRing(callId: String, custom: Boolean) {
        // Snapshots of the same dialled call arrive on every poll, and this check keeps the sound
        // from restarting.
        if (ringingFor == callId) return
        stopRing()
        ringingFor = callId
        viewModelScope.launch {
            // The custom ringback is fetched only when the node flags one; a failed fetch falls
            // back to the tone.
            val bytes = if (custom) runCatching { api.voiceDialRingback(callId) }.getOrNull() else null
            // While the fetch suspended, the call may have ended or changed, and stopRing will
            // have cleared ringingFor. A mismatch here drops the bytes.
            if (ringingFor != callId) return@launch
            if (bytes != null) {
                runCatching {
                    // MediaPlayer is given a path, so the bytes go to a fixed cache file, which
                    // each ringback overwrites.
                    val f = File(getApplication<Application>().cacheDir, "ringback")
                    f.writeBytes(bytes)
                    ring = MediaPlayer()
                    ring?.apply { setDataSource(f.path); isLooping = true; prepare(); start() }
                }
            } else {
                // Volume 80 on the tone generator's 0–100 scale, on the voice-call stream. If the
                // generator cannot be created, no tone plays.
                tone = runCatching { ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80) }.getOrNull()
                    ?.also { it.startTone(ToneGenerator.TONE_SUP_RINGTONE) }
            }
        }
    }

    private fun stopRing() {
        ringingFor = ""
        // stop can throw when the player is in the wrong state, so it is wrapped; release runs in
        // either case.
        ring?.let { runCatching { it.stop() }; it.release() }
        ring = null
        tone?.release()
        tone = null
    }

    private fun startAudio() {
        // Earlier streams are closed first, so at most one speaker and mic pair runs.
        stopAudio()
        audio = viewModelScope.launch(Dispatchers.IO) {
            // The speaker plays in a child coroutine so playback and the mic upload run at the
            // same time; cancelling audio cancels both.
            launch { runCatching { playSpeaker() } }
            val app = getApplication<Application>()
            // Without RECORD_AUDIO the call still plays the peer's audio but sends none.
            if (ContextCompat.checkSelfPermission(app, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                runCatching { sendMic() }
            }
        }
    }

    private fun stopAudio() {
        // Cancelling the job may not free a stream stuck in blocking I/O, so the tracked HTTP
        // calls are cancelled as well.
        audio?.cancel()
        audio = null
        synchronized(calls) { calls.forEach { it.cancel() }; calls.clear() }
    }

    private fun track(call: Call) = synchronized(calls) { calls.add(call) }

    private suspend fun playSpeaker() {
        api.voiceSpeakerStream(::track).use { resp ->
            val min = AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
            @Suppress("DEPRECATION")
            val track = AudioTrack(AudioManager.STREAM_VOICE_CALL, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, maxOf(min, 3200), AudioTrack.MODE_STREAM)
            try {
                track.play()
                val input = resp.body.byteStream()
                val buf = ByteArray(3200)
                // Plays until read returns -1 at the end of the stream; a read of zero bytes
                // writes nothing and reads again.
                while (true) {
                    val n = input.read(buf)
                    if (n < 0) break
                    track.write(buf, 0, n)
                }
            } finally {
                // In finally, so an error or a cancelled call that surfaces as an exception from
                // read still frees the AudioTrack.
                track.release()
            }
        }
    }

    /**
     * Called only after startAudio has checked RECORD_AUDIO.
     */
    @Suppress("MissingPermission")
    private suspend fun sendMic() {
        val min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        val rec = AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, RATE, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, maxOf(min, 3200))
        try {
            rec.startRecording()
            // The body is passed as a function that builds the RequestBody. writeTo streams
            // microphone reads until read returns a negative error code.
            val body = {
                object : RequestBody() {
                    override fun contentType() = "application/octet-stream".toMediaType()
                    override fun writeTo(sink: BufferedSink) {
                        val buf = ByteArray(3200)
                        while (true) {
                            val n = rec.read(buf, 0, buf.size)
                            if (n < 0) break
                            sink.write(buf, 0, n)
                            // Flushing after each chunk sends every 100 ms of audio at once
                            // instead of letting the sink hold it.
                            sink.flush()
                        }
                    }
                }
            }
            // The response is closed as soon as voiceMicStream returns.
            api.voiceMicStream(body, ::track).close()
        } finally {
            // Frees the recorder even when the upload fails or is cancelled.
            rec.release()
        }
    }

    /**
     * Frees the tone, the streams and the speakerphone routing when the model is cleared; the
     * watcher keeps running.
     */
    override fun onCleared() {
        stopRing()
        stopAudio()
        speakerOff()
    }

    private companion object {
        const val RATE = 16000

        fun elapsedText(ms: Long): String {
            // A negative span clamps to "0:00". Minutes are not wrapped into hours, so 3,725,000
            // ms gives "62:05".
            val s = (ms / 1000).coerceAtLeast(0)
            return "%d:%02d".format(s / 60, s % 60)
        }
    }
}
