/*
 * Bundles three composable bodies into one Function3 and chooses between them by the `$arity`
 * value that each constructor fixes. The else branch reads a SettingsUiState from a state holder,
 * remembers four callbacks and passes them all to ConfigCard. The 0 branch takes a ready
 * SettingsUiState and those callbacks and draws card contents: a title, a hint, three tonal
 * buttons, a divider, an encryption row with a switch, and an optional warning. The 1 branch
 * places a LazyColumn for a DiagnosticsViewModel inside the padding it receives. Each branch
 * either emits its UI or skips its group, then returns Unit.
 */
package com.lanmerix.skywire.ui.settings

import androidx.activity.compose.BackHandlerKt
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.camera.camera2.adapter.`ZslControlImpl$$ExternalSyntheticLambda1`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.core.os.`BundleKt$$ExternalSyntheticOutline0`
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.call.CallScreenOutline
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.end

/**
 * Callers build it with one of the three constructors and invoke it with a slot argument, a
 * GapComposer and a change bitmask; only the 1 branch reads the first argument, as PaddingValues.
 */
class SettingsScreenLambda58 : Function3<Any?, Any?, Any?, Any?> {
    @JvmField val `$arity`: Int
    /**
     * The capture fields hold different types depending on the constructor, so each branch casts
     * them back in the same slots its own constructor filled; if one assignment moved to another
     * slot, that branch's casts would throw ClassCastException at run time.
     */
    @JvmField val `$capture_0`: Any?
    @JvmField val `$capture_2`: Any?
    @JvmField val `$capture_3`: Any?
    @JvmField val `$capture_1`: Any?
    @JvmField val `$capture_4`: Any?

