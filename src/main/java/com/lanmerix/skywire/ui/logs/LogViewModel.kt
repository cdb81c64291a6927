package com.lanmerix.skywire.ui.logs

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.SkywirePaths
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the log of one source: the local visor's runtime log (core), another visor's (visor-<pk>),
 * an app's (app-<name>), or the files on this phone (process: the crash log, then the core
 * process's output with its rotated copy first).
 */
class LogViewModel(application: Application, val source: String) : AndroidViewModel(application) {
    private val api = VisorApi.get(application)
    private val paths = SkywirePaths(application)
    private val raw = ArrayList<String>()
    private var cursor = 0L
    private var since = ""

    val mutable = MutableStateFlow(LogUiState(source))
    val state: StateFlow<LogUiState> = mutable.asStateFlow()

    init {
        viewModelScope.launch {
            while (true) {
                if (mutable.value.following || mutable.value.loading) poll()
                delay(POLL_MS)
            }
        }
    }

    fun toggleFollow() = mutable.update { it.copy(following = !it.following) }

    /** All lines shown, as one text. */
    fun text(): String = mutable.value.lines.joinToString("\n") { it.raw }

    private suspend fun poll() {
        val result = runCatching { withContext(Dispatchers.IO) { fetch() } }
        result.onSuccess { raw.addAll(it) }
        if (raw.size > MAX_LINES) raw.subList(0, raw.size - MAX_LINES).clear()
        val lines = LogParser.parseAll(raw)
        mutable.update { it.copy(lines = lines, loading = false, error = result.exceptionOrNull()?.let { e -> e.message ?: e.toString() }) }
    }

    /** The lines that are new since the last fetch. */
    private suspend fun fetch(): List<String> = when {
        source == "process" -> {
            raw.clear()
            listOf(paths.crashLogFile, File(paths.processLogFile.path + ".1"), paths.processLogFile)
                .filter { it.exists() }.flatMap { it.readLines() }
        }
        source.startsWith("app-") -> api.appLogs(source.removePrefix("app-"), since).also { since = it.lastLogTimestamp }.logs
        else -> api.runtimeLogs(cursor, source.removePrefix("visor-").takeIf { source.startsWith("visor-") })
            .also { cursor = it.latest }.entries.orEmpty()
    }

    companion object {
        const val POLL_MS = 2_000L
        const val MAX_LINES = 5_000
    }
}
