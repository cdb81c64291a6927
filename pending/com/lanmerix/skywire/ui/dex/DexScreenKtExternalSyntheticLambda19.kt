package com.lanmerix.skywire.ui.dex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.internal.NavControllerImpl
import androidx.savedstate.internal.SavedStateRegistryImpl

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
                // Only events that map to 1 or 2 change visibility. Every other lifecycle event is
                // ignored.
                when (DexScreenKt.WhenMappings.`$EnumSwitchMapping$0`[event.ordinal]) {
                    1 -> model.setVisible(true)
                    2 -> model.setVisible(false)
                    else -> {}
                }
            }
            1 -> {
                (target as (Lifecycle.Event) -> Any?).invoke(event)
            }
            2 -> {
                val impl = target as NavControllerImpl
                impl.hostLifecycleState = event.targetState
                // With no graph set, only the host state is recorded.
                if (impl._graph != null) {
                    // Push the host state to every entry on the back stack.
                    for (entry in impl.backQueue.toMutableList()) {
                        val entryImpl = entry.impl
                        entryImpl.entry.hostLifecycleState = event.targetState
                        entryImpl.hostLifecycleState = event.targetState
                        entryImpl.`updateState$navigation_common_release`()
                    }
                }
            }
            else -> {
                val impl = target as SavedStateRegistryImpl
                // Saving is allowed only between ON_START and ON_STOP. Other events leave the flag
                // as it was.
                if (event == Lifecycle.Event.ON_START) {
                    impl.isAllowingSavingState = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    impl.isAllowingSavingState = false
                }
            }
        }
    }
}
