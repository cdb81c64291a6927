/*
 * Gives every group row index a null content type, after reading that index from the list.
 */
package com.lanmerix.skywire.ui.chat

import java.util.ArrayList

class FinderGroupContentType(
    private val items: ArrayList<com.lanmerix.skywire.chat.GroupInfo>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
