/*
 * Parses the installed versionName with AppUpdates.versionOf, then fetches up to 30 GitHub
 * releases (host overridable under "release_api"). It hands the JSON and the installed version to
 * AppUpdates.selectUpdate. Network, HTTP and parsing errors become a logged failed Result.
 */
package com.lanmerix.skywire.core

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request

/**
 * Queries GitHub for new releases of the app.
 */
internal suspend fun CoroutineScope.checkReleases(
	context: Context
): Result<AppUpdates.Release?> {
	// If the package lookup throws or versionName is null, installed stays null.
	val installed = runCatching {
		context.packageManager.getPackageInfo(context.packageName, 0).versionName
	}.getOrNull()?.let { AppUpdates.versionOf(it) }
	// When installed is null, this returns a failure before any network request is made.
	if (installed == null) return Result.failure(IllegalStateException("no installed version"))
	return runCatching {
		AppUpdates.client.newCall(Request.Builder()
			.url("${AppUpdates.host(context, "release_api", "https://api.github.com")}/repos/example-org/example-repo/releases?per_page=30")
			.header("Accept", "application/vnd.github+json")
			.header("User-Agent", "skywire-android")
			.build()
		).execute().use { response ->
			if (!response.isSuccessful) error("GitHub answered ${response.code}")
			// The installed version lets selectUpdate keep only releases newer than this build.
			AppUpdates.selectUpdate(response.body.string(), installed)
		}
	}.onFailure { Log.w("SkywireUpdates", "release check failed", it) }
}
