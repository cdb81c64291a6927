/*
 * Loads the DM history for key before sending its read receipts.
 */
package com.lanmerix.skywire.chat

suspend fun setOpenCoroutine(repository: ChatRepository, key: String) {
    repository.loadDmHistory(key)
    repository.sendReadReceipts(key)
}
