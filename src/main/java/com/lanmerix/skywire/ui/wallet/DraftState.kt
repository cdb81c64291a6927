package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.wallet.Derivation

/** State of a wallet being created. */
data class DraftState(
    val coin: CoinSpec = CoinSpec.SKY,
    val seed: String? = null,
    val quizPositions: List<Int> = emptyList(),
    val derivation: Derivation = Derivation.STANDARD,
    val passphrase: String = "",
)
