/*
 * Loads fee presets from the coin core for the spec and stores them in the send state; if the call
 * fails or returns null, the state is left unchanged.
 */
package com.lanmerix.skywire.ui.wallet

import com.lanmerix.skywire.wallet.CoinSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.math.max

internal class FeePresetsLoader(
    private val model: WalletViewModel,
    private val spec: CoinSpec,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val presets = runCatching { model.repo.coreFor(spec).feePresets() }.getOrNull() ?: return
        model.mutable.update {
            it.copy(
                send =
                    it.send.copy(
                        feeRate = max(it.send.feeRate, 1),
                        presets = presets,
                    ),
            )
        }
    }
}
