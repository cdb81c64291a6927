package com.lanmerix.skywire.ui.vpn

/**
 * Stores the servers search query typed in the header into the UI state.
 */
internal class ServersHeaderQueryChange(
    private val action: VpnViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        val uiState = action.mutable
        // Retries until compareAndSet succeeds, so a concurrent change to another field is not
        // lost. copy replaces only query.
        do {
            val expected = uiState.value
        } while (!uiState.compareAndSet(expected, expected.copy(query = query)))
    }
}
