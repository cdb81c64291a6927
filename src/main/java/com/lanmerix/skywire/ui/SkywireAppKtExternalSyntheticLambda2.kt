/*
 * Bundles many small composable bodies into one two-argument function, and the `kind` field picks
 * which body `invoke` runs. Each constructor stores two captured values in `first` and `second`
 * plus a boolean `flag`. `invoke` gets the composer as `p1` and, in kinds 0, 5, 7 and 8, a changed
 * bitmask as `p2`. It casts the captured values back to their real types and emits the matching
 * UI. Kind 0 draws the bottom navigation bar, kind 7 builds a column layout node directly, and
 * most other kinds hand straight off to one composable. The casts are unchecked, so the
 * constructor used must store the types that the chosen kind reads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lanmerix.skywire.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import androidx.compose.ui.materialize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.navigation.NavHostController
import com.lanmerix.skywire.api.MailStatus
import com.lanmerix.skywire.api.Overview
import com.lanmerix.skywire.core.InstalledApp
import com.lanmerix.skywire.ui.call.OutcomeControls
import com.lanmerix.skywire.ui.components.NetworkAddressCard
import com.lanmerix.skywire.ui.mail.MailboxOffCard
import com.lanmerix.skywire.ui.mail.SelectionBar
import com.lanmerix.skywire.ui.mail.MailUiState
import com.lanmerix.skywire.ui.mail.MailViewModel
import com.lanmerix.skywire.ui.navigation.subPage
import com.lanmerix.skywire.ui.navigation.TAB_ORDER
import com.lanmerix.skywire.ui.settings.`ComposableSingletons$SettingsScreenKt`
import com.lanmerix.skywire.ui.settings.SecretKeyDialog
import com.lanmerix.skywire.ui.settings.SettingsScreenKtExternalSyntheticLambda113
import com.lanmerix.skywire.ui.vpn.AppRow
import com.lanmerix.skywire.ui.wallet.WalletSendKt

// D8/R8 synthetic: interface Function2 invoke
class SkywireAppKtExternalSyntheticLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in `invoke`. Any value outside 0 to 10 falls through to the wallet
     * advanced-options branch at the end.
     */
    @JvmField val kind: Int
    /**
     * Its type depends on `kind`: for example a `NavHostController` for kind 0, an `Overview` for
     * kind 4, and a `MailViewModel` for kind 6.
     */
    @JvmField val second: Any?
    @JvmField val first: Any?
    @JvmField val flag: Boolean

    /**
     * Fixes `kind` at 8, the settings text button whose click handler is built from this function
     * and text state.
     */
    constructor(function: Function1<*, *>, flag: Boolean, state: MutableState<*>) {
        this.kind = 8
        this.first = function
        this.flag = flag
        this.second = state
    }

    /**
     * General form for callers that pass `kind` explicitly. `changedFlags` is accepted but not
     * stored.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, changedFlags: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.second = second
    }

    /**
     * Fixes `kind` at 4. The address goes into `first` and the overview into `second`, and the
     * kind 4 branch reads them back in that same order.
     */
    constructor(overview: Overview, address: String, flag: Boolean, changedFlags: Int) {
        this.kind = 4
        this.second = overview
        this.first = address
        this.flag = flag
    }

    /**
     * Like the general constructor but without `changedFlags`, and `flag` comes first in the
     * argument list.
     */
    constructor(flag: Boolean, first: Any?, second: Any?, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.first = first
        this.second = second
    }

    /**
     * For kinds whose first capture is a zero-argument function. `changedFlags` is dropped here as
     * well.
     */
    constructor(flag: Boolean, function: Function0<*>, function1: Function<*>, changedFlags: Int, kind: Int) {
        this.kind = kind
        this.flag = flag
        this.first = function
        this.second = function1
    }

    /**
     * `p1` is always the composer. `p2`, where it is read, is the changed bitmask. The result is
     * `Unit` whatever the kind.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // `rememberedValue` returns this sentinel when no value is stored yet. The remember blocks
        // below compare against it to detect the first composition.
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                val route = first as String
                val controller = second as NavHostController
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // Passes bit 0 of `changed` and whether its low two bits differ from 2. For
                // example, `changed` = 2 makes the second argument false. When `shouldExecute`
                // declines, `skipToGroupEnd` keeps the previous output.
                if (composer.shouldExecute(1 and changed, (changed and 3) != 2)) {
                    // Hides the bar when `flag` is set and either the route is not a tab route or
                    // a sub page is showing. For example, with `flag` true, a route in `TAB_ORDER`
                    // and `subPage` false, the bar is still drawn.
                    if (flag && (!TAB_ORDER.contains(route) || subPage.value as Boolean)) {
                        // An empty replace group keeps the group structure in step with the shown
                        // branch, so toggling visibility swaps one group for the other.
                        composer.startReplaceGroup(136638772)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(136237074)
                        // The callback is rebuilt only when the controller instance changes or
                        // nothing is stored yet, so `SkyNavBar` gets the same lambda across
                        // recompositions.
                        val changedInstance = composer.changedInstance(controller)
                        var onSelect = composer.rememberedValue()
                        if (changedInstance || onSelect === empty) {
                            // Kind 0 of that class clears `swipeTarget` and navigates to the
                            // chosen route with the tab options.
                            onSelect = SkywireAppKtExternalSyntheticLambda5(controller, 0)
                            composer.updateRememberedValue(onSelect)
                        }
                        val onSelectRoute = onSelect as Function1<*, *>
                        // Each `rememberedValue` call reads the next stored slot in order, so
                        // these two remember blocks must keep their order.
                        val changedInstance1 = composer.changedInstance(controller)
                        var onHub = composer.rememberedValue()
                        if (changedInstance1 || onHub === empty) {
                            // Kind 0 of that class clears `swipeTarget` and navigates to `hub`.
                            onHub = SkywireAppKtExternalSyntheticLambda6(controller, 0)
                            composer.updateRememberedValue(onHub)
                        }
                        compose(composer) { SkyNavBar(route, onHub as () -> Unit, onSelectRoute as (Any?) -> Any?) }
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // Kinds 1 and 2 pass `flag` as the first argument of the Material3 default icons:
                // expanded for `TrailingIcon`, active for the segmented button `Icon`.
                val defaults = first as ExposedDropdownMenuDefaults
                val modifier = second as Modifier
                val composer = p1 as GapComposer
                compose(composer) { defaults.TrailingIcon(flag, modifier) }
            }
            2 -> {
                val defaults = first as SegmentedButtonDefaults
                val function = second as Function2<*, *, *>
                val composer = p1 as GapComposer
                compose(composer) { defaults.Icon(flag, composable(function)) }
            }
            3 -> {
                val function = first as Function0<*>
                val function1 = second as Function0<*>
                val composer = p1 as GapComposer
                compose(composer) { OutcomeControls(flag, function as () -> Unit, function1 as () -> Unit) }
            }
            4 -> {
                // Reads `second` as the overview and `first` as the address, matching the kind 4
                // constructor.
                val overview = second as Overview
                val address = first as String
                val composer = p1 as GapComposer
                compose(composer) { NetworkAddressCard(overview, address, flag) }
            }
            5 -> {
                // Kind 5 shows the selection bar only while `flag` is true, reading the current
                // mail UI state each time this body runs.
                val model = first as MailViewModel
                val state: State<*> = second as MutableState<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    if (flag) {
                        // The two branches use distinct group keys, so a change of `flag` replaces
                        // the group rather than reusing the selection bar's slots.
                        composer.startReplaceGroup(1562847568)
                        compose(composer) { SelectionBar(state.value as MailUiState, model) }
                    } else {
                        composer.startReplaceGroup(1203663184)
                    }
                    composer.end(false)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val status = first as MailStatus
                val model = second as MailViewModel
                val composer = p1 as GapComposer
                compose(composer) { MailboxOffCard(status, flag, model) }
            }
            7 -> {
                // Kind 7 draws the label, in `SemiBold` when `flag` is set, with the detail line
                // below it only when `flag` is set.
                val label = first as String
                val detail = second as String
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Column holding the label and, when flagged, the detail line below it
                    val measurePolicy: MeasurePolicy = compose(composer) { columnMeasurePolicy(Arrangement.Top,
                        Alignment.Start) }
                    // The composite key hash, the composition locals and the materialized modifier
                    // are gathered before the node starts, then written onto it below.
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(Modifier)
                    val constructor = ComposeUiNode.Constructor
                    // A new layout node is created while inserting, and the existing node is
                    // reused on recomposition.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, locals, key hash and modifier are each written onto the
                    // current node through `Updater`, which applies a value when inserting or when
                    // it differs from the last one.
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.SetModifier)
                    val bodySmall: TextStyle = compose(composer) { MaterialTheme.typography.bodySmall }
                    compose(composer) { Text(label, fontWeight = if (flag) FontWeight.SemiBold else null, style = bodySmall) }
                    if (flag) {
                        composer.startReplaceGroup(1256321611)
                        compose(composer) { Text(detail, color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall) }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1256532628)
                        composer.end(false)
                    }
                    // `end(true)` closes the node opened by `startReusableNode`. The replace
                    // groups above close with `false`.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val function = first as Function1<*, *>
                val state = second as MutableState<*>
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The click handler is rebuilt when `function` changes or nothing is
                    // remembered yet. `state` is captured in it at that point.
                    val changedFunction = composer.changed(function)
                    var onClick = composer.rememberedValue()
                    if (changedFunction || onClick === empty) {
                        onClick = SettingsScreenKtExternalSyntheticLambda113(0, state, function)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button is enabled only when the text in `state` is non-empty and `flag`
                    // is false. For example, empty text, or `flag` true with any text, disables
                    // it.
                    compose(composer) { TextButton(onClick as () -> Unit, enabled = (state.value as String).length > 0 && !flag,
                        content = composable(`ComposableSingletons$SettingsScreenKt`.`lambda$613234040`)) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                val function = first as Function0<*>
                val function1 = second as Function1<*, *>
                val composer = p1 as GapComposer
                compose(composer) { SecretKeyDialog(flag, function as () -> Unit, function1 as (String) -> Unit) }
            }
            10 -> {
                val app = first as InstalledApp
                val function = second as Function0<*>
                val composer = p1 as GapComposer
                compose(composer) { AppRow(app, flag, function as () -> Unit) }
            }
            else -> {
                // Every kind not matched above, including values over 10, renders the wallet
                // advanced options with the captured function and content lambda.
                val function = first as Function0<*>
                val content = second as ComposableLambdaImpl
                val composer = p1 as GapComposer
                WalletSendKt.AdvancedOptions(flag, function, content, composer, updateChangedFlags(433))
            }
        }
        // Returning `Unit` lets every kind satisfy the `Function2<Any?, Any?, Any?>` contract.
        return Unit
    }
}
