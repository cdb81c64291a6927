package com.lanmerix.skywire.ui.vpn

// Content type for the favorite at [index]: none.
class VpnFavoriteContentType(private val items: ArrayList<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The read still throws for an out-of-range index.
        items.get(index)
        return null
    }
}
