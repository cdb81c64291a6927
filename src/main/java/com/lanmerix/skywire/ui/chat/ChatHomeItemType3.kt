/*
 * Always returns null as item type; an invalid index still throws.
 */
package com.lanmerix.skywire.ui.chat

class ChatHomeItemType3(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
      this.items[index]
      return null
    }
}
