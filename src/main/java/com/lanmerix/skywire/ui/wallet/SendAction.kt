/*
 * Runs one wallet send or setup action, picked by an integer id. Each id calls a view-model step
 * and then the stored callback. Several ids share the same behaviour: 1 and 3 start creation, 2
 * and 4 start a restore, and 5 and 6 reset the send form.
 */
package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

internal class SendAction(
    private val classId: Int,
    private val model: WalletViewModel,
    private val function: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                val mutable = model.mutable
                val prior = mutable.value
                val address = prior.active
                val plan = prior.send.plan
                // A send needs both an active address and a computed plan. If either is missing,
                // the tap does nothing and the sending flag stays unset.
                if (address != null && plan != null) {
                    // Mark the send as in progress before signing.
                    mutable.update { it.copy(send = it.send.copy(sending = true)) }
                    // The callback goes to signAndSend instead of being called here, so its timing
                    // depends on that call.
                    model.action { model.signAndSend(address, plan, function) }
                }
            }
            1 -> {
                model.startCreate()
                function()
            }
            2 -> {
                model.startRestore()
                function()
            }
            3 -> {
                model.startCreate()
                function()
            }
            4 -> {
                model.startRestore()
                function()
            }
            5 -> {
                model.resetSend()
                function()
            }
            6 -> {
                model.resetSend()
                function()
            }
            else -> {
                // Clears the txid, amount and recipient of the last send. The sent count goes back
                // to 1, not 0.
                model.updateSend(::clearSendResult)
                function()
            }
        }
    }
}

/** A send form with the last send's result cleared. */
private fun clearSendResult(state: SendState) = state.copy(sentTxid = null, sentAmount = 0uL, sentTo = "", sentCount = 1)
