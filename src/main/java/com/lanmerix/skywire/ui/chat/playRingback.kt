/*
 * Plays our ringback once with a MediaPlayer that is published in ringPlayer only after it starts
 * and is cleared again when playback ends.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.R

/** Streams our own ringback from the server with the auth header; reports a failure in [ringStatus]. */
internal suspend fun playRingback(
    ctx: android.content.Context,
    repo: com.lanmerix.skywire.chat.ChatRepository,
    ringPlayer: androidx.compose.runtime.MutableState<android.media.MediaPlayer?>,
    ringStatus: androidx.compose.runtime.MutableState<String?>,
) {
    val mp = android.media.MediaPlayer()
    try {
        mp.setAudioAttributes(
            android.media.AudioAttributes.Builder()
                .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                .build()
        )
        // The current time as a query value makes each request URL unique.
        val url = repo.http.url("/voice/my-ringback?t=" + System.currentTimeMillis())
        val auth = repo.http.authorization()
        mp.setDataSource(ctx, android.net.Uri.parse(url), java.util.Collections.singletonMap("Authorization", auth))
        // On completion the player releases itself and nulls ringPlayer, so the disposable then
        // finds nothing to release.
        mp.setOnCompletionListener { player ->
            player.release()
            ringPlayer.value = null
        }
        mp.prepare()
        mp.start()
        ringPlayer.value = mp
    } catch (t: Throwable) {
        // Any failure, including in prepare or start, releases this unpublished player and leaves
        // ringPlayer unchanged.
        mp.release()
        ringStatus.value = ctx.getString(R.string.chat_ring_cannot_play)
    }
}
