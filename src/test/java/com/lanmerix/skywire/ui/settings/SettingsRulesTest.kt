/*
 * Tests the settings logic below the screen against a running host. A zip from writeBackup brings
 * back the same identity and chat file after the key was replaced. Input that is not a backup is
 * refused and leaves the identity as it is. Secret keys, manager keys and reward xpubs are checked
 * by length and form, and turning the app lock on and off changes the session's lock as expected.
 */
package com.lanmerix.skywire.ui.settings

import com.lanmerix.skywire.core.AppLock
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.RemoteManagement
import com.lanmerix.skywire.core.RewardXpub
import com.lanmerix.skywire.core.writeBackup
import com.lanmerix.skywire.testing.VisorHost
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the Settings jobs rest on: the backup round trip, key validation and the lock states. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {
    @get:Rule val host = VisorHost()
    /**
     * A new manager is built on each access from the host's app.
     */
    private val config get() = ConfigManager(host.app)

    @Test fun backupRoundTripRestoresTheIdentityAndItsChatData() = runBlocking {
        // runGen creates the identity the backup must carry.
        assertTrue(config.runGen().ok)
        val pk = config.publicKey()!!
        // A chat history file that the backup has to bring back.
        val chat = File(config.paths.localDir, "skychat/history.db").apply { parentFile!!.mkdirs(); writeText("kept") }
        val zip = File(host.app.cacheDir, "round-trip.zip")
        config.writeBackup(zip)

        // Replacing the key with a 64-hex-character secret deletes the chat file, so its return
        // below shows it came from the zip.
        assertTrue(config.replaceSecretKey("3c".repeat(32)).isSuccess)
        assertFalse(chat.exists())
        // restoreBackup returns the restored public key.
        assertEquals(pk, config.restoreBackup(zip.inputStream()).getOrThrow())
        assertEquals(pk, config.publicKey())
        assertEquals("kept", chat.readText())

        // Anything but a backup zip is refused and leaves the identity as it is.
        val bad = config.restoreBackup("not a zip".byteInputStream())
        assertEquals("This backup could not be read", bad.exceptionOrNull()?.message)
        assertEquals(pk, config.publicKey())
    }

    @Test fun keyValidation() = runBlocking {
        val model = SettingsViewModel(host.app)
        val sk = "5e".repeat(32)
        // The key is trimmed before it is checked.
        assertEquals(ConfigManager.publicKeyOf(sk), model.publicKeyOf(" $sk "))
        // Empty input, 62 and 66 characters, and 64 non-hex characters are all refused.
        for (bad in listOf("", "5e".repeat(31), "zz".repeat(32), "5e".repeat(33))) {
            assertNull(bad, model.publicKeyOf(bad))
            // Each refusal leaves the same message in the state.
            assertEquals("That is not a secret key", model.state.value.message)
        }
        val manager = ConfigManager.publicKeyOf(sk)
        // Manager keys are trimmed and lowercased.
        assertEquals(manager, RemoteManagement.sanitize(" ${manager.uppercase()} "))
        // A key two characters short is refused, and so is one whose first two characters are
        // replaced by 04.
        assertNull(RemoteManagement.sanitize(manager.drop(2)))
        assertNull(RemoteManagement.sanitize("04" + manager.drop(2)))
        // Xpubs pass with 96 to 116 characters after the prefix, and only with a lowercase "xpub".
        assertTrue(RewardXpub.looksValid("xpub" + "a".repeat(96)))
        assertTrue(RewardXpub.looksValid("xpub" + "a".repeat(116)))
        assertFalse(RewardXpub.looksValid("xpub" + "a".repeat(95)))
        assertFalse(RewardXpub.looksValid("xpub" + "a".repeat(117)))
        assertFalse(RewardXpub.looksValid("Xpub" + "a".repeat(100)))
    }

    @Test fun lockStates() = runBlocking {
        val model = SettingsViewModel(host.app)
        AppLock.locked.value = true
        // Turning the lock on keeps this session open; turning it off leaves the lock state alone.
        model.applyAppLock(true)
        assertFalse(AppLock.locked.value)
        AppLock.locked.value = true
        model.applyAppLock(false)
        assertTrue(AppLock.locked.value)
        // The hash is the same on every call and tells upper from lower case.
        assertEquals(UnlockActivity.hash("pw"), UnlockActivity.hash("pw"))
        assertFalse(UnlockActivity.hash("pw") == UnlockActivity.hash("pW"))
    }
}
