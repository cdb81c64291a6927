/*
 * Sets a restoring flag, asks the repo to add a wallet built from the draft and pasted seed, then
 * clears the flag and resets the draft whether or not adding succeeded.
 */
package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

/** Restore a wallet from a pasted seed, then reset the add-wallet flow. */
internal suspend fun WalletViewModel.restoreWallet(
    draft: DraftState,
    seedText: String,
    legacy: Boolean,
    exact: Boolean,
    onDone: () -> Unit,
) {
    mutable.update {
        it.copy(
            restoring = true
        )
    }
    try {
        repo.addWallet(
            draft.coin,
            defaultWalletName(draft.coin),
            seedText,
            true,
            legacy,
            draft.derivation,
            draft.passphrase,
            exact,
        )
    } finally {
        mutable.update {
            it.copy(
                restoring = false,
                draft = DraftState()
            )
        }
    }
    // Only reached when addWallet returns normally; an exception skips onDone and propagates to
    // the caller.
    onDone()
}
