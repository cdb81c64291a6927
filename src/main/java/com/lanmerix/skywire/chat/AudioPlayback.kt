package com.lanmerix.skywire.chat

/**
 * Audio playback state. [key] identifies the active clip (null when nothing
 * is loaded). Position/duration are in milliseconds.
 */
data class AudioPlayback(
    val key: String? = null,
    val playing: Boolean = false,
    val positionMs: Long = 0L,
    val durationMs: Long = 0L,
    val speed: Float = 1.0f,
)
