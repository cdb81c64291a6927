/*
 * Gives every search row index a null content type, after reading that index from the list.
 */
package com.lanmerix.skywire.ui.chat

import java.util.ArrayList

class FinderSearchContentType(
    private val items: ArrayList<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
