package com.lanmerix.skywire.chat

/** Loads the next older page of the group's messages. */
internal suspend fun ChatRepository.loadOlder(gid: String) {
    // The true flag selects the older page, per this function's contract.
    loadGroupPage(gid, true)
}
