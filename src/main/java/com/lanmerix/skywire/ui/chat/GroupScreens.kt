/*
 * Compose screens for creating a group or channel and for changing a group's settings, plus small
 * helper rows they share. NewGroupScreen keeps each form field in a remembered MutableState and
 * hands the state objects, not their values, to the create handler, so the click reads whatever
 * the user last entered. GroupSettingsScreen reads the repository's group, name and key flows,
 * asks for a group sync, and shows only a back bar until the group is in the list. Once it is,
 * admins get their join requests loaded, the body is drawn by GroupSettingsContent, and a confirm
 * dialog guards leaving or deleting.
 */
package com.lanmerix.skywire.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.GroupInfo
import com.lanmerix.skywire.chat.JoinRequest
import com.lanmerix.skywire.chat.isAdmin
import com.lanmerix.skywire.chat.memberAction
import com.lanmerix.skywire.chat.deleteForMe
import com.lanmerix.skywire.chat.setGroupAvatar
import com.lanmerix.skywire.chat.setGroupName
import com.lanmerix.skywire.chat.setJoinCost
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Join-cost tiers offered in the settings dropdown: proof-of-work difficulty
 * bits paired with the label shown for them. The label shown is the tier
 * nearest to the group's current setting.
 */
val JOIN_COSTS = listOf(
    0 to R.string.chat_cost_free,
    16 to R.string.chat_cost_low,
    18 to R.string.chat_cost_normal,
    22 to R.string.chat_cost_high,
    26 to R.string.chat_cost_max,
)

/**
 * A checkbox row where the whole row is one toggle with checkbox semantics; onChange receives the
 * new value, which is the opposite of checked.
 */
@Composable
fun CheckRow(label: Int, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(value = checked, role = Role.Checkbox, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The whole row toggles, so the box itself takes no clicks.
        Checkbox(checked, onCheckedChange = null)
        Text(stringResource(label), style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Divider with 12dp above and below, used to separate sections.
 */
@Composable
fun GDivider() {
    HorizontalDivider(Modifier.padding(vertical = 12.dp), color = MaterialTheme.colorScheme.outlineVariant)
}

/**
 * Screen for creating a new group or channel.
 *
 * Collects a name, the private setting (discoverable switch) and the
 * invite-only setting, then creates the group.
 */
@Composable
fun NewGroupScreen(
    model: ChatViewModel,
    channel: Boolean,
    onBack: () -> Unit,
) {
    val repo = model.repo
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The form's fields are states that the create handler reads: "Invite only" is the private
    // choice and "Private" the inverse of being listed.
    val nameState = remember { mutableStateOf("") }
    // Delegating to nameState rather than creating a new state means edits here are visible to the
    // handler that holds nameState.
    var name by nameState
    val inviteOnlyState = remember { mutableStateOf(false) }
    var inviteOnly by inviteOnlyState
    val discoverableState = remember { mutableStateOf(true) }
    var discoverable by discoverableState
    // While busy, the name field is disabled, both checkbox callbacks ignore taps, and the create
    // button is off.
    val busyState = remember { mutableStateOf(false) }
    var busy by busyState
    // The create request has no field for backfill; new groups keep it on.
    val backfillState = remember { mutableStateOf(true) }
    Scaffold(
        topBar = {
            ChatSubTopBar(
                stringResource(if (channel) R.string.chat_new_channel else R.string.chat_new_group),
                onBack = onBack,
            )
        },
    ) { inner ->
        Column(
            Modifier.fillMaxSize().padding(inner).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            OutlinedTextField(
                value = name, onValueChange = { name = it }, singleLine = true, enabled = !busy,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.chat_group_name)) },
            )
            // The row shows the inverse of discoverable, so checking Private (it = true) sets
            // discoverable to false; the guard sits in the callback because CheckRow has no
            // enabled flag.
            CheckRow(
                R.string.chat_group_private, !discoverable,
                { if (!busy) discoverable = !it },
            )
            Help(R.string.chat_group_private_help)
            // Unlike Private, this row maps straight onto inviteOnly with no inversion.
            CheckRow(
                R.string.chat_group_invite_only, inviteOnly,
                { if (!busy) inviteOnly = it },
            )
            Help(R.string.chat_group_invite_only_help)
            // Creates the group or channel and opens it; a failure is noted and leaves the form.
            Button(
                onClick = GroupScreensLambda19(
                    context, nameState, busyState, inviteOnlyState, backfillState, discoverableState, repo, model, scope, channel,
                ),
                enabled = !busy && name.isNotBlank(),
            ) { Text(stringResource(R.string.chat_create)) }
        }
    }
}

/**
 * Formats a duration in seconds as a short label in minutes, hours or days.
 */
@Composable
fun humanDuration(
    duration: Long,
): String {
    // Taking the absolute value makes negative durations format like positive ones, so -90 and 90
    // both give one minute.
    val seconds = abs(duration)
    when {
        // Each branch divides with Long integer division and truncates: 90 s gives 1 minute, 5399
        // s gives 1 hour, 86399 s gives 23 hours.
        seconds < 60L -> return stringResource(R.string.chat_dur_under_minute)
        seconds < 3600L -> return stringResource(R.string.chat_dur_min, seconds / 60L)
        seconds < 86400L -> {
            val value = seconds / 3600L
            // Only a value of exactly 1 takes the singular string; 7200 s gives 2 and the plural.
            return stringResource(if (value == 1L) R.string.chat_dur_hour else R.string.chat_dur_hours, value)
        }
        else -> {
            val value = seconds / 86400L
            // Anything from 86400 s up is shown in whole days, so 172800 s reads as 2 days.
            return stringResource(if (value == 1L) R.string.chat_dur_day else R.string.chat_dur_days, value)
        }
    }
}

