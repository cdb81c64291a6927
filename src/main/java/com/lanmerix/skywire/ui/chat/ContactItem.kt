/*
 * Draws one contact row for the key at index i of items, reading names, the avatar counter and
 * presence from Compose state so the row redraws when they change. Tapping the row either swaps
 * the top page for an address form in pick mode or opens the contact's thread. Outside pick mode
 * the row also offers settings and removal buttons. Removal only stores the key in the removing
 * state and does not delete anything itself.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lanmerix.skywire.chat.abbrevPk

import kotlinx.coroutines.flow.update

private class ContactItem(
    private val items: kotlin.collections.List<String>,
    private val pick: kotlin.Boolean,
    private val vm: com.lanmerix.skywire.ui.chat.ChatViewModel,
    private val repo: com.lanmerix.skywire.chat.ChatRepository,
    private val names: androidx.compose.runtime.State<kotlin.collections.Map<kotlin.String, kotlin.String>>,
    private val avatars: androidx.compose.runtime.State<kotlin.Int>,
    private val presence: androidx.compose.runtime.State<kotlin.collections.Map<kotlin.String, com.lanmerix.skywire.chat.PresencePeer>>,
    private val removing: androidx.compose.runtime.MutableState<kotlin.String?>,
) {

    @androidx.compose.runtime.Composable
    operator fun invoke(i: kotlin.Int): kotlin.Unit {
        val pk = items[i]
        val stored = names.value[pk]
        // A missing or empty stored name falls back to the abbreviated key, so an unnamed contact
        // still shows a label.
        val display = if (!stored.isNullOrEmpty()) stored else abbrevPk(pk)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    if (pick) {
                        // In pick mode the top page is replaced by the address form for this contact
                        vm.stack.update {
                            // dropLast(1) replaces the top page; on an empty stack it yields an
                            // empty list, so the form becomes the only page.
                            it.dropLast(1) +
                                com.lanmerix.skywire.ui.chat.ChatPage.AddAddress("skychat://$pk", false)
                        }
                        vm.syncOpen(true)
                    } else {
                        // ensureRecipient runs before the thread is opened here, and before
                        // settings are pushed below.
                        repo.ensureRecipient(pk)
                        vm.openThread(pk)
                    }
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ChatAvatar(
                key = pk,
                title = display,
                size = 44.dp,
                avatarSeq = avatars.value,
                online = presence.value[pk]?.online,
                loadImage = { repo.store.avatar(pk) },
            )
            Spacer(Modifier.width(12.dp))
            // The weight gives the text column the width left after the avatar and buttons, so
            // long names ellipsize instead of pushing the buttons off.
            Column(Modifier.weight(1f)) {
                Text(
                    display,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleSmall,
                )
                // The abbreviated key is shown under the name even when the name itself fell back
                // to it.
                Text(
                    abbrevPk(pk),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            if (!pick) {
                IconButton(onClick = { repo.ensureRecipient(pk); vm.push(ChatPage.ContactSettings(pk)) }) {
                    Icon(Icons.Filled.Settings, "Settings")
                }
                IconButton(onClick = { removing.value = pk }) {
                    Icon(Icons.Filled.Delete, "Remove")
                }
            }
        }
    }
}
