package com.lanmerix.skywire.ui.dex

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanmerix.skywire.api.DexOrder

/** One row of the history tab: the finished order, with its remove button. */
internal class DexTabsKtHistoryTabLambda20InlinedItemsDefault4(
    private val items: List<*>,
    private val model: DexViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index] as DexOrder
        HistoryCard(row, remember(model, row) { { model.removeHistory(row.id) } })
    }
}
