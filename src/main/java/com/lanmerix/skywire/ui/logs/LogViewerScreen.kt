/*
 * Shows one log source as a scrolling list. A LogViewModel keyed by the source supplies the parsed
 * lines, and the list jumps to its end whenever new lines arrive while following is on. The top
 * bar's buttons toggle following on the model and share model.text() through the system chooser.
 * LogRow draws each line with its time dimmed and the rest in the colour of its level.
 */
package com.lanmerix.skywire.ui.logs

import android.app.Application
import android.content.Intent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lanmerix.skywire.R
import com.lanmerix.skywire.ui.components.PENDING_AMBER
import com.lanmerix.skywire.ui.components.SkyTopBar
import com.lanmerix.skywire.ui.components.AppLabelsKt
import com.lanmerix.skywire.ui.components.shortPk

/**
 * The log of [source] (core, process, visor-<pk> or app-<name>), following new lines until paused,
 * and shared as text.
 */
@Composable
fun LogViewerScreen(source: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val app = context.applicationContext as Application
    // The key is the source, so each source gets its own view model and poll loop, and returning
    // to the same source reuses both.
    val model: LogViewModel = viewModel(key = "logs/$source") { LogViewModel(app, source) }
    val state by model.state.collectAsState()
    val listState = rememberLazyListState()
    // Reruns when the line count changes or following is toggled, and scrolls only while
    // following, so a paused view stays where the user left it.
    LaunchedEffect(state.lines.size, state.following) {
        if (state.following && state.lines.isNotEmpty()) listState.scrollToItem(state.lines.lastIndex)
    }
    val title = when {
        source == "process" -> stringResource(R.string.logs_source_process)
        // The app's product label is shown when known; otherwise the bare app name after the
        // prefix is shown.
        source.startsWith("app-") -> source.removePrefix("app-").let { AppLabelsKt.appProductName(it, currentComposer) ?: it }
        else -> stringResource(R.string.logs_source_core)
    }
    // Read once here and used as both the chooser's title and the share icon's description.
    val share = stringResource(R.string.logs_share)
    Scaffold(
        topBar = {
            SkyTopBar(title, subtitle = if (source.startsWith("visor-")) shortPk(source.removePrefix("visor-")) else null, onBack = onBack,
                actions = {
                    IconButton(onClick = model::toggleFollow) {
                        // The icon shows the action a tap takes: Pause while following, Play while
                        // paused.
                        Icon(if (state.following) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            stringResource(if (state.following) R.string.logs_pause else R.string.logs_follow))
                    }
                    IconButton(onClick = {
                        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, model.text())
                        context.startActivity(Intent.createChooser(send, share))
                    }) { Icon(Icons.Filled.Share, share) }
                })
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding).fillMaxSize(), state = listState, contentPadding = PaddingValues(12.dp)) {
            // A fetch error is shown above the lines, and the lines already read stay visible.
            state.error?.let { e -> item { Text(e, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall) } }
            items(state.lines.size) { i -> LogRow(state.lines[i]) }
        }
    }
}

/** One line: its time dimmed, then the rest in the colour of its level. */
@Composable
private fun LogRow(line: LogLine) {
    val dim = MaterialTheme.colorScheme.onSurfaceVariant
    // The level names are those LogParser maps to. A line with no level, or an info line, keeps
    // the default colour.
    val color = when (line.level) {
        "error", "fatal" -> MaterialTheme.colorScheme.error
        "warn" -> PENDING_AMBER
        "debug", "trace" -> dim
        else -> Color.Unspecified
    }
    val text = buildAnnotatedString {
        line.time?.let { withStyle(SpanStyle(color = dim)) { append(it); append(' ') } }
        // With a time, the text after the first ']' is drawn, because the parser took the leading
        // bracket as the time. For example, "[t] INFO x" gives a dim "t " and then "INFO x".
        // Without a time, the whole raw line is drawn, minus trailing space.
        withStyle(SpanStyle(color = color)) { append(if (line.time == null) line.raw.trimEnd() else line.raw.substringAfter(']').trim()) }
    }
    Text(text, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
}
