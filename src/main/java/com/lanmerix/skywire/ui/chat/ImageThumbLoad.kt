/*
 * Loads a chat file's thumbnail once and decodes it at 640 on Dispatchers.IO. Local "file:"
 * sources are read directly. Other sources try the media variant first and fall back to the full
 * media when decoding fails. A decoded bitmap is stored in ChatImages.cache under cacheKey and
 * then published to the state.
 */
package com.lanmerix.skywire.ui.chat

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatFile
import com.lanmerix.skywire.chat.ChatImages
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadImageThumb(
    cacheKey: String,
    bmp: MutableState<Bitmap?>,
    source: String,
    f: ChatFile,
    vm: ChatViewModel,
) {
    // Returns early when a bitmap is already set, so a repeated call does no IO.
    if (bmp.value != null) return
    val thumb = withContext(Dispatchers.IO) {
        val repo = vm.repo
        // Local files are read directly; for "/files/" URLs the "/thumb/"
        // variant is tried before the full media.
        val thumbFile = when {
            source.startsWith("file:") -> File(source.removePrefix("file:"))
            f.url.startsWith("/files/") ->
                repo.media.get("/thumb/" + f.url.removePrefix("/files/")) ?: repo.media.get(source)
            else -> repo.media.get(source)
        }
        if (thumbFile != null) {
            val cached = ChatImages.decode(640, thumbFile.readBytes())
            if (cached != null) return@withContext cached
        }
        // A local file that cannot be decoded gives null with no retry. For remote sources, a
        // "/thumb/" file that decodes to null falls back to the full media.
        if (source.startsWith("file:")) return@withContext null
        repo.media.get(source)?.let { ChatImages.decode(640, it.readBytes()) }
    }
    // When every decode fails, neither the cache nor the state changes, so bmp stays null.
    if (thumb != null) {
        ChatImages.cache.put(cacheKey, thumb)
        bmp.value = thumb
    }
}
