/*
 * A no-argument callback that asks FullScreenCalls to open its request with the application, and
 * reports a localized message through the model when that returns false.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.FullScreenCalls

class OpenFullScreenCallsFunction(private val receiver: SettingsViewModel) : () -> Unit {
    override fun invoke() {
        val app = receiver.application
        if (!FullScreenCalls.openRequest(app)) {
            receiver.report(app.getString(R.string.settings_calls_no_screen))
        }
    }
}
