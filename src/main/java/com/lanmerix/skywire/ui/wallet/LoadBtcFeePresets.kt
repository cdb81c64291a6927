package com.lanmerix.skywire.ui.wallet

import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import kotlinx.coroutines.launch

/** Loads the fee presets when the active coin is Bitcoin; does nothing for other coins. */
private fun loadBtcFeePresets(model: WalletViewModel) {
    val coin = model.mutable.value.coin
    if (coin.kind != CoinKind.BTC) return
    // The coin is read before launching, so presets load for that coin.
    model.viewModelScope.launch { FeePresetsLoader(model, coin)(this) }
}
