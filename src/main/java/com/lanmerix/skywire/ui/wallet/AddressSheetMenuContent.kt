/*
 * Fills the overflow dropdown for one address: a history entry always, plus an outputs entry when
 * the current coin's kind is SKY_FIBER. Each click action is remembered per callback and address
 * and is also handed menuFor.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinKind

// Entries of the per-address overflow menu; the outputs entry exists only for Lanmerix-fiber coins.
@Composable
internal fun ColumnScope.AddressSheetMenuContent(
    onHistory: (String) -> Unit,
    addr: String,
    onOutputs: (String) -> Unit,
    menuFor: MutableState<String?>,
    state: MutableState<WalletUiState>
) {
  val historyClick =
      remember(onHistory, addr) { WalletReceiveKtAddressSheetHistoryAction(onHistory, addr, menuFor) }
  DropdownMenuItem(
      text = { Text(stringResource(R.string.wallet_address_menu_view_history)) },
      onClick = historyClick
  )
  // The coin kind is read from state during composition, so switching coins adds or drops the
  // outputs entry on the next recomposition.
  if (state.value.coin.kind == CoinKind.SKY_FIBER) {
    val outputsClick =
        remember(onOutputs, addr) { WalletReceiveKtAddressSheetOutputsAction(onOutputs, addr, menuFor) }
    DropdownMenuItem(
        text = { Text(stringResource(R.string.wallet_address_menu_view_outputs)) },
        onClick = outputsClick
    )
  }
}
