package com.lanmerix.skywire.ui.wallet

import android.content.Context
import com.lanmerix.skywire.ui.components.Biometrics
import com.lanmerix.skywire.ui.components.findFragmentActivity

/**
 * Confirms with biometrics (or the screen lock) before [action], as the settings' confirm step
 * does: where the phone cannot confirm, [action] runs at once; a cancelled prompt runs nothing.
 */
internal fun confirmWithBiometrics(context: Context, title: String, subtitle: String, action: () -> Unit) {
    val activity = findFragmentActivity(context)
    if (activity != null && Biometrics.canAuthenticate(context)) {
        Biometrics.prompt(activity, title, subtitle, { ok, _ -> if (ok) action() })
    } else {
        action()
    }
}
