package com.lanmerix.skywire.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.net.Uri
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The app's own updates: the release feed (GitHub releases) or F-Droid, the APK download and its
 * hand-over to the package installer.
 */
object AppUpdates {
    val client: OkHttpClient = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    private val json = Json { ignoreUnknownKeys = true }

    data class Version(val major: Int, val minor: Int, val patch: Int) {
        override fun toString() = "$major.$minor.$patch"
    }

    /** A release newer than the installed app; [apkUrl] is null where only a store offers it. */
    data class Release(val version: Version, val pageUrl: String, val apkUrl: String?, val apkName: String)

    @Serializable
    data class GhAsset(val name: String = "", @SerialName("browser_download_url") val url: String = "")

    @Serializable
    data class GhRelease(
        @SerialName("tag_name") val tag: String = "",
        val draft: Boolean = false,
        val prerelease: Boolean = false,
        @SerialName("html_url") val pageUrl: String = "",
        val assets: List<GhAsset> = emptyList(),
    )

    @Serializable
    data class FdroidPackage(val versionName: String = "", val versionCode: Long = 0)

    @Serializable
    data class FdroidApp(val packageName: String = "", val suggestedVersionCode: Long = 0, val packages: List<FdroidPackage> = emptyList())

    /** "v1.2.3" or "1.2.3…" as a version; anything else gives null. */
    fun versionOf(text: String): Version? =
        Regex("""^v?(\d+)\.(\d+)\.(\d+)""").find(text.trim())?.destructured?.let { (a, b, c) -> Version(a.toInt(), b.toInt(), c.toInt()) }

    /** Where a setting of the "updates" store points a feed at another host; [default] otherwise. */
    fun host(context: Context, key: String, default: String): String =
        context.getSharedPreferences("updates", Context.MODE_PRIVATE).getString(key, null) ?: default

    fun installedVersion(context: Context): Version? = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull()?.let { versionOf(it) }

    /** Of the releases in a GitHub answer, the newest published one above [installed] that carries an APK. */
    fun selectUpdate(body: String, installed: Version): Release? =
        json.decodeFromString(ListSerializer(GhRelease.serializer()), body)
            .filterNot { AppUpdatesLambda1(0)(it) as Boolean }
            .mapNotNull { r ->
                val version = versionOf(r.tag) ?: return@mapNotNull null
                val apk = r.assets.firstOrNull { it.name.endsWith(".apk") } ?: return@mapNotNull null
                Release(version, r.pageUrl, apk.url, apk.name)
            }
            .filter { AppUpdatesLambda2(0, installed)(it) as Boolean }
            .maxWithOrNull(compareBy(AppUpdatesVersionMajor, AppUpdatesVersionMinor, AppUpdatesVersionPatch).let { c -> Comparator { a, b -> c.compare(a.version, b.version) } })

    /** The version F-Droid suggests, as a release whose page is the F-Droid page. */
    fun selectFdroidUpdate(body: String): Release? {
        val app = json.decodeFromString(FdroidApp.serializer(), body)
        val suggested = app.packages.firstOrNull { it.versionCode == app.suggestedVersionCode } ?: app.packages.maxByOrNull { it.versionCode }
        val version = suggested?.let { versionOf(it.versionName) } ?: return null
        return Release(version, "https://f-droid.org/packages/${app.packageName}/", null, "")
    }

    /** The newest release above the installed version, or null. */
    suspend fun check(context: Context): Result<Release?> = withContext(Dispatchers.IO) { checkReleases(context) }

    /** The version F-Droid offers above the installed one, or null. */
    suspend fun checkFdroid(context: Context): Result<String?> = withContext(Dispatchers.IO) {
        val installed = installedVersion(context)
        checkFdroidReleases(context).map { r -> r?.takeIf { installed != null && AppUpdatesLambda2(0, installed)(it) as Boolean }?.version?.toString() }
    }

    /** Fetches the release's APK into the cache; [onProgress] gets the share done, 0 to 1. */
    suspend fun download(context: Context, release: Release, onProgress: (Float) -> Any?): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            val url = release.apkUrl ?: error("no APK in this release")
            val dir = File(context.cacheDir, "updates").apply { mkdirs() }
            val target = File(dir, release.apkName.ifEmpty { "update.apk" })
            client.newCall(Request.Builder().url(url).header("User-Agent", "skywire-android").build()).execute().use { response ->
                if (!response.isSuccessful) error("download answered ${response.code}")
                val total = response.body.contentLength()
                var done = 0L
                response.body.byteStream().use { input ->
                    target.outputStream().use { out ->
                        val buf = ByteArray(64 * 1024)
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            done += n
                            if (total > 0) onProgress(done.toFloat() / total)
                        }
                    }
                }
            }
            target
        }
    }

    /** Hands the APK to the package installer; its answer comes to [UpdateInstallReceiver]. */
    fun install(context: Context, apk: File): Result<Unit> = runCatching {
        val installer = context.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        val id = installer.createSession(params)
        installer.openSession(id).use { session ->
            session.openWrite("update.apk", 0, apk.length()).use { out ->
                apk.inputStream().use { it.copyTo(out) }
                session.fsync(out)
            }
            val intent = Intent(context, UpdateInstallReceiver::class.java)
            val pending = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            session.commit(pending.intentSender)
        }
    }

    /** Opens [url] in a browser; false when nothing could open it. */
    fun openReleasePage(context: Context, url: String): Boolean = runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.isSuccess
}
