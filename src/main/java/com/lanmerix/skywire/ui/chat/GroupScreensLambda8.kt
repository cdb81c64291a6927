/*
 * Callbacks that apply one group setting chosen by classId, passing the new value to the matching
 * ChatRepository call for gid.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.dataUrl
import com.lanmerix.skywire.chat.setGroupAvatar
import com.lanmerix.skywire.chat.setJoinCost
import com.lanmerix.skywire.chat.setListed
import com.lanmerix.skywire.chat.setPeerBackfill
import com.lanmerix.skywire.chat.setReadOnly

/** Group settings callbacks taking the new value; [classId] selects the setting. */
class GroupScreensLambda8(
    private val repository: ChatRepository,
    private val gid: String,
    private val classId: Int
) : Function1<Any?, Unit> {
  public override operator fun invoke(it: Any?): Unit {
    // Each branch casts it to the type its setter takes, so a value of another type throws
    // ClassCastException.
    when (classId) {
      0 -> repository.setReadOnly(gid, it as Boolean)
      1 -> repository.setJoinCost(gid, it as Int)
      2 -> repository.setPeerBackfill(gid, it as Boolean)
      // The avatar bytes are sent as a data URL built by dataUrl.
      3 -> repository.setGroupAvatar(gid, dataUrl(it as ByteArray))
      4 -> repository.setListed(gid, it as Boolean)
      else -> {
        // Any other classId saves the bytes through repo.store, then posts the avatar-updated
        // note.
        repository.store.setAvatar(gid, it as ByteArray)
        repository.note(R.string.chat_avatar_updated, false)
      }
    }
  }
}
