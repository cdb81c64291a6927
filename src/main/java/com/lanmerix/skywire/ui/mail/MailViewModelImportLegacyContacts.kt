package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.api.ContactRejectedException
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.MailContacts
import com.lanmerix.skywire.core.PhoneContacts

/** Imports the legacy contacts file through the visor API, then deletes the file; failures are ignored. */
internal suspend fun MailViewModel.importLegacyContacts() {
    if (!legacyContacts.exists()) return
    runCatching {
        val existing = api.contacts()
        for (c in MailContacts.imports(legacyContacts, existing)) {
            // Only ContactRejectedException is skipped per entry. Any other error aborts the whole
            // block, so the file is not deleted.
            try {
                api.contactPut(c)
            } catch (e: ContactRejectedException) {
                // rejected entries are skipped
            }
        }
        // Reached only after every entry was attempted.
        legacyContacts.delete()
        PhoneContacts.refresh(application)
        ChatRepository.get(application).syncNames()
    }
}
