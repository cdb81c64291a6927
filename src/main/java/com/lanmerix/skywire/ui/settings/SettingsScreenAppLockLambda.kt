/*
 * Returns a lazy-list item lambda that draws AppLockCard from the current state value and sends
 * its events to the view model. Turning the lock off sets NONE at once. Turning it on passes a
 * string resource and a deferred action to onEnableLock.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R

// Item content of the settings list that shows the app lock card.
internal fun SettingsScreenAppLockLambda(
    onEnableLock: (Int, () -> Unit) -> Unit,
    viewModel: SettingsViewModel,
    context: Context,
    state: MutableState<SettingsUiState>
) : @Composable LazyItemScope.() -> Unit {
    return {
        AppLockCard(
            state = state.value,
            onSetLockMethod = { enabled: Boolean ->
                if (enabled) {
                    // The password method is set only if onEnableLock runs the given lambda, so
                    // the caller decides whether and when the lock is turned on.
                    onEnableLock(R.string.settings_app_lock) { viewModel.setLockMethod(LockMethod.PASSWORD) }
                } else {
                    viewModel.setLockMethod(LockMethod.NONE)
                }
            },
            onChangePassword = {
                viewModel.setLockMethod(LockMethod.PASSWORD, startChange = true)
                context.startActivity(Intent(context, UnlockActivity::class.java).addFlags(0x24000000))
            },
        )
    }
}
