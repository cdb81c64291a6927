/*
 * Draws the node entry screen as one scrolling column of composables, with all state owned by the
 * caller and passed in as MutableState holders. Saved node rows, the text fields and the submit
 * buttons each get a handler object built by a helper class and kept with remember, so taps and
 * edits reach the view model and shared state through those helpers. The helpers accept
 * MutableState<Any?>, so each typed holder is cast on the way in, which the suppressed warning
 * covers. The submit button's enabled flag and label are read from the same state each
 * recomposition.
 */
package com.lanmerix.skywire.ui.wallet

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.wallet.CoinKind
import com.lanmerix.skywire.wallet.CoinSpec
import kotlinx.coroutines.CoroutineScope

/**
 * Body of the node entry screen: the saved node URLs, the shipped URL, the node URL field with its
 * submit button and, when an indexer URL is configured, the indexer field.
 */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun WalletNodeContent(
    innerPadding: PaddingValues,
    indexerMode: Boolean,
    spec: CoinSpec,
    onNodeInfoClick: () -> Unit,
    shipped: String,
    context: Context,
    uiState: MutableState<WalletUiState>,
    scope: CoroutineScope,
    model: WalletViewModel,
    indexerUrl: String?,
    indexerInput: MutableState<String>,
    indexerEnabled: Boolean,
    nodeInput: MutableState<String>,
    nodeError: MutableState<String?>,
    busy: MutableState<Boolean>,
    lastSubmitted: MutableState<String?>,
) {
    // Caller insets go on before verticalScroll so they stay outside the scrolling content; the
    // horizontal padding comes after and so only indents the scrolled children.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The indexer flag picks which body string to use, and both strings are formatted with the
        // coin spec's name.
        Text(
            text = stringResource(if (indexerMode) {
                R.string.wallet_node_body_indexer
            } else {
                R.string.wallet_node_body
            }, spec.name),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 6.dp, bottom = 10.dp),
        )
        Text(
            text = stringResource(R.string.wallet_node_list_hint),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(bottom = 14.dp),
        )

        // SKY Fiber coins get an entry row at the top of the node section.
        if (spec.kind == CoinKind.SKY_FIBER) {
            // Modifier order matters here: the bottom padding before clip acts as an outer margin,
            // clip before background rounds the fill, and the padding after clickable insets the
            // content so the whole padded area takes the tap.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.fillMaxWidth()
                    .padding(bottom = 14.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .clickable(onClick = onNodeInfoClick)
                    .padding(horizontal = 16.dp, vertical = 13.dp),
            ) {
                // Weight 1 lets the text column take the free width, pushing the arrow to the
                // row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.wallet_nodeinfo_title),
                        style = MaterialTheme.typography.bodyLarge,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = stringResource(R.string.wallet_nodeinfo_open_sub),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                }
                // The arrow is decorative, so it has no content description; the two texts carry
                // the row's meaning.
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.size(18.dp),
                )
            }
        }

        // Each saved URL gets three handlers that differ only in the trailing integer passed to
        // LambdaListActions. They are remembered with the row index as a key, so row i keeps its
        // handlers across recompositions and gets new ones only when the state holder, model or
        // index changes. The shown row number starts at 1 while the handlers get the 0-based
        // index.
        uiState.value.nodeUrls.forEachIndexed { i, url ->
            NodeRow(i + 1, url,
                remember(uiState, model, i) { LambdaListActions(i, uiState as MutableState<Any?>, model, 1) as () -> Unit },
                remember(uiState, model, i) { LambdaListActions(i, uiState as MutableState<Any?>, model, 0) as () -> Unit },
                remember(model, uiState, i) { LambdaListActions(i, uiState as MutableState<Any?>, model, 2) as () -> Unit })
        }
        // The shipped URL, shown after the user's rows.
        ShippedRow(shipped)

        Spacer(modifier = Modifier.height(18.dp))
        OutlinedTextField(
            value = nodeInput.value,
            onValueChange = remember { LambdaTextChange(nodeInput as MutableState<Any?>, nodeError as MutableState<Any?>, 1) as (String) -> Unit },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(R.string.wallet_node_hint)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
        )
        // The error line takes up space only while nodeError is non-null.
        nodeError.value?.let {
            Text(it, color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = 6.dp))
        }
        // Disabled while the field is empty or a save is in progress.
        val canSubmit = nodeInput.value.trim().isNotEmpty() && !busy.value
        val submitModifier = Modifier.fillMaxWidth().padding(top = 10.dp).height(50.dp)
        // The keys leave out nodeInput, nodeError, busy and lastSubmitted, so those holders are
        // captured when the handler is first built. A change to any key builds a new handler.
        val submit = remember(context, shipped, uiState, scope, model) {
            LambdaAddNodeAction(context, shipped, scope, nodeInput as MutableState<Any?>, nodeError as MutableState<Any?>,
                uiState as MutableState<Any?>, busy as MutableState<Any?>, model, lastSubmitted as MutableState<Any?>) as () -> Unit
        }
        // While busy, the button is disabled and its label switches to the checking text. Input of
        // only spaces, such as "  ", trims to empty and also keeps it disabled.
        Button(
            onClick = submit,
            modifier = submitModifier,
            enabled = canSubmit,
        ) { Text(stringResource(if (busy.value) R.string.wallet_node_checking else R.string.wallet_node_add), fontWeight = FontWeight.Bold) }
        // Gets the same trimmed text that the enable check above uses.
        TransportNote(nodeInput.value.trim())

        // Indexer field, only when an indexer URL is configured.
        indexerUrl?.let {
            Spacer(modifier = Modifier.height(20.dp))
            // The configured indexer URL is passed along with the current field value. Edits go
            // through a handler remembered per indexerInput holder.
            UrlField(
                stringResource(R.string.wallet_indexer_field),
                stringResource(R.string.wallet_indexer_hint),
                indexerInput.value,
                it,
                remember(indexerInput) { WalletNodeLambda16(0, indexerInput as MutableState<Any?>) as (String) -> Unit },
            )
            val indexerModifier = Modifier.fillMaxWidth().padding(top = 12.dp).height(50.dp)
            // Keyed on the model, the UI state and the indexer input, so the handler sees the
            // current holders whenever any of them changes.
            val indexerSubmit = remember(model, uiState, indexerInput) {
                WalletNodeLambda17(uiState as MutableState<Any?>, indexerInput as MutableState<Any?>, model) as () -> Unit
            }
            // Unlike the node button, this one's enabled flag comes from the caller rather than
            // from the field's contents.
            Button(
                onClick = indexerSubmit,
                modifier = indexerModifier,
                enabled = indexerEnabled,
            ) { Text(stringResource(R.string.wallet_indexer_submit)) }
        }
    }
}
