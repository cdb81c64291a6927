/*
 * Draws the body of the forward-destination picker: a hint about where the message came from, a
 * one-line search field, and a lazy list of destinations. Typing in the field writes to
 * queryState, but the filters below use the query string given to the class. The code filters
 * recipients, contacts that are not recipients, and groups the viewer can post to, and also
 * decides whether to show saved messages. It hands these to ForwardScreenItems, which builds the
 * list content.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatMessage
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.LocalChatState
import com.lanmerix.skywire.chat.abbrevPk

/** Body of the forward destination picker: origin hint, query box and the destination list. */
internal class ForwardScreenContent(
  private val originChannel: String?,
  private val message: ChatMessage,
  private val repository: ChatRepository,
  private val sourcePk: String,
  private val model: ChatViewModel,
  private val names: State<Map<String, String>>,
  private val queryState: MutableState<String>,
  private val chatState: State<LocalChatState>,
  private val query: String,
  private val groups: State<List<GroupInfo>>,
) {
  /**
   * Being an operator, the instance can be called like a composable function with the padding it
   * should honour.
   */
  @Composable
  operator fun invoke(pad: PaddingValues) {
    // The padding from pad is applied after fillMaxSize, so it insets everything inside.
    Column(
      modifier = Modifier.fillMaxSize().padding(pad),
    ) {
      // Origin hint, then the query filter for the recipient buckets.
      Text(
        text = if (originChannel != null) {
          // The origin channel name is formatted into the hint when it is known.
          stringResource(R.string.chat_forward_origin_channel, originChannel)
        } else {
          stringResource(R.string.chat_forward_origin)
        },
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
      )
      // Reading through the delegate makes the field recompose whenever queryState changes.
      val fieldQuery by queryState
      OutlinedTextField(
        value = fieldQuery,
        onValueChange = { queryState.value = it },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        placeholder = { Text(stringResource(R.string.chat_forward_search)) },
        singleLine = true,
      )
      // (a) Recipients matching the query, by display name or abbreviated key.
      val adminPks = chatState.value.recipients.filter { pk ->
        matchesForwardQuery(query, names.value[pk] ?: pk.abbrevPk(), pk)
      }
      // (b) Contacts that are not already recipients and match the query.
      val knownPeers = chatState.value.contacts
        .filter { pk ->
          !chatState.value.recipients.contains(pk)
            && matchesForwardQuery(query, names.value[pk] ?: pk.abbrevPk(), pk)
        }
      // (c) Active groups the viewer may post in.
      val myGroups = groups.value.filter {
        // A null canPost is treated as allowed, and only an explicit false excludes the group; an
        // empty status counts as active.
        it.canPost != false
          && !it.readOnly
          && (it.status.isEmpty() || it.status == "active")
          && matchesForwardQuery(query, it.name, it.id)
      }
      // Passes the localized saved-messages label and the fixed key "saved" as the two strings to
      // match.
      val includeSaved = matchesForwardQuery(query, stringResource(R.string.chat_saved_messages), "saved")
      // Remember compares keys with equals, so fresh lists with equal contents reuse the cached
      // items rather than rebuilding them.
      val items = remember(
        includeSaved, adminPks, knownPeers, myGroups,
        message, repository, sourcePk, model, names,
      ) {
        ForwardScreenItems(
          includeSaved = includeSaved,
          adminPks = adminPks,
          knownPeers = knownPeers,
          myGroups = myGroups,
          message = message,
          repository = repository,
          sourcePk = sourcePk,
          model = model,
          names = names,
        )
      }
      // The ForwardScreenItems instance serves as the LazyColumn content lambda.
      LazyColumn(modifier = Modifier.fillMaxSize(), content = items)
    }
  }
}
