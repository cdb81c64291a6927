package com.lanmerix.skywire.core

import com.lanmerix.skywire.R

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** Restore by secret key: writes the imported sk into the config, drops the pk,
 *  regenerates the config and then clears the old identity's data. */
class ReplaceSecretKeyAction(
    private val manager: ConfigManager,
    private val pk: String,
    private val secretKey: String,
) {
    suspend fun run(): Result<String> {
        val json = manager.json
        val paths = manager.paths
        return try {
            paths.ensureDirs()
            // A vault that can't be read or parsed falls back to an empty object, so the new sk is
            // still written; otherwise every other existing field is kept.
            val existing = try {
                json.parseToJsonElement(manager.vault.readTextSync()).jsonObject
            } catch (e: Throwable) {
                null
            }
            val obj = existing?.toMutableMap() ?: mutableMapOf()
            obj["sk"] = JsonPrimitive(secretKey.trim())
            obj.remove("pk")
            // The config file holds the new sk from here on, whether or not generation succeeds.
            paths.configFile.writeText(
                json.encodeToString(JsonObject.serializer(), JsonObject(obj))
            )
            val gen = manager.runGen()
            if (gen.ok) {
                // Identity changed: clear the old identity's data
                manager.clearIdentityData()
                Result.success(pk)
            } else {
                // error throws IllegalStateException, which the catch below turns into a failed
                // Result; the output is cut to its last 2000 characters.
                error(
                    manager.context.getString(
                        R.string.core_config_regen_failed,
                        gen.exitCode,
                        gen.output.takeLast(2000)
                    )
                )
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
