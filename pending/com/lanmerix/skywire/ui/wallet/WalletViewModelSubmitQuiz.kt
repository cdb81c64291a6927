package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.flow.update

suspend fun WalletViewModel.submitQuiz(draft: DraftState, seed: String, onActivated: () -> Unit) {
        val name = defaultWalletName(draft.coin)
        repo.addWallet(
            coin = draft.coin, name = name, seed = seed,
            hasPassphrase = false, hasSeed = false,
            derivation = draft.derivation, passphrase = draft.passphrase,
            generateAddress = false, 
        )
        // Resets the draft, including its passphrase, before onActivated runs.
        mutable.update { it.copy(
            highlightWalletId = null,
            draft = DraftState(), 
        ) }
        // Reached only if addWallet did not throw.
        onActivated()
    }
