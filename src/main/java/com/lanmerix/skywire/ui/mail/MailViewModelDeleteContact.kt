package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.removeContact
import com.lanmerix.skywire.core.SkymailAddress
import java.util.Locale

/** Deletes contact [uid] through the visor API and drops its addresses from the chat people list. */
internal suspend fun MailViewModel.deleteContactEverywhere(uid: String) {
    // Collect the contact's known pks before deleting, so the chat people can
    // be dropped along with it.
    val pks = mutable.value.contacts
        .firstOrNull { it.uid == uid }
        ?.addresses.orEmpty()
        .mapNotNull { addr -> SkymailAddress.pkOfAddress(addr) }

    // Not wrapped: if this throws, the chat people list is left untouched and the exception
    // reaches the caller.
    api.contactDelete(uid)

    val repo = ChatRepository.get(application)
    // Locale.ROOT keeps lowercasing independent of the device locale.
    pks.forEach { removeContact(repo, it.lowercase(Locale.ROOT), false) }
}
