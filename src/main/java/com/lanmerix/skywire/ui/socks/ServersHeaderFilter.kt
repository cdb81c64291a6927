/*
 * Returns a handler that writes the typed text into the state's query field.
 */
package com.lanmerix.skywire.ui.socks

import kotlinx.coroutines.flow.update

internal fun ServersHeaderFilter(viewModel: SocksViewModel): (String) -> Unit {
    return { value ->
        viewModel.mutable.update { it.copy(query = value) }
    }
}
