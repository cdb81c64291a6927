/*
 * Starts eleven concurrent coroutines in the receiver scope, each running one repository sync or
 * loop.
 */
package com.lanmerix.skywire.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.runSessionLauncher(repository: ChatRepository): Job {
    launch { repository.runSessionSyncGroups() }
    launch { repository.runSessionSyncPairs() }
    launch { repository.runSessionSyncNames() }
    launch { repository.runSessionSyncProfile() }
    launch { repository.runSessionSyncPrivacy() }
    launch { repository.runSessionSseLoop() }
    launch { repository.runSessionPresenceLoop() }
    launch { runSessionPairLoop(repository) }
    launch { runSessionVoiceLoop(repository) }
    launch { repository.runSessionFocusLoop() }
    // Only the unread-loop job is returned, so cancelling it leaves the other ten running, while
    // cancelling the scope stops all eleven.
    return launch { repository.runSessionUnreadLoop() }
}
