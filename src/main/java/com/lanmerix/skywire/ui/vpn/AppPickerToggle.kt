package com.lanmerix.skywire.ui.vpn

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.core.InstalledApp

/** Adds [app] to the chosen apps, or takes it out when it is [checked] already. */
class AppPickerToggle(
    private val checked: Boolean,
    private val app: InstalledApp,
    private val chosen: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        chosen.value = if (checked) chosen.value - app.packageName else chosen.value + app.packageName
    }
}
