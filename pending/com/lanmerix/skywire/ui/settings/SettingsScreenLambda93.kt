/*
 * Picks one of two jobs by classId. With id 0, the three constructor values become a coroutine
 * scope, a settings model and a context, and the received string is submitted in a new coroutine.
 * With any other id, they become a diagnostics model, a callback and an activity result launcher,
 * and three items are appended to the received lazy list. The dialog and snackbar states are
 * shared by both paths.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Class id 0 handles an entered string in a coroutine; any other id adds the
 * diagnostics list items to the receiving [LazyListScope].
 */
internal class SettingsScreenLambda93(
    private val scopeOrModel: Any?,
    private val modelOrCallback: Any?,
    private val contextOrLauncher: Any?,
    private val dialog: MutableState<SettingsDialog?>,
    private val snackbar: MutableState<SettingsDialog?>,
    private val classId: Int
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        when (classId) {
            0 -> {
                // These casts depend on the caller pairing classId with matching values; a
                // mismatch throws ClassCastException when invoked, not when constructed.
                val scope = scopeOrModel as CoroutineScope
                val model = modelOrCallback as SettingsViewModel
                val context = contextOrLauncher as Context
                val input = receiver as String
                // launch returns at once, so invoke ends before submitSettingsInput runs with the
                // input and both shared states.
                scope.launch { submitSettingsInput(model, input, context, dialog, snackbar) }
            }
            else -> {
                val model = scopeOrModel as DiagnosticsViewModel
                val callback = modelOrCallback as Function1<*, *>
                val launcher = contextOrLauncher as ManagedActivityResultLauncher<*, *>
                val content = receiver as LazyListScope
                // The items are added in this fixed order: the model and callback item, then the
                // launcher item, then the one built from dialog, model and snackbar.
                content.item(content = SettingsScreenLambda15(1, model, callback))
                content.item(content = SettingsScreenLambda15(2, launcher, dialog))
                content.item(content = SettingsScreenLambda19(dialog, model, snackbar, 2))
            }
        }
    }
}
