/*
 * Shows the form for adding a contact and keeps none of its own state: every field is a state
 * holder or value passed in by the caller. The key field writes only keyInput. The status line and
 * the save step read the separate key and alreadyInBook parameters, so the caller has to derive
 * those and run the lookup into lookingUp and lookup. The retry button only increments
 * lookupAttempt, so any new lookup depends on whatever reads that counter. Saving calls
 * repository.addContact with the key, a chosen name and the picture bytes, then calls onDone.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.PeerLookup

// Body of the new-contact screen: key field, lookup status, picture and name.
@Composable
internal fun NewContactScreenContent(
    padding: PaddingValues,
    key: String,
    alreadyInBook: Boolean,
    repository: ChatRepository,
    onDone: () -> Unit,
    keyInput: MutableState<String>,
    lookingUp: MutableState<Boolean>,
    lookup: MutableState<PeerLookup?>,
    lookupAttempt: MutableIntState,
    onPickPicture: () -> Unit,
    name: MutableState<String>,
    pictureBytes: MutableState<ByteArray?>,
) {
    // The caller's padding is applied before verticalScroll so the scrolling area stays clear of
    // that inset. The 20dp padding comes after it, so that margin scrolls along with the content.
    Column(
        Modifier
            .fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
    ) {
        // Typing here changes keyInput immediately, but the status line below follows key, which
        // may update separately.
        OutlinedTextField(
            value = keyInput.value,
            onValueChange = { keyInput.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.chat_contact_key)) },
            maxLines = 3,
        )
        Spacer(Modifier.height(8.dp))
        // lookup.value is read once into a local because a MutableState getter cannot be
        // smart-cast. This lets the later branches use found's fields after their null checks.
        val found = lookup.value
        // Status line for the entered key: already saved, looking up, or what the peer publishes.
        when {
            // The when picks the first matching branch, so order sets priority. An empty key shows
            // nothing, and an already-saved key shows the error even while a lookup is still
            // running.
            key.isEmpty() -> {}
            alreadyInBook -> Text(
                stringResource(R.string.chat_already_in_book),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
            lookingUp.value -> Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier.width(16.dp).height(16.dp),
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    stringResource(R.string.chat_looking_up),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // An unreachable result is checked before the name and avatar checks, so the retry row
            // wins over any published-data message.
            found != null && found.unreachable -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.chat_lookup_unreachable),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodySmall,
                )
                TextButton(onClick = { lookupAttempt.intValue++ }) {
                    Text(stringResource(R.string.chat_retry))
                }
            }
            // This branch covers a peer that was reached but has neither a name nor an avatar.
            found != null && found.name.isEmpty() && found.avatar == null -> Text(
                stringResource(R.string.chat_publishes_nothing),
                style = MaterialTheme.typography.bodySmall,
            )
            // Any result left here has a name, an avatar or both. A non-empty name picks the name
            // text; otherwise the peer has only a picture.
            found != null -> Text(
                stringResource(
                    if (found.name.isNotEmpty()) R.string.chat_name_published else R.string.chat_picture_no_name
                ),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // While no key is entered, "new" stands in as the avatar's identity. avatarSeq is the
            // picture's byte count, or null without a picture, so two pictures of equal size give
            // the same value.
            ChatAvatar(
                key.ifEmpty { "new" },
                name.value,
                64.dp,
                avatarSeq = pictureBytes.value?.size,
                loadImage = { pictureBytes.value },
            )
            Spacer(Modifier.width(12.dp))
            OutlinedButton(onClick = onPickPicture) {
                Text(stringResource(R.string.chat_pick_picture))
            }
        }
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.chat_contact_name)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.None),
            singleLine = true,
        )
        Text(
            stringResource(R.string.chat_new_contact_help),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(16.dp))
        // A save is skipped when the key is empty or already saved, yet onDone still runs, so this
        // button always closes the screen.
        Button(
            onClick = {
                if (!alreadyInBook && key.isNotEmpty()) {
                    // The typed name is trimmed, and a blank one falls back to the looked-up name.
                    // For example, "  " with lookup name "Peer" saves "Peer"; with no lookup it
                    // saves "".
                    val chosenName = name.value.trim().ifEmpty { lookup.value?.name.orEmpty() }
                    repository.addContact(key, chosenName, pictureBytes.value)
                }
                onDone()
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.chat_save_contact))
        }
    }
}
