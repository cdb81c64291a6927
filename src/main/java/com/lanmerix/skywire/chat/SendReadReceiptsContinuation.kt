package com.lanmerix.skywire.chat

/**
 * Sends the receipts of the open chat, if one is open.
 */
suspend fun sendReadReceiptsContinuation(repository: ChatRepository) {
    repository.openKey.value?.let { repository.sendReadReceipts(it) }
}
