package com.lanmerix.skywire.ui.dex

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle

/** Detaches the lifecycle observer and marks the screen hidden when it leaves composition. */
class OnDisposeResult(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val viewModel: DexViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is removed before setVisible(false), so no later event from this registry
        // reaches it after hiding.
        lifecycle.removeObserver(observer)
        viewModel.setVisible(false)
    }
}
