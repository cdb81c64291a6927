/*
 * Writes a wallet's addresses to a document URI and reports the outcome in a snackbar.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.lanmerix.skywire.wallet.WalletMeta
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveWalletCsv(
    snackbar: SnackbarHostState,
    exportDone: String,
    exportFailed: String,
    context: Context,
    uri: Uri,
    wallet: WalletMeta,
) {
    // The blocking stream write runs on the IO dispatcher, and the snackbar then shows on the
    // caller's context.
    val ok = withContext(Dispatchers.IO) {
        writeWalletAddresses(context, uri, wallet)
    }
    snackbar.showSnackbar(if (ok) exportDone else exportFailed)
}
