package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.R

/**
 * Broadcasts an already-signed raw transaction through the active indexer.
 * Returns the resulting transaction id or a failure message.
 */
suspend fun WalletViewModel.broadcastRaw(rawTx: String): Result<String> {
    // Without an indexer URL nothing is sent; the failure carries a localized message.
    val base = mutable.value.activeIndexerUrl ?: return Result.failure(
        Exception(
            application.getString(R.string.erc20_broadcast_no_source),
        ),
    )
    // Network or API errors come back as a failure instead of being thrown.
    return attempt {
        repo.indexerApi(base).broadcastTransaction(rawTx).txid
    }
}
