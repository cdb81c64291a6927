package com.lanmerix.skywire.ui.chat

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatImages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Full-screen viewer: the media is decoded at 2560 instead of the 640 used
// for thumbnails, so zooming stays sharp.
internal suspend fun loadImageViewer(
    vm: ChatViewModel,
    source: String,
    bmp: MutableState<Bitmap?>,
    failed: MutableState<Boolean>,
) {
    val file = mediaFile(vm, source)
    val hiRes = if (file != null) {
        withContext(Dispatchers.IO) { ChatImages.decode(2560, file.readBytes()) }
    } else null
    // A missing file or failed decode sets bmp to null, so any earlier bitmap is cleared and
    // failed becomes true.
    bmp.value = hiRes
    failed.value = bmp.value == null
}
