/*
 * Packs zero-argument callbacks chosen by `kind`. Kinds 0 and 1 reset the wallet history filter
 * and then open `wallet/history`, each with a different options block. Every other kind passes a
 * bar slot's route to a captured one-argument callback.
 */
package com.lanmerix.skywire.ui

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lanmerix.skywire.ui.dex.DexArgsLambda0
import com.lanmerix.skywire.ui.wallet.WalletViewModel

// D8/R8 synthetic: interface Function0 invoke
class SkywireAppKtExternalSyntheticLambda79(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val walletViewModel = first as WalletViewModel
                val controller = second as NavHostController
                // The filter is reset with null before the navigation call, so the history screen
                // is reached with the reset already applied.
                walletViewModel.filterHistoryBy(null)
                controller.navigate("wallet/history", DexArgsLambda0(1) as NavOptionsBuilder.() -> Unit)
            }
            1 -> {
                val walletViewModel2 = first as WalletViewModel
                val controller = second as NavHostController
                walletViewModel2.filterHistoryBy(null)
                controller.navigate("wallet/history", DexArgsLambda0(17) as NavOptionsBuilder.() -> Unit)
            }
            else -> {
                // Any other kind treats `first` as the callback and `second` as a `BarSlot`, and
                // invokes the callback with the slot's route.
                @Suppress("UNCHECKED_CAST")
                (first as Function1<Any?, Any?>).invoke((second as BarSlot).route)
            }
        }
        return Unit
    }
}
