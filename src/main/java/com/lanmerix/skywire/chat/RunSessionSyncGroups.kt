/*
 * An internal suspending ChatRepository extension that only delegates to syncGroups.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionSyncGroups() {
  syncGroups()
}
