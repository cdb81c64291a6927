/*
 * Invoking it passes the held transaction's txid to the click handler.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CachedTx

class CachedTxLambda(
    private val onTxClick: (String) -> Unit,
    private val tx: CachedTx,
    private val classId: Int,
) : Function0<Unit> { override fun invoke() {
        // Both branches make the same call, so the result does not depend on classId.
        when (classId) {
            0 -> onTxClick(tx.txid)
            else -> onTxClick(tx.txid)
        }
    }

}
