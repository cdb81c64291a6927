package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/** Runs a gateway action with the busy flag raised. On failure the error message is shown, an
 * error asking for registration switches to the Settings tab, and the gateway is redialled; a
 * successful redial posts a reconnected notice. */
internal class TradeAction(
  private val model: DexViewModel,
  private val block: suspend () -> Unit,
) {
  suspend fun run() {
    val m = model
    m.mutable.update { it.copy(working = true, actionError = null) }
    try {
      block()
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      val message = e.message ?: ""
      m.mutable.update { it.copy(actionError = message) }
      // An error matching REGISTER also moves the user to Settings; the error message stays set.
      if (DexViewModel.REGISTER.containsMatchIn(message)) {
        m.mutable.update { it.copy(tab = DexTab.SETTINGS) }
      }
      if (m.redial(e)) m.noticeFlow.tryEmit(m.text(R.string.dex_reconnected))
    } finally {
      // Busy is cleared on every exit, including after a failed redial.
      m.mutable.update { it.copy(working = false) }
    }
  }
}
