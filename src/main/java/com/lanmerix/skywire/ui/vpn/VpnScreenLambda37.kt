/*
 * Supplies two lazy list item bodies for the VPN screen, chosen by the classId that each
 * constructor sets: one shows the status card and the other the app routing card. Each call
 * receives the item scope, the composer and the change bits, then either composes its card or
 * skips the group when the composer allows it. The routing card keeps its two callbacks in
 * remembered slots and rebuilds them only when their inputs change.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.lanmerix.skywire.ui.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanmerix.skywire.ui.shouldExecute
import com.lanmerix.skywire.ui.compose

/**
 * Two merged list item lambdas; [classId] selects the status card (0) or the app routing card (1).
 */
class VpnScreenLambda37 : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any {
        // value1 holds a different type for each constructor, so only the current branch's cast of
        // it is valid.
        val vm = value0
        val state = value2
        when (classId) {
            0 -> {
                val onOpenDiscovery = value1 as Function1<*, *>
                p0 as LazyItemScope
                val composer = p1 as GapComposer
                val changed = p2 as Int
                // When shouldExecute reports no need to run, the group is skipped and the card
                // keeps its earlier output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    @Suppress("UNCHECKED_CAST")
                    compose(composer) { StatusCard(state.value as VpnUiState, vm, onOpenDiscovery as (Any?) -> Unit) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val cachedLogLines = value1 as MutableState<*>
                p0 as LazyItemScope
                val composer = p1 as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val appRouting = (state.value as VpnUiState).appRouting
                    // The card's controls are disabled while the state is busy.
                    val enabled = !(state.value as VpnUiState).busy
                    // The non-short-circuit or makes both change checks run every time. The
                    // composer tracks these checks by position, so skipping one would shift the
                    // later ones.
                    val modeChangeInvalid = composer.changedInstance(vm) or composer.changed(state)
                    // Remembered slots are read in a fixed order, onModeChange and then
                    // onOpenPicker, and that order must stay the same across compositions.
                    var onModeChange = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (modeChangeInvalid || onModeChange === empty) {
                        @Suppress("UNCHECKED_CAST")
                        onModeChange = VpnScreenLambda3(vm, state, cachedLogLines as MutableState<Any?>, 0)
                        composer.updateRememberedValue(onModeChange)
                    }
                    val vmChanged = composer.changedInstance(vm)
                    var onOpenPicker = composer.rememberedValue()
                    // The picker callback depends only on vm, so a new state alone keeps the old
                    // callback.
                    if (vmChanged || onOpenPicker === empty) {
                        @Suppress("UNCHECKED_CAST")
                        onOpenPicker = VpnScreenLambda4(vm, cachedLogLines as MutableState<Boolean>)
                        composer.updateRememberedValue(onOpenPicker)
                    }
                    compose(composer) { AppRoutingCard(
                        appRouting,
                        enabled,
                        onModeChange as Function1<*, *>,
                        onOpenPicker as Function0<*>
                    ) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }

    val classId: Int
    val value0: VpnViewModel
    val value2: State<*>
    val value1: Any?

    constructor(vm: VpnViewModel, state: State<*>, cachedLogLines: MutableState<*>) {
        // classId 1 selects the routing card branch, where value1 is cast to MutableState.
        classId = 1
        value0 = vm
        value2 = state
        value1 = cachedLogLines
    }

    constructor(vm: VpnViewModel, onOpenDiscovery: Function1<*, *>, state: State<*>) {
        classId = 0
        value0 = vm
        value1 = onOpenDiscovery
        value2 = state
    }
}
