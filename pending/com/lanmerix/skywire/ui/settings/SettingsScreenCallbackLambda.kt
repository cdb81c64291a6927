/*
 * Builds one callback whose work is chosen by variant, casting target, extra and the incoming
 * result to the types that branch needs. A caller that pairs a variant with the wrong argument
 * types gets a ClassCastException when the callback runs. The contacts branches keep the shared
 * state equal to the real permission grant. Contact use is switched through
 * PhoneContacts.setEnabled in a coroutine on the given scope.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.core.PhoneContacts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Callbacks of the settings screen, picked by variant: 0 handles the contacts
// permission result, 1 the contacts switch, 2 the file picked for a restore.
@Suppress("UNCHECKED_CAST")
internal fun SettingsScreenCallbackLambda(
    variant: Int,
    target: Any?,
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    extra: Any?
) : (Any?) -> Unit {
    return { result: Any? ->
        when (variant) {
            0 -> {
                val context = target as Context
                val denied = extra as MutableState<Boolean>
                // The grant is read again from the context and the callback's result is ignored
                // here, so state follows the system permission whatever the request returned.
                state.value = PhoneContacts.granted(context)
                denied.value = !state.value
                if (state.value) {
                    scope.launch { PhoneContacts.setEnabled(context, true) }
                }
            }
            1 -> {
                val context = target as Context
                val permissionLauncher = extra as ManagedActivityResultLauncher<Array<String>, *>
                // The result must be a non-null Boolean, the switch's new value, or the cast
                // fails.
                val enabled = result as Boolean
                // Refreshing the grant before branching means a permission revoked outside the app
                // leads to a new request instead of turning contacts on.
                state.value = PhoneContacts.granted(context)
                if (!enabled) {
                    scope.launch { PhoneContacts.setEnabled(context, false) }
                } else if (state.value) {
                    scope.launch { PhoneContacts.setEnabled(context, true) }
                } else {
                    // Not granted yet: ask first, the result comes back to variant 0.
                    permissionLauncher.launch(PhoneContacts.PERMISSIONS)
                }
            }
            else -> {
                // Any variant other than 0 or 1 runs this branch, and a null Uri leaves both
                // states untouched.
                val viewModel = target as SettingsViewModel
                val restoreCandidate = extra as MutableState<Uri?>
                val uri = result as Uri?
                if (uri != null) {
                    scope.launch {
                        // The candidate is set inside the coroutine before the restore starts, and
                        // state then takes the Boolean that restoreBackup returns.
                        restoreCandidate.value = uri
                        state.value = viewModel.restoreBackup(uri)
                    }
                }
            }
        }
    }
}
