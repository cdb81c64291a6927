/*
 * Draws composable content for the settings and diagnostics screens: the about card, the
 * diagnostics sources and export list items, the sources card body and the identity card list
 * item. classId chooses which one runs, and the two captured values supply its inputs. Every
 * branch casts its captures and the scope, then asks shouldExecute whether to draw, and calls
 * skipToGroupEnd if it declines. Callbacks are kept across recompositions through rememberedValue
 * and updateRememberedValue, so the calls that read and write remembered slots must happen in the
 * same order on every pass.
 */
package com.lanmerix.skywire.ui.settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.`CallScreenKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.ui.components.AppLabelsKt
import com.lanmerix.skywire.ui.components.ServerUiKt

import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

/** Composable content lambdas of the settings and diagnostics screens, chosen by [classId]. */
@Suppress("UNCHECKED_CAST")
class `SettingsScreenKt$$ExternalSyntheticLambda15`(
    @JvmField val classId: Int,
    @JvmField val captured0: Any?,
    @JvmField val captured1: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The first argument is only cast to check its scope type and is not otherwise read. The
     * second is the composer and the third is the changed flags. Any classId other than 0 to 3,
     * negatives included, falls to the identity card branch.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val companion = Modifier.Companion
        // Composer.Empty marks a remembered slot that holds nothing yet. The branches compare
        // against it by identity to decide when to build and store a callback.
        val empty = Composer.Empty
        when (classId) {
            0 -> {
                // About card content
                val state = captured0 as SettingsUiState
                val onClick = captured1 as Function0<Unit>
                scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // The changed flags decide whether this pass draws. With changed = 17, bit 0 is 1
                // and 17 and 0x11 is 17, so the second argument is true. With changed = 16 they
                // are 0 and false. When shouldExecute returns false, skipToGroupEnd keeps what was
                // drawn before.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(
                        CharsKt.stringResource(R.string.settings_about, composer), null, 0L, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium, composer, 0,
                        0, 131070
                    )
                    // The label string comes from the shared helper, which is given 8f, the
                    // resource id and the composer.
                    val appVersionLabel = `CallScreenKt$$ExternalSyntheticOutline0`.m(
                        8.0f, R.string.settings_app_version,
                        composer, composer, companion
                    )
                    val appVersion = state.appVersion
                    // An empty version string shows an em dash instead of a blank row, and any
                    // non-empty value is shown unchanged.
                    ServerUiKt.InfoRow_uDo3WH8(
                        appVersionLabel, if (appVersion.length == 0) "\u2014" else appVersion, false, 0L, null,
                        composer, 0, 28
                    )
                    val coreVersionLabel = CharsKt.stringResource(R.string.settings_core_version, composer)
                    val coreVersion = state.coreVersion
                    // Core version follows the same empty-to-dash rule as the app version.
                    ServerUiKt.InfoRow_uDo3WH8(
                        coreVersionLabel, if (coreVersion.length == 0) "\u2014" else coreVersion, false, 0L,
                        null, composer, 0, 28
                    )
                    // The license value is constant text, not taken from the state.
                    ServerUiKt.InfoRow_uDo3WH8(
                        CharsKt.stringResource(R.string.settings_license, composer),
                        "AGPL-3.0", false, 0L, null, composer, 48, 28
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    // The button runs the captured onClick, and its content comes from a shared
                    // singleton lambda.
                    CardKt.FilledTonalButton(
                        onClick, null, false, null, null, null, null,
                        `ComposableSingletons$SettingsScreenKt`.`lambda$638145842`, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // Diagnostics sources list item
                val model = captured0 as DiagnosticsViewModel
                val onSelect = captured1 as Function1<Any?, Unit>
                scope as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Only model.apps is read from the model, and it is passed straight to
                    // SourcesCard with the selection callback.
                    DiagnosticsScreenKt.SourcesCard(model.apps, onSelect, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Diagnostics export list item
                val launcher = captured0 as ManagedActivityResultLauncher<*, *>
                val state = captured1 as State<*>
                scope as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Only the exporting flag is read from the state value. That value must be a
                    // DiagnosticsUiState, or the cast throws.
                    val exporting = (state.value as DiagnosticsUiState).exporting
                    // The export callback is rebuilt when the launcher instance differs from the
                    // one seen on the last pass, or when the slot is still empty, so a new
                    // launcher gets a new callback built around it.
                    val launcherChanged = composer.changedInstance(launcher)
                    var onExport = composer.rememberedValue()
                    if (launcherChanged || onExport === empty) {
                        onExport = `SettingsScreenKt$$ExternalSyntheticLambda10`(launcher, 1)
                        composer.updateRememberedValue(onExport)
                    }
                    DiagnosticsScreenKt.ExportCard(exporting, onExport as Function0<Unit>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                // Sources card content: core, process and one row per app
                val onSelect = captured0 as Function1<Any?, Unit>
                val apps = captured1 as List<String>
                scope as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val title = CharsKt.stringResource(R.string.diag_sources, composer)
                    val typography = TypographyKt.LocalTypography
                    TextKt.Text_Nvy7gAk(
                        title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        (composer.consume(typography) as Typography).titleMedium, composer, 0, 0, 131070
                    )
                    val hint = `CallScreenKt$$ExternalSyntheticOutline0`.m(
                        4.0f, R.string.diag_sources_hint,
                        composer, composer, companion
                    )
                    // The hint uses bodySmall and the onSurfaceVariant colour, both read from the
                    // current theme locals.
                    val bodySmall = (composer.consume(typography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        hint, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066
                    )
                    val coreLabel = `CallScreenKt$$ExternalSyntheticOutline0`.m(
                        8.0f, R.string.logs_source_core, composer,
                        composer, companion
                    )
                    val coreHint = CharsKt.stringResource(R.string.diag_source_core_hint, composer)
                    // Each row's callback sits in its own remembered slot and is rebuilt only when
                    // onSelect changes or the slot is empty. The core row's callback is built from
                    // 1 and onSelect, and the process row's from 2 and onSelect.
                    val coreChanged = composer.changed(onSelect)
                    var onCore = composer.rememberedValue()
                    if (coreChanged || onCore === empty) {
                        onCore = `SettingsScreenKt$$ExternalSyntheticLambda39`(1, onSelect)
                        composer.updateRememberedValue(onCore)
                    }
                    DiagnosticsScreenKt.SourceRow(coreLabel, coreHint, onCore as Function0<Unit>, composer, 0)
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    val processLabel = CharsKt.stringResource(R.string.logs_source_process, composer)
                    val processHint = CharsKt.stringResource(R.string.diag_source_process_hint, composer)
                    // changed(onSelect) is called again rather than reusing coreChanged because
                    // each call compares against its own slot. Skipping it would shift every later
                    // remembered read.
                    val processChanged = composer.changed(onSelect)
                    var onProcess = composer.rememberedValue()
                    if (processChanged || onProcess === empty) {
                        onProcess = `SettingsScreenKt$$ExternalSyntheticLambda39`(2, onSelect)
                        composer.updateRememberedValue(onProcess)
                    }
                    DiagnosticsScreenKt.SourceRow(processLabel, processHint, onProcess as Function0<Unit>, composer, 0)
                    // Each app id adds one divider and one row, in list order. An empty list
                    // leaves only the core and process rows.
                    for (appId in apps) {
                        CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                        val productName = AppLabelsKt.appProductName(appId, composer)
                        // When appProductName finds a name, the row shows it with the id in
                        // brackets: appId "a.b" with name "B" gives "B (a.b)". A null name leaves
                        // just "a.b".
                        val label = if (productName != null) "$productName ($appId)" else appId
                        val appHint = CharsKt.stringResource(R.string.diag_source_app_hint, composer)
                        // Uses or rather than || so both changed calls run on every pass.
                        // Short-circuiting would skip the appId slot whenever onSelect changed and
                        // misalign the remembered values that follow. The callback is rebuilt when
                        // either the callback or the id at this position differs.
                        val appChanged = composer.changed(onSelect) or composer.changed(appId)
                        var onApp = composer.rememberedValue()
                        if (appChanged || onApp === empty) {
                            onApp = `SettingsScreenKt$$ExternalSyntheticLambda38`(onSelect, appId, 1)
                            composer.updateRememberedValue(onApp)
                        }
                        DiagnosticsScreenKt.SourceRow(label, appHint, onApp as Function0<Unit>, composer, 0)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Identity card list item
                val state = captured0 as State<*>
                val dialogState = captured1 as MutableState<*>
                scope as LazyItemScopeImpl
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val value = state.value as SettingsUiState
                    // Both callbacks are built only while their slots are empty, with no key, each
                    // wrapping dialogState with 4 and 5 respectively.
                    var first = composer.rememberedValue()
                    if (first === empty) {
                        first = `SettingsScreenKt$$ExternalSyntheticLambda8`(dialogState, 4)
                        composer.updateRememberedValue(first)
                    }
                    val onFirst = first as Function0<Unit>
                    var second = composer.rememberedValue()
                    if (second === empty) {
                        second = `SettingsScreenKt$$ExternalSyntheticLambda8`(dialogState, 5)
                        composer.updateRememberedValue(second)
                    }
                    // The state value must be a SettingsUiState, or the cast on the line above
                    // throws before the card is drawn.
                    SettingsScreenKt.IdentityCard(value, onFirst, second as Function0<Unit>, composer, 432)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned for every branch, including passes that skipped drawing.
        return Unit
    }
}
