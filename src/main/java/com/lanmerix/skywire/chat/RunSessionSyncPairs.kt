/*
 * An internal suspending ChatRepository extension that only delegates to syncPairs.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionSyncPairs() {
  syncPairs()
}
