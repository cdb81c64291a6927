/*
 * Drives MainActivity's Settings tab through Compose test finders, one test per job. The host rule
 * sits outside the compose rule, so the host is set up before the activity and torn down after it.
 * Helpers scroll the settings list to a title before finding it and tell list items from dialog
 * buttons. Others answer the file picker with content URIs registered on the shadow resolver and
 * pass biometric prompts through the Robolectric shadow. Tests that need the API start the core
 * and wait for a ping, and the rest act on preferences alone; each wait idles Compose first and
 * fails after 40 seconds by default.
 */
package com.lanmerix.skywire.ui.settings

import android.app.Activity
import android.app.LocaleManager
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.lanmerix.skywire.MainActivity
import com.lanmerix.skywire.R
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.core.AppLock
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.ConfigManager
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.SkywirePaths
import com.lanmerix.skywire.testing.VisorHost
import com.lanmerix.skywire.testing.fitsOnOneLine
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * The Settings jobs (65-75), each from MainActivity's Settings tab against the visor stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h891dp")
class SettingsScreenTest {
    /**
     * Not annotated as a rule itself; the chain below runs it.
     */
    private val host = VisorHost()
    private val compose = createAndroidComposeRule<MainActivity>()
    /**
     * outerRule(host).around(compose): the host is ready before the activity starts and outlasts
     * it.
     */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(host).around(compose)

    private val app get() = host.app
    /**
     * A new wrapper over the app's preferences on each access.
     */
    private val prefs get() = AppPreferences(app)
    private val config get() = ConfigManager(app)

    // These singletons outlive a test in the JVM.
    @Before fun defaultSettings() = runBlocking {
        // Resets every preference a test here writes, so one test's switch or text does not carry
        // into the next.
        for (key in listOf("app_lock_enabled", "public_autoconnect", "use_mobile_data", "config_encrypted",
            "battery_prompt_dismissed", "fullscreen_calls_prompt_dismissed")) prefs.putBoolean(key, false)
        for (key in listOf("dns_server", "remote_management_pk", "theme_mode")) prefs.putString(key, null)
        // Clears the change-password flag that an earlier test may have left set.
        UnlockActivity.changing = false
    }

    /** Opens Settings from MainActivity's nav bar. */
    private fun show() = compose.onNode(hasText(app.getString(R.string.tab_settings)) and hasClickAction()).performClick()

    /**
     * Idles Compose on each poll, so pending recompositions land before the check.
     */
    private fun waitFor(seconds: Int = 40, done: () -> Boolean) = host.await(seconds) { compose.waitForIdle(); done() }

    /**
     * Matches as a substring and returns false instead of throwing when the node is absent.
     */
    private fun shown(text: String) = runCatching { compose.onNode(hasText(text, substring = true)).assertExists() }.isSuccess

