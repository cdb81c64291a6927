package com.lanmerix.skywire.ui.fleet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanmerix.skywire.R

/** The Fleet screen's composable lambdas that capture nothing, built once. */
abstract class `ComposableSingletons$FleetScreenKt` {
    companion object {
        /** A visor card's rename button. */
        @JvmField
        val `lambda$26209046`: @Composable () -> Unit = {
            Icon(Icons.Filled.Edit, stringResource(R.string.fleet_rename), Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        }

        /** A visor card's buttons: its logs, its restart. */
        @JvmField
        val `_lambda$_632912117`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.fleet_logs)) }

        @JvmField
        val `_lambda$_237860940`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.fleet_confirm_restart_action)) }

        /** The confirmations' buttons: go ahead (the node restarts), cancel. */
        @JvmField
        val `_lambda$_2054130683`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.fleet_confirm_restart_action)) }

        @JvmField
        val `lambda$974190527`: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }
    }
}

object FleetScreenSingletons {
    /** The top bar's help button, which opens the sheet on the fleet and on adding a node. */
    val iconButtonContent: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Outlined.HelpOutline, stringResource(R.string.help_open)) }
}
