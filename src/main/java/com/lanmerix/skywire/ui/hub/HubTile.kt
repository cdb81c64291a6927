/*
 * Describes one Hub grid tile. HubScreenItemsContent draws a ComingSoonCard when comingSoon is
 * set, and otherwise an AppCard whose status comes from apps[statusApp].
 */
package com.lanmerix.skywire.ui.hub

import androidx.compose.ui.graphics.vector.ImageVector

data class HubTile(
    val name: String,
    @JvmField
    val subtitle: String,
    val icon: ImageVector,
    val category: HubCategory,
    @JvmField
    val statusApp: String? = null,
    val badgeCount: Int? = null,
    @JvmField
    val wide: Boolean = false,
    @JvmField
    val comingSoon: Boolean = false,
    val onClick: (() -> Unit)? = null
)
