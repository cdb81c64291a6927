package com.lanmerix.skywire.ui.settings

import android.content.Context
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.core.os.`BundleKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.`CallScreenKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.ui.components.ServerUiKt
import kotlin.math.MathKt
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Compose content lambda taking a scope, the composer and the changed flags, and always returning
 * Unit. Body 0 draws the diagnostics row inline, body 1 is a lazy list item that delegates to
 * DiagnosticsRow, and any other value draws the updates section.
 */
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
        // Only the updates body reads a SettingsUiState, so this constructor pins classId to that
        // body.
        classId = 2
        captured = state
    }

    /**
     * classId must be 0 or 1 here. Any other value reaches the updates body, whose cast of a
     * function to SettingsUiState throws ClassCastException.
     */
    constructor(function: Function0<Unit>, classId: Int) {
        this.classId = classId
        captured = function
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
        val companion = Modifier.Companion
        when (classId) {
            0 -> {
                val function = captured as Function0<Unit>
                scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                // The second argument is false only when changed has bit 4 set and bit 0 clear.
                // For example, 16 gives false, while 17 or 0 give true. When this returns false,
                // the whole group is skipped.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Clickable row: title and hint in a weighted column, then a chevron.
                    val vertical = Alignment.CenterVertically
                    val modifier = ImageKt.`clickable_oSLSa3U$default`(SizeKt.FillWholeMaxWidth, false, null,
                        function, 15)
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    // On first composition a new layout node is created. On recomposition the node
                    // already at this slot is reused, and the setters below update it.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    // The policy, composition locals, key hash and modifier go to the node just
                    // started. Each startReusableNode is closed by an end(true).
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, rowKeyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    val weightElement = `CallScreenKt$$ExternalSyntheticOutline0`.m(composer, rowModifier,
                        setModifier, 1.0f, true)
                    // The column is nested in the row so the title and hint stack vertically while
                    // the chevron stays beside them.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = AbsoluteAlignment.materializeModifier(composer, weightElement)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    `BundleKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer,
                        deactivatedAssertion)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    // Strings are resolved during composition, so they follow the current
                    // configuration's locale.
                    val title = CharsKt.stringResource(R.string.settings_diagnostics, composer)
                    val typographyLocal = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typographyLocal) as Typography).titleMedium, composer, 0, 0, 131070)
                    val hint = `CallScreenKt$$ExternalSyntheticOutline0`.m(4.0f, R.string.settings_diagnostics_hint,
                        composer, composer, companion)
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(hint, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant,
                        0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                    // The column closes before the icon so the chevron is emitted as a row child,
                    // not under the hint.
                    composer.end(true)
                    // A null content description keeps the chevron out of accessibility output,
                    // since the title text carries the meaning.
                    IconKt.Icon_ww6aTOc_2(MathKt.getKeyboardArrowRight(), null, null,
                        (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, composer, 48, 4)
                    // Closes the row node opened first.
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
                    // Passing 0 gives DiagnosticsRow no parameter information, so it compares its
                    // callback itself.
                    SettingsScreenKt.DiagnosticsRow(function, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val state = captured as SettingsUiState
                scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val intValue = changed as Int
                // Same skip rule as the diagnostics row: a changed value of 16 may skip, while 17
                // always runs.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(CharsKt.stringResource(R.string.settings_updates, composer), null, 0L, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer, 0,
                        0, 131070)
                    val installedLabel = `CallScreenKt$$ExternalSyntheticOutline0`.m(8.0f,
                        R.string.settings_update_installed, composer, composer, companion)
                    val appVersion = state.appVersion
                    // An empty version is shown as an em dash.
                    ServerUiKt.InfoRow_uDo3WH8(installedLabel, if (appVersion.length == 0) "\u2014" else appVersion,
                        false, 0L, null, composer, 0, 28)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 10.0f))
                    // Opens a replace group that end(false) below closes. The two must stay paired
                    // or the slot table becomes unbalanced.
                    composer.startReplaceGroup(752509004)
                    SettingsScreenKt.UpdateHint(CharsKt.stringResource(R.string.settings_update_fdroid, composer),
                        composer, 0)
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
