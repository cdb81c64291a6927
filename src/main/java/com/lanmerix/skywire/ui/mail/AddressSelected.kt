package com.lanmerix.skywire.ui.mail

import androidx.compose.runtime.MutableState

import com.lanmerix.skywire.core.SkymailAddress

/** Closes the picker and puts the picked address, tagged with the draft's network, into the draft. */
internal class AddressSelected(
    private val draft: MailDraft,
    private val model: MailViewModel,
    private val state: MutableState<Boolean>,
) : (String) -> Unit {
    /**
     * The picker closes even when the chosen address is not valid.
     */
    override fun invoke(input: String) {
        this.state.value = false
        // The network suffix comes from the draft's skynet flag, so the address changes if that
        // flag is toggled.
        val address = SkymailAddress.withNetwork(input, if (this.draft.skynet) ".skynet" else ".dmsg")
        // This replaces the whole recipient field rather than adding to it.
        this.model.updateDraft { it.copy(to = address) }
    }
}
