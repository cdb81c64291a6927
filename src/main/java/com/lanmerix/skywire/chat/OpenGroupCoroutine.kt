/*
 * Suspends while the repository opens the group identified by key.
 */
package com.lanmerix.skywire.chat

suspend fun openGroupCoroutine(repository: ChatRepository, key: String) {
    repository.openGroup(key)
}
