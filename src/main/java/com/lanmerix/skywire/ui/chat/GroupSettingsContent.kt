/*
 * Renders the group or channel settings screen as one scrolling column and sends each control
 * straight to a ChatRepository call. The caller owns the state: the draft name, the
 * rotation-in-progress flag and the pending join requests arrive as MutableState, and this screen
 * only reads or writes them. Sections appear by role: the owner gets rename, avatar and
 * clear-history, an admin gets governance toggles, key rotation, join requests and per-member
 * actions, and every viewer sees the sealed notice, the roster and the ban list. Member keys are
 * lowercased before comparison so that owner, admin, muted and name lookups match regardless of
 * case.
 */
package com.lanmerix.skywire.ui.chat

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.FlowRowScope
import kotlinx.coroutines.launch
import com.lanmerix.skywire.chat.memberAction
import com.lanmerix.skywire.chat.rotateKey
import com.lanmerix.skywire.chat.setPeerBackfill
import com.lanmerix.skywire.chat.setJoinCost
import com.lanmerix.skywire.chat.setListed
import com.lanmerix.skywire.chat.setReadOnly
import com.lanmerix.skywire.chat.setGroupAvatar
import com.lanmerix.skywire.chat.setGroupName
import com.lanmerix.skywire.chat.dataUrl
import com.lanmerix.skywire.chat.decodeDataUrl
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatRepository
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.JoinRequest
import com.lanmerix.skywire.chat.abbrevPk

/**
 * The scrollable settings column — group identity, governance controls (admin),
 * sealed notice, key rotation, join requests, roster + member actions.
 * A `null` value in `joinRequests` is shown as no requests.
 */
