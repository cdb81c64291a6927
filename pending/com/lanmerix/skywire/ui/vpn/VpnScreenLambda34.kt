package com.lanmerix.skywire.ui.vpn

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.ui.ComposableLambdaImpl
import com.lanmerix.skywire.ui.logs.`LogParser$$ExternalSyntheticLambda0`
import java.util.ArrayList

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
                model.action(`VpnViewModel$setTransportPrimary$1`(model, transport, null))
                // Choosing a transport resets state to false right after the update is queued.
                state.value = false
                return unit
            }
            else -> {
                val list = captured as ArrayList<*>
                val content = p1 as LazyListIntervalContent
                // Item keys come from this key function, so rows keep identity when the list
                // reorders.
                val keyOf = `LogParser$$ExternalSyntheticLambda0`(14)
                val size = list.size
                val key = `VpnAppsUiKt$AppPickerSheet$lambda$7$0$4$0$$inlined$items$default$2`(keyOf, list)
                val contentType = `VpnAppsUiKt$AppPickerSheet$lambda$7$0$4$0$$inlined$items$default$3`(list)
                val itemContent = `VpnAppsUiKt$AppPickerSheet$lambda$7$0$4$0$$inlined$items$default$4`(list, state)
                // Size and every item lambda read the same list; if the list changes after this
                // call, size and contents no longer agree.
                content.items(size, key, contentType, ComposableLambdaImpl(itemContent, true, 802480018))
                return unit
            }
        }
    }
}
