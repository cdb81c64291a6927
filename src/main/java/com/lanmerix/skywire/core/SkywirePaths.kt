package com.lanmerix.skywire.core

import android.content.Context
import android.os.Build
import java.io.File
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/** Where the core's binary, config and logs live on this phone. */
class SkywirePaths(context: Context) {
    /** The core's HOME and working directory. */
    @JvmField val dataDir = File(context.filesDir, "skywire")
    @JvmField val tmpDir = File(context.cacheDir, "skywire-tmp")
    @JvmField val localDir = File(dataDir, "local")
    @JvmField val configFile = File(dataDir, "skywire-config.json")
    /** A restored config waiting to replace [configFile] at the next start. */
    @JvmField val configBackupFile = File(dataDir, "skywire-config.restore.json")
    /** The package install time the config was generated for. */
    @JvmField val configStampFile = File(dataDir, "skywire-config.stamp")
    @JvmField val sealedConfigFile = File(dataDir, "skywire-config.sealed")
    @JvmField val dnsServersFile = File(dataDir, "dns-servers")
    @JvmField val crashLogFile = File(context.filesDir, "crash.log")
    @JvmField val chatPageLogFile = File(context.filesDir, "chat-page.log")
    /** The core process's stdout and stderr (see [ProcessLog]). */
    @JvmField val processLogFile = File(context.filesDir, "process.log")
    /** The core binary, shipped with the native libraries. */
    @JvmField val visorBinary = File(context.applicationInfo.nativeLibraryDir, "libskywire.so")
    @JvmField val deviceJson: String = buildJsonObject {
        put("manufacturer", JsonPrimitive(Build.MANUFACTURER))
        put("model", JsonPrimitive(Build.MODEL))
        put("sdk", JsonPrimitive(Build.VERSION.SDK_INT))
    }.toString()

    fun ensureDirs() {
        dataDir.mkdirs(); tmpDir.mkdirs(); localDir.mkdirs()
    }
}
