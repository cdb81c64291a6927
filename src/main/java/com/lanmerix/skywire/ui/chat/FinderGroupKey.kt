/*
 * Turns a row index into a row key by passing the group at that index to the key function.
 */
package com.lanmerix.skywire.ui.chat

import java.util.ArrayList

class FinderGroupKey(
    private val key: (com.lanmerix.skywire.chat.GroupInfo) -> Any,
    private val items: ArrayList<com.lanmerix.skywire.chat.GroupInfo>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key.invoke(
            items.get(
                index,
            ),
        )
}
