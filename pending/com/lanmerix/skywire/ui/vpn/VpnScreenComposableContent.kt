/*
 * Renders one of two Compose bodies, chosen by classId, as a composable lambda that takes a scope,
 * a composer and a change bitmask. With classId 0 it casts primary to a Context and extra to a
 * Boolean callback. It then emits a full-width row with a weighted title and a switch, two hint
 * texts and a tonal button. Any other classId casts primary to a ChatRepository and extra to a
 * String, and emits four text buttons into a flow row. In both branches each click handler is
 * cached in the composer's slot table and rebuilt only when one of its captured inputs changes, so
 * the order of the remember and changed calls must stay fixed across recompositions.
 */
package com.lanmerix.skywire.ui.vpn

import android.content.Context
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.ui.call.CallScreenLayout
import com.lanmerix.skywire.ui.chat.`ComposableSingletons$GroupScreensKt`
import com.lanmerix.skywire.ui.chat.GroupRepositoryAction
import com.lanmerix.skywire.ui.chat.GroupSettingToggle
import com.lanmerix.skywire.ui.chat.JOIN_COSTS
import com.lanmerix.skywire.ui.dex.ToggleLabelContent
import kotlin.text.CharsKt
import com.lanmerix.skywire.ui.shouldExecute

/**
 * Composable content shared by two call sites: with class id 0 the killswitch card of the VPN
 * screen, otherwise the row of group action buttons.
 */
