package com.lanmerix.skywire.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * All eleven coroutines are children of this scope and run concurrently.
 */
fun CoroutineScope.runSessionLauncher(repository: ChatRepository): Job {
    launch { runSessionStep1(repository) }
    launch { runSessionStep2(repository) }
    launch { runSessionStep3(repository) }
    launch { runSessionStep4(repository) }
    launch { runSessionStep5(repository) }
    launch { runSessionStep6(repository) }
    launch { runSessionStep7(repository) }
    launch { runSessionPairLoop(repository) }
    launch { runSessionVoiceLoop(repository) }
    launch { runSessionStep10(repository) }
    // Only step 11's Job is returned, so cancelling it leaves the other ten running.
    return launch { runSessionStep11(repository) }
}
