package com.lanmerix.skywire.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One slot in the navigation bar: its [route], its [label], and the icons
 * for its idle and active states.
 */
data class BarSlot(
    val route: String,
    val label: String,
    val idleIcon: ImageVector,
    val activeIcon: ImageVector
)
