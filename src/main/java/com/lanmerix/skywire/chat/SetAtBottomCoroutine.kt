/*
 * Reaching bottom only triggers read receipts for the chat named key.
 */
package com.lanmerix.skywire.chat

suspend fun setAtBottomCoroutine(repository: ChatRepository, key: String) {
    repository.sendReadReceipts(key)
}
