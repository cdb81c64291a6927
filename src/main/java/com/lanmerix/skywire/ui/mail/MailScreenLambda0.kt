/*
 * Runs one of three actions when invoked, picked by classId: id 0 passes two text states to a
 * two-argument handler, id 1 adds typed text to the view model's whitelist or flags it invalid,
 * and other ids clear the state and launch a contact deletion.
 */
package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.core.MailContact
import com.lanmerix.skywire.core.SkymailAddress
import java.util.Locale
import kotlinx.coroutines.launch

class MailScreenLambda0 private constructor(
    private val classId: Int,
    private val subject: Any?,
    private val state: MutableState<Any?>,
    private val extra: Any?,
) : Function0<Any?> {
    /**
     * Fixes classId at 2, which matches no explicit case, so this callback always takes the
     * deletion branch, with extra holding the contact.
     */
    constructor(model: MailViewModel, contact: MailContact, state: MutableState<Any?>) :
        this(2, model, state, contact)

    /**
     * Used for ids 0 and 1, which cast extra back to a MutableState.
     */
    constructor(subject: Any?, state: MutableState<Any?>, extra: MutableState<Any?>, classId: Int) :
        this(classId, subject, state, extra)

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val onAdd = subject as (String, String) -> Unit
                val currentState = state
                val addGroupRecipients = extra as MutableState<Any?>
                onAdd(currentState.value as String, addGroupRecipients.value as String)
                return Unit
            }

            1 -> {
                val model = subject as MailViewModel
                val stateOfState = extra as MutableState<Any?>
                val value = state.value as String
                val value0 = value.trim().toString()
                // The root locale keeps lowercasing independent of the device language; for
                // example "  Ab@Cd " becomes "ab@cd".
                val addInvalid = value0.lowercase(Locale.ROOT)
                // Accept either a full address or a bare skychat:// key that resolves to a label
                val candidatePk = SkymailAddress.pkOfAddress(addInvalid)
                    ?: addInvalid.removePrefix("skychat://").trimEnd('/')
                        .takeIf { SkymailAddress.label(it) != null }
                // Neither form resolved, so extra is set to true and the typed text is kept.
                if (candidatePk == null) {
                    stateOfState.value = true
                } else {
                    val status = (model.mutable.value as MailUiState).status
                    // A null status counts as an empty whitelist, so the saved list is then just
                    // this key.
                    val currentWl = status?.whitelist ?: emptyList()
                    // Saving is skipped when the key is already listed, but the input is still
                    // cleared.
                    if (candidatePk !in currentWl) {
                        model.settingsCall { model.saveWhitelist(currentWl + candidatePk) }
                    }
                    state.value = ""
                }
                return Unit
            }

            else -> {
                val model = subject as MailViewModel
                val contactToDelete = extra as MailContact
                state.value = null
                val value = contactToDelete.uid
                val deleteContactlambda: suspend () -> Unit = { model.deleteContactEverywhere(value) }
                model.viewModelScope.launch { model.changeContacts(deleteContactlambda, null) }
                return Unit
            }
        }
    }
}
