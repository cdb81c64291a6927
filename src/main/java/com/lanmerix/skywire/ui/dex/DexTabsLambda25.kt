/*
 * Renders a sell-order form: two trade legs write typed amounts and picked coins straight into the
 * caller's MutableState holders, and the caller passes back the parsed numbers and hasAmounts. A
 * hint below shows either a trade summary or a prompt. The button is enabled only when amounts are
 * present and no work is in progress. Pressing it creates a listing through the view model, runs
 * onSubmit, then clears both amount fields.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.dex.DexModelsKt.dexNumber
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import androidx.compose.ui.res.stringResource

/**
 * Whenever hasAmounts is true, sellNumber and buyNumber must be non-null, because the summary and
 * the click handler both force-unwrap them.
 */
@Composable
private fun SellBox(
    sellAmount: MutableState<String>,
    uiState: com.lanmerix.skywire.ui.dex.DexUiState,
    sellCoin: MutableState<String>,
    buyAmount: MutableState<String>,
    buyCoins: List<String>,
    buyCoin: MutableState<String>,
    hasAmounts: Boolean,
    sellNumber: Double?,
    buyNumber: Double?,
    viewModel: com.lanmerix.skywire.ui.dex.DexViewModel,
    onSubmit: () -> Unit,
) {
    Text(stringResource(R.string.dex_new_sell_order), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(12.dp))
    // The sell leg offers coins from uiState.sellCoins, while the buy leg below uses the caller's
    // buyCoins list.
    TradeLeg(stringResource(R.string.dex_you_sell), sellAmount.value, { sellAmount.value = it }, sellCoin.value, uiState.sellCoins, { sellCoin.value = it })
    Box(Modifier.fillMaxWidth().padding(vertical = 4.dp), contentAlignment = Alignment.Center) {
        Icon(Icons.Rounded.ArrowDownward, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    TradeLeg(stringResource(R.string.dex_you_get), buyAmount.value, { buyAmount.value = it }, buyCoin.value, buyCoins, { buyCoin.value = it })
    Spacer(Modifier.height(12.dp))
    // The summary fills four placeholders in order: sell amount, sell coin, buy amount and buy
    // coin. Both amounts are formatted with dexNumber.
    val hint = if (hasAmounts) {
        stringResource(R.string.dex_trade_summary,
            dexNumber(sellNumber!!), sellCoin.value, dexNumber(buyNumber!!), buyCoin.value)
    } else {
        stringResource(R.string.dex_trade_hint)
    }
    DexHint(hint)
    Spacer(Modifier.height(12.dp))
    // While uiState.working is true, the button stays disabled even if both amounts are valid.
    val canTrade = hasAmounts && !uiState.working
    // Places the order from the entered amounts and coins, then clears the amount fields
    val onClick = remember(viewModel, sellCoin, sellNumber, buyNumber, buyCoin, sellAmount, buyAmount, onSubmit) {
        {
            viewModel.createListing(sellCoin.value, sellNumber!!, buyNumber!!, buyCoin.value) {}
            onSubmit()
            sellAmount.value = ""
            buyAmount.value = ""
        }
    }
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth(), enabled = canTrade) {
        Text(stringResource(R.string.dex_trade_hint))
    }
}
