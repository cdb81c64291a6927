package com.lanmerix.skywire.ui.dex

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click handler for a saved market: connects to it (classId 0) or removes it from the recent list. */
class DexScreenKtExternalSyntheticLambda15(
    @JvmField val model: DexViewModel,
    @JvmField val market: SavedMarket,
    @JvmField val classId: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // The prefilled flag is set before the state gets the saved key.
                model.prefilled = true
                val mutable = model.mutable
                // Fill in the saved market's key; the mask keeps every other field except the first and ninth, which are cleared.
                while (true) {
                    val value = mutable.value
                    if (mutable.compareAndSet(
                            value,
                            DexUiState.`copy$default`(
                                value as DexUiState, null, false, null, null, null, null, market.pk,
                                false, null, null, null, null, null, null, null, null, null, null, null, null, null, false,
                                null, false, null, 33554111
                            )
                        )
                    ) {
                        break
                    }
                }
                val connect = `DexViewModel$connect$1`(model, null)
                // Only one action runs at a time.
                val actionJob = model.actionJob
                // A connect still pending from an earlier tap is cancelled before the new one
                // starts.
                actionJob?.cancel(null)
                model.actionJob = model.viewModelScope.launch(
                    block = `DexViewModel$action$1`(model, connect, null) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            else -> {
                // Removal is not stored in actionJob, so it neither cancels nor waits for a
                // running connect.
                model.viewModelScope.launch(
                    block = `DexViewModel$removeRecent$1`(model, market, null) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
        }
    }
}
