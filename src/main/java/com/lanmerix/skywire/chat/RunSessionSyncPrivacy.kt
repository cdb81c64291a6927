/*
 * An internal suspending ChatRepository extension that only delegates to syncPrivacy.
 */
package com.lanmerix.skywire.chat

internal suspend fun ChatRepository.runSessionSyncPrivacy() {
  syncPrivacy()
}
