/*
 * Asks the skychat app's local HTTP server for a status code and sends Basic credentials with
 * every probe. The password is read fresh from the secret store on each call. One client per
 * application context is kept in the companion, and a new one is built when a different
 * application context arrives.
 */
package com.lanmerix.skywire.api

import android.content.Context
import com.lanmerix.skywire.core.SecretStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.ByteString.Companion.toByteString

/** Probes of the skychat app's local HTTP server, with its Basic credentials. */
class SkychatApi private constructor(val app: Context) {
    private val secrets = SecretStore(app)
    private val client = OkHttpClient.Builder()
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    /** The HTTP status [url] answers with, or 0 when nothing answers. */
    suspend fun probe(url: String): Int = withContext(Dispatchers.IO) {
        val password = secrets.secret(SecretStore.KEY_SKYCHAT_PASSWORD)
        val auth = "Basic " + "skywire:$password".toByteArray(Charsets.ISO_8859_1).toByteString().base64()
        runCatching {
            // use closes the response. Any failure, including the 3-second connect or 5-second
            // read timeout, gives 0.
            client.newCall(Request.Builder().url(url).header("Authorization", auth).build()).execute().use { it.code }
        }.getOrDefault(0)
    }

    companion object {
        @Volatile private var instance: SkychatApi? = null
        /** The client of this process's application. */
        fun get(context: Context): SkychatApi {
            val app = context.applicationContext
            // The unlocked read is checked again under the lock, so two threads racing on first
            // use build only one client.
            return instance?.takeIf { it.app === app } ?: synchronized(this) {
                instance?.takeIf { it.app === app } ?: SkychatApi(app).also { instance = it }
            }
        }
    }
}
