/*
 * Wraps one of three pieces of state-driven UI as a composer function. classId chooses which one:
 * 0 gives a stale banner, 1 gives a coin search label, and any other value gives a balance header.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R

class WalletStateLambda(
    private val state: WalletUiState,
    unusedInt: Int,
    private val classId: Int,
) : (GapComposer?, Int) -> Unit {
    /**
     * The one-argument constructor sets classId to 1, so it always renders the search label.
     */
    constructor(state: WalletUiState) : this(state, 0, 1)

    override fun invoke(c: GapComposer?, changed: Int) {
        when (classId) {
            0 -> compose(c!!) { StaleBanner(state) }
            // The coin count fills the string's argument, so three coins pass 3.
            1 -> compose(c!!) { Text(text = stringResource(R.string.wallet_coins_search, state.coins.size)) }
            else -> compose(c!!) { BalanceHeader(state) }
        }
    }

}
