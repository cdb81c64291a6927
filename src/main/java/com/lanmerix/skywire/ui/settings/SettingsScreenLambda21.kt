/*
 * Implements three composable bodies behind one three-argument function object, and classId picks
 * which one runs. Body 0 builds a full-width clickable row that holds a weighted title-and-hint
 * column and a trailing chevron. Body 1 shows DiagnosticsRow inside a lazy list item, and body 2
 * shows the updates section with the installed version. Each call passes a scope, a GapComposer
 * and an Int change mask, and the body either emits its content or skips its group. The single
 * field captured holds either a click callback or SettingsUiState, so what it holds must match the
 * cast in the body that classId selects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanmerix.skywire.ui.settings

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.InfoRow
import com.lanmerix.skywire.ui.compose
import com.lanmerix.skywire.ui.updateChangedFlags
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

class SettingsScreenLambda21 : Function3<Any?, Any?, Any?, Any?> {
    // Selects which of the three bodies below runs.
    val classId: Int

    // A click callback for the diagnostics bodies, the UI state for the updates body.
    val captured: Any?

    constructor(
        state: SettingsUiState,
        context: Context,
        firstCallback: Function0<Unit>,
        secondCallback: Function0<Unit>,
        thirdCallback: Function0<Unit>,
        fourthCallback: Function0<Unit>,
        fifthCallback: Function0<Unit>,
        sixthCallback: Function0<Unit>
    ) {
        // Fixes classId to 2, the else branch, and keeps state as captured so that branch can cast
        // it back to SettingsUiState.
        classId = 2
        captured = state
    }

    /**
     * Meant for bodies 0 and 1, which cast captured to Function0; pairing this constructor with
     * classId 2 would make that branch's SettingsUiState cast throw.
     */
    constructor(function: Function0<Unit>, classId: Int) {
        this.classId = classId
        captured = function
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        // Serves as the base for the Spacer height modifiers in bodies 0 and 2.
        val companion = Modifier.Companion
        when (classId) {
            0 -> {
                val function = captured as Function0<Unit>
                scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                // shouldExecute gets the low bit of changed and whether the bits under 0x11 differ
                // from exactly 16; for example, changed 16 passes 0 and false, while changed 17
                // passes 1 and true because 17 and 0x11 is 17.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Clickable row: title and hint in a weighted column, then a chevron.
                    val vertical = Alignment.CenterVertically
                    val modifier = Modifier.fillMaxWidth().clickable(onClick = function)
                    // Builds a measure policy for a row that starts its children at the left and
                    // centres them vertically.
                    val rowPolicy = compose(composer) { rowMeasurePolicy(Arrangement.Start, vertical) }
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowModifier = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // On first composition a new layout node is created; on recomposition the
                    // existing node is reused, so the Updater calls below only write values onto
                    // it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    // Writes the measure policy, composition locals and key hash onto the row node
                    // in that order, then reconciles the deactivated-node check before setting the
                    // materialized modifier.
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater<ComposeUiNode>(composer).set(rowKeyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater<ComposeUiNode>(composer).reconcile(deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater<ComposeUiNode>(composer).set(rowModifier, setModifier)
                    // Weight 1 with fill true lets the text column take all the width the chevron
                    // leaves, which keeps the chevron at the right edge.
                    val weightElement = with(RowScopeInstance) { Modifier.weight(1.0f, true) }
                    val columnPolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top, Alignment.Start) }
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnModifier = composer.materialize(weightElement)
                    // Opens the column node nested inside the row, set up with the same steps as
                    // the row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    Updater<ComposeUiNode>(composer).set(columnKeyHash, setKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(deactivatedAssertion)
                    Updater<ComposeUiNode>(composer).set(columnModifier, setModifier)
                    val title = compose(composer) { stringResource(R.string.settings_diagnostics) }
                    compose(composer) { Text(title, style = MaterialTheme.typography.titleMedium) }
                    // Places the 4 dp Spacer between title and hint; the block returns only the
                    // hint string.
                    val hint = compose(composer) { Spacer(companion.height(4.dp)); stringResource(R.string.settings_diagnostics_hint) }
                    compose(composer) { Text(hint, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall) }
                    // Closes the column so the chevron below becomes its sibling inside the row.
                    composer.end(true)
                    compose(composer) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = MaterialTheme.colorScheme.onSurfaceVariant) }
                    // Closes the row node opened at the first startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val function = captured as Function0<Unit>
                scope as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The lazy-item scope is only cast, never used; the whole row comes from
                    // DiagnosticsRow with the captured callback.
                    compose(composer) { DiagnosticsRow(function) }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Updates section: a heading, the installed version row, then the update hint.
                val state = captured as SettingsUiState
                scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    compose(composer) { Text(stringResource(R.string.settings_updates), style = MaterialTheme.typography.titleMedium) }
                    // An 8 dp gap separates the heading from the installed row, and a 10 dp gap
                    // separates that row from the hint.
                    val installedLabel = compose(composer) { Spacer(companion.height(8.dp)); stringResource(R.string.settings_update_installed) }
                    val appVersion = state.appVersion
                    // An empty version is shown as an em dash.
                    compose(composer) { InfoRow(installedLabel, if (appVersion.length == 0) "\u2014" else appVersion) }
                    compose(composer) { Spacer(companion.height(10.0.dp)) }
                    // Wraps the hint in a replace group with a fixed key, which the end(false)
                    // after it closes.
                    composer.startReplaceGroup(752509004)
                    compose(composer) { UpdateHint(stringResource(R.string.settings_update_fdroid)) }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
