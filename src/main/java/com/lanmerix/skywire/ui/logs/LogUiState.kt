package com.lanmerix.skywire.ui.logs

/** What the log viewer shows of [source] (core, process, visor-<pk> or app-<name>). */
data class LogUiState(
    val source: String,
    val lines: List<LogLine> = emptyList(),
    /** New lines are fetched and scrolled to while true. */
    val following: Boolean = true,
    val loading: Boolean = true,
    val error: String? = null,
)
