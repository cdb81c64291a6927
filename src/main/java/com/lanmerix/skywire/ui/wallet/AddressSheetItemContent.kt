/*
 * Draws one row of the wallet's address list, reading the address and its stored position from
 * items, the balance from perAddress, and the coin and receive position from state. Tapping the
 * row runs a pick action built from that position, viewModel and onPicked. The overflow button
 * writes this row's address into menuFor, and the dropdown is open only while menuFor matches it.
 * Because every row shares one menuFor value, opening one row's menu closes any other.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.PENDING_AMBER
import kotlin.ULong
import kotlin.collections.IndexedValue

// One row of the address list: number, short address with status lines, balance,
// receive marker and the overflow menu.
@Composable
internal fun LazyItemScope.AddressSheetItemContent(
    items: ArrayList<IndexedValue<String>>,
    index: Int,
    perAddress: Map<String, ULong>,
    viewModel: WalletViewModel,
    onPicked: () -> Unit,
    exposed: Set<String>,
    state: MutableState<WalletUiState>,
    menuFor: MutableState<String?>,
    onHistory: (String) -> Unit,
    onOutputs: (String) -> Unit
) {
  // idx is the position stored in the IndexedValue, not index, so the number, the default label
  // and the receive dot follow the address's own position even if items is a filtered or reordered
  // subset.
  val idx = items[index].index
  val addr = items[index].value
  val amount = perAddress[addr]
  // remember keeps one click action across recompositions until viewModel, idx or onPicked
  // changes.
  val onClick = remember(viewModel, idx, onPicked) {
    WalletReceiveKtAddressSheetPickIndexAction(idx, viewModel, onPicked)
  }
  Row(
      modifier = Modifier
          .fillMaxWidth()
          .clickable(onClick = onClick)
          .padding(horizontal = 20.dp, vertical = 13.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(12.dp)
  ) {
    // Positions are shown one-based: idx 0 prints 1 and idx 4 prints 5; the fixed width keeps the
    // address column aligned.
    Text(
        text = "${idx + 1}",
        modifier = Modifier.width(16.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
    Column(modifier = Modifier.weight(1f)) {
      Text(
          text = shortAddress(addr),
          style = MaterialTheme.typography.bodyMedium,
          fontWeight = FontWeight.Bold
      )
      // idx 0 always gets the default label, even when funded; any other address with no
      // perAddress entry or a zero amount, such as idx 3 with 0UL, is marked unused, and a funded
      // one gets no label here.
      if (idx == 0) {
        Text(
            text = stringResource(R.string.wallet_address_default),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 2.dp)
        )
      } else if (amount == null || amount == 0UL) {
        Text(
            text = stringResource(R.string.wallet_address_unused),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 2.dp)
        )
      }
      // A missing amount counts as zero, so only a positive balance selects the funded variant of
      // the exposed text.
      if (addr in exposed) {
        val exposedRes =
            if ((amount ?: 0UL) > 0UL) R.string.wallet_address_exposed_funded
            else R.string.wallet_address_exposed
        Text(
            text = stringResource(exposedRes),
            style = MaterialTheme.typography.bodySmall,
            color = PENDING_AMBER,
            modifier = Modifier.padding(top = 2.dp)
        )
      }
    }
    // With no perAddress entry the balance is hidden, while a zero balance is still shown, in
    // normal weight and the muted colour.
    if (amount != null) {
      Text(
          text = amountText(state.value.coin, amount),
          style = MaterialTheme.typography.bodyMedium,
          fontWeight = if (amount > 0UL) FontWeight.Bold else FontWeight.Normal,
          color = if (amount > 0UL) MaterialTheme.colorScheme.onSurface
          else MaterialTheme.colorScheme.onSurfaceVariant
      )
    }
    // The dot marks the row whose stored idx equals receiveIndex.
    if (idx == state.value.receiveIndex) {
      Box(
          modifier = Modifier
              .size(8.dp)
              .clip(CircleShape)
              .background(MaterialTheme.colorScheme.primary)
      )
    }
    Box {
      val toggle = remember(addr) { WalletReceiveKtAddressSheetSetMenuForAction(addr, menuFor) }
      IconButton(
          onClick = toggle,
          modifier = Modifier.size(32.dp),
          content = { Icon(Icons.Filled.MoreVert, contentDescription = stringResource(
              R.string.wallet_address_menu_content_desc), modifier = Modifier.size(18.dp)) }
      )
      DropdownMenu(
          expanded = menuFor.value == addr,
          onDismissRequest = remember { WalletReceiveKtAddressSheetClearMenuAction(menuFor) },
          content = { AddressSheetMenuContent(onHistory, addr, onOutputs, menuFor, state) }
      )
    }
  }
}
