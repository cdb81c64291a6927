package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.updateChangedFlags

// One composable entry point per wallet screen, picked by id.
private class WalletScreenLambda(
  private val model: WalletViewModel,
  private val onBack: () -> Unit,
  private val onConfirm: () -> Unit,
  private val id: Int,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // Only id picks the screen; every branch gets the same model and callbacks.
    when(id) {
      0 ->  {
        WalletNodeScreen(model, onBack, onConfirm, composer, updateChangedFlags(9))
      }
      1 ->  {
        WalletAddCoinScreen(model, onBack, onConfirm, composer, updateChangedFlags(9))
      }
      2 ->  {
        WalletSeedScreen(model, onBack, onConfirm, composer, updateChangedFlags(9))
      }
      3 ->  {
        WalletRestoreScreen(model, onBack, onConfirm, composer, updateChangedFlags(9))
      }
      4 ->  {
        WalletSendScreen(model, onBack, onConfirm, composer, updateChangedFlags(9))
      }
      else ->  {
        // Any id other than 0 to 4 shows the result screen.
        WalletResultScreen(model, onBack, onConfirm, composer, updateChangedFlags(9))
      }
    }
  }
}
