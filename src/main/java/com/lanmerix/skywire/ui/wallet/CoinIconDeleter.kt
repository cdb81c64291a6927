/*
 * Deletes the coin icon file resolved from the name, returning the boolean from delete or any
 * thrown exception inside a Result.
 */
package com.lanmerix.skywire.ui.wallet

import kotlinx.coroutines.CoroutineScope

private class CoinIconDeleter(private val model: WalletViewModel, private val name: String?) : suspend (CoroutineScope) -> Result<Boolean> {
    override suspend fun invoke(scope: CoroutineScope): Result<Boolean> = runCatching { CoinIconsKt.coinIconFile(model.getApplication(), name).delete() }
}
