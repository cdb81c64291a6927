package com.lanmerix.skywire.wallet

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** Top-level Preferences DataStore named "wallet". */
val Context.walletDataStore: DataStore<Preferences> by preferencesDataStore(name = "wallet")
