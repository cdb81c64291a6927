package com.lanmerix.skywire.ui.components

import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppLock
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.ui.composable

/**
 * While the app lock is on and the app is locked, offers the biometric confirmation (asked once
 * on entry, then from its button); a success unlocks the app.
 */
@Composable
fun BiometricGate() {
    val context = LocalContext.current
    val prefs = remember(context) { AppPreferences(context) }
    val enabled by prefs.boolean("app_lock_enabled", false).collectAsState(false)
    val locked by AppLock.isLocked.collectAsState()
    val activity = findFragmentActivity(context)
    if (!enabled || !locked || activity == null || !Biometrics.canAuthenticate(context)) return
    val title = stringResource(R.string.unlock_title)
    val subtitle = stringResource(R.string.settings_biometric_subtitle)
    val ask = remember(activity, title, subtitle) {
        { Biometrics.prompt(activity, title, subtitle, { ok, _ -> if (ok) AppLock.locked.value = false }) }
    }
    LaunchedEffect(activity) { ask() }
    OutlinedButton(onClick = ask, content = composable(`ComposableSingletons$BiometricGateKt`.`lambda$1894797331`))
}
