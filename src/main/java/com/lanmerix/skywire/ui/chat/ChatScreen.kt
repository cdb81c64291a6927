/*
 * Renders the chat tab: a top bar, a status view until the chat connection is ready, and otherwise
 * the top page of the view model's page stack. Repository flows (connection, live-update state,
 * notes) drive recomposition. The view model owns the page stack and a sync switch, which a
 * lifecycle observer turns on at resume and off at pause. Pending chat deep links wait until the
 * connection is ready, then open a thread or reset to home and push the add-by-address page. The
 * snackbar host is created here and handed to child pages through a composition local, and the
 * call screen is composed last.
 */
package com.lanmerix.skywire.ui.chat

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.lanmerix.skywire.R
import com.lanmerix.skywire.chat.ChatConn
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.ui.components.HelpTopic
import com.lanmerix.skywire.ui.components.SkyTopBar
import com.lanmerix.skywire.ui.call.CallScreen

/** Snackbar host shared with the chat pages. */
val LocalChatSnackbar = staticCompositionLocalOf<SnackbarHostState> {
    // Fails fast when a chat page reads the snackbar outside the provider set up in ChatScreen.
    error("no chat snackbar")
}

/**
 * The Chat tab root: shows the top page of the view model's back stack and
 * provides the chat snackbar to it.
 */
@Composable
fun ChatScreen(
    onBack: () -> Unit,
    vm: ChatViewModel = viewModel(),
) {
    val repo = vm.repo
    val conn by repo.conn.collectAsState()
    val pages by vm.pages.collectAsState()
    // last() throws on an empty list, so the view model must always keep at least one page on the
    // stack.
    val page = pages.last()

    // Remembered so the same host survives recomposition; child pages reach it through
    // LocalChatSnackbar.
    val snackbar = remember { SnackbarHostState() }
    val sseUp by repo.sseUp.collectAsState()
    val menuOpen = remember { mutableStateOf(false) }
    // The QR of the own address, while the menu's item shows it.
    val qr = remember { mutableStateOf<Any?>(null) }
    val context = LocalContext.current

    // Snackbar channel: repo emits resource refs, resolved here with their
    // arguments (integers passed as text).
    LaunchedEffect(Unit) {
        repo.notes.collect { ref ->
            val args = ref.args.map { (it as? Int)?.toString() ?: it }
            snackbar.showSnackbar(context.getString(ref.res, *args.toTypedArray()))
        }
    }

    // Keep sync open while the screen is resumed.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> vm.syncOpen(true)
                Lifecycle.Event.ON_PAUSE -> vm.syncOpen(false)
                else -> Unit
            }
        }
        lifecycle.addObserver(observer)
        // Opens sync as soon as the screen enters composition rather than waiting for the next
        // resume event; onDispose closes it again so leaving the tab does not leave sync running.
        vm.syncOpen(true)
        onDispose {
            lifecycle.removeObserver(observer)
            vm.syncOpen(false)
        }
    }

    // Pending chat deep links: group links open their thread, others open
    // add-by-address. Consumed once the chat connection is ready.
    val pendingLink by com.lanmerix.skywire.core.DeepLinks.pendingChatLink.collectAsState()
    // Keyed on both the link and readiness, so a link that arrives while disconnected is handled
    // once conn.ready turns true.
    LaunchedEffect(pendingLink, conn.ready) {
        val link = pendingLink
        if (link != null && conn.ready) {
            if (link.thread) {
                // For "join:ABC", a known group with id "Abc" is opened under its stored casing;
                // with no match, the lowercased "abc" is used.
                val id = link.address.removePrefix("join:").lowercase()
                val known = repo.groups.value.firstOrNull {
                    it.id.equals(link.address.removePrefix("join:"), ignoreCase = true)
                }
                vm.openThread(known?.id ?: id)
            } else {
                vm.home()
                vm.push(ChatPage.AddAddress(link.address, true))
            }
            // Clears the pending link only if it is still the one just handled, so a newer link
            // stored meanwhile stays pending and reruns this effect.
            com.lanmerix.skywire.core.DeepLinks.chat.compareAndSet(link, null)
        }
    }

    // Enabled only above the first page, so at the root the back press is left to outer handlers.
    BackHandler(enabled = pages.size > 1) { vm.pop() }
    // Hold tab swiping and mark a sub-page while the stack is deeper than home.
    com.lanmerix.skywire.ui.navigation.HoldTabSwipe(hold = pages.size > 1)
    com.lanmerix.skywire.ui.navigation.TabSubPage(active = pages.size > 1)

    CompositionLocalProvider(LocalChatSnackbar provides snackbar) {
        Scaffold(
            snackbarHost = { SnackbarHost(snackbar) },
            topBar = {
                SkyTopBar(
                    title = stringResource(R.string.app_skychat),
                    subtitle = stringResource(if (sseUp) R.string.chat_connected else R.string.chat_reconnecting),
                    onBack = onBack,
                    help = HelpTopic(R.string.help_chat_title, R.string.help_chat_body),
                    // Search, and the menu with the own address, the address book and settings.
                    actions = { ChatHomeKtLambda4(vm, menuOpen, repo, qr).invoke(this, currentComposer, 0) },
                )
            },
        ) { inner ->
            Box(Modifier.fillMaxSize().padding(inner)) {
                if (!conn.ready) {
                    // Stands in for the page content until the connection is ready; its retry
                    // button calls repo.retry.
                    ChatStatus(conn, onPrimary = repo::retry)
                } else {
                    ChatPageRoot(page, vm, onBack)
                }
            }
        }
    }
    (qr.value as? QrSpec)?.let { QrDialog(it, vm) { qr.value = null } }
    // A call that rings here, is dialled or is in progress covers the chat.
    CallScreen()
}

/** Setup / loading / starting / failed status + the matching next action. */
@Composable
fun ChatStatus(conn: ChatConn, onPrimary: () -> Unit) {
    val core = conn.core
    val error = conn.error
    // Precedence is connection error, then the core's failure message, then starting texts. A
    // Running core shows the core-starting text until apiUp, then the chat-starting text.
    val title = when {
        error != null -> error
        core is CoreState.Failed -> core.message
        core is CoreState.Running ->
            if (conn.apiUp) stringResource(R.string.chat_starting) else stringResource(R.string.chat_core_starting)
        core is CoreState.Starting || core is CoreState.Restarting ->
            stringResource(R.string.chat_core_starting)
        else -> stringResource(R.string.chat_core_offline)
    }
    // The spinner is hidden whenever an error is set. Otherwise it shows while connecting or while
    // the core is Starting, Restarting or Running, so a Failed core shows plain text only.
    val progress = error == null && (
        conn.connecting || core is CoreState.Starting || core is CoreState.Restarting ||
            core is CoreState.Running
        )

    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (progress) {
            CircularProgressIndicator()
            Spacer(Modifier.height(20.dp))
        }
        Text(
            text = title,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        // Retry is offered only when the core is running but the connection still reports an
        // error; core failures get no button here.
        if (error != null && core is CoreState.Running) {
            Spacer(Modifier.height(8.dp))
            FilledTonalButton(onClick = onPrimary) { Text(stringResource(R.string.chat_retry)) }
        }
    }
}
