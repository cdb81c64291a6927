package com.lanmerix.skywire.ui.chat

import androidx.compose.runtime.State
import java.util.Locale

/** True when [key] has no display name in [names]. */
internal fun isUnnamed(names: State<Map<String, String>>, key: String): Boolean {
    // A present but empty name counts as unnamed, the same as a missing entry.
    val name: CharSequence? = names.value[key]
    return name == null || name.length == 0
}

/** Sort key for [key]: its display name, or the key itself, lowercased. */
internal fun sortName(names: State<Map<String, String>>, key: String): String =
    (names.value[key]?.takeIf { it.isNotEmpty() } ?: key).lowercase(Locale.ROOT)
