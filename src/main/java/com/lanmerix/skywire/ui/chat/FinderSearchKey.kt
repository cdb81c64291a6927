/*
 * Turns a row index into a row key by reading the string at that index and handing it to the key
 * function.
 */
package com.lanmerix.skywire.ui.chat

import java.util.ArrayList

// Key of a public key row in the search results list.
class FinderSearchKey(
    private val key: (String) -> Any,
    private val items: ArrayList<String>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key.invoke(
            items.get(
                index,
            ),
        )
}
