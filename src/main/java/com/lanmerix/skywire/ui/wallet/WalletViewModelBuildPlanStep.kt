/*
 * Asks the repository for a send plan, passing only the options that fit the coin's kind, and
 * stores the outcome in the send state. On success it clears the planning flag, saves the plan and
 * then calls onReady. A WalletException or IOException also clears the flag but records a
 * planError instead.
 */
package com.lanmerix.skywire.ui.wallet

import android.app.Application

import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.skywire.wallet.WalletMeta
import com.lanmerix.wallet.PlannedOutput
import com.lanmerix.wallet.WalletException

import java.io.IOException
import java.math.BigDecimal

import kotlinx.coroutines.flow.update

internal suspend fun WalletViewModel.buildPlanStep(
    meta: WalletMeta,
    st: SendState,
    amount: Long,
    spec: CoinSpec,
    hours: ULong?,
    extras: ArrayList<PlannedOutput>,
    onReady: () -> Unit,
    app: Application,
) {
    try {
        val fee = if (spec.kind == CoinKind.BTC) st.feeRate else null
        val change = if (spec.kind == CoinKind.SKY_FIBER) st.changeAddress else null
        val share = if (spec.kind == CoinKind.SKY_FIBER)
            // The share percent moves two places left, so 25 becomes 0.25; only SKY_FIBER sends
            // pass it.
            BigDecimal(st.sharePercent).movePointLeft(2) else null
        val eth = if (spec.isEthFamily) st.ethLevel else null
        val plan = repo.plan(
            meta.id, st.to, amount, fee, st.sendMax, st.fromAddress,
            st.inputs, hours, extras, change, share, eth,
        )
        mutable.update { it.copy(send = it.send.copy(planning = false, plan = plan)) }
        // onReady runs only after the plan is stored, so the caller can read it.
        onReady()
    } catch (t: WalletException) {
        mutable.update {
            it.copy(send = it.send.copy(planning = false, planError = t.message))
        }
    } catch (t: IOException) {
        // Long transport messages are cut; a missing one falls back to a generic text
        mutable.update {
            it.copy(send = it.send.copy(planning = false, planError = t.message?.take(200)
                ?: app.getString(R.string.wallet_error_no_route)))
        }
    }
}
