/*
 * Makes a sync adapter reachable from the system through a bound Android service. Each sync
 * request the adapter receives calls PhoneContacts.sync and waits for it to finish. Any failure is
 * counted in the sync result as an I/O exception.
 */
package com.lanmerix.skywire.core

import android.accounts.Account
import android.app.Service
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.Bundle
import android.os.IBinder
import kotlinx.coroutines.runBlocking

class PhoneContactsSyncService : Service() {
    /**
     * Built lazily on first bind, so every later bind returns the same adapter's binder.
     */
    private val adapter by lazy { Adapter(this, true) }

    override fun onBind(intent: Intent?): IBinder = adapter.syncAdapterBinder

    class Adapter(context: Context, autoInitialize: Boolean)
        : AbstractThreadedSyncAdapter(context, autoInitialize) {
        override fun onPerformSync(
            account: Account?,
            bundle: Bundle?,
            s: String?,
            provider: ContentProviderClient?,
            result: SyncResult
        ) {
            // runCatching keeps exceptions from leaving onPerformSync, and runBlocking holds the
            // adapter's sync thread until the suspend call completes.
            val r = runBlocking { runCatching { PhoneContacts.sync(context) } }
            if (r.exceptionOrNull() != null) ++result.stats.numIoExceptions
        }
    }
}
