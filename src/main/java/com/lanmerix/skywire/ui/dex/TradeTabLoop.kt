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
          DexTab.LISTINGS -> m.mutable.update {
            it.copy(listings = m.skydex.listings(gw), tradeError = null)
          }
          DexTab.HISTORY -> m.refreshOrders()
          // Settings fetches nothing but still waits five seconds between passes.
          DexTab.SETTINGS -> Unit
        }
      } catch (e: Exception) {
        // Cancellation must propagate so the loop stops rather than recording it as a network
        // error.
        if (e is CancellationException) throw e
        // A successful redial clears the error; otherwise the exception message is shown.
        m.mutable.update { it.copy(tradeError = if (m.redial(e)) null else e.message) }
      }
      // Listings refresh slower than the other tabs.
      delay(
        when (tab) {
          DexTab.LISTINGS -> 8_000
          else -> 5_000
        },
      )
    }
  }
}
