package com.lanmerix.skywire.chat

import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.MailContacts
import com.lanmerix.skywire.core.SkymailAddress
import kotlinx.coroutines.flow.update

/**
 * Toggles pairing with [pk] both ways and updates the local pair set on success.
 */
suspend fun ChatRepository.togglePair(pk: String) {
    // This snapshot decides both the call direction and which notes follow, even if the pair set
    // changes during the call.
    val paired = pair.value.paired.contains(pk)
    val r = runCatching { if (paired) api.unpair(pk) else api.pair(pk) }
    if (r.isSuccess) {
        // The local set changes only after the API call succeeds.
        pair.update { it.copy(paired = if (paired) it.paired - pk else it.paired + pk) }
        if (paired && network.value == "cxo") network.value = "skynet"
        note(if (paired) R.string.chat_note_pair_removed else R.string.chat_note_pair_sent, false)
    }
    r.onFailure { fail(if (paired) R.string.chat_note_unpair_failed else R.string.chat_note_pair_failed, it) }
}

/**
 * Saves a person into the contacts. Idempotent: if a contact with this name already
 * holds the key, nothing is written.
 */
suspend fun ChatRepository.shareContact(name: String, address: String, pk: String?) {
    // Any failure is swallowed; callers get no signal.
    runCatching {
        val api = VisorApi.get(app)
        val book = api.contacts()
        // This return exits shareContact itself because runCatching is inline. Keys match ignoring
        // case, and a null pk matches no key.
        if (book.any { it.name == name && it.keys.any { k -> k.equals(pk, true) } }) return
        api.contactPut(MailContacts.saved(book, name, address, null, null))
    }
}

/**
 * Removes a person's key and skymail addresses from the saved contacts; a contact
 * left with neither is deleted.
 */
suspend fun ChatRepository.unshareContact(pk: String?) {
    runCatching {
        val api = VisorApi.get(app)
        api.contacts().filter { it.keys.any { k -> k.equals(pk, true) } || it.mail.any { a -> SkymailAddress.pkOfAddress(a)?.equals(pk, true) == true } }.forEach { c ->
            val keys = c.keys.filterNot { it.equals(pk, true) }; val mail = c.mail.filterNot { SkymailAddress.pkOfAddress(it)?.equals(pk, true) == true }
            val updated = c.copy(keys = keys, mail = mail)
            // A contact is deleted only when both lists end up empty.
            if (updated.keys.isEmpty() && updated.mail.isEmpty()) api.contactDelete(c.uid) else api.contactPut(updated)
        }
    }
}
