/*
 * Checks the rules ConfigManager and VisorApi keep, using the files VisorHost prepares. A
 * different stamp regenerates the config but keeps its secret key. A backup file replaces the
 * config once and is then deleted. A missing visor binary fails with the resource message and
 * writes no config. The API keeps working after the visor process restarts.
 */
package com.lanmerix.skywire.core

import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.testing.VisorHost
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the core rests on: when the config is (re)generated, the restored backup, the missing binary, the re-login. */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    @get:Rule val host = VisorHost()
    /**
     * This is a getter, so every use builds a fresh ConfigManager and only the files carry state
     * between calls.
     */
    private val config get() = ConfigManager(host.app)
    private val paths get() = config.paths

    /**
     * Returns the Result of ensureConfig, so tests can either throw on failure or inspect the
     * exception.
     */
    private fun ensure() = runBlocking {
        config.ensureConfig("dmsg", false, false, "info", "", false, true, "", false)
    }

    /**
     * Re-serialising gives compact JSON, so the contains and replace checks do not depend on how
     * the file is laid out.
     */
    private fun json(file: File) = config.json.parseToJsonElement(file.readText()).toString()

    @Test fun configIsRegeneratedWhenTheStampDiffers() {
        ensure().getOrThrow()
        val sk = config.secretKeyOf(paths.configFile.readBytes())
        // Replacing the first brace adds the marker as the first key of the top-level object.
        paths.configFile.writeText(paths.configFile.readText().replaceFirst("{", "{\"marker\":true,"))
        ensure().getOrThrow()
        assertTrue("same stamp keeps the config", json(paths.configFile).contains("marker"))

        // A stamp of "1" differs from installedAt, and after the regeneration the stamp holds
        // installedAt again.
        paths.configStampFile.writeText("1")
        ensure().getOrThrow()
        assertFalse("another stamp regenerates it", json(paths.configFile).contains("marker"))
        assertEquals("with the same key", sk, config.secretKeyOf(paths.configFile.readBytes()))
        assertEquals(config.installedAt().toString(), paths.configStampFile.readText())
    }

    @Test fun aBackupWinsOnce() {
        ensure().getOrThrow()
        val restored = paths.configFile.readText().replaceFirst("{", "{\"restored\":true,")
        paths.configBackupFile.writeText(restored)
        ensure().getOrThrow()
        assertTrue(json(paths.configFile).contains("restored"))
        assertFalse(paths.configBackupFile.exists())

        // The file is rewritten through json() so the compact form "restored":true matches the
        // replace.
        paths.configFile.writeText(json(paths.configFile).replace("\"restored\":true", "\"restored\":false"))
        ensure().getOrThrow()
        assertTrue("the backup applies only once", json(paths.configFile).contains("\"restored\":false"))
    }

    @Test fun aMissingBinaryIsReported() {
        paths.visorBinary.delete()
        val failure = ensure().exceptionOrNull()!!
        assertEquals(host.app.getString(com.lanmerix.skywire.R.string.core_binary_missing, paths.visorBinary.toString()), failure.message)
        assertFalse(paths.configFile.exists())
    }

    @Test fun theApiLogsInAgainAfterA401() {
        ensure().getOrThrow()
        val api = VisorApi.get(host.app)
        // Starts the visor from its run arguments in the data directory, then waits until ping
        // answers or the process exits.
        fun serve(): Process = ProcessBuilder(config.runArgv()).directory(paths.dataDir).inheritIO().start()
            .also { p -> host.await { runBlocking { api.ping() } || !p.isAlive } }
        var visor = serve()
        // This first update opens a session with the first process.
        runBlocking { api.updateApp("skychat", args = "--addr :8002") }

        // A restarted visor has forgotten the session and its CSRF token.
        visor.destroy(); visor.waitFor()
        visor = serve()
        // The update goes to the new process with the old session, and the test expects it to come
        // back with status 1.
        val state = runBlocking { api.updateApp("skychat", status = 1) }
        assertEquals(1, state.status)
        visor.destroy()
    }
}
