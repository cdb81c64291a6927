package com.lanmerix.skywire.ui.dex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Shared lifecycle observer; [classId] selects which target reacts to the event. */
class DexScreenKtExternalSyntheticLambda19(
    @JvmField val classId: Int,
    @JvmField val target: Any,
) : LifecycleEventObserver {

    @Suppress("UNCHECKED_CAST")
    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        when (classId) {
            0 -> {
                val model = target as DexViewModel
                // Only ON_START and ON_STOP change visibility. Every other lifecycle event is
                // ignored.
                when (event) {
                    Lifecycle.Event.ON_START -> model.setVisible(true)
                    Lifecycle.Event.ON_STOP -> model.setVisible(false)
                    else -> {}
                }
            }
            else -> {
                (target as (Lifecycle.Event) -> Any?).invoke(event)
            }
        }
    }
}
