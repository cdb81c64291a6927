/*
 * Asks BatteryOptimization to open its request screen and reports a message when that call returns
 * false.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.BatteryOptimization

internal fun requestBatteryOptimization(viewModel: SettingsViewModel) {
    val context = viewModel.application
    val opened = BatteryOptimization.openRequest(context)
    if (!opened) viewModel.report(context.getString(R.string.settings_battery_no_screen))
}
