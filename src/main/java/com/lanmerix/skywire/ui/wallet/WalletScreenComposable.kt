/*
 * Holds a wallet view model and ten callbacks, and when invoked renders WalletScreen with them
 * through compose. This lets the whole screen be passed on as one composer function.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.wallet.CoinSpec

class WalletScreenComposable(
    private val model: WalletViewModel,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val onFourth: () -> Unit,
    private val onFifth: () -> Unit,
    private val onSixth: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val onSeventh: () -> Unit,
    private val onEighth: () -> Unit,
    private val onNinth: () -> Unit,
    unusedInt: Int,
) : (GapComposer?, Int) -> Unit { override fun invoke(c: GapComposer?, changed: Int) {
        // The arguments are positional and onSelect sits between onSixth and onSeventh, so
        // reordering the fields changes which handler lands in each slot; c must be non-null.
        compose(c!!) { WalletScreen(model, onFirst, onSecond, onThird, onFourth, onFifth, onSixth, onSelect, onSeventh, onEighth, onNinth) }

    }

}
