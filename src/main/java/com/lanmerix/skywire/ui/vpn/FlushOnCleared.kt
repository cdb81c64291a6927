package com.lanmerix.skywire.ui.vpn

internal suspend fun VpnViewModel.flushOnCleared() {
    // Clearing the view model only flushes the lifetime total; it doesn't disconnect.
    flushLifetime()
}
