package com.lanmerix.skywire.core

import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.updates.FdroidApi
import stubs.updates.ReleaseFeed

/** The update rules (jobs 76-77) against the release feed and F-Droid stand-ins: versions, the once-per-process check, the dismissed version. */
@RunWith(RobolectricTestRunner::class)
class UpdatesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val feed = ReleaseFeed()
    private val fdroid = FdroidApi()

    @Before fun pointTheFeedsAtTheStandIns() {
        // Nulls the factory's private static `_instance` by reflection, so a later request builds
        // one on this test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Without this, a version dismissed in an earlier test would hide this test's offer.
        runBlocking { AppPreferences(app).putString("updates_notice_seen", null) }
        app.getSharedPreferences("updates", 0).edit().putString("release_api", feed.url()).putString("fdroid_api", fdroid.url()).commit()
        newProcess()
    }

    @After fun close() {
        feed.close()
        fdroid.close()
    }

    /** UpdateNotice as a fresh process has it: not asked yet, nothing offered. */
    private fun newProcess() {
        // `get(UpdateNotice)` passes the object itself as the receiver for its private field.
        fun field(name: String) = UpdateNotice::class.java.getDeclaredField(name).apply { isAccessible = true }.get(UpdateNotice)
        (field("asked") as java.util.concurrent.atomic.AtomicBoolean).set(false)
        @Suppress("UNCHECKED_CAST")
        (field("current") as kotlinx.coroutines.flow.MutableStateFlow<UpdateNotice.Offer?>).value = null
    }

    /**
     * The install source decides which source is asked: the Play installer leads to the release
     * feed, the F-Droid client to the F-Droid API.
     */
    private fun installedBy(installer: String?) = shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, installer)

    @Test fun versionRules() {
        assertEquals(AppUpdates.Version(1, 2, 3), AppUpdates.versionOf("v1.2.3"))
        // The "-rc1" suffix is dropped, so this tag parses the same as 0.10.0.
        assertEquals(AppUpdates.Version(0, 10, 0), AppUpdates.versionOf("0.10.0-rc1"))
        assertNull(AppUpdates.versionOf("nightly"))
        // With `apk = false` the assets array is left empty.
        fun release(tag: String, draft: Boolean = false, pre: Boolean = false, apk: Boolean = true) =
            """{"tag_name":"$tag","draft":$draft,"prerelease":$pre,"html_url":"https://x/$tag","assets":[${if (apk) """{"name":"s-$tag.apk","browser_download_url":"https://x/$tag.apk"}""" else ""}]}"""
        val installed = AppUpdates.Version(0, 9, 13)
        // Of the releases left, 0.10.10 beats 0.10.2 because the parts compare as numbers (10 >
        // 2), and both beat 0.9.14.
        val list = listOf(release("v0.9.12"), release("v0.10.2"), release("v1.0.0", draft = true), release("v0.11.0", pre = true),
            release("v0.10.10"), release("v2.0.0", apk = false), release("v0.9.14"))
        // Drafts, prereleases and releases without an APK are skipped; the newest above the installed one wins.
        assertEquals("0.10.10", AppUpdates.selectUpdate("[${list.joinToString(",")}]", installed)?.version.toString())
        // 0.9.13 equals the installed version and 0.9.2 is below it, so nothing is offered.
        assertNull(AppUpdates.selectUpdate("[${release("v0.9.13")},${release("v0.9.2")}]", installed))
        // The F-Droid pick follows suggestedVersionCode 15, not the higher 0.0.16 listed beside
        // it.
        assertEquals("0.0.15", AppUpdates.selectFdroidUpdate(
            """{"packageName":"p","suggestedVersionCode":15,"packages":[{"versionName":"0.0.16","versionCode":16},{"versionName":"0.0.15","versionCode":15}]}""")?.version.toString())
    }

    @Test fun checksOncePerProcessAndKeepsADismissedVersionDismissed() {
        // Only v0.0.14 is expected as the offer below, so the flags on the next two releases keep
        // them out.
        feed.publish("v0.0.14", false, false, byteArrayOf(1))
        feed.publish("v0.0.15", true, false, byteArrayOf(2))
        feed.publish("v0.0.16", false, true, byteArrayOf(3))
        installedBy("com.android.vending")
        runBlocking { UpdateNotice.checkOnce(app) }
        val offer = UpdateNotice.offer.value!!
        assertEquals("0.0.14", offer.version)
        assertEquals(UpdateNotice.Source.PLAY, offer.source)
        runBlocking { UpdateNotice.checkOnce(app) }
        // The second call in the same process does not list the feed again.
        assertEquals(1, feed.listed.get())

        UpdateNotice.dismiss(app, offer)
        assertNull(UpdateNotice.offer.value)
        val prefs = AppPreferences(app)
        val end = System.currentTimeMillis() + 10_000
        // `dismiss` stores the seen version without waiting, so this polls for it for up to 10 s;
        // `check` fails the test on timeout.
        while (runBlocking { prefs.string("updates_notice_seen").first() } != "0.0.14") check(System.currentTimeMillis() < end)
        newProcess()
        runBlocking { UpdateNotice.checkOnce(app) }
        // After a restart the feed is listed again, but the offer equal to the dismissed version
        // stays hidden.
        assertEquals(2, feed.listed.get())
        assertNull(UpdateNotice.offer.value)

        // Not installed from Play: F-Droid is asked, and its offer names only the version.
        newProcess()
        installedBy("org.fdroid.fdroid")
        fdroid.publish(app.packageName, "0.0.13", 13)
        fdroid.publish(app.packageName, "0.0.17", 17)
        runBlocking { UpdateNotice.checkOnce(app) }
        // F-Droid offers its newest, 0.0.17, with a null third field.
        assertEquals(UpdateNotice.Offer("0.0.17", UpdateNotice.Source.FDROID, null), UpdateNotice.offer.value)
    }
}
