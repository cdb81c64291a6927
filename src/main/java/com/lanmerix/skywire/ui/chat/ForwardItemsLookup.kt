/*
 * Maps an index to the key of the item stored there.
 */
package com.lanmerix.skywire.ui.chat

private class ForwardItemsLookup(
    private val key: (Any?) -> Any,
    private val items: ArrayList<Any?>,
) : (Any?) -> Any {
    override fun invoke(i: Any?) = key(items[(i as Number).toInt()])
}
