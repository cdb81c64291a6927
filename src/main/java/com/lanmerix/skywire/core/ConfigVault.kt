package com.lanmerix.skywire.core

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking

/**
 * At-rest envelope of the config: when sealed, the config lives only in
 * [SkywirePaths.sealedConfigFile] (AES-GCM under a key kept in [SecretStore]) and is
 * unsealed into [SkywirePaths.configFile] before the core starts.
 */
class ConfigVault(private val paths: SkywirePaths, private val secrets: SecretStore) {
    private suspend fun key(): SecretKeySpec {
        val hex = secrets.secret(SecretStore.KEY_CONFIG_VAULT)
        return SecretKeySpec(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }, "AES")
    }

    private suspend fun open(): ByteArray {
        val sealed = paths.sealedConfigFile.readBytes()
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, sealed, 0, 12))
        return c.doFinal(sealed, 12, sealed.size - 12)
    }

    /** Writes the sealed config back to the plain config file when only the sealed one exists. */
    suspend fun unseal(): Result<Unit> = runCatching {
        if (!paths.configFile.exists() && paths.sealedConfigFile.exists()) paths.configFile.writeBytes(open())
    }

    /** [encrypt]: seal the plain config and remove it; otherwise drop a stale sealed copy. */
    suspend fun seal(encrypt: Boolean): Result<Unit> = runCatching {
        if (!paths.configFile.exists()) return@runCatching
        if (encrypt) {
            val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            val c = Cipher.getInstance("AES/GCM/NoPadding")
            c.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(128, iv))
            paths.sealedConfigFile.writeBytes(iv + c.doFinal(paths.configFile.readBytes()))
            paths.configFile.delete()
        } else {
            paths.sealedConfigFile.delete()
        }
    }

    /** Turning sealing off unseals at once; turning it on seals now unless the core is running (then at its next start). */
    suspend fun applyPreference(encrypt: Boolean, running: Boolean): Result<Unit> =
        if (!encrypt) unseal().mapCatching { seal(false).getOrThrow() }
        else if (running) Result.success(Unit)
        else seal(true)

    /** The config text, from the plain file or else the sealed one. */
    fun readTextSync(): String =
        if (paths.configFile.exists()) paths.configFile.readText() else runBlocking { String(open()) }
}
