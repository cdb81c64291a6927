package com.lanmerix.skywire.chat

/** Withdraws the approval of [pk] on the server; failures are ignored. */
internal suspend fun ChatRepository.removeContact(pk: String) {
    // Passing false withdraws approval; every failure is dropped without a note.
    runCatching { api.accept(pk, false) }
}
