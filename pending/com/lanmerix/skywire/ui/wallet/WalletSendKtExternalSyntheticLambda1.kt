package com.lanmerix.skywire.ui.wallet

// Send form updates that take one string; kind picks the field being changed.
class WalletSendKtExternalSyntheticLambda1(private val text: String, private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val sendState = o as SendState
                // Kind 0 stores the text exactly as typed. Kind 4 writes the same slot with the
                // text trimmed.
                SendState.`copy_N8bR7ro$default`(sendState, null, null, false, null, null, null, null, null, text, 0, null, false, 0, null, false, null, null, false, null, 0L, null, 0, 4095743)
            }
            1 -> {
                val destDraft = o as DestDraft
                // The destination text is stored trimmed, so leading and trailing whitespace never
                // reaches the draft.
                DestDraft.`copy$default`(destDraft, text.trim(), null, null, 6)
            }
            2 -> {
                val destDraft2 = o as DestDraft
                // Only the first 18 characters are kept. A 20-character input is cut to 18, and
                // shorter input passes unchanged.
                DestDraft.`copy$default`(destDraft2, null, null, text.take(18), 3)
            }
            3 -> {
                val destDraft3 = o as DestDraft
                DestDraft.`copy$default`(destDraft3, null, text, null, 5)
            }
            4 -> {
                val sendState2 = o as SendState
                SendState.`copy_N8bR7ro$default`(sendState2, null, null, false, null, null, null, null, null, text.trim(), 0, null, false, 0, null, false, null, null, false, null, 0L, null, 0, 4095743)
            }
            5 -> SendState.`copy_N8bR7ro$default`(o as SendState, null, null, false, null, null, null, null, null, null, 0, null, false, 0, null, false, null, text, false, null, 0L, null, 0, 4128767)
            6 -> {
                val sendState3 = o as SendState
                // Setting this text also replaces the inputs with an empty set, so any earlier
                // selection is dropped.
                SendState.`copy_N8bR7ro$default`(sendState3, null, null, false, text, emptySet<String>(), null, null, null, null, 0, null, false, 0, null, false, null, null, false, null, 0L, null, 0, 4128739)
            }
            7 -> SendState.`copy_N8bR7ro$default`(o as SendState, text, null, false, null, null, null, null, null, null, 0, null, false, 0, null, false, null, null, false, null, 0L, null, 0, 4128766)
            8 -> SendState.`copy_N8bR7ro$default`(o as SendState, null, text, false, null, null, null, null, null, null, 0, null, false, 0, null, false, null, null, false, null, 0L, null, 0, 4128761)
            // This is capped at 18 characters, the same as kind 2.
            9 -> SendState.`copy_N8bR7ro$default`(o as SendState, null, null, false, null, null, null, text.take(18), null, null, 0, null, false, 0, null, false, null, null, false, null, 0L, null, 0, 4161471)
            else -> {
                val sendState4 = o as SendState
                val mutableSet = sendState4.inputs
                // Toggle the input: remove it when selected, add it otherwise.
                val toggled = if (mutableSet.contains(text)) mutableSet - text else mutableSet + text
                // Because inputs is a set, adding an already-present string can't duplicate it.
                // Two calls with the same text restore the original set.
                SendState.`copy_N8bR7ro$default`(sendState4, null, null, false, null, toggled, null, null, null, null, 0, null, false, 0, null, false, null, null, false, null, 0L, null, 0, 4161519)
            }
        }
    }
}
