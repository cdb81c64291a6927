/*
 * Renders the body of an order card as a composable object whose constructor fixes one of two
 * layouts. Variant 0 draws an open order: badges and a cancel icon on one row, then amount, price,
 * market and date lines. Any other variant hands the order and click callback to HistoryCard. The
 * lines after the row are emitted straight into the caller's layout, so the caller decides how
 * they stack.
 */
package com.lanmerix.skywire.ui.dex

import com.lanmerix.skywire.ui.dex.DexModelsKt.dexNumber
import com.lanmerix.skywire.ui.dex.DexModelsKt.shortKey
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.DexOrder

class DexTabsLambda15 private constructor(
    private val variant: Int,
    private val order: DexOrder,
    private val onClick: () -> Unit,
) {
    /**
     * Selects variant 0, the open-order layout, where onClick is bound only to the close icon.
     */
    constructor(order: DexOrder, onClick: () -> Unit) : this(0, order, onClick)

    /**
     * Selects variant 1. The trailing Int exists only to give this overload a different signature,
     * and its value is ignored.
     */
    constructor(order: DexOrder, onClick: () -> Unit, unused: Int) : this(1, order, onClick)

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // Row scope is what makes Modifier.weight available to the Spacer below.
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    TypeBadge(order.type)
                    StatusBadge(order.status)
                    // Weight 1 takes up all leftover width, which pushes the icon button to the
                    // end of the row.
                    Spacer(modifier = Modifier.weight(1.0f))
                    // The button is fixed at 32dp, and each tap calls the onClick given to the
                    // constructor.
                    IconButton(onClick = onClick, modifier = Modifier.size(32.dp)) { Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.dex_cancel), tint = MaterialTheme.colorScheme.error) }
                }
                Text("${dexNumber(order.amount)} ${order.sellCoin}", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text("${dexNumber(order.price)} ${order.paymentCurrency}", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary)
                Spacer(modifier = Modifier.height(6.dp))
                // The name is used first, then a shortened key, then a dash. For example, an empty
                // name with a non-empty key shows shortKey(key), and both empty show "—".
                val marketLabel = order.marketName.ifEmpty { if (order.marketPk.isNotEmpty()) shortKey(order.marketPk) else "—" }
                DexField(stringResource(R.string.dex_market), marketLabel)
                // An empty createdAt is never passed to dexDateTime and shows "—" instead.
                DexField(stringResource(R.string.dex_date), if (order.createdAt.isNotEmpty()) dexDateTime(order.createdAt) else "—")
            }
            // Restarts the whole history card on recomposition.
            else -> HistoryCard(order, onClick)
        }
    }
}
