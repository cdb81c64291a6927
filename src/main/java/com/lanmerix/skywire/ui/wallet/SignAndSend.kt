/*
 * Signs and broadcasts a confirmed plan through the repo and records the txid, amount and
 * recipient in the send state; on failure it clears the sending flag and shows a reported message.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.TxPlan
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

/**
 * Sign [plan] for the user-confirmed [active] wallet and broadcast it,
 * reporting success (with the txid) or failure, then refreshing balances.
 */
internal suspend fun WalletViewModel.signAndSend(
    active: WalletMeta,
    plan: TxPlan,
    onSent: () -> Unit,
) {
    try {
        val txid = repo.signAndBroadcast(active.id, plan)
        mutable.update {
            it.copy(
                send = it.send.copy(
                    sending = false,
                    sentTxid = txid,
                    sentAmount = plan.amount.toULong(),
                    sentTo = plan.toAddress,
                    sentCount = plan.recipients.size
                )
            )
        }
        // Refreshes whichever wallet the state currently marks active, not necessarily the active
        // parameter.
        startRefreshing(mutable.value.active)   // balance moved
        onSent()
    } catch (e: Exception) {
        // Rethrown so that coroutine cancellation is not reported to the user as a send failure.
        if (e is CancellationException) throw e
        mutable.update {
            it.copy(
                send = it.send.copy(sending = false),
                message = report(e)
            )
        }
    }
}
