package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.math.abs

/**
 * Deferred scroll-to-target for deep-links into a thread.
 */
@Composable
internal fun ScrollToTarget(
    threadKey: String,
    vm: ChatViewModel,
    target: State<Pair<String, Long>?>,
    rows: List<Row2>,
    scope: CoroutineScope,
    follow: MutableState<Boolean>,
    listState: LazyListState,
    highlight: MutableState<String?>,
) {
    // The target message may not be in the rows yet: retry a limited number of
    // times, then scroll to the message whose timestamp is within two seconds of
    // the target. The target is cleared either way.
    LaunchedEffect(target.value, rows) {
        val pending = target.value
        // A target for another thread is left for that thread's screen.
        if (pending == null || pending.first != threadKey) return@LaunchedEffect
        // 20 tries, 150 ms apart, give about 3 s; a new rows list restarts the effect and the
        // count.
        repeat(20) {
            // The window is strict: a row 1999 ms away matches, one 2000 ms away does not.
            val index = rows.indexOfFirst { row ->
                row is Row2.Msg && abs(row.m.ts - pending.second) < 2000L
            }
            if (index >= 0) {
                vm.scrollTarget.value = null
                // Scrolls to the matched row's own timestamp, not the requested one.
                scrollToTs(rows, scope, follow, listState, highlight, (rows[index] as Row2.Msg).m.ts)
                return@LaunchedEffect
            }
            delay(150L)
        }
        vm.scrollTarget.value = null
    }
}
