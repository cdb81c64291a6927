package com.lanmerix.skywire.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.lanmerix.skywire.R

/** A visor's services health ("healthy", "unhealthy", ...) in words; other values show as given. */
@Composable
fun healthText(servicesHealth: String): String = when (servicesHealth.lowercase()) {
    "healthy" -> stringResource(R.string.health_healthy)
    "unhealthy" -> stringResource(R.string.health_unhealthy)
    else -> servicesHealth
}
