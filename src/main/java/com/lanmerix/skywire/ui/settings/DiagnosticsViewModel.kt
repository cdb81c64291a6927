/*
 * Backs the Diagnostics screen with one MutableStateFlow of DiagnosticsUiState, exposed read-only
 * as state. A collector started in init copies the stored core log level into that state as it
 * changes. setLogLevel writes the preference and restarts a running core. export writes a zip off
 * the main thread and reports its outcome as a one-shot message, which the screen clears with
 * dismissMessage.
 */
package com.lanmerix.skywire.ui.settings

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreLogLevel
import com.lanmerix.skywire.core.SkywirePaths
import com.lanmerix.skywire.ui.fleet.restartCoreIfRunning
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The Diagnostics screen's state and actions: log sources, the core's log level, the export. */
class DiagnosticsViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = AppPreferences(application)
    private val paths = SkywirePaths(application)
    private val api = VisorApi.get(application)

    /** The apps whose logs can be read. */
    val apps = listOf("vpn-client", "skysocks-client", "skychat", "skydex-client", "skydns")

    /**
     * Every change goes through update { it.copy(...) }, which applies the copy to the latest
     * value even when coroutines race.
     */
    val mutable = MutableStateFlow(DiagnosticsUiState())
    val state: StateFlow<DiagnosticsUiState> = mutable.asStateFlow()

    init {
        // Runs for the view model's lifetime; each stored value passes through
        // CoreLogLevel.sanitize before it reaches the UI state.
        viewModelScope.launch { prefs.string("core_log_level").collect { v -> mutable.update { it.copy(level = CoreLogLevel.sanitize(v)) } } }
    }

    /** Stores the level the core starts with, and restarts a running core so that it takes it. */
    fun setLogLevel(level: String) {
        viewModelScope.launch {
            prefs.putString("core_log_level", CoreLogLevel.sanitize(level))
            // The restart runs after putString returns, in the same coroutine, so the write comes
            // first.
            restartCoreIfRunning(getApplication())
        }
    }

    /** Writes a zip of the device details, the node's log, the process output and the crash log to [uri]. */
    fun export(uri: Uri) {
        // Set before launching, so the export button disables at once.
        mutable.update { it.copy(exporting = true) }
        viewModelScope.launch {
            val app = getApplication<Application>()
            val result = runCatching {
                // A failure here yields an empty list, so the export still runs and core.log is
                // written empty.
                val core = runCatching { api.runtimeLogs(0, null).entries.orEmpty() }.getOrDefault(emptyList())
                // File and content-resolver I/O run on the IO dispatcher. use closes the zip
                // stream even when a write throws.
                withContext(Dispatchers.IO) {
                    // A null stream from openOutputStream throws here, and the outer runCatching
                    // turns that into the message.
                    ZipOutputStream(app.contentResolver.openOutputStream(uri)!!).use { zip ->
                        fun entry(name: String, text: String) {
                            // toByteArray encodes as UTF-8.
                            zip.putNextEntry(ZipEntry(name)); zip.write(text.toByteArray()); zip.closeEntry()
                        }
                        entry("device.json", paths.deviceJson)
                        entry("core.log", core.joinToString("\n"))
                        // The rotated process log (path plus ".1") comes before the current one,
                        // and missing files are skipped, so a zip holds between two and five
                        // entries.
                        for (f in listOf(File(paths.processLogFile.path + ".1"), paths.processLogFile, paths.crashLogFile)) {
                            if (f.exists()) entry(f.name, f.readText())
                        }
                    }
                }
            }
            // On failure the message is the exception's toString, its class name and message.
            val message = if (result.isSuccess) app.getString(R.string.diag_export_done) else result.exceptionOrNull()!!.toString()
            // exporting is reset on both outcomes, and the screen shows the message once.
            mutable.update { it.copy(exporting = false, message = message) }
        }
    }

    fun dismissMessage() = mutable.update { it.copy(message = null) }
}
