/*
 * Suspend function object that turns url into bytes through decodeDataUrl.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.decodeDataUrl

internal class DecodeAvatarLambda(
    private val url: String
) : suspend () -> ByteArray? {
  override suspend fun invoke(): ByteArray? = decodeDataUrl(url)
}
