package com.lanmerix.skywire.ui.dex

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class DexTabsLambda17(private val text: String, private val variant: Int) {
    // The scope is a lazy item scope for variants 0 and 1 and a row scope otherwise.
    @Composable
    operator fun invoke(scope: Any) {
        // Variant 3 tints the text with the error color. Any value other than 0, 1 or 3 draws
        // plain text.
        when (variant) {
            0, 1 -> DexError(text)
            3 -> Text(text, color = MaterialTheme.colorScheme.error)
            else -> Text(text)
        }
    }
}