    constructor(
        launcher: ManagedActivityResultLauncher<*, *>,
        model: SettingsViewModel,
        function: Function2<*, *, *>,
        state: MutableState<*>,
        state1: MutableState<*>
    ) {
        // The when in invoke has no case for 2, so an instance built here runs the else branch.
        `$arity` = 2
        `$capture_0` = launcher
        `$capture_2` = model
        `$capture_3` = function
        `$capture_1` = state
        `$capture_4` = state1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(_p0: Any?, _p1: Any?, _p2: Any?): Any? {
        // Modifier.Companion is the empty modifier that the spacers and padding start from; Empty
        // is the value rememberedValue returns for a slot that was never filled.
        val companion = Modifier.Companion
        val empty = Composer.Companion.Empty
        when (`$arity`) {
            0 -> {
                val configCardKey = `$capture_0` as () -> Unit
                val uiState = `$capture_1` as SettingsUiState
                val backupKey = `$capture_2` as () -> Unit
                val restoreKey = `$capture_3` as () -> Unit
                val onEncryptedChanged = `$capture_4` as (Boolean) -> Unit
                val composer = _p1 as GapComposer
                val changed = _p2 as Int
                // When shouldExecute returns false, the whole body is skipped through
                // skipToGroupEnd; its second argument is false only when the bits under 0x11 equal
                // exactly 16, so changed = 16 gives false and changed = 17 gives true.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    TextKt.Text_Nvy7gAk(
                        CharsKt.stringResource(R.string.settings_config, composer), null, 0L, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        CardKt.getTypography(composer).titleMedium, composer, 0, 0, 131070
                    )
                    // spacedString receives 4.0f, the hint resource, the composer and the empty
                    // modifier; its result is drawn just below the title as bodySmall text in
                    // onSurfaceVariant.
                    val configHint = CallScreenOutline.spacedString(
                        4.0f, R.string.settings_config_hint,
                        composer, composer, companion
                    )
                    val bodySmall = CardKt.getTypography(composer).bodySmall
                    TextKt.Text_Nvy7gAk(
                        configHint, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                    val hasIdentity = uiState.hasIdentity
                    val busy = uiState.busy
                    // Config and backup are enabled only when an identity exists and nothing is
                    // busy; restore further down checks only busy, so it stays usable before any
                    // identity exists.
                    CardKt.FilledTonalButton(
                        configCardKey, null, hasIdentity && !busy, null, null, null, null,
                        `ComposableSingletons$SettingsScreenKt`.`_lambda$_439148584`, composer, 805306368, 506
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                    CardKt.FilledTonalButton(
                        backupKey, null, uiState.hasIdentity && !busy, null, null, null,
                        null, `ComposableSingletons$SettingsScreenKt`.`_lambda$_1197307185`, composer, 805306368,
                        506
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                    // notBusy is reused for the restore button and for the switch, so one busy
                    // flag locks both.
                    val notBusy = !busy
                    CardKt.FilledTonalButton(
                        restoreKey, null, notBusy, null, null, null, null,
                        `ComposableSingletons$SettingsScreenKt`.`lambda$2057368272`, composer, 805306368, 506
                    )
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                    // The divider uses default thickness and color and sits between two 16 dp
                    // spacers.
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))

                    // Full-width row holding the encryption texts and the switch
                    val vertical = Alignment.Companion.CenterVertically
                    val fillMaxWidth = SizeKt.FillWholeMaxWidth
                    // Row policy: children start at the left edge and are centered vertically.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    // The key hash and local scope are read before startReusableNode, so the node
                    // receives the composer's current values.
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = AbsoluteAlignment.materializeModifier(composer, fillMaxWidth)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // When inserting, a fresh layout node is created; otherwise the node already
                    // in this slot is reused, and the setters below must reach that same node
                    // before any child is emitted.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, rowKeyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    // Applies the materialized row modifier through SetModifier; the value
                    // returned from the call with 1.0f and true is materialized next as the
                    // column's modifier.
                    val weightElement = CallScreenOutline.setModifierWithWeight(
                        composer, rowModifier,
                        setModifier, 1.0f, true
                    )

                    // Weighted column inside the row
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        Alignment.Companion.Start, composer, 0
                    )
                    // The column node follows the same steps as the row, with top arrangement,
                    // start alignment, and its own key hash and locals.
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
                    // Receives the column key hash, the SetCompositeKeyHash setter and the
                    // deactivated-node assertion, the same values the row passes to set_impl and
                    // reconcile_impl one by one.
                    `BundleKt$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, columnModifier, setModifier)
                    TextKt.Text_Nvy7gAk(
                        CharsKt.stringResource(R.string.settings_encrypt, composer), null, 0L, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        CardKt.getTypography(composer).titleSmall, composer, 0, 0, 131070
                    )
                    val encryptHint = CallScreenOutline.spacedString(
                        4.0f, R.string.settings_encrypt_hint,
                        composer, composer, companion
                    )
                    val encryptHintStyle = CardKt.getTypography(composer).bodySmall
                    TextKt.Text_Nvy7gAk(
                        encryptHint, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, encryptHintStyle, composer, 0, 0, 131066
                    )
                    // Matches the column's startReusableNode; the next end(true) matches the
                    // row's, so the 12 dp spacer and the switch become row children after the text
                    // column.
                    composer.end(true)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12.0f))
                    // The switch shows configEncrypted, sends each toggle to onEncryptedChanged,
                    // and is disabled while busy.
                    SwitchKt.Switch(uiState.configEncrypted, onEncryptedChanged, null, notBusy, null, composer, 0, 108)
                    composer.end(true)
                    // Both branches open and close a group with its own key, so moving between
                    // encrypted and plain swaps one group for the other and leaves the slots after
                    // it aligned.
                    if (uiState.configEncrypted) {
                        CallScreenOutline.startGroupWithSpacer(
                            10.0f, 1005952291, composer, composer,
                            companion
                        )
                        val warning = CharsKt.stringResource(R.string.settings_encrypt_warning, composer)
                        val warningStyle = CardKt.getTypography(composer).bodySmall
                        TextKt.Text_Nvy7gAk(
                            warning, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null,
                            null, null, 0L, null, 0L, 0, false, 0, 0, warningStyle, composer, 0, 0, 131066
                        )
                        composer.end(false)
                    } else {
                        // This empty group keeps the plain case parallel in structure with the
                        // warning branch.
                        composer.startReplaceGroup(1006222332)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // These casts read back the slots in the order the DiagnosticsViewModel
                // constructor filled them.
                val vm = `$capture_0` as DiagnosticsViewModel
                val function = `$capture_4` as Function1<*, *>
                val state = `$capture_2` as MutableState<*>
                val launcher = `$capture_3` as ManagedActivityResultLauncher<*, *>
                val state1 = `$capture_1` as MutableState<*>
                val innerPadding = _p0 as PaddingValues
                val composer = _p1 as GapComposer
                var changed = _p2 as Int
                // Only when the caller sent no information about the padding (bits under 6 clear)
                // does the composer compare it: 4 means changed and 2 means unchanged, so changed
                // = 0 with new padding becomes 4.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(innerPadding)) 4 else 2)
                }
                // The body is skipped only when the bits under 0x13 equal 18; for example, changed
                // = 20 gives 20 and 19 = 16, which is not 18, so the second argument is true.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = OffsetKt.padding(companion, innerPadding)
                    // Inside the list, the padding is 20 dp at start and end and 16 dp at top and
                    // bottom, and items are spaced 16 dp apart.
                    val contentPadding = PaddingValuesImpl(20.0f, 16.0f, 20.0f, 16.0f)
                    val arrangement = Arrangement.SpacedAligned(
                        16.0f,
                        `ZslControlImpl$$ExternalSyntheticLambda1`(18)
                    )
                    // The item lambda is rebuilt when vm or launcher is a different instance or
                    // when function or state compares unequal; otherwise the remembered lambda is
                    // reused, so LazyColumn receives the same content object.
                    val invalid = composer.changedInstance(vm) or composer.changed(function) or
                        composer.changed(state) or composer.changedInstance(launcher)
                    var content = composer.rememberedValue()
                    if (invalid || content === empty) {
                        content = SettingsScreenLambda93(vm, function, launcher, state, state1, 1)
                        composer.updateRememberedValue(content)
                    }
                    BackHandlerKt.LazyColumn(
                        24960, 490, null, null, arrangement, contentPadding, null, composer, null, modifier,
                        content as Function1<*, *>, false, false
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val launcher = `$capture_0` as ManagedActivityResultLauncher<*, *>
                val model = `$capture_2` as SettingsViewModel
                val function = `$capture_3` as Function2<*, *, *>
                // The holder is read through State, so the branch depends only on value.
                val state: State<*> = `$capture_1` as MutableState<*>
                val state1 = `$capture_4` as MutableState<*>
                val composer = _p1 as GapComposer
                val changed = _p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Reading value inside this scope means a new SettingsUiState recomposes this
                    // body and rebuilds the card.
                    val uiState = state.value as SettingsUiState
                    var configCardKey = composer.rememberedValue()
                    // The config and backup callbacks are created only when their slot is empty
                    // and are never rebuilt afterwards; both wrap state1 and differ only in the
                    // int passed alongside it.
                    if (configCardKey === empty) {
                        configCardKey = SettingsScreenLambda8(state1, 0)
                        composer.updateRememberedValue(configCardKey)
                    }
                    val onConfigKey = configCardKey as () -> Unit
                    var backupKey = composer.rememberedValue()
                    if (backupKey === empty) {
                        backupKey = SettingsScreenLambda8(state1, 17)
                        composer.updateRememberedValue(backupKey)
                    }
                    val onBackup = backupKey as () -> Unit
                    val launcherChanged = composer.changedInstance(launcher)
                    var restoreKey = composer.rememberedValue()
                    // The restore callback is rebuilt whenever a different launcher instance
                    // arrives, so it never holds a stale launcher.
                    if (launcherChanged || restoreKey === empty) {
                        restoreKey = SettingsScreenLambda10(launcher, 0)
                        composer.updateRememberedValue(restoreKey)
                    }
                    val onRestore = restoreKey as () -> Unit
                    val invalid = composer.changedInstance(model) or composer.changed(function)
                    var encryptedChanged = composer.rememberedValue()
                    // The encryption callback is rebuilt when the model instance changes or
                    // function compares unequal.
                    if (invalid || encryptedChanged === empty) {
                        encryptedChanged = SettingsScreenLambda2(model, function)
                        composer.updateRememberedValue(encryptedChanged)
                    }
                    SettingsScreenKt.ConfigCard(
                        uiState, onConfigKey, onBackup, onRestore, encryptedChanged as (Boolean) -> Unit, composer,
                        432
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch ends here, so invoke always returns Unit.
        return Unit
    }

    /**
     * In this constructor the capture slots are filled in the order that branch 1 reads them back.
     */
    constructor(
        model: DiagnosticsViewModel,
        function: Function1<*, *>,
        state: MutableState<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        state1: MutableState<*>
    ) {
        `$arity` = 1
        `$capture_0` = model
        `$capture_4` = function
        `$capture_2` = state
        `$capture_3` = launcher
        `$capture_1` = state1
    }

    /**
     * Holds a ready SettingsUiState in the second slot, with config, backup, restore and
     * encryption callbacks around it, as branch 0 casts them.
     */
    constructor(
        function: () -> Unit,
        state: SettingsUiState,
        function1: () -> Unit,
        function2: () -> Unit,
        function3: (Boolean) -> Unit
    ) {
        `$arity` = 0
        `$capture_0` = function
        `$capture_1` = state
        `$capture_2` = function1
        `$capture_3` = function2
        `$capture_4` = function3
    }
}
