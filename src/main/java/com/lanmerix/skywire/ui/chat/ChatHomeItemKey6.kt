/*
 * Returns the key function's result for the item at the given index.
 */
package com.lanmerix.skywire.ui.chat

class ChatHomeItemKey6(
    private val key: (Any?) -> Any,
    private val items: ArrayList<Any?>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
      return this.key.invoke(this.items[index])
    }
}
