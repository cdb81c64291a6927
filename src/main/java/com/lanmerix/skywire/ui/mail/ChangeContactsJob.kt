/*
 * Runs a contact change in the view-model scope. On success it reloads contacts, shows the
 * optional done message, then refreshes the phone-contact index and conversation names.
 */
package com.lanmerix.skywire.ui.mail

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.core.PhoneContacts
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Run a contact change, then refresh the book. A failed change shows the
 *  error instead. */
fun MailViewModel.changeContacts(change: suspend () -> Unit, done: String?) {
    viewModelScope.launch {
        try {
            change()
        } catch (e: Throwable) {
            // The toast uses the exception message, or an empty string, and returning here skips
            // every later step.
            mutable.update { st -> st.copy(notice = string(R.string.mail_contact_failed, e.message ?: "")) }
            return@launch
        }
        loadContacts()
        done?.let { mutable.update { st -> st.copy(notice = it) } }
        // Refresh the device-contact index and rebuild the conversation names.
        PhoneContacts.refresh(getApplication<Application>())
        ChatRepository.get(getApplication<Application>()).syncNames()
    }
}
