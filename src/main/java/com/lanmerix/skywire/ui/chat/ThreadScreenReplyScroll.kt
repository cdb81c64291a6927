package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.lanmerix.skywire.chat.ReplyRef
import com.lanmerix.skywire.chat.parseTime
import kotlinx.coroutines.CoroutineScope

// Jumps to the replied-to message using the quoted ref's timestamp; does nothing when the
// timestamp can't be parsed.
internal class ThreadScreenReplyScroll(
  private val rows: List<Row2>,
  private val scope: CoroutineScope,
  private val follow: MutableState<Boolean>,
  private val listState: LazyListState,
  private val highlight: MutableState<String?>,
) : Function1<ReplyRef, Unit> {
  public override fun invoke(ref: ReplyRef) {
    // An unparsable timestamp returns before any scrolling, so follow, highlight and list position
    // stay untouched.
    val ts = parseTime(ref.ts) ?: return
    // Searches the rows captured when this instance was built.
    scrollToTs(rows, scope, follow, listState, highlight, ts)
  }
}
