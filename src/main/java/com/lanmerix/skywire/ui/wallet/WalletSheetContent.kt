/*
 * Picks the sheet or screen composable to show from an integer id, passing each one the same view
 * model and callback. Ids 0 and 4, 1 and 2, and 5 and 6 show the same composable, and any other id
 * shows UtxoSheet.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.compose.runtime.Composable

private class WalletSheetContent(
    private val model: WalletViewModel,
    private val function: () -> Unit,
    private val classId: Int,
) {
    @Composable
    fun invoke() {
        when (classId) {
            0 -> ChangeSheet(model, function)
            1 -> HistoryAddressSheet(model, function)
            2 -> HistoryAddressSheet(model, function)
            3 -> WalletNodeInfoScreen(model, function)
            4 -> ChangeSheet(model, function)
            5 -> FromSheet(model, function)
            6 -> FromSheet(model, function)
            else -> UtxoSheet(model, function)
        }
    }
}
