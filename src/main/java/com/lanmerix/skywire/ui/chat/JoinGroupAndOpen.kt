/*
 * Joins the resolved group and opens its thread, using group.id when the returned id is empty. A
 * null join for an already known group goes back instead.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.Resolved
import com.lanmerix.skywire.chat.ResolvedGroup
import com.lanmerix.skywire.chat.join

internal suspend fun joinGroupAndOpen(
    repo: ChatRepository,
    res: Resolved,
    vm: ChatViewModel,
    group: ResolvedGroup,
    onBack: () -> Unit,
    working: MutableState<Boolean>,
) {
    val info = repo.join(res)
    working.value = false
    if (info != null) vm.openThread(info.id.ifEmpty { group.id })
    else if (repo.groupInfo(group.id) != null) onBack()
}
