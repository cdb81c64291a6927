/*
 * Asks the API to rename contact p to clean, swallowing any thrown error.
 */
package com.lanmerix.skywire.chat

suspend fun setNameCoroutine(repository: ChatRepository, p: String, clean: String) {
    try {
        repository.api.setContactName(p, clean)
    } catch (_: Throwable) {
        // failures are ignored
    }
}