    /**
     * Expects a single scrollable node, and scrolls it until a node with this text is composed.
     */
    private fun reveal(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text, substring = true))

    /** The node with [text] on the list (not in a dialog). */
    private fun item(text: String): SemanticsNodeInteraction {
        reveal(text)
        // Exact text here, while reveal matches a substring.
        return compose.onNode(hasText(text) and !hasAnyAncestor(isDialog()))
    }

    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()) and hasClickAction())

    private fun switchOf(title: String): SemanticsNodeInteraction {
        reveal(title)
        // The switch is found as the toggleable sibling of its title.
        return compose.onNode(isToggleable() and hasAnySibling(hasText(title)))
    }

    private fun startNode(): String {
        CoreService.start(app, CoreLaunchGuard.bootstrap(app))
        // A failed ping counts as not ready while the API is still starting.
        waitFor { CoreServiceState.state.value is CoreState.Running && runBlocking { runCatching { VisorApi.get(app).ping() }.getOrDefault(false) } }
        return runBlocking { config.publicKey() }!!
    }

    /**
     * Answers the file picker the screen opened with [file], as a content URI like the system picker's
     * (Robolectric can't open a file URI in mode "wt" on Java 17: it reflects into FileDescriptor).
     */
    private fun pick(file: File) {
        // The URI's path carries the file name; only the suppliers registered below give it
        // content.
        val uri = Uri.parse("content://picked/${file.name}")
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { file.inputStream() }
        // Both directions are registered: saving writes through the output stream and restoring
        // reads through the input stream.
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { file.outputStream() }
        val activity = compose.activity
        // Takes the picker request the screen launched and answers it as a successful result with
        // the URI.
        val asked = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Passes the biometric (or screen lock) confirmation that MainActivity asks for before a sensitive action. */
    private fun confirm() {
        // The prompt appears only after the screen's dialog, so it is awaited before being passed.
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
    }

    private fun newIdentity(old: String): String {
        item("New identity").performClick()
        // Two steps: Continue, then the dialog's own New identity button.
        inDialog("Continue").performClick()
        inDialog("New identity").performClick()
        var pk: String? = null
        // Keeps the key read inside the wait; the identity is ready once the core runs again with
        // a key other than old.
        waitFor { CoreServiceState.state.value is CoreState.Running && runBlocking { config.publicKey() }.also { pk = it } .let { it != null && it != old } }
        return pk!!
    }

    @Test fun identityIsShownCopiedAndReplacedInTwoSteps() {
        val pk = startNode()
        show()
        waitFor { shown(pk) }
        item("Copy public key").performClick()
        // The clipboard's first item holds the key as text.
        assertEquals(pk, app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())

        // A 64-hex-character secret; its public key comes from the same function the app uses.
        val sk = "1f".repeat(32)
        val replaced = ConfigManager.publicKeyOf(sk)
        item("Replace secret key").performClick()
        // The dialog's only text field.
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(sk)
        inDialog("Continue").performClick()
        // A second dialog warns before the key is replaced and needs Continue and then its final
        // button.
        waitFor { shown("This replaces") }
        inDialog("Continue").performClick()
        inDialog("Replace secret key").performClick()
        waitFor { shown("Secret key replaced") && shown(replaced) }
        assertEquals(replaced, runBlocking { config.publicKey() })
        // The plain config file now holds the new secret.
        assertTrue(config.paths.configFile.readText().contains(sk))
    }

    @Test fun newIdentityReplacesTheKey() {
        val pk = startNode()
        show()
        waitFor { shown(pk) }
        val fresh = newIdentity(pk)
        waitFor { shown(fresh) }
    }

    @Test fun backsUpRestoresAndExportsTheConfig() {
        val pk = startNode()
        show()
        waitFor { shown(pk) }
        // The picker is answered with this file, so the backup is written here.
        val zip = File(app.cacheDir, "picked-backup.zip")
        item("Back up").performClick()
        inDialog("Continue").performClick()
        confirm()
        pick(zip)
        // The message comes once the restart is asked for: wait for the core too, before the next action stops it.
        waitFor { shown("Backup saved") && CoreServiceState.state.value is CoreState.Running }
        // The zip's config entry must carry the current public key.
        ZipFile(zip).use { z -> assertTrue(z.getInputStream(z.getEntry("skywire-config.json")).reader().readText().contains(pk)) }

        val json = File(app.cacheDir, "picked-config.json")
        item("Export").performClick()
        inDialog("Continue").performClick()
        confirm()
        pick(json)
        waitFor { shown("Configuration exported") }
        assertTrue(json.readText().contains(pk))

        // Replaces the identity so the restore below has something to undo.
        newIdentity(pk)
        // The new identity's snackbar lies over the button: click it through its semantics.
        item("Restore").performSemanticsAction(SemanticsActions.OnClick)
        pick(zip)
        waitFor { shown("Restoring replaces") }
        inDialog("Continue").performClick()
        inDialog("Restore").performClick()
        waitFor { shown("Backup restored") && CoreServiceState.state.value is CoreState.Running }
        // The original key is back after the restore.
        assertEquals(pk, runBlocking { config.publicKey() })
    }

    @Test fun encryptsTheConfigAtRest() {
        // No running node needed: the config only has to exist to be encrypted.
        runBlocking { config.runGen() }
        val paths = SkywirePaths(app)
        show()
        switchOf("Encrypt configuration").performClick()
        confirm()
        waitFor { shown("Configuration encrypted") }
        // Encryption swaps the plain file for the sealed one and records it in preferences.
        assertTrue(paths.sealedConfigFile.exists())
        assertFalse(paths.configFile.exists())
        assertTrue(runBlocking { prefs.boolean("config_encrypted", false).first() })

        // Turning it off reverses the swap.
        switchOf("Encrypt configuration").performClick()
        confirm()
        waitFor { shown("no longer encrypted") }
        assertTrue(paths.configFile.exists())
        assertFalse(paths.sealedConfigFile.exists())
    }

    @Test fun appLockIsTurnedOnAndItsPasswordChanged() {
        // Starts locked, so the test can see that turning the lock on unlocks the session.
        AppLock.locked.value = true
        show()
        switchOf("App lock").performClick()
        confirm()
        // The session is unlocked after the setting is written (on the main thread): wait for both.
        waitFor { runBlocking { prefs.boolean("app_lock_enabled", false).first() } && !AppLock.locked.value }
        item("Change password").performClick()
        // Change password starts UnlockActivity and sets its changing flag.
        val unlock = shadowOf(app).nextStartedActivity
        assertEquals(UnlockActivity::class.java.name, unlock.component!!.className)
        // Both bits of the mask must be set on the intent's flags.
        assertEquals(0x24000000, unlock.flags and 0x24000000)
        assertTrue(UnlockActivity.changing)
        // Leaving the new-password screen with back drops the change, so the next lock asks for the password.
        Robolectric.buildActivity(UnlockActivity::class.java, unlock).setup().get().onBackPressedDispatcher.onBackPressed()
        assertFalse(UnlockActivity.changing)
        // Reset anyway, so the flag is clear for the rest of the test.
        UnlockActivity.changing = false

        // Turning the lock off here goes without a biometric confirmation.
        switchOf("App lock").performClick()
        waitFor { !runBlocking { prefs.boolean("app_lock_enabled", true).first() } }
    }

    @Test fun setsNetworkOptionsAndTheDnsServer() {
        startNode()
        show()
        // Each switch writes its own preference, and the waits read it back.
        switchOf("Public autoconnect").performClick()
        waitFor { runBlocking { prefs.boolean("public_autoconnect", false).first() } }
        switchOf("Use mobile data").performClick()
        waitFor { runBlocking { prefs.boolean("use_mobile_data", false).first() } }

        val api = VisorApi.get(app)
        reveal("DNS server")
        // The text field next to the DNS server title.
        compose.onNode(hasSetTextAction() and hasAnySibling(hasText("DNS server"))).performTextReplacement("1.1.1.1")
        item("Save").performClick()
        waitFor { shown("DNS server set to 1.1.1.1") }
        // Both apps on the node get the same --dns argument pair.
        for (name in listOf("vpn-client", "skydns")) assertEquals(listOf("--dns", "1.1.1.1"), runBlocking { api.app(name).args })
        assertEquals("1.1.1.1", runBlocking { prefs.string("dns_server").first() })
        // Use default clears the arguments on the node.
        item("Use default").performClick()
        waitFor { shown("DNS server reset to default") }
        assertEquals(emptyList<String>(), runBlocking { api.app("vpn-client").args })
    }

    @Test fun setsAndClearsTheRewardAddress() {
        startNode()
        val api = VisorApi.get(app)
        // A stored address, shown once the screen's own load of it is done (a later load would overwrite the field).
        val stored = "xpub" + "3Fq8".repeat(26)
        // Stored on the node before the screen opens.
        runBlocking { api.setRewardAddress(stored) }
        show()
        reveal("Reward address")
        waitFor { shown(stored) }
        // 12 × 9 = 108 characters cut to 106, so the xpub is 110 characters long.
        val xpub = "xpub" + "6CUGRUonZSQ4".repeat(9).take(106)
        compose.onNode(hasSetTextAction() and hasAnySibling(hasText("Reward address"))).performTextReplacement(xpub)
        item("Reward address set").performClick()
        waitFor { shown("Reward address saved") }
        assertEquals(xpub, runBlocking { api.rewardAddress() })
        // The button may lie under the snackbar at the bottom: click it through its semantics.
        item("Clear").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown("Reward address cleared") }
        // Clearing leaves an empty string on the node.
        assertEquals("", runBlocking { api.rewardAddress() })
    }

    @Test fun grantsAndRevokesRemoteManagement() {
        // A manager key derived from a 64-hex-character secret, so it passes the key check.
        val manager = ConfigManager.publicKeyOf("2a".repeat(32))
        show()
        item("Remote manager set").performClick()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(manager)
        inDialog("Grant").performClick()
        waitFor { shown("Remote management granted") }
        // Granting stores the key in preferences, and removing sets it back to null.
        assertEquals(manager, runBlocking { prefs.string("remote_management_pk").first() })
        // The grant's snackbar lies over the button: click it through its semantics.
        item("Remove").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown("Remote management revoked") }
        assertEquals(null, runBlocking { prefs.string("remote_management_pk").first() })
    }

    @Test fun picksTheThemeAndTheLanguage() {
        show()
        item("Dark").performClick()
        // Choosing Dark stores the value DARK.
        waitFor { runBlocking { prefs.string("theme_mode").first() } == "DARK" }
        item("Français").performClick()
        // The language goes to LocaleManager's application locales rather than to a preference.
        waitFor { app.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags() == "fr" }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a phone does
    @Test fun opensTheBatteryAndFullScreenCallSettings() {
        // Marks the app as not exempt from battery optimisation, so the battery prompt is shown.
        shadowOf(app.getSystemService(PowerManager::class.java)!!).setIgnoringBatteryOptimizations(app.packageName, false)
        show()
        item("Allow background use").performClick()
        // Each button starts the matching system settings screen.
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(app).nextStartedActivity.action)
        item("Allow full-screen calls").performClick()
        assertEquals("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", shadowOf(app).nextStartedActivity.action)
        // Each label must fit on one line with native text measuring at this class's 891dp height.
        listOf("Allow background use", "Allow full-screen calls", "Dismiss").forEach { assertTrue(it, compose.fitsOnOneLine(it)) }
        // Picks the Dismiss that shares a parent with the battery button, not another one on the
        // screen.
        compose.onNode(hasText("Dismiss") and hasAnySibling(hasText("Allow background use"))).performClick()
        waitFor { runBlocking { prefs.boolean("battery_prompt_dismissed", false).first() } }
    }

    @Test fun aboutShowsTheVersionsAndOpensTheProjectPage() {
        startNode()
        show()
        reveal("Skywire version")
        // Waits until the version row has loaded from the node.
        waitFor { shown("stand-in") }
        item("Source code").performClick()
        val page = shadowOf(app).nextStartedActivity
        // Source code opens a view intent on the project page.
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://code.example/project", page.dataString)
    }
}
