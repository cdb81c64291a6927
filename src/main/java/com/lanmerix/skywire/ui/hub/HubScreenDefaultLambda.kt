package com.lanmerix.skywire.ui.hub

import androidx.compose.runtime.mutableStateOf

/** Shared no-argument lambda: mode 0 does nothing, any other mode creates an empty state holder. */
class HubScreenDefaultLambda(
    val classId: Int
) : () -> Any? {

    /**
     * Each call in the non-zero mode returns a new state holder that starts at null, so no two
     * calls share one.
     */
    override fun invoke(): Any? = when (classId) {
        0 -> Unit
        else -> mutableStateOf(null)
    }
}
