package com.lanmerix.skywire.core

/** Theme choice, stored by name under "theme_mode". */
enum class ThemeMode {
    SYSTEM, LIGHT, DARK;

    companion object {
        /** The mode stored as [value]; unknown or missing values give [SYSTEM]. */
        fun of(value: String?): ThemeMode = entries.firstOrNull { it.name == value } ?: SYSTEM
    }
}
