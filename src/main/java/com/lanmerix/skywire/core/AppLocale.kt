/*
 * Resolves the user's app language and makes contexts follow it. On API 33+ the choice is read
 * from LocaleManager and wrap returns contexts unchanged. Below that, the choice is read from a
 * private preference and wrap builds a configuration context with that locale.
 * onConfigurationChanged keeps the last locale list in seen and signals differences through
 * changes.
 */
package com.lanmerix.skywire.core

import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import java.util.Locale

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Per-app language: resolves the chosen [AppLanguage] and wraps contexts so resources follow it.
 */
object AppLocale {
    fun current(context: Context): AppLanguage {
        val languages = AppLanguage.entries
        val system = AppLanguage.SYSTEM

        return if (Build.VERSION.SDK_INT >= 33) {
            val tag =
                context
                    .getSystemService(LocaleManager::class.java)
                    ?.applicationLocales
                    ?.toLanguageTags()
                    ?.split(',')
                    ?.firstOrNull()
                    ?.trim()
                    .orEmpty()
            // Match by base language.
            if (tag.isEmpty()) {
                system
            } else {
                val baseLang = Locale.forLanguageTag(tag).language
                if (baseLang.isEmpty()) {
                    system
                } else {
                    // Only the first app locale counts, and it is matched by base language, so
                    // "pt-BR" picks the first entry whose tag has language "pt"; with no match the
                    // result is SYSTEM.
                    languages.firstOrNull { it != system && Locale.forLanguageTag(it.tag).language == baseLang } ?: system
                }
            }
        } else {
            val preferences = context.applicationContext.getSharedPreferences("locale", Context.MODE_PRIVATE)
            // The stored value is an enum name, not a language tag; a missing or unknown name
            // gives SYSTEM.
            val tag = preferences.getString("app_language", null)
            languages.firstOrNull { it.name == tag } ?: system
        }
    }

    /** Application context wrapped so resource loading follows the chosen app language. */
    fun localized(context: Context): Context = wrap(context.applicationContext)

    /** Last locale list seen; [changes] emits when a new one differs from it. */
    @Volatile
    var seen: LocaleList? = null
        private set
    /**
     * The one extra buffer slot lets tryEmit succeed without suspending; when that slot is full,
     * tryEmit returns false and the signal is lost.
     */
    internal val changed = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val changes: SharedFlow<Unit> = changed.asSharedFlow()

    @JvmStatic
    fun onConfigurationChanged(configuration: Configuration) {
        val locales = configuration.locales
        val previous = seen
        seen = locales
        // The first call only records the list, so the initial configuration does not count as a
        // change.
        if (previous != null && previous != locales) {
            changed.tryEmit(Unit)
        }
    }

    fun wrap(context: Context): Context {
        // API 33+ applies per-app locales itself.
        if (Build.VERSION.SDK_INT >= 33) return context

        val language = current(context)
        if (language == AppLanguage.SYSTEM) return context

        val locale = Locale.forLanguageTag(language.tag)
        // This also changes the process-wide default locale, which affects locale-sensitive
        // formatting outside this context.
        Locale.setDefault(locale)
        return context.createConfigurationContext(
            Configuration(context.resources.configuration).apply {
                @Suppress("DEPRECATION")
                setLocale(locale)
                setLayoutDirection(locale)
            },
        )
    }
}
