/*
 * Packs a wallet view model and three callbacks into a composable function object, and classId
 * picks the wallet screen it draws when Compose calls it. classId 1 draws WalletVerifyScreen.
 * classId 0 and every other value draw ReviewSheet.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.ui.Updater
import com.lanmerix.skywire.ui.compose

class WalletSendLambda52(
    val model: WalletViewModel,
    val firstAction: () -> Unit,
    val secondAction: () -> Unit,
    val thirdAction: () -> Unit,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    val classId: Int
) : (GapComposer, Int) -> Unit {
    /**
     * The incoming changedFlags value is never passed on. Each branch instead sends a fixed value
     * through Updater.updateChangedFlags, so the callee gets the same flags on every call.
     */
    override fun invoke(composer: GapComposer, changedFlags: Int) {
        when (classId) {
            0 -> {
                val updateChangedFlags = Updater.updateChangedFlags(393)
                compose(composer) { ReviewSheet(model, firstAction, secondAction, thirdAction) }
            }
            1 -> {
                val updateChangedFlags = Updater.updateChangedFlags(9)
                compose(composer) { WalletVerifyScreen(model, firstAction, secondAction, thirdAction) }
            }
            else -> {
                val updateChangedFlags = Updater.updateChangedFlags(393)
                compose(composer) { ReviewSheet(model, firstAction, secondAction, thirdAction) }
            }
        }
    }
}
