package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

/**
 * Saves a newly created wallet from the draft under a default name, then clears the draft and
 * calls onActivated; if addWallet throws, neither follows.
 */
suspend fun WalletViewModel.submitQuiz(draft: DraftState, seed: String, onActivated: () -> Unit) {
        val name = defaultWalletName(draft.coin)
        repo.addWallet(
            coin = draft.coin, name = name, seed = seed,
            restored = false, legacy = false,
            derivation = draft.derivation, passphrase = draft.passphrase,
            exact = false, 
        )
        mutable.update { it.copy(
            draft = DraftState(), 
        ) }
        onActivated()
    }
