/*
 * Draws the text label for one enum entry of a settings picker. classId 0 treats the entry as a
 * theme mode, and any other value treats it as an app language. The entry's ordinal picks a string
 * resource, which is resolved and shown as Text in the given composer. The low bits of the changed
 * mask passed as p2 let the composer skip the group instead.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.ui.GapComposer
import com.lanmerix.skywire.R
import com.lanmerix.skywire.core.AppLanguage
import com.lanmerix.skywire.core.ThemeMode
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.shouldExecute

class SettingsScreenKtExternalSyntheticLambda50(val entry: Enum<*>, val classId: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val id = classId
        val unit = Unit
        val value = entry
        return when (id) {
            0 -> {
                val mode = value as ThemeMode
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Ordinal is the declaration order of ThemeMode, so reordering its entries
                    // changes which label each mode shows; ordinal 1, for example, always reads
                    // settings_theme_light.
                    val label = when (mode.ordinal) {
                        0 -> R.string.settings_theme_system
                        1 -> R.string.settings_theme_light
                        2 -> R.string.settings_theme_dark
                        else -> {
                            // An ordinal not listed throws without drawing text.
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    compose(composer) { Text(stringResource(label)) }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            else -> {
                val language = value as AppLanguage
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Ordinals 0 to 4 map to the settings_language_ resources in the order listed.
                    // A language added beyond ordinal 4 throws here instead of showing a label, as
                    // the theme branch does.
                    val label = when (language.ordinal) {
                        0 -> R.string.settings_language_system
                        1 -> R.string.settings_language_en
                        2 -> R.string.settings_language_zh_cn
                        3 -> R.string.settings_language_es
                        4 -> R.string.settings_language_fr
                        else -> {
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    compose(composer) { Text(stringResource(label)) }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
        }
    }
}
