/*
 * Wraps the wallet screens as one plain composable function type. Each instance holds the shared
 * view model and both callbacks, and invoke passes the composer to compose with the screen that id
 * selects.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.ui.compose

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags

// One composable entry point per wallet screen, picked by id.
private class WalletScreenLambda(
  private val model: WalletViewModel,
  private val onBack: () -> Unit,
  private val onConfirm: () -> Unit,
  private val id: Int,
) : Function2<Composer, Int, Unit> {
  /**
   * The changed flags are not used, so only id decides what is drawn.
   */
  override operator fun invoke(composer: Composer, changed: Int) {
    when(id) {
      0 ->  {
        compose(composer) { WalletNodeScreen(model, onBack, onConfirm) }
      }
      1 ->  {
        compose(composer) { WalletAddCoinScreen(model, onBack, onConfirm) }
      }
      2 ->  {
        compose(composer) { WalletSeedScreen(model, onBack, onConfirm) }
      }
      3 ->  {
        compose(composer) { WalletRestoreScreen(model, onBack, onConfirm) }
      }
      4 ->  {
        compose(composer) { WalletSendScreen(model, onBack, onConfirm) }
      }
      else ->  {
        compose(composer) { WalletResultScreen(model, onBack, onConfirm) }
      }
    }
  }
}
