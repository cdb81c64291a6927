/*
 * Holds a data URL and decodes it only when invoked, inside a coroutine.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.decodeDataUrl

private class GroupRowAvatar(private val dataUrl: String) {
    suspend operator fun invoke() = decodeDataUrl(dataUrl)
}
