/*
 * Handles one-argument settings callbacks, selected by classId, each taking the new value as p1: a
 * wallet USD price toggle, a remote management grant, an app language choice and a download
 * progress report. The first two only start coroutines and return at once. The last two write the
 * settings model's mutable state in a compare-and-set retry loop that copies the state, so only
 * the named field changes. Changing the language also updates the platform locale, and the SDK
 * level decides whether that goes through the locale manager or stored preferences.
 */
package com.lanmerix.skywire.ui.settings

import android.app.LocaleManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.core.AppLanguage
import com.lanmerix.skywire.core.AppLocale
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.AppUpdates
import com.lanmerix.skywire.ui.components.findFragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsScreenKtExternalSyntheticLambda46(val classId: Int, val first: Any?, val second: Any?) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val id = classId
        val unit = Unit
        val secondValue = second
        val firstValue = first
        return when (id) {
            0 -> {
                val scope = firstValue as CoroutineScope
                val preferences = secondValue as AppPreferences
                val enabled = p1 as Boolean
                scope.launch { setWalletUsdPrices(preferences, enabled) }
                unit
            }
            1 -> {
                val model = firstValue as SettingsViewModel
                @Suppress("UNCHECKED_CAST")
                val state = secondValue as MutableState<Any?>
                val text = p1 as String
                // launch does not wait, so state is cleared to null right away, before
                // grantRemoteManagementWork finishes.
                model.viewModelScope.launch { model.grantRemoteManagementWork(text) }
                state.value = null
                unit
            }
            2 -> {
                val model = firstValue as SettingsViewModel
                val context = secondValue as Context
                val language = p1 as AppLanguage
                val changed = AppLocale.changed
                val application = model.application
                val needsRecreate: Boolean
                // On SDK 33 and above the locale manager applies the locale itself, so no activity
                // rebuild is requested. If the service is absent, nothing is set.
                if (Build.VERSION.SDK_INT >= 33) {
                    val localeManager = application.getSystemService(LocaleManager::class.java)
                    if (localeManager != null) {
                        // SYSTEM sets an empty list, so the system locale applies.
                        // Every other language is set from its tag.
                        val locales = when (language) {
                            AppLanguage.SYSTEM -> LocaleList.getEmptyLocaleList()
                            else -> LocaleList.forLanguageTags(language.tag)
                        }
                        localeManager.setApplicationLocales(locales)
                    }
                    needsRecreate = false
                } else {
                    // Older systems keep the choice in preferences and need the activity rebuilt
                    val sharedPreferences = application.applicationContext
                        .getSharedPreferences("locale", 0)
                    val editor = sharedPreferences.edit()
                    // The enum name, not its tag, is what gets stored under app_language.
                    editor.putString("app_language", language.name)
                    editor.apply()
                    // tryEmit emits Unit without suspending, which tells collectors of
                    // AppLocale.changed that the stored language changed.
                    AppLocale.changed.tryEmit(unit)
                    needsRecreate = true
                }
                val mutable = model.mutable
                do {
                    val current = mutable.value
                    val state = current as SettingsUiState
                } while (!mutable.compareAndSet(current, state.copy(language = language)))
                // Recreation runs only after the new language is in the state, and only when an
                // activity can be found from context.
                if (needsRecreate) {
                    val activity = findFragmentActivity(context)
                    activity?.recreate()
                }
                unit
            }
            else -> {
                val model = firstValue as SettingsViewModel
                val release = secondValue as AppUpdates.Release
                val progress = p1 as Float
                val mutable = model.mutable
                do {
                    val current = mutable.value
                    var state = current as SettingsUiState
                    // A progress report that arrives after the status has left Downloading changes
                    // nothing, because the loop then writes back the same state, so a late
                    // callback cannot revert a finished or failed download. For example, progress
                    // 0.4 while Downloading becomes Downloading(release, 0.4).
                    if (state.update is UpdateStatus.Downloading) {
                        state = state.copy(update = UpdateStatus.Downloading(release, progress))
                    }
                } while (!mutable.compareAndSet(current, state))
                unit
            }
        }
    }
}
