package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.PeerLookup
import com.lanmerix.skywire.chat.lookupPeer

/**
 * Always overwrites profile, so a profile from an earlier lookup never survives.
 */
internal suspend fun lookupPeerProfile(
  repository: ChatRepository,
  done: AddrState.Done,
  profile: MutableState<PeerLookup?>,
) {
  val pk = done.res.pk
  // Keep the profile only for a reachable peer that has a name or an avatar;
  // otherwise clear it.
  val lookedUp = lookupPeer(repository, pk)
  profile.value = lookedUp?.takeIf { !it.unreachable
    && (it.name.isNotEmpty() || it.avatar != null) }
}
