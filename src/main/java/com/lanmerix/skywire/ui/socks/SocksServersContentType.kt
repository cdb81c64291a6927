package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.api.ServiceEntry

// Rows have no content type; the index is still looked up in the list
private fun SocksServersContentType(items: List<ServiceEntry>) = { index: Int ->
    items[index]
    null
}
