/*
 * Packs one of four settings actions into a no-argument callback chosen by classId, using two
 * untyped slots whose meaning depends on that id. Each constructor fixes the id and the order in
 * which the slots are filled. invoke casts the slots back to their types, so a slot holding the
 * wrong type fails with ClassCastException only when the callback runs.
 */
package com.lanmerix.skywire.ui.settings

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppLanguage
import com.lanmerix.skywire.core.ThemeMode

class SettingsScreenKtExternalSyntheticLambda3 private constructor(
    private val classId: Int,
    private val primary: Any?,
    private val secondary: Any?,
) : () -> Unit {

    constructor(scope: LazyItemScope, context: Context, model: SettingsViewModel) : this(0, context, model)

    constructor(model: SettingsViewModel, state: MutableState<*>) : this(1, state, model)

    /**
     * Use id 2 with a ThemeMode or any other id with an AppLanguage; the enum's type is not
     * checked until invoke.
     */
    constructor(function: Function1<*, *>, e: Enum<*>, classId: Int) : this(classId, function, e)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                val context = primary as Context
                val model = secondary as SettingsViewModel
                // If the security settings screen can't be opened, the failure becomes a message
                // reported through the model instead of a crash.
                val result = runCatching {
                    context.startActivity(Intent("android.settings.SECURITY_SETTINGS"))
                }
                if (result.exceptionOrNull() != null) {
                    model.report(context.getString(R.string.settings_no_security_screen))
                }
            }
            1 -> {
                val model = secondary as SettingsViewModel
                val state = primary as MutableState<Any?>
                model.newIdentity()
                // The state is reset to null only after newIdentity returns.
                state.value = null
            }
            2 -> {
                (primary as (ThemeMode) -> Unit).invoke(secondary as ThemeMode)
            }
            else -> {
                (primary as (AppLanguage) -> Unit).invoke(secondary as AppLanguage)
            }
        }
    }
}
