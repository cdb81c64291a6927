package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R

/** Downloads an attachment to the shared Downloads folder, under its original file name. */
internal suspend fun ChatRepository.downloadFile(f: ChatFile) {
    try {
        media.saveToDownloads(f.url, f.name)
    } catch (e: Throwable) {
        fail(R.string.chat_note_failed, e)
        // Returning here means the downloading note appears only after saveToDownloads returns
        // without throwing.
        return
    }
    note(R.string.chat_note_downloading, false, f.name)
}
