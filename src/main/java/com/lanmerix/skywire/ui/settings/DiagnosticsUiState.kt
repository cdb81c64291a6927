package com.lanmerix.skywire.ui.settings

/** The Diagnostics screen's state: the core's log level, an export running, a message to show once. */
data class DiagnosticsUiState(
    val level: String = "info",
    val exporting: Boolean = false,
    val message: String? = null,
)
