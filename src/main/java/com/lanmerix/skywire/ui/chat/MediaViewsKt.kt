package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatMessage

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Voice peaks are memoized per source in peakCache.
private suspend fun loadVoicePlayer(
    voice: Boolean,
    model: ChatViewModel,
    source: String,
    message: ChatMessage,
    chatFile: ChatFile,
    fileState: MutableState<File?>,
    wantPlayState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    peaksState: MutableState<Pair<FloatArray, Long>?>,
) {
    // Fetch on demand when the player is a voice one or the user asked to play.
    if (fileState.value == null && (voice || wantPlayState.value)) {
        // The spinner shows only for a user-requested play, not for a voice prefetch.
        loadingState.value = wantPlayState.value
        fileState.value = mediaFile(model, source)
        loadingState.value = false
    }
    // If the fetch produced no file, wantPlayState stays set and the pending tap waits for a later
    // call.
    val f = fileState.value ?: return
    // Voice peaks computed once per loaded file and cached.
    if (voice && peaksState.value == null) {
        // Peaks are computed on Dispatchers.Default. A null result is not cached and leaves
        // peaksState null, so a later call retries.
        peaksState.value = withContext(Dispatchers.Default) { decodeVoicePeaks(f) }?.also { peakCache[source] = it }
    }
    // Consume the user-initiated play only after the file loaded, so a still-pending tap actually plays.
    if (wantPlayState.value) {
        wantPlayState.value = false
        startPlayback(model, message, chatFile, voice, f)
    }
}
