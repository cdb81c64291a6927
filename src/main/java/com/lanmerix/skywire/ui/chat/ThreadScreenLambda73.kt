/*
 * Lays out the body of a chat thread for the padding it is given. The message list fills all the
 * height left over, and the bars below it stack in order: link bar, contact request bar, reply
 * chip, then either a no-posting notice or the composer. Every state field is read through
 * `.value` inside invoke, so a change to any of them recomposes this body.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.LinkState
import com.lanmerix.skywire.chat.PrivacyState
import com.lanmerix.skywire.chat.ReplyRef

import kotlinx.coroutines.CoroutineScope

internal class ThreadScreenLambda73(
    private val hideBars: Boolean,
    private val isPreview: Boolean,
    private val model: ChatViewModel,
    private val peerKey: String,
    private val threadKey: String,
    private val repository: ChatRepository,
    private val info: GroupInfo?,
    private val listState: LazyListState,
    private val rows: List<Row2>,
    private val follow: MutableState<Boolean>,
    private val onToggle: (ChatMessage) -> Unit,
    private val scope: CoroutineScope,
    private val scrollRequest: State<Long?>,
    private val selected: MutableState<Set<String>>,
    private val sheetFor: MutableState<ChatMessage?>,
    private val highlight: MutableState<String?>,
    private val chatType: State<String>,
    private val linkStates: State<Map<String, LinkState>>,
    private val messages: State<List<ChatMessage>>,
    private val privacy: State<PrivacyState?>,
    private val replies: State<Map<String, ReplyRef>>,
) {
  /**
   * Receives padding values and applies them to the outer column, so all children sit inside that
   * padding.
   */
  @Composable
  operator fun invoke(
    it: PaddingValues,
  ) {
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(paddingValues = it), verticalArrangement = Arrangement.Top, horizontalAlignment =
        Alignment.Start) {
      // weight(1f) gives the list box only the height the bars below leave over. Without it the
      // list would claim the full column and push the bars out of view.
      Box(modifier = Modifier
          .weight(1f)
          .fillMaxWidth()) {
        // With reverseLayout, index 0 is drawn at the bottom. spacedBy with Alignment.Bottom keeps
        // a short thread anchored to the bottom edge.
        LazyColumn(
          modifier = Modifier.fillMaxSize(),
          state = listState,
          reverseLayout = true,
          verticalArrangement = Arrangement.spacedBy(2.dp, Alignment.Bottom),
          content = remember(rows, model, follow, peerKey, isPreview, onToggle, scope, listState,
              scrollRequest) {
            // The content lambda is rebuilt only when one of the listed keys changes. selected,
            // sheetFor and highlight are passed to it but are not keys.
            ThreadScreenLambda0(rows, isPreview, peerKey, model, follow, onToggle, scope,
                listState, selected, sheetFor, highlight, scrollRequest)
          },
        )
      }
      // Hidden bars and preview mode both suppress the link bar, and so does the chat type "cxo".
      if (!hideBars && !isPreview) {
        val type = chatType.value
        if (type != "cxo") {
          val peerState = linkStates.value[peerKey]
          // Counts every message whose status is exactly "queued". For example, five messages with
          // three queued pass 3 to LinkBar.
          val queued = messages.value.count({ it.status == "queued" })
          LinkBar(model, peerKey, threadKey, peerState, queued)
        }
      }
      // A null privacy state, or a request list without this peer, makes the comparison false, so
      // no request bar is shown.
      if (!hideBars && !isPreview && privacy.value?.requests?.contains(peerKey) == true) {
        // remember keeps both action objects the same across recompositions until repository,
        // peerKey or model changes.
        RequestBar(remember(repository, peerKey, model) {
          ThreadScreenRepoAction(repository, peerKey, model, 0)
        }, remember(repository, peerKey) {
          ChatHomeLambda1(repository, peerKey, 8)
        })
      }
      val rep = replies.value[peerKey]
      if (rep != null) {
        // The sender counts as the local user either for the literal "me" or when it matches the
        // repository's current myPk value.
        val me = rep.sender == "me" || rep.sender == repository.myPk.value
        val who = if (me) stringResource(R.string.chat_you) else repository.displayName(rep.sender)
        val txt = shownText(rep.preview)
        ReplyChip(who,
            txt, remember(model, peerKey) {
            ChatHomeKtLambda41(model, peerKey, 4)
        })
      }
      val current = info
      // The first branch matches only when canPost is exactly false. A non-null info that can post
      // falls to the second branch, and a null info shows the plain composer.
      when {
        current != null && current.canPost == false -> {
          val key = current.cannotPostCode
          // Unknown codes map to null, which sends the reason lookup to its fallbacks.
          val byCode =
              when (key) {
                "muted" -> R.string.chat_cannot_post_muted
                "read_only" -> R.string.chat_cannot_post_read_only
                "channel" -> R.string.chat_cannot_post_channel
                "removed" -> R.string.chat_cannot_post_removed
                "banned" -> R.string.chat_cannot_post_banned
                else -> null
              }
          // Fallbacks apply in order: the mapped string, then cannotPostReason if it is non-empty,
          // then the generic message. "banned" always shows the banned string, while an unknown
          // code with an empty reason shows the generic one.
          val reason =
              byCode?.let({ stringResource(it) }) ?: current.cannotPostReason.ifEmpty {
            stringResource(R.string.chat_cannot_post)
          }
          // This branch never shows a Composer, so the user has no input field.
          Text(text = reason, color = MaterialTheme.colorScheme.onSurfaceVariant, style =
              MaterialTheme.typography.bodyMedium, modifier = Modifier
              .fillMaxWidth()
              .background(color = MaterialTheme.colorScheme.surfaceContainer, shape = RectangleShape)
              .padding(16.dp))
        }
        current != null -> {
          // When isChannel and readOnly are both true, the channel notice wins.
          val noticeRes =
              if (current.isChannel) R.string.chat_cannot_post_channel else if (current.readOnly) R.string.chat_cannot_post_read_only else null
          if (noticeRes != null) {
            Text(text = stringResource(noticeRes), color =
                MaterialTheme.colorScheme.onSurfaceVariant, style =
                MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center, modifier =
                Modifier
                .fillMaxWidth()
                .background(color = MaterialTheme.colorScheme.surfaceContainer, shape = RectangleShape)
                .padding(horizontal = 16.dp, vertical = 6.dp))
          }
          // The composer appears even after a channel or read-only notice.
          Composer(model, peerKey)
        }
        else -> Composer(model, peerKey)
      }
    }
  }
}
