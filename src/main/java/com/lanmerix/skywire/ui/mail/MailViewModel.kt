package com.lanmerix.skywire.ui.mail

import android.app.Application
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.MailOutgoing
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.DeepLinks
import com.lanmerix.skywire.core.MailContacts
import com.lanmerix.skywire.core.SkymailAddress
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.lanmerix.skywire.ui.mail.openContacts as loadContactsJob
import com.lanmerix.skywire.ui.mail.refresh as refreshJob
import com.lanmerix.skywire.ui.mail.saveContact as saveContactJob

/**
 * The Skymail screen's model: the mailbox of the local visor (inbox, sent, status), the open
 * mail, the draft, the mailbox settings and the mail contacts. The MailViewModel*.kt files hold
 * the bodies of its longer jobs.
 */
class MailViewModel(application: Application) : AndroidViewModel(application) {
    @get:JvmName("app")
    val application: Application get() = getApplication()
    val api = VisorApi.get(application)
    val mutable = MutableStateFlow(
        MailUiState(
            coreState = CoreState.Stopped, apiUp = false, status = null, folder = "INBOX", inbox = null,
            sent = null, error = null, open = null, draft = null, sending = false, lastSend = null,
            settingsOpen = false, busy = false, selection = emptySet(), contacts = emptyList(),
            contactsOpen = false, notice = null,
        )
    )
    val state: StateFlow<MailUiState> = mutable.asStateFlow()

    /** The contacts file of older versions, imported into the address book once and then deleted. */
    val legacyContacts = File(application.filesDir, "mail_contacts.json")

    init {
        viewModelScope.launch {
            CoreServiceState.state.collectLatest { s -> pollUntilReady(s, viewModelScope) }
        }
    }

    fun string(id: Int, vararg args: Any?): String = application.getString(id, *args)

    /** Reads the status and both folders now. */
    suspend fun refreshNow() {
        runCatching {
            val status = api.mailStatus()
            Triple(status, api.mailList("INBOX"), api.mailList("Sent"))
        }.onSuccess { (status, inbox, sent) ->
            mutable.update { it.copy(status = status, inbox = inbox, sent = sent, error = null) }
        }.onFailure { e ->
            mutable.update { it.copy(error = e.message) }
        }
    }

    fun refresh() {
        viewModelScope.launch { refreshJob() }
    }

    suspend fun loadContacts() {
        runCatching { MailContacts.of(api.contacts()) }
            .onSuccess { c -> mutable.update { it.copy(contacts = c) } }
            .onFailure { e -> mutable.update { it.copy(notice = e.message) } }
    }

    /** Opens [summary] of [folder] and fetches the whole message. */
    fun open(folder: String, summary: com.lanmerix.skywire.api.MailSummary) {
        mutable.update { it.copy(open = OpenMail(folder, summary)) }
        viewModelScope.launch { openMail(folder, summary) }
    }

    /** Starts a new draft to [to]. */
    fun compose(to: String) {
        mutable.update { it.copy(draft = MailDraft(to = to), lastSend = null, error = null) }
    }

    fun updateDraft(change: (MailDraft) -> MailDraft) {
        mutable.update { it.copy(draft = it.draft?.let(change)) }
    }

    /** Sends [outgoing]; the draft closes when the visor took the mail. */
    suspend fun sendOutgoing(outgoing: MailOutgoing) {
        runCatching { api.mailSend(outgoing) }
            .onSuccess { result ->
                mutable.update {
                    it.copy(sending = false, lastSend = result, draft = if (result.error.isEmpty()) null else it.draft)
                }
                refreshNow()
            }
            .onFailure { e -> mutable.update { it.copy(sending = false, error = e.message) } }
    }

    fun reply() = onReply(this)

    fun selectAll() = onSelectAll(this)

    fun invertSelection() = onInvertSelection(this)

    fun clearSelection() {
        mutable.update { it.copy(selection = emptySet()) }
    }

    fun openSettings() = onShowSettings(this)

    fun openContacts() {
        mutable.update { it.copy(contactsOpen = true) }
        viewModelScope.launch { loadContactsJob() }
    }

    /** Leaves the innermost view: contacts, the draft, settings, then the open mail. False when none is open. */
    fun close(): Boolean {
        val s = mutable.value
        mutable.update {
            when {
                s.contactsOpen -> it.copy(contactsOpen = false)
                s.draft != null -> it.copy(draft = null, error = null)
                s.settingsOpen -> it.copy(settingsOpen = false)
                s.open != null -> it.copy(open = null)
                else -> it
            }
        }
        return s.contactsOpen || s.draft != null || s.settingsOpen || s.open != null
    }

    fun setEnabled(enabled: Boolean) = settingsCall { api.mailSetEnabled(enabled) }

    suspend fun saveWhitelist(pks: List<String>) = api.mailSetWhitelist(pks)

    /** Runs a mailbox settings change while busy, then reads the status again; a failure is shown. */
    fun settingsCall(change: suspend () -> Unit) {
        mutable.update { it.copy(busy = true) }
        viewModelScope.launch {
            runCatching { change() }.onFailure { e -> mutable.update { it.copy(notice = e.message) } }
            refreshNow()
            mutable.update { it.copy(busy = false) }
        }
    }

    fun saveContact(name: String, address: String, uid: String?, replacing: String?) =
        changeContacts({ saveContactJob(name, address, uid, replacing) }, null)

    /** The screen has a pending mail link: open it in a draft once the mailbox is read. */
    fun onPendingLink() {
        viewModelScope.launch { openPendingLinkAfterRefresh() }
    }

    /** Opens a draft to the pending mail link, once, when the visor answers. */
    fun openPendingLink() {
        val link = DeepLinks.mail.value ?: return
        if (!mutable.value.apiUp || !DeepLinks.mail.compareAndSet(link, null)) return
        compose(link.to)
    }

    /** Writes [bytes] to the Downloads folder under [name], or a free variant of it; returns the name used. */
    fun saveToDownloads(name: String, bytes: ByteArray, contentType: String): String {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        var file = File(dir, name)
        var n = 1
        while (file.exists()) file = File(dir, "${name.substringBeforeLast('.')} (${n++})" +
            (if ('.' in name) "." + name.substringAfterLast('.') else ""))
        file.writeBytes(bytes)
        return file.name
    }

    companion object {
        /**
         * Splits a recipient field at commas into (text, address) pairs. The address is null when
         * the text is neither a skymail address (also as `Name <address>`) nor a public key; it is
         * put on [network] (".dmsg" or ".skynet").
         */
        fun parseRecipients(text: String, network: String): List<Pair<String, String?>> =
            text.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { raw ->
                val inner = raw.substringAfter('<').substringBefore('>').trim()
                val address = if (SkymailAddress.pkOfAddress(inner) != null) inner else SkymailAddress.of(inner)
                raw to address?.let { SkymailAddress.withNetwork(it, network) }
            }
    }
}