@Composable
fun Help(textRes: Int) {
    // Secondary explanatory text under a setting, with vertical padding only.
    Text(
        text = stringResource(textRes),
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
    )
}

/**
 * Join-cost setting: shows the tier nearest to the group's current
 * difficulty and lets an admin pick another from a dropdown.
 */
@Composable
fun JoinCostRow(group: GroupInfo, onChange: (Int) -> Unit) {
    // Whether the tier dropdown is expanded; picking an item or dismissing closes it.
    var open by remember { mutableStateOf(false) }
    // A group with no stored difficulty is treated as 18 bits, the Normal tier.
    val bits = group.joinPowBits ?: 18
    // minBy returns the first minimum, so ties go to the lower tier: 20 bits is 2 from both 18 and
    // 22 and shows Normal, 24 bits shows High.
    val current = JOIN_COSTS.minBy { abs(it.first - bits) }
    Row(
        Modifier.fillMaxWidth().padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.chat_join_cost),
            Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
        )
        // The button's label is the nearest tier, which may differ from the stored value.
        TextButton(onClick = { open = true }) { Text(stringResource(current.second)) }
        DropdownMenu(open, onDismissRequest = { open = false }) {
            // Picking an item passes that tier's exact bits to onChange; the menu is closed first.
            JOIN_COSTS.forEach { (tierBits, label) ->
                DropdownMenuItem(
                    text = { Text(stringResource(label)) },
                    onClick = {
                        open = false
                        onChange(tierBits)
                    },
                    leadingIcon = if (tierBits == bits) {
                        { Icon(Icons.Filled.Check, contentDescription = null) }
                    } else {
                        // The check mark appears only on an exact match, so a group at 20 bits
                        // shows Normal on the button but no item is checked.
                        null
                    },
                )
            }
        }
    }
}

/**
 * Group settings screen — manage group name, avatar, join-cost and
 * pending join requests.
 *
 * Admins can rename the group, choose its picture, set the join cost and
 * approve or deny pending join requests.
 */
@Composable
fun GroupSettingsScreen(
    model: ChatViewModel,
    groupId: String,
    onBack: () -> Unit,
) {
    val repo = model.repo
    val groups by repo.groups.collectAsState()
    // names and myPk stay as State objects so GroupSettingsContent reads their current values when
    // it draws.
    val names = repo.names.collectAsState()
    val myPk = repo.myPk.collectAsState()
    // Matching is by exact id; until a sync lists the group this is null.
    val group = groups.firstOrNull { it.id == groupId }
    val requests = remember { mutableStateOf<List<JoinRequest>?>(null) }
    val rotating = remember { mutableStateOf(false) }
    var confirmLeave by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Keyed on groupId, so the sync reruns only when a different group is opened.
    LaunchedEffect(groupId) { repo.syncGroups() }
    // Returning here skips the admin and request effects below until the group appears.
    if (group == null) {
        Scaffold(topBar = { ChatSubTopBar(null, onBack = onBack) }) { inner -> Box(Modifier.padding(inner)) }
        return
    }
    val groupName = group.name
    val admin = repo.isAdmin(group)
    // The owner check compares public keys ignoring case; owners get the delete wording instead of
    // leave.
    val owner = group.ownerPk.equals(repo.myPk.value, ignoreCase = true)
    val channel = group.isChannel
    // Pending join requests are only visible to admins.
    LaunchedEffect(groupId, admin) {
        // The loader runs inside the effect's coroutine scope and restarts when admin changes, so
        // gaining admin rights triggers a load.
        GroupSettingsLoader(admin, repo, groupId, requests)(this)
    }
    // Keyed on the group's name, so the editable field resets to the new name once a rename syncs
    // back.
    val name = remember(groupName) { mutableStateOf(groupName) }
    Scaffold(
        topBar = {
            ChatSubTopBar(
                stringResource(if (channel) R.string.chat_channel_settings else R.string.chat_group_settings),
                onBack = onBack,
            )
        },
    ) { inner ->
        // The page's content, with leave or delete below it.
        Column(Modifier.fillMaxSize().padding(inner)) {
            // The weight gives the content all spare height, pinning the leave or delete button to
            // the bottom.
            Box(Modifier.weight(1f)) {
                // Padding is already applied by the Column, so the content gets none; the
                // clear-history lambda deletes each message of this group's thread for this user
                // only, and does nothing if no thread is loaded.
                GroupSettingsContent(
                    PaddingValues(), owner, admin, channel, group, repo, groupId, myPk, name,
                    { repo.threads[groupId]?.value?.forEach { repo.deleteForMe(groupId, it) } }, rotating, requests, names,
                )
            }
            // Owners and members both open the same confirmation and trigger the same action; only
            // the label differs.
            TextButton(onClick = { confirmLeave = true }) {
                Text(
                    stringResource(if (owner) R.string.chat_delete_group else R.string.chat_leave_group),
                    color = MaterialTheme.colorScheme.error,
                )
            }
        }
        // On confirm the dialog closes first, then a coroutine asks the repository to remove this
        // user's own key from the group; the screen itself does not navigate away.
        if (confirmLeave) {
            AlertDialog(
                onDismissRequest = { confirmLeave = false },
                text = { Text(stringResource(R.string.chat_leave_confirm)) },
                confirmButton = {
                    TextButton(
                        onClick = {
                            confirmLeave = false
                            myPk.value.let { scope.launch { repo.memberAction(groupId, "remove", it) } }
                        },
                    ) { Text(stringResource(android.R.string.ok)) }
                },
                dismissButton = {
                    TextButton(onClick = { confirmLeave = false }) { Text(stringResource(android.R.string.cancel)) }
                },
            )
        }
    }
}
