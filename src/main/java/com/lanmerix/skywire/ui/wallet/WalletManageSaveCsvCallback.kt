/*
 * Callback that takes an optional destination URI, consumes the wallet waiting in shared state
 * and, when a URI is given, launches the CSV save in the supplied scope.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.wallet.WalletMeta
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WalletManageSaveCsvCallback(
    private val scope: CoroutineScope,
    private val state: MutableState<WalletMeta?>,
    private val snackbarHostState: SnackbarHostState,
    private val exportDone: String,
    private val exportFailed: String,
    private val context: Context,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        // With no pending wallet there is nothing to export, so the call is ignored.
        val wallet = state.value ?: return
        // The state is cleared before the URI check, so a null URI still drops the pending export.
        state.value = null
        if (uri == null) return
        scope.launch {
            saveWalletCsv(
                snackbarHostState,
                exportDone,
                exportFailed,
                context,
                uri,
                wallet,
            )
        }
    }
}
