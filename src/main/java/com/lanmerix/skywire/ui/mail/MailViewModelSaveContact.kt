package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.MailContacts
import com.lanmerix.skywire.core.SkymailAddress

/** Inserts or replaces one contact. */
suspend fun MailViewModel.saveContact(name: String, clean: String, uid: String?, replacing: String?) {
    // The whole list is read, changed and written back.
    val existing = api.contacts()
    val updated = MailContacts.saved(existing, name, clean, uid, replacing)
    api.contactPut(updated)
    // Carry the display name onto the chat's identity list. Only for addresses carrying a real pk.
    SkymailAddress.pkOfAddress(clean)?.let { p ->
        val chat = ChatRepository.get(application)
        // Addresses without a pk are saved to mail contacts only, and the chat name stays
        // unverified.
        chat.setName(p, name, false)
        chat.addContact(p)
    }
}
