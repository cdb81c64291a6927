package com.lanmerix.skywire.chat

import android.content.Context
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Private-chat store: keeps the chat state, the notification prefs and the
 * avatars, and persists them as files under `context.filesDir`.
 */

class ChatLocalStore(context: Context) {

    val root: File = File(context.filesDir, "skychat-native")

    /** Per-identity directory; null until it is set, and checked at every
     * file touch so nothing is written without one. */
    @Volatile
    var dir: File? = null

    /**
     * "kind" names the JSON field that marks a subtype, and unknown keys are skipped so files
     * carrying extra fields still load.
     */
    val json = Json {
        classDiscriminator = "kind"
        ignoreUnknownKeys = true
    }

    fun avatarFile(skykey: String): File? {
        val currentDir = dir ?: return null
        // Created on every lookup so writeBytes in setAvatar always has a parent directory.
        val dir = File(currentDir, "avatars"); dir.mkdirs()
        // Only letters and digits survive after lowercasing, so a key can't form a path separator
        // or ".."; "AB:cd/12" becomes "abcd12". Keys differing only in case or punctuation share
        // one file.
        val clean = skykey.lowercase().filter { it.isLetterOrDigit() }
        return File(dir, clean)
    }

    fun hasAvatar(skykey: String): Boolean {
        val file = avatarFile(skykey) ?: return false
        return file.isFile
    }

    fun avatar(skykey: String): ByteArray? {
        val file = avatarFile(skykey) ?: return null
        if (!file.isFile) return null
        return file.readBytes()
    }

    fun setAvatar(skykey: String, bytes: ByteArray?) {
        val file = avatarFile(skykey) ?: return
        if (bytes == null) file.delete() else file.writeBytes(bytes)
        // A counter rather than a flag, because StateFlow drops equal values; each change yields a
        // new number even after wrapping.
        _avatarsChanged.update { it + 1 }
    }

    fun threadFile(selfKey: String): File? {
        val currentDir = dir ?: return null
        val dir = File(currentDir, "threads")
        // Same cleaning but '-' is kept: "Key-1" gives "key-1.json".
        val clean = selfKey.lowercase().filter { it.isLetterOrDigit() || it == '-' }
        return File(dir, "$clean.json")
    }

    /** Bumps whenever an avatar file changes (files aren't observable;
     * this is the "read it again" bell). */
    private val _avatarsChanged = MutableStateFlow(0)
    val avatarsChanged: StateFlow<Int> = _avatarsChanged.asStateFlow()

    val mutable = MutableStateFlow(LocalChatState())
    val state: StateFlow<LocalChatState> = mutable.asStateFlow()

    // Notification prefs are device-wide: loaded once from `root`, falling
    // back to the defaults when the file is missing or unreadable.
    private val _notif = MutableStateFlow(
        runCatching {
            // A missing file and a parse error both land in getOrElse.
            json.decodeFromString(NotifPrefs.serializer(), File(root, "notifications.json").readText())
        }.getOrElse { NotifPrefs(true, true, emptySet()) },
    )
    val notif: StateFlow<NotifPrefs> = _notif.asStateFlow()

    /** Serializes all disk writes so an older snapshot can't land after a
     * newer one. */
    val writer = Executors.newSingleThreadExecutor { r ->
        Thread(r, "chat-store").apply { isDaemon = true }
    }

    /** Applies [transform] to the snapshot and persists it off the main
     * thread. Safe to call from any callback. */
    @Synchronized
    fun update(transform: (LocalChatState) -> LocalChatState) {
        // Memory is updated even with no identity directory; only persistence is skipped then.
        mutable.update(transform)
        val identity = dir ?: return
        // Captured before queueing so the writer serializes this value, not whatever the state is
        // when the task runs.
        val snap = mutable.value
        writer.execute { save(identity, snap) }
    }

    /** Writes [state] as the identity's `state.json`; runs on [writer]. */
    fun save(dir: File, state: LocalChatState) {
        atomicWrite(File(dir, "state.json"), json.encodeToString(LocalChatState.serializer(), state))
    }

    /** Writes one thread's messages as its JSON file; runs on [writer]. */
    fun writeThread(file: File, messages: List<ChatMessage>) {
        file.parentFile?.mkdirs()
        atomicWrite(file, json.encodeToString(ListSerializer(ChatMessage.serializer()), messages))
    }

    /** Applies [transform] to the notifications prefs snapshot and persists
     * it off the main thread (device-wide, single `notifications.json`). */
    @Synchronized
    fun updateNotif(transform: (NotifPrefs) -> NotifPrefs) {
        _notif.update(transform)
        val snap = _notif.value
        writer.execute {
            runCatching {
                root.mkdirs()
                atomicWrite(File(root, "notifications.json"),
                    json.encodeToString(NotifPrefs.serializer(), snap))
            }
        }
    }

    companion object {

        // Write-temp-then-rename so a crash mid-write keeps the previous
        // state file intact; failures are ignored.
        @JvmStatic
        fun atomicWrite(file: File, text: String) {
            runCatching {
                // The temp file sits beside the target so the rename stays within one directory.
                val tmp = File(file.parentFile, "${file.name}.tmp")
                tmp.writeText(text)
                tmp.renameTo(file)
            }
        }
    }
}
