package com.lanmerix.skywire.ui.mail

import com.lanmerix.skywire.core.SkymailAddress

/**
 * Click action on an address. Depending on [kind] it hands the address to a callback as is
 * ([MessageContact]), hands it on only when it parses as a Skymail address ([Pick]), or otherwise
 * removes it from the sender whitelist.
 */
internal class MailScreenAction : () -> Unit {

    private val kind: Int
    private val text: Any
    private val target: String

    constructor(target: String, onPick: (String) -> Unit) {
        this.kind = Pick
        this.text = onPick
        this.target = target
    }

    /**
     * Any kind other than MessageContact or Pick removes the address from the whitelist, and then
     * text must be the MailViewModel.
     */
    constructor(kind: Int, text: Any, target: String) {
        this.text = text
        this.kind = kind
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (kind) {
            MessageContact -> (text as (String) -> Unit)(target)
            Pick -> {
                val callback = text as (String) -> Unit
                // If target does not parse, the callback is never called.
                SkymailAddress.of(target)?.let { callback(it) }
            }
            else -> {
                val model = text as MailViewModel
                // With no status loaded, the whitelist is taken as empty before target is removed.
                val whitelist = model.mutable.value.status?.whitelist ?: emptyList()
                // List minus an element drops only its first occurrence.
                model.settingsCall { model.saveWhitelist(whitelist - target) }
            }
        }
    }

    private companion object {
        const val MessageContact = 0
        const val Pick = 1
    }
}
