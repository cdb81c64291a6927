/*
 * Sends one of two member moderation toggles for a group member. classId 0 chooses between promote
 * and demote, and any other id between mute and unmute. establishConnection true sends demote or
 * unmute, and false sends promote or mute. The request runs in repository.scope, so invoke returns
 * before it finishes.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository
import kotlinx.coroutines.launch
import com.lanmerix.skywire.chat.memberAction

class GroupScreensLambda32(
    val repository: ChatRepository,
    val groupKey: String,
    val establishConnection: Boolean,
    val assertDevice: String,
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // The path is built by prefixing members/; for example, true gives members/demote.
                repository.scope.launch { repository.memberAction(groupKey,
                    "members/" + (if (establishConnection) "demote" else "promote"),
                    assertDevice,
                ) }
            }
            else -> {
                repository.scope.launch { repository.memberAction(groupKey,
                    "members/" + (if (establishConnection) "unmute" else "mute"),
                    assertDevice,
                ) }
            }
        }
    }
}
