package com.lanmerix.skywire.dex

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Persists [DexLocal] as JSON in app-private files
 * (`kotlinx.serialization` — no reflection, R8-safe). An unreadable file
 * falls back to an empty state.
 */
class DexStore(context: Context) {
    val app: Context = context

    private val file = File(context.filesDir, "skydex/state.json")

    /**
     * Read once, in the constructor. A missing or undecodable file starts from an empty DexLocal.
     */
    private val mutable = MutableStateFlow(
        runCatching { json.decodeFromString<DexLocal>(file.readText()) }.getOrDefault(DexLocal()),
    )
    val state: StateFlow<DexLocal> = mutable.asStateFlow()

    /** Applies [transform] and persists the result if the state changed. */
    @Synchronized
    fun update(transform: (DexLocal) -> DexLocal) {
        val next = transform(mutable.value)
        // Structural data-class equality, so a transform that returns equal content writes
        // nothing.
        if (next == mutable.value) return
        mutable.value = next
        write(next)
    }

    /** Writes to a .tmp file, then renames it over the state file. */
    fun write(local: DexLocal) {
        runCatching {
            file.parentFile?.mkdirs()
            val tmp = File(file.parentFile, "${file.name}.tmp")
            tmp.writeText(json.encodeToString(local))
            // Readers see either the old file or the new one, never a partial write. Failures are
            // swallowed, and the in-memory state keeps the new value.
            tmp.renameTo(file)
        }
    }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        /** Process-wide singleton — one store, one state flow. */
        @Volatile private var instance: DexStore? = null

        fun get(context: Context): DexStore {
            // applicationContext keeps the process-wide singleton from holding on to an Activity;
            // a store is kept per application.
            val app = context.applicationContext
            return instance?.takeIf { it.app === app } ?: synchronized(this) {
                instance?.takeIf { it.app === app } ?: DexStore(app).also { instance = it }
            }
        }
    }
}
