package com.lanmerix.skywire.ui.dex

import kotlinx.coroutines.delay

/** Refreshes the gateway readiness every 8 s until cancelled. */
internal class RefreshReadinessLoop(
  private val model: DexViewModel,
  private val url: String,
) {
  suspend fun run() {
    while (true) {
      model.refreshReadiness(url)
      // The delay follows each refresh, so the first check runs immediately.
      delay(8_000)
    }
  }
}
