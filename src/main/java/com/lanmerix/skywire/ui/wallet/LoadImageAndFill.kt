/*
 * Decodes QR text from an image URI, then either fills the wallet from that text or shows a
 * snackbar.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.lanmerix.skywire.wallet.CoinSpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadImageAndFill(
    context: Context,
    uri: Uri,
    coin: CoinSpec,
    viewModel: WalletViewModel,
    snackbar: SnackbarHostState,
    wrongToken: String,
    noCode: String,
) {
    // Decoding runs on Dispatchers.IO so image reading stays off the caller's thread; a null
    // result takes the snackbar branch.
    val text = withContext(Dispatchers.IO) { decodeQrText(context, uri) }
    if (text != null) fillFrom(coin, viewModel, wrongToken, text)
    else snackbar.showSnackbar(noCode)
}
