/*
 * Maps a fixed id to one step in the wallet screens. Ids 0 to 6 and 10 navigate to a wallet
 * sub-route, each with its own options builder argument, while 7, 8, 9, 11 and any other id pop
 * the back stack.
 */
package com.lanmerix.skywire.ui

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import com.lanmerix.skywire.api.VisorApiLambda0
import com.lanmerix.skywire.ui.dex.DexArgsLambda0

/** Wallet navigation actions, selected by id. */
class SkywireAppLambda83(
    private val controller: NavHostController,
    private val switchField: Int,
) : () -> Unit {

    override fun invoke() {
        when (switchField) {
            0 -> controller.navigate("wallet/create", DexArgsLambda0(5) as NavOptionsBuilder.() -> Unit)
            1 -> controller.navigate("wallet/restore", VisorApiLambda0(23) as NavOptionsBuilder.() -> Unit)
            2 -> controller.navigate("wallet/receive", DexArgsLambda0(13) as NavOptionsBuilder.() -> Unit)
            3 -> controller.navigate("wallet/send", DexArgsLambda0(8) as NavOptionsBuilder.() -> Unit)
            4 -> controller.navigate("wallet/wallets", DexArgsLambda0(15) as NavOptionsBuilder.() -> Unit)
            5 -> controller.navigate("wallet/node", DexArgsLambda0(16) as NavOptionsBuilder.() -> Unit)
            6 -> controller.navigate("wallet/addcoin", DexArgsLambda0(10) as NavOptionsBuilder.() -> Unit)
            // The Boolean from popBackStack is ignored, so ids that pop give no sign of whether
            // anything was popped.
            7 -> controller.popBackStack()
            8 -> controller.popBackStack()
            9 -> controller.popBackStack()
            // Same route as id 2, but built with argument 12 instead of 13.
            10 -> controller.navigate("wallet/receive", DexArgsLambda0(12) as NavOptionsBuilder.() -> Unit)
            11 -> controller.popBackStack()
            else -> controller.popBackStack()
        }
    }
}
