/*
 * Yields pending avatar bytes when set, otherwise decodes the current data URL, so pending always
 * wins.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.decodeDataUrl

private class MyProfileAvatarLoader(
    private val current: kotlin.String,
    private val pending: androidx.compose.runtime.MutableState<kotlin.ByteArray?>,
) : suspend () -> kotlin.ByteArray? {

    override suspend fun invoke(): kotlin.ByteArray? = pending.value ?: decodeDataUrl(current)
}
