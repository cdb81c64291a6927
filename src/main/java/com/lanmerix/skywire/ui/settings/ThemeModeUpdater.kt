/*
 * Maps the incoming string with ThemeMode.of and atomically stores the result as themeMode in host
 * state.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.ThemeMode
import kotlinx.coroutines.flow.update

internal class ThemeModeUpdater(
    private val host: SettingsViewModel,
) : suspend (String) -> Unit {
    override suspend fun invoke(value: String) {
        host.mutable.update { it.copy(themeMode = ThemeMode.of(value)) }
    }
}
