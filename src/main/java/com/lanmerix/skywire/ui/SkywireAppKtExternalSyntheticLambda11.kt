package com.lanmerix.skywire.ui

import androidx.navigation.NavHostController
import com.lanmerix.skywire.ui.wallet.Route
import com.lanmerix.skywire.ui.wallet.WalletViewModel

/**
 * Where the receive screen leads. [Route.ScanSweep] sweeps the wallet: the send screen opens with
 * a fresh form set to send everything, ready for the scanned destination.
 */
class SkywireAppKtExternalSyntheticLambda11(
    @JvmField val model: WalletViewModel,
    @JvmField val controller: NavHostController,
) : Function1<Route, Unit> {
    override fun invoke(route: Route) {
        when (route) {
            Route.ScanSweep -> {
                model.resetSend()
                model.updateSend { copy(sendMax = true) }
                controller.navigate("wallet/send")
            }
        }
    }
}
