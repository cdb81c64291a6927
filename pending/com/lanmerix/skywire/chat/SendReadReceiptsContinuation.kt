package com.lanmerix.skywire.chat

/**
 * Passes a null key, unlike the callers that name one chat.
 */
suspend fun sendReadReceiptsContinuation(repository: ChatRepository) {
    repository.sendReadReceipts(null)
}
