/*
 * Provides small text composables that upper-case labels and log level names with Locale.US, so
 * the result does not change with the device locale, as with the Turkish dotted i.
 */
package com.lanmerix.skywire.ui.settings

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.lanmerix.skywire.R

import java.util.Locale

@Composable
internal fun UppercaseLabel(text: String) {
    Text(
        text.uppercase(Locale.US),
        style = MaterialTheme.typography.labelSmall,
    )
}

@Composable
internal fun LevelConfirmTitle(level: String) {
    Text(stringResource(R.string.diag_level_confirm_title, level.uppercase(Locale.US)))
}

@Composable
private fun PlainText(text: String) {
    Text(text)
}
