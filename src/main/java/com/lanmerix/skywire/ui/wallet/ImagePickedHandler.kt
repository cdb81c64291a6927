/*
 * Handles the Uri that comes back from an image pick. A null Uri is ignored. Otherwise the image
 * load and fill run in a coroutine in the given scope, using the captured context, spec, view
 * model, snackbar host, address and text.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.lanmerix.skywire.wallet.CoinSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ImagePickedHandler(
    private val scope: CoroutineScope,
    private val state: SnackbarHostState,
    private val address: String,
    private val context: Context,
    private val spec: CoinSpec,
    private val model: WalletViewModel,
    private val text: String,
) : (Uri?) -> Unit {

    override fun invoke(uri: Uri?) {
        if (uri == null) {
            return
        } else {
            // invoke returns at once, and the load runs on only for as long as the scope stays
            // active.
            scope.launch { loadImageAndFill(context, uri, spec, model, state, address, text) }
            return
        }
    }
}
