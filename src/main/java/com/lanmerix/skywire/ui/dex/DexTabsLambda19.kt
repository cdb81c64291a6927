/*
 * Backs several small composables of the dex tabs with one class that stores three untyped slots
 * and a variant number. invoke casts the slots according to the variant. It can draw the
 * connection section with a copy button, delegate to HistoryTab, draw a copy-key text button, draw
 * a message with an optional action, or draw a text button that joins two actions. The typed
 * constructors fill the slots in the order their variant reads them. With the general constructor,
 * the caller must match slot types to the variant.
 */
package com.lanmerix.skywire.ui.dex

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.dex.DexLocal

class DexTabsLambda19 private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) {
    /**
     * Fills the slots as pk, context, snack, which is the order variant 2 reads them.
     */
    constructor(context: Context, pk: String, snack: androidx.compose.runtime.MutableState<String?>) : this(2, pk, context, snack)

    /**
     * Slots are filled as local, header, model. Variant 1 reads first, third, second to match.
     */
    constructor(local: DexLocal, model: DexViewModel, header: LazyListScope.() -> Unit, unused: Int) : this(1, local, header, model)

    /**
     * This is the only way to reach variants 0, 3 and above 3. A slot of the wrong runtime type
     * throws ClassCastException at its cast in invoke.
     */
    constructor(first: Any?, second: Any?, third: Any?, variant: Int) : this(variant, first, second, third)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Variants above 3, and negative ones, fall through to the else branch.
        when (variant) {
            // Connection section with the market key and a copy button.
            0 -> {
                val state = first as DexUiState
                val context = second as Context
                val model = third as DexViewModel
                SectionTitle(stringResource(R.string.dex_connection_title))
                Spacer(modifier = Modifier.height(8.dp))
                // With no market the key is empty, which disables the copy button below.
                val pk = state.market?.marketPk ?: ""
                Text(pk, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
                Spacer(modifier = Modifier.height(8.dp))
                val copied = stringResource(R.string.copied_to_clipboard)
                // The action is rebuilt only when one of the four keys changes, so a new
                // copied-message string after a locale change gives a fresh action.
                val onCopy = remember(context, pk, model, copied) { DexCopyAndNotifyAction(context, pk, model, copied) }
                OutlinedButton(onClick = onCopy, enabled = pk.isNotEmpty()) {
                    Text(stringResource(R.string.copy_public_key))
                }
                Spacer(modifier = Modifier.height(6.dp))
                DexHint(stringResource(R.string.dex_switch_hint))
            }
            // Restarts the history tab on recomposition.
            1 -> HistoryTab(first as DexLocal, third as DexViewModel, second as LazyListScope.() -> Unit)
            2 -> {
                val context = second as Context
                val pk = first as String
                val snack = third as MutableState<String?>
                // Only context and pk are keys, so a new snack state with the same context and pk
                // keeps the earlier action.
                val onCopy = remember(context, pk) { DexTabsLambda6(context, pk, snack, 6) }
                TextButton(onClick = onCopy) {
                    Text(stringResource(R.string.copy_public_key))
                }
            }
            // Message with an optional action button aligned to the end.
            3 -> {
                val message = first as String
                // When actionLabel is null no button is drawn, and the third slot is never read.
                val actionLabel = second as String?
                Column(modifier = Modifier.padding(14.dp)) {
                    Text(message, style = MaterialTheme.typography.bodyMedium)
                    if (actionLabel != null) {
                        TextButton(onClick = third as () -> Unit, modifier = Modifier.align(Alignment.End)) {
                            // Variant 2 of DexTabsLambda17 draws plain text. The button's row
                            // scope is passed as its scope argument.
                            DexTabsLambda17(actionLabel, 2)(this)
                        }
                    }
                }
            }
            else -> {
                // Both actions are remembered together below, and the label only feeds the button
                // text.
                val firstAction = first as () -> Unit
                val secondAction = second as () -> Unit
                val label = third as String
                // The label is not a key because the combined action does not use it.
                val onClick = remember(firstAction, secondAction) { `DexTabsKt$$ExternalSyntheticLambda56`(3, firstAction, secondAction) }
                // A new wrapper lambda is made on each recomposition, and it calls the remembered
                // action.
                TextButton(onClick = { onClick() }) {
                    // Variant 3 of DexTabsLambda17 draws the label in the theme's error color.
                    DexTabsLambda17(label, 3)(this)
                }
            }
        }
    }
}
