/*
 * Adapts a server key function so it takes a list index instead.
 */
package com.lanmerix.skywire.ui.socks

import com.lanmerix.skywire.api.ServiceEntry

private fun SocksServersKey(key: (ServiceEntry) -> Any, items: List<ServiceEntry>) = { index: Int ->
    key(items[index])
}
