package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

/** Periodically refreshes the data shown on [tab]; failures redial the gateway and surface the
 * error unless the redial succeeds. */
internal class TradeTabLoop(
  private val model: DexViewModel,
  private val url: String,
) {
  suspend fun run(tab: DexTab) {
    val m = model
    val gw = url
    while (true) {
      try {
        when (tab) {
          DexTab.MARKET -> m.refreshProducts()
          DexTab.ORDERS -> m.refreshOrders()
          DexTab.HISTORY -> m.mutable.update {
            it.copy(gatewayHistory = m.skydex.listings(gw), networkError = null)
          }
          DexTab.MINE -> m.refreshOrders()
          // Settings fetches nothing but still waits five seconds between passes.
          DexTab.SETTINGS -> Unit
        }
      } catch (e: Exception) {
        // Cancellation must propagate so the loop stops rather than recording it as a network
        // error.
        if (e is CancellationException) throw e
        // A successful redial clears the error; otherwise the exception message is shown.
        m.mutable.update { it.copy(networkError = if (m.redial(e)) null else e.message) }
      }
      // History refreshes slower than the other tabs.
      delay(
        when (tab) {
          DexTab.HISTORY -> 8_000
          else -> 5_000
        },
      )
    }
  }
}
