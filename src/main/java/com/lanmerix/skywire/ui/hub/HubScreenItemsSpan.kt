/*
 * Adapts a per-item span function to the index-based span callback of a lazy grid by looking up
 * each index in the captured items list.
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class HubScreenItemsSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan {
        // The index must lie within items, or get throws.
        return span.invoke(scope, items.get(index))
    }
}
