package com.lanmerix.skywire.core

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

// Preference store named "core"
private val Context.coreDataStore by preferencesDataStore(name = "core")
