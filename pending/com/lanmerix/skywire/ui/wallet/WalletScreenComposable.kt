package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.wallet.CoinSpec

/**
 * Calls WalletScreen with the captured arguments in constructor order, passing fixed flags instead
 * of the incoming changed value.
 */
class WalletScreenComposable(
    private val model: WalletViewModel,
    private val onFirst: Function0<*>,
    private val onSecond: Function0<*>,
    private val onThird: Function0<*>,
    private val onFourth: Function0<*>,
    private val onFifth: Function0<*>,
    private val onSixth: Function0<*>,
    private val onSelect: (CoinSpec) -> Unit,
    private val onSeventh: Function0<*>,
    private val onEighth: Function0<*>,
    private val onNinth: Function0<*>,
    unusedInt: Int,
) : (GapComposer?, Int) -> Unit { override fun invoke(c: GapComposer?, changed: Int) {
        WalletScreen(model, onFirst, onSecond, onThird, onFourth, onFifth, onSixth, onSelect, onSeventh, onEighth, onNinth, c,
            Updater.updateChangedFlags(0b1001))

    }

}
