/*
 * Checks a node URL and writes the outcome into Compose states that the caller owns.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.MutableState
import com.lanmerix.wallet.NodeInfo

private suspend fun checkNodeUrl(
  viewModel: WalletViewModel,
  url: String,
  candidate: MutableState<Pair<String, NodeInfo>?>,
  error: MutableState<String?>,
  checking: MutableState<Boolean>,
) {
  val result = viewModel.checkNode(url)
  result.onSuccess { candidate.value = url to it }
  result.onFailure { error.value = it.message }
  // This runs after either outcome, so the check ends; candidate and error are only set here,
  // never cleared.
  checking.value = false
}
