package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState

internal suspend fun loadWalletSeed(
    model: WalletViewModel,
    walletId: String,
    unavailable: MutableState<Boolean>,
    seed: MutableState<String?>,
    passphrase: MutableState<String?>,
) {
    // A missing seed marks the wallet as unavailable; the passphrase is loaded either way.
    val s = model.repo.seeds.seed(walletId)
    // No seed leaves seed unchanged; unavailable is only ever set true here, never cleared.
    if (s == null) unavailable.value = true else seed.value = s
    passphrase.value = model.repo.seeds.passphrase(walletId)
}
