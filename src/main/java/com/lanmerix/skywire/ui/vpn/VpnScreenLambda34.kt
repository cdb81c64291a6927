/*
 * Serves two list-related callbacks on the VPN screen: choosing the primary transport, and filling
 * a lazy list of installed apps to pick from. The shared state is a Boolean flag in kind 0 but a
 * set of strings in the other kind, so the caller must supply the matching type.
 */
package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import com.lanmerix.skywire.ui.logs.`LogParser$$ExternalSyntheticLambda0`
import java.util.ArrayList
import com.lanmerix.skywire.core.InstalledApp
import com.lanmerix.skywire.ui.composable

class VpnScreenLambda34(
    val captured: Any?,
    val state: MutableState<Any?>,
    // Selects which of the merged lambda bodies runs.
    val kind: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val state = this.state
        val captured = this.captured
        when (kind) {
            0 -> {
                val model = captured as VpnViewModel
                val transport = p1 as String
                // The transport is stored through model.action, and then the flag is cleared to
                // false.
                model.action { model.setTransportPrimary(transport) }
                state.value = false
                return unit
            }
            else -> {
                val list = captured as ArrayList<*>
                val content = p1 as LazyListScope
                val keyOf = `LogParser$$ExternalSyntheticLambda0`(14)
                // There is one item per list entry; the key and content type are built over the
                // same list, so each index from 0 to size minus 1 maps to one entry, and each row
                // reads and writes the selection set through state.
                val size = list.size
                val key = VpnItemKey(keyOf as (Any) -> Any, list as ArrayList<Any>)
                val contentType = VpnServerContentType(list as ArrayList<Any>)
                val itemContent = AppPickerItemContent(list as ArrayList<InstalledApp>, state as MutableState<Set<String>>)
                content.items(size, key as (Int) -> Any, contentType, composable(ComposableLambdaImpl(itemContent, true, 802480018)))
                return unit
            }
        }
    }
}
