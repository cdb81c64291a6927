package com.lanmerix.skywire.ui.chat

import android.net.Uri
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.PickFile
import com.lanmerix.skywire.chat.sendFile

// A failed read surfaces a note and moves to the next attachment;
// the rest of a multi-select is not lost over one unreadable item.
internal suspend fun sendPickedUris(uris: List<Uri>, repo: ChatRepository, key: String) {
    // Items are sent one after another in pick order; an empty list sends nothing and notes
    // nothing.
    for (uri in uris) {
        val picked = PickFile(repo, uri).run()
        if (picked == null) repo.note(R.string.chat_import_unreadable, true)
        else repo.sendFile(key, picked.file, picked.name, picked.mime, null, 0)
    }
}
