/*
 * A click action: for classId 0 it opens the media picker through the launcher in target with a
 * default request, and for any other value it asks the WalletViewModel in target for a new
 * address. target must match classId, or the cast throws.
 */
package com.lanmerix.skywire.ui.wallet

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest

import com.lanmerix.skywire.ui.logs.LogParserLambda0

internal class WalletManageLambda54(private val classId: Int, private val target: Any) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke() {
        when (classId) {
            0 -> (target as ManagedActivityResultLauncher<PickVisualMediaRequest, *>).launch(PickVisualMediaRequest())
            else -> {
                val viewModel = target as WalletViewModel
                viewModel.generateNewAddress(LogParserLambda0(20))
            }
        }
    }
}
