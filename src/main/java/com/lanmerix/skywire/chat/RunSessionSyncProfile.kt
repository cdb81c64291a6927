/*
 * An internal suspending ChatRepository extension that only delegates to syncProfile.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionSyncProfile() {
  syncProfile()
}
