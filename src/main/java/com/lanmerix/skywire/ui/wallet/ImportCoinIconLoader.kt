/*
 * Runs the icon crop-and-save on the IO dispatcher, then passes the saved name to onSaved in the
 * caller's context; a failure skips onSaved.
 */
package com.lanmerix.skywire.ui.wallet

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportCoinIconLoader(
    private val model: WalletViewModel,
    private val uri: Uri,
    private val onSaved: (String) -> Unit,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val saved =
            withContext(
                Dispatchers.IO,
            ) { CoinIconNameLoader(model, uri)() }
        onSaved(saved)
    }
}
