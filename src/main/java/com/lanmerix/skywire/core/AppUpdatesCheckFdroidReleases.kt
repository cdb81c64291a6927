/*
 * Fetches this app's package record from the F-Droid API, whose host AppUpdates.host can override
 * under "fdroid_api", and passes the body to AppUpdates.selectFdroidUpdate. A 404 gives a
 * successful null result, and any other error is logged and returned as a failure.
 */
package com.lanmerix.skywire.core

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

/**
 * Queries the F-Droid API for new releases of the app.
 */
internal suspend fun CoroutineScope.checkFdroidReleases(context: Context): Result<AppUpdates.Release?> {
	return runCatching {
		AppUpdates.client.newCall(Request.Builder()
			.url("${AppUpdates.host(context, "fdroid_api", "https://f-droid.org")}/api/v1/packages/${context.packageName}")
			.header("User-Agent", "skywire-android")
			.build()
		).execute().use { response ->
			if (response.code == 404) return@runCatching null //not (yet) on F-Droid
			// Any non-2xx code other than 404 throws here, and runCatching turns it into a failed
			// Result.
			if (!response.isSuccessful) error("F-Droid answered ${response.code}")
			AppUpdates.selectFdroidUpdate(response.body.string())
		}
	}.onFailure { Log.w("SkywireUpdates", "F-Droid check failed", it) }
}
