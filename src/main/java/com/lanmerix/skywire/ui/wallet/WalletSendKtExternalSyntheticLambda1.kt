/*
 * Returns an updated copy of the object passed in. The argument must be a SendState or a
 * DestDraft, as the chosen branch expects, or the cast throws ClassCastException.
 */
package com.lanmerix.skywire.ui.wallet

// Send form updates that take one string; kind picks the field being changed.
class WalletSendKtExternalSyntheticLambda1(private val text: String, private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val sendState = o as SendState
                // Kinds 0 and 4 differ only in that kind 4 trims the address first.
                sendState.copy(changeAddress = text, planError = null)
            }
            1 -> {
                val destDraft = o as DestDraft
                destDraft.copy(address = text.trim())
            }
            2 -> {
                val destDraft2 = o as DestDraft
                // take keeps at most 18 characters, so a 20-character entry is cut to its first
                // 18. Kind 9 applies the same limit to the send hours.
                destDraft2.copy(hoursText = text.take(18))
            }
            3 -> {
                val destDraft3 = o as DestDraft
                destDraft3.copy(amountText = text)
            }
            4 -> {
                val sendState2 = o as SendState
                sendState2.copy(changeAddress = text.trim(), planError = null)
            }
            5 -> (o as SendState).copy(planError = text)
            6 -> {
                val sendState3 = o as SendState
                // Choosing a from address turns off send max and empties the selected inputs.
                sendState3.copy(sendMax = false, fromAddress = text, inputs = emptySet<String>(), planError = null)
            }
            7 -> (o as SendState).copy(to = text, planError = null)
            8 -> (o as SendState).copy(amountText = text, sendMax = false, planError = null)
            // Most SendState edits clear planError, but the hours and input edits clear plan
            // instead.
            9 -> (o as SendState).copy(hoursText = text.take(18), plan = null)
            else -> {
                val sendState4 = o as SendState
                val mutableSet = sendState4.inputs
                // Toggle the input: remove it when selected, add it otherwise.
                val toggled = if (mutableSet.contains(text)) mutableSet - text else mutableSet + text
                sendState4.copy(inputs = toggled, plan = null)
            }
        }
    }
}