class VpnScreenComposableContent(
    val primary: Any?,
    val text: String,
    val checked: Boolean,
    val extra: Any?,
    val enabled: Boolean,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * All three parameters arrive untyped. A wrong type for the chosen classId fails with
     * ClassCastException at the casts below, before anything is emitted.
     */
    override fun invoke(
        scope: Any?,
        composerValue: Any?,
        changedValue: Any?,
    ): Any? {
        // rememberedValue returns this sentinel for a slot that has never been written, so
        // comparing against it detects first composition.
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val context = primary as Context
                @Suppress("UNCHECKED_CAST")
                val onCheckedChange = extra as (Boolean) -> Unit
                val instance = scope as ColumnScopeInstance
                val composer = composerValue as GapComposer
                var changed = changedValue as Int
                // When these two bits are clear, the caller has not said whether the scope
                // changed, so it is compared here. For example, changed = 0 with a new instance
                // yields 4, and an equal instance yields 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(instance)) 4 else 2)
                }
                // Passes the low bit and whether the masked bits differ from 18. When
                // shouldExecute returns false, the whole body is skipped and the previous output
                // stays in place.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // Title row holding the killswitch switch
                    val vertical = Alignment.Companion.CenterVertically
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = AbsoluteAlignment.materializeModifier(composer, fillWidth)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    // On first composition a new layout node is created; on recomposition the
                    // existing node is reused. The Updater calls that follow write the measure
                    // policy, composition locals, key hash and modifier onto that node.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.Companion.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    val title = CharsKt.stringResource(R.string.vpn_killswitch_title, composer)
                    val typographyLocal = TypographyKt.LocalTypography
                    val titleMedium = (composer.consume(typographyLocal) as Typography).titleMedium
                    // A weight of 1 with fill set to true gives the title all leftover width,
                    // which pushes the switch to the end of the row.
                    TextKt.Text_Nvy7gAk(
                        title, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, null, 0L, null,
                        0L, 0, false, 0, 0, titleMedium, composer, 0, 0, 131068,
                    )
                    // The switch shows the checked field and reports toggles through the extra
                    // callback; enabled controls whether it accepts input.
                    SwitchKt.Switch(checked, onCheckedChange, null, enabled, null, composer, 0, 108)
                    val companion = Modifier.Companion
                    CallScreenLayout.endRowWithSpacer(composer, true, companion, 4.0f, composer)
                    // Hints below the row
                    val hint = CharsKt.stringResource(R.string.vpn_killswitch_hint, composer)
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text_Nvy7gAk(
                        hint, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066,
                    )
                    // The returned string becomes the third line of text, styled like the hint
                    // above it.
                    val alwaysOnHint = CallScreenLayout.spacerWithString(
                        8.0f, R.string.vpn_killswitch_always_on_hint, composer, composer, companion,
                    )
                    val alwaysOnStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        alwaysOnHint, null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, alwaysOnStyle, composer, 0, 0, 131066,
                    )
                    // True when the scope bits hold 4 (for example, set by the comparison above)
                    // or the context instance differs.
                    val scopeChanged = ((changed and 0xe) == 4) or composer.changedInstance(context)
                    val buttonText = text
                    val shouldUpdate = scopeChanged or composer.changed(buttonText)
                    var rememberedValue = composer.rememberedValue()
                    // Rebuilding whenever the scope, context or text changed, as well as on first
                    // composition, keeps the button action from holding a stale context or label
                    // text.
                    if (shouldUpdate || rememberedValue === empty) {
                        rememberedValue = KillswitchButtonAction(instance, context, buttonText)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CardKt.FilledTonalButton(
                        rememberedValue as () -> Unit, null, false, null, null, null, null,
                        `ComposableSingletons$VpnScreenKt`.`lambda$496070680`, composer, 805306368, 510,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // In this branch primary must be a ChatRepository and extra a String, while the
                // checked and enabled fields act as the flags of the two toggle buttons.
                val repository = primary as ChatRepository
                val extraText = extra as String
                val instance = scope as FlowRowScopeInstance
                val composer = composerValue as GapComposer
                val changed = changedValue as Int
                @Suppress("UNUSED_VARIABLE")
                val joinCosts = JOIN_COSTS
                // Same skip gate as the first branch but with a different mask; when it skips, the
                // four buttons stay as last composed.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val repositoryChanged = composer.changedInstance(repository)
                    val key = text
                    val keyChanged = repositoryChanged or composer.changed(key)
                    val firstFlag = checked
                    // The flag and the extra text both feed firstChanged. For example, flipping
                    // checked from false to true rebuilds the first toggle with the new value.
                    val firstChanged = keyChanged or composer.changed(firstFlag) or composer.changed(extraText)
                    var firstAction = composer.rememberedValue()
                    if (firstChanged || firstAction === empty) {
                        // Index 0 is paired with the checked field here, while the second toggle
                        // uses index 1 with enabled.
                        val action = GroupSettingToggle(repository, key, firstFlag, extraText, 0)
                        composer.updateRememberedValue(action)
                        firstAction = action
                    }
                    @Suppress("UNCHECKED_CAST")
                    CardKt.TextButton(
                        firstAction as () -> Unit, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            1859486640,
                            ToggleLabelContent(2, firstFlag), composer,
                        ),
                        composer, 805306368, 510,
                    )
                    // The repository and key are compared again rather than reusing keyChanged,
                    // because each changed call reads the next slot in order. Dropping these calls
                    // would shift every later slot.
                    val secondKeyChanged = composer.changedInstance(repository) or composer.changed(key)
                    val secondFlag = enabled
                    val secondChanged = composer.changed(secondFlag) or secondKeyChanged or composer.changed(extraText)
                    var secondAction = composer.rememberedValue()
                    if (secondChanged || secondAction === empty) {
                        val action = GroupSettingToggle(repository, key, secondFlag, extraText, 1)
                        composer.updateRememberedValue(action)
                        secondAction = action
                    }
                    @Suppress("UNCHECKED_CAST")
                    CardKt.TextButton(
                        secondAction as () -> Unit, null, false, null, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            -820086489,
                            ToggleLabelContent(3, secondFlag), composer,
                        ),
                        composer, 805306368, 510,
                    )
                    // The third and fourth buttons capture no flag, so only the repository, key
                    // and extra text can trigger a rebuild.
                    val thirdChanged = composer.changedInstance(repository) or composer.changed(key) or
                        composer.changed(extraText)
                    var thirdAction = composer.rememberedValue()
                    if (thirdChanged || thirdAction === empty) {
                        // The third and fourth actions differ only in the index passed to
                        // GroupRepositoryAction (1, then 2) and in their label lambdas.
                        thirdAction = GroupRepositoryAction(repository, key, extraText, 1)
                        composer.updateRememberedValue(thirdAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CardKt.TextButton(
                        thirdAction as () -> Unit, null, false, null, null, null,
                        `ComposableSingletons$GroupScreensKt`.`lambda$2066670056`, composer, 805306368, 510,
                    )
                    val fourthChanged = composer.changedInstance(repository) or composer.changed(key) or
                        composer.changed(extraText)
                    // This block must stay after the third one. Remembered values are matched by
                    // call order, so reordering the blocks would give each button another button's
                    // action.
                    var fourthAction = composer.rememberedValue()
                    if (fourthChanged || fourthAction === empty) {
                        fourthAction = GroupRepositoryAction(repository, key, extraText, 2)
                        composer.updateRememberedValue(fourthAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    CardKt.TextButton(
                        fourthAction as () -> Unit, null, false, null, null, null,
                        `ComposableSingletons$GroupScreensKt`.`lambda$658459305`, composer, 805306368, 510,
                    )
                } else {
                    // Skipping keeps the remembered actions and emitted buttons from the previous
                    // composition unchanged.
                    composer.skipToGroupEnd()
                }
            }
        }
        // The lambda's result is unused by callers, so Unit is returned in both branches.
        return Unit
    }
}
