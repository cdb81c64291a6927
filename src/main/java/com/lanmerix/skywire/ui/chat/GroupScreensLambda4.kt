/*
 * Sends one member action for a group inside repository.scope. model 0 unbans, 1 removes, and any
 * other value bans. establishConnection is passed as memberAction's first argument and
 * assertDevice as its third, the same positions that GroupScreensLambda32 fills with groupKey and
 * assertDevice.
 */
package com.lanmerix.skywire.ui.chat

import com.lanmerix.skywire.chat.ChatRepository
import kotlinx.coroutines.launch
import com.lanmerix.skywire.chat.memberAction

class GroupScreensLambda4(
    val repository: ChatRepository,
    val establishConnection: String,
    val assertDevice: String,
    val model: Int,
) : Function0<Unit> {
    override fun invoke() {
        // Only 0 and 1 are matched exactly; every other number falls through to the ban branch.
        when (model) {
            0 -> {
                repository.scope.launch { repository.memberAction(establishConnection,
                    "members/unban", assertDevice,
                ) }
            }
            1 -> {
                repository.scope.launch { repository.memberAction(establishConnection,
                    "members/remove", assertDevice,
                ) }
            }
            else -> {
                repository.scope.launch { repository.memberAction(establishConnection,
                    "members/ban", assertDevice,
                ) }
            }
        }
    }
}
