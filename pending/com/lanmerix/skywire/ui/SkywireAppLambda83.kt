package com.lanmerix.skywire.ui

import androidx.navigation.NavHostController
import com.lanmerix.skywire.api.VisorApiLambda0
import com.lanmerix.skywire.ui.dex.DexArgsLambda0

/** Wallet navigation actions, selected by id. */
class SkywireAppLambda83(
    private val controller: NavHostController,
    private val switchField: Int,
) : () -> Unit {

    override fun invoke() {
        // Ids 7, 8, 9, 11 and any unknown id all pop the back stack; its Boolean result is
        // ignored.
        when (switchField) {
            0 -> controller.navigate("wallet/create", DexArgsLambda0(5))
            1 -> controller.navigate("wallet/restore", VisorApiLambda0(23))
            2 -> controller.navigate("wallet/receive", DexArgsLambda0(13))
            3 -> controller.navigate("wallet/send", DexArgsLambda0(8))
            4 -> controller.navigate("wallet/wallets", DexArgsLambda0(15))
            5 -> controller.navigate("wallet/node", DexArgsLambda0(16))
            6 -> controller.navigate("wallet/addcoin", DexArgsLambda0(10))
            7 -> controller.popBackStack()
            8 -> controller.popBackStack()
            9 -> controller.popBackStack()
            // Same route as id 2, but with DexArgsLambda0 id 12 instead of 13.
            10 -> controller.navigate("wallet/receive", DexArgsLambda0(12))
            11 -> controller.popBackStack()
            else -> controller.popBackStack()
        }
    }
}
