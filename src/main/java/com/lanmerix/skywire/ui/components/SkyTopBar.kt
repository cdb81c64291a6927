package com.lanmerix.skywire.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.lanmerix.skywire.ui.composable

/**
 * The screens' top bar: a title with an optional subtitle, a back arrow when [onBack] is given, a
 * help button that opens [help] in a dialog, and the screen's own [actions].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SkyTopBar(
    title: String,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    help: HelpTopic? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
) {
    var showHelp by remember { mutableStateOf(false) }
    TopAppBar(
        title = {
            Column {
                Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (subtitle != null) {
                    Text(subtitle, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        },
        navigationIcon = {
            if (onBack != null) IconButton(onClick = onBack, content = composable(`ComposableSingletons$SkyTopBarKt`.`_lambda$_980217158`))
        },
        actions = {
            if (help != null) IconButton(onClick = { showHelp = true }, content = composable(`ComposableSingletons$SkyTopBarKt`.`_lambda$_1295679128`))
            actions?.invoke(this)
        },
    )
    if (help != null && showHelp) {
        AlertDialog(
            onDismissRequest = { showHelp = false },
            confirmButton = { TextButton(onClick = { showHelp = false }, content = composable(`ComposableSingletons$SkyTopBarKt`.`_lambda$_98235367`)) },
            icon = composable(`ComposableSingletons$SkyTopBarKt`.`lambda$336384322`),
            title = { Text(stringResource(help.title)) },
            text = { Text(stringResource(help.body)) },
        )
    }
}
