/*
 * Renders one row of a UTXO selection sheet. The row has a disabled checkbox that shows whether
 * the record's uxid is among the send inputs, the bold amount, and a line with the hours and the
 * shortened address. Tapping the whole row calls a handler built from the view model and the
 * record, so selection goes through the view model and not through the checkbox. An instance is
 * built once with the list, send state and coin, then invoked for each item index.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinSpec
import com.lanmerix.wallet.UtxoRecord

import java.util.ArrayList

/**
 * All rows share the same items, send snapshot and coin; invoke reads items by position.
 */
internal class UtxoSheetItemContent(
    private val items: ArrayList<UtxoRecord>,
    private val viewModel: WalletViewModel,
    private val send: SendState,
    private val coin: CoinSpec,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items throws IndexOutOfBoundsException.
        val record = items[index]
        // The click handler is remembered per viewModel and record pair, so it is rebuilt only
        // when either of them changes.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = remember(viewModel, record) { `WalletSendKt$UtxoSheet$1$1$1$1$2$1$1`(viewModel, record) as () -> Unit },
                    ).padding(vertical = 11.dp, horizontal = 20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The checkbox is for display only: it is disabled and has a null onCheckedChange, so
            // it just mirrors send.inputs.
            Checkbox(
                checked = send.inputs.contains(record.uxid),
                modifier = Modifier,
                onCheckedChange = null,
                enabled = false,
            )
            // weight(1f) gives the text column the row width left over after the checkbox.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(start = 6.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = amountText(coin, record.coins),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The hours are printed as unsigned, so a value with the top bit set shows as
                // large and positive; for example, -1L prints 18446744073709551615.
                Text(
                    text = stringResource(
                        R.string.wallet_utxo_line,
                        java.lang.Long.toUnsignedString(record.hours),
                        shortAddress(record.address),
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
    }
}
