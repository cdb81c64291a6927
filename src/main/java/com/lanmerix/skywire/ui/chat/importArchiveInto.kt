/*
 * Runs importArchive on the given URI and puts its String result into xfer, replacing the previous
 * value.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.importArchive

private suspend fun importArchiveInto(
    repo: com.lanmerix.skywire.chat.ChatRepository,
    uri: android.net.Uri,
    xfer: androidx.compose.runtime.MutableState<String?>,
) {
    xfer.value = importArchive(repo, uri)
}
