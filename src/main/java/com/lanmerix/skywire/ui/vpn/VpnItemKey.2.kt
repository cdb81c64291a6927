package com.lanmerix.skywire.ui.vpn

// Lazy-list key for the item at [index]: [key] applied to that item.
class VpnItemKey(private val key: (Any) -> Any, private val items: ArrayList<Any>) :
    Function1<Int, Any?> {
    /**
     * The key is taken from the item itself rather than its position.
     */
    override fun invoke(index: Int): Any = key(items.get(index))
}