@Composable
fun GroupSettingsContent(
    pad: PaddingValues, isOwner: Boolean, isAdmin: Boolean, isChannel: Boolean,
    info: GroupInfo, repository: ChatRepository, groupId: String, myPk: State<String>,
    nameInput: MutableState<String>, onWipe: () -> Unit, rotating: MutableState<Boolean>,
    joinRequests: MutableState<List<JoinRequest>?>, names: State<Map<String, String>>,
) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(pad)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Identity header (avatar + name + subtitle) ──
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The avatar string's hash goes to ChatAvatar alongside the loader, so it changes
            // whenever the stored avatar string changes.
            val avatarHash = info.avatar.hashCode()
            val avatarKind = if (isChannel) AvatarKind.CHANNEL else AvatarKind.GROUP
            // An empty avatar becomes null, so no loader is passed at all. Otherwise
            // remember(path) keeps the same suspend lambda until the path changes, which avoids
            // building a new loader on every recomposition.
            val avatar = info.avatar.ifEmpty { null }
            ChatAvatar(
                info.id, info.name, 64.dp, avatarKind, avatarHash,
                loadImage = avatar?.let { path -> remember(path) { suspend { decodeDataUrl(path) } } },
            )
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                // Falls back to the group id when the name is empty.
                Text(
                    info.name.ifEmpty { info.id },
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    groupSubtitle(info, myPk.value),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // ── Owner-only: rename + clear history ──
        if (isOwner) {
            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The field edits the caller's nameInput directly, so the draft survives
                // recomposition and is only sent when Save is pressed.
                OutlinedTextField(
                    value = nameInput.value, onValueChange = { nameInput.value = it },
                    label = { Text(stringResource(if (isChannel) R.string.chat_channel_name else R.string.chat_group_name)) },
                    singleLine = true, modifier = Modifier.weight(1f),
                )
                Spacer(Modifier.width(8.dp))
                // The input is trimmed before sending, so "  Team " is saved as "Team". Blank or
                // whitespace-only input does nothing and gives no feedback.
                OutlinedButton(onClick = {
                    val v = nameInput.value.trim(); if (v.isNotEmpty()) repository.setGroupName(groupId, v)
                }) { Text(stringResource(R.string.chat_save)) }
            }
            androidx.compose.foundation.layout.FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Manual library avatar picker.
                val ctx = LocalContext.current
                // The launcher has to be registered during composition and is only launched later
                // from the button. The uri is null when the picker is cancelled, and in that case
                // nothing happens.
                val pickAvatar = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                    uri?.let {
                        // Opening or reading the stream is wrapped in runCatching. A failure, or a
                        // null stream, returns from let, so setGroupAvatar is never called with a
                        // partial value.
                        val path = runCatching { ctx.contentResolver.openInputStream(it)?.use { s -> dataUrl(s.readBytes()) } }.getOrNull() ?: return@let
                        repository.setGroupAvatar(groupId, path)
                    }
                }
                OutlinedButton(onClick = {
                    pickAvatar.launch("image/*")
                }) { Text(stringResource(if (info.avatar.isNotEmpty()) R.string.chat_change_photo else R.string.chat_add_photo)) }
                if (info.avatar.isNotEmpty()) {
                    // An empty picture clears the stored avatar.
                    OutlinedButton(onClick = { repository.setGroupAvatar(groupId, "") }) {
                        Text(stringResource(R.string.chat_remove_photo))
                    }
                }
                OutlinedButton(onClick = onWipe) { Text(stringResource(R.string.chat_clear_history_action)) }
            }
            Help(R.string.chat_meta_note)
        }

        // ── Admin-only governance controls ──
        if (isAdmin) {
            GDivider()
            // Read-only is offered only for groups, never for channels. The checkbox reflects
            // info.readOnly, and toggling it sends the new value to the repository.
            if (!isChannel) CheckRow(R.string.chat_read_only, info.readOnly) { repository.setReadOnly(groupId, it) }
            CheckRow(R.string.chat_list_visor_catalog, info.listed) { repository.setListed(groupId, it) }
            Help(R.string.chat_list_visor_catalog_help)
            JoinCostRow(info) { repository.setJoinCost(groupId, it) }
            Help(R.string.chat_join_cost_help)
            if (!isChannel) {
                // A null peerBackfill counts as enabled, because only an explicit false unchecks
                // the box. Null shows as checked, and unticking it sends false.
                CheckRow(R.string.chat_backfill, info.peerBackfill != false) {
                    repository.setPeerBackfill(groupId, it)
                }
                Help(R.string.chat_backfill_admin_help)
            }
        }

        // ── Sealed-room notice ──
        if (info.governanceSealed) {
            GDivider()
            Text(stringResource(R.string.chat_sealed_title), style = MaterialTheme.typography.titleSmall)
            Help(R.string.chat_sealed_help)
        }

        // ── Admin-only key rotation (private groups) ──
        val keyEligible = info.kind == "private" || info.mode == "private"
        if (keyEligible && isAdmin) {
            GDivider()
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(stringResource(R.string.chat_key_epoch, info.keyEpoch), style = MaterialTheme.typography.titleSmall)
                    val age = info.keyAgeSeconds
                    // A key age of zero or less hides the detail line, leaving only the epoch. For
                    // example, age 3600 with keyRotatesInSeconds 0 shows the "in use" text and
                    // then "rotation due", while a null remaining omits the rotation part
                    // entirely.
                    if (age > 0) {
                        val parts = buildList {
                            add(stringResource(R.string.chat_key_in_use, humanDuration(age)))
                            val remaining = info.keyRotatesInSeconds
                            if (remaining != null) {
                                add(
                                    if (remaining > 0) stringResource(R.string.chat_key_rotates_in, humanDuration(remaining))
                                    else stringResource(R.string.chat_key_rotation_due),
                                )
                            }
                        }
                        Text(
                            parts.joinToString(" \u00b7 "), color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // rotating is set before the call and reset only in the callback given to
                // rotateKey. While it is true the button stays disabled, which blocks a second
                // rotation from starting.
                OutlinedButton(
                    onClick = {
                        rotating.value = true
                        repository.rotateKey(groupId) { rotating.value = false }
                    },
                    enabled = !rotating.value,
                ) { Text(stringResource(R.string.chat_key_rotate)) }
            }
            Help(R.string.chat_key_help)
        }

        // ── Pending join requests (admin) ──
        GDivider()
        val requests = joinRequests.value ?: emptyList()
        // The heading above the roster depends on this branch. With visible requests it reads "in
        // channel/in group" to set the roster apart from the requests, otherwise it reads
        // "members".
        if (isAdmin && requests.isNotEmpty()) {
            Text(
                stringResource(R.string.chat_join_requests) + " (${requests.size})",
                style = MaterialTheme.typography.titleSmall,
            )
            requests.forEach { req ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // The names map is keyed by lowercased key. An unnamed requester is shown
                        // as an abbreviated key.
                        Text(
                            names.value[req.pk.lowercase()] ?: abbrevPk(req.pk),
                            maxLines = 1, overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            req.note.ifEmpty { stringResource(R.string.chat_wants_to_join) },
                            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The action runs on repository.scope rather than a composition scope, so its
                    // lifetime follows the repository and not this screen. The row stays until
                    // joinRequests is updated elsewhere.
                    TextButton(onClick = { repository.scope.launch { repository.memberAction(groupId, "requests/approve", req.pk) } }) {
                        Text(stringResource(R.string.chat_admit))
                    }
                    TextButton(onClick = { repository.scope.launch { repository.memberAction(groupId, "requests/deny", req.pk) } }) {
                        Text(stringResource(R.string.chat_decline))
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(if (isChannel) R.string.chat_in_channel else R.string.chat_in_group),
                style = MaterialTheme.typography.titleSmall,
            )
        } else {
            Text(stringResource(R.string.chat_members), style = MaterialTheme.typography.titleSmall)
        }

        // ── Members roster ──
        if (info.members.isEmpty()) Help(R.string.chat_no_members)
        val ownerPk = info.ownerPk
        // The owner is merged into the admin set, everything is lowercased, and an empty owner key
        // is dropped. Owner "AB" with admins ["ab","cd"] gives {"ab","cd"}.
        val adminPks = (info.admins + ownerPk).map { it.lowercase() }.filter { it.isNotEmpty() }.toSet()
        // Members are lowercased once here, so the equality checks below compare against
        // lowercased owner and admin keys.
        info.members.map { it.lowercase() }.forEach { pk ->
            val isOwnerRow = pk == ownerPk.lowercase()
            val isAdminRow = pk in adminPks
            // The muted list is compared ignoring case because it is not lowercased beforehand.
            val muted = info.muted.any { it.equals(pk, ignoreCase = true) }
            Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val name = repository.displayName(pk)
                    ChatAvatar(
                        pk, name, 32.dp,
                        loadImage = remember(repository, pk) { suspend { repository.store.avatar(pk) } },
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(repository.displayName(pk), maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // Founder takes precedence over admin, so an owner row is tagged founder
                        // and never also admin. The "you" and restricted tags are added
                        // independently.
                        val tags = listOfNotNull(
                            when { isOwnerRow -> stringResource(R.string.chat_tag_founder); isAdminRow -> stringResource(R.string.chat_tag_admin); else -> null },
                            if (pk == myPk.value) stringResource(R.string.chat_tag_you) else null,
                            if (muted) stringResource(R.string.chat_state_restricted) else null,
                        )
                        if (tags.isNotEmpty()) {
                            Text(tags.joinToString(" \u00b7 "), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                // Actions appear only when the viewer is an admin, and never on the owner's row or
                // the viewer's own row. The 42dp indent equals the 32dp avatar plus the 10dp
                // spacer, which lines the buttons up under the name.
                if (isAdmin && !isOwnerRow && pk != myPk.value) {
                    androidx.compose.foundation.layout.FlowRow(
                        Modifier.padding(start = 42.dp), horizontalArrangement = Arrangement.spacedBy(4.dp),
                    ) { memberActions(repository, groupId, isAdminRow, pk, muted) }
                }
            }
        }
        // The hint appears when the admin set, owner included, has at most one key while the group
        // has other members. For example, an owner alone with three members gives a set size of 1,
        // so the hint is shown.
        if (isAdmin && adminPks.size <= 1 && info.members.size > 1) Help(R.string.chat_solo_admin)

        // ── Banned ──
        if (info.banned.isNotEmpty()) {
            GDivider()
            Text(stringResource(R.string.chat_banned), style = MaterialTheme.typography.titleSmall)
            // Banned keys are lowercased before the display-name lookup, the same way roster keys
            // are.
            info.banned.map { it.lowercase() }.forEach { pk ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(repository.displayName(pk), Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The unban button appears only for admins. Non-admins see the banned names
                    // without any action.
                    if (isAdmin) TextButton(onClick = GroupScreensLambda4(repository, groupId, pk, 0)) {
                        Text(stringResource(R.string.chat_unban))
                    }
                }
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/** An admin's actions on a member: make admin or demote, restrict or unrestrict, remove, ban. */
@Composable
private fun FlowRowScope.memberActions(repository: ChatRepository, groupId: String, isAdmin: Boolean, pk: String, muted: Boolean) {
    // Here isAdmin is the member row's admin status, not the viewer's, and it chooses between the
    // demote and make-admin labels. The final integer passed to each GroupScreensLambda call
    // differs per button.
    TextButton(onClick = GroupScreensLambda32(repository, groupId, isAdmin, pk, 0)) {
        Text(stringResource(if (isAdmin) R.string.chat_demote else R.string.chat_make_admin))
    }
    // muted is passed through so the same button shows restrict or unrestrict according to the
    // member's current state.
    TextButton(onClick = GroupScreensLambda32(repository, groupId, muted, pk, 1)) {
        Text(stringResource(if (muted) R.string.chat_unrestrict else R.string.chat_restrict))
    }
    TextButton(onClick = GroupScreensLambda4(repository, groupId, pk, 1)) { Text(stringResource(R.string.chat_remove)) }
    TextButton(onClick = GroupScreensLambda4(repository, groupId, pk, 2)) {
        Text(stringResource(R.string.chat_ban), color = MaterialTheme.colorScheme.error)
    }
}
