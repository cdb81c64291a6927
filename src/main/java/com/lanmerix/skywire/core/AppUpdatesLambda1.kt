/*
 * One Function1 picks its behaviour by the classId fixed at construction. Each branch casts p1 to
 * its own type: a GitHub release, a JSON builder, a byte, a string, a file, a Context or a
 * NetIface. Any classId above 21 returns the interface's IPv4 entries as a lazy sequence.
 */
package com.lanmerix.skywire.core

import android.content.Context
import com.lanmerix.skywire.R
import java.io.File
import kotlinx.serialization.json.JsonBuilder

class AppUpdatesLambda1(private val classId:Int) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        // Passing an argument of the wrong type for the classId throws ClassCastException at the
        // cast.
        return when(classId) {
            // Drafts and pre-releases are skipped.
            0 -> {
                val release = p1 as AppUpdates.GhRelease
                release.draft || release.prerelease
            }
            // The JSON branches 1, 6, 10, 11, 19 and 20 only set ignoreUnknownKeys. Branch 3
            // enables prettyPrint, and branch 7 also makes parsing lenient. All of them return
            // Unit.
            1 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            // Writes one byte as two lowercase hex digits, for example 10 gives "0a" and -1 gives
            // "ff". Branches 8, 9 and 14 do the same.
            2 -> "%02x".format(p1 as Byte)
            3 -> {
                (p1 as JsonBuilder).prettyPrint = true
                Unit
            }
            // Pairs the string with port 1080 through loopbackAddr. Branches 12 and 13 use ports
            // 8001 and 8051.
            4 -> loopbackAddr(p1 as String, 1080)
            5 -> (p1 as File).isFile
            6 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            7 -> {
                val builder = p1 as JsonBuilder
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                Unit
            }
            8 -> "%02x".format(p1 as Byte)
            9 -> "%02x".format(p1 as Byte)
            10 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            11 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            12 -> loopbackAddr(p1 as String, 8001)
            13 -> loopbackAddr(p1 as String, 8051)
            14 -> "%02x".format(p1 as Byte)
            // Branches 15 to 18 return localized notification text, and only 17 uses the
            // waiting-for-Wi-Fi string.
            15 -> (p1 as Context).getString(R.string.core_notification_starting)
            16 -> (p1 as Context).getString(R.string.core_notification_starting)
            17 -> (p1 as Context).getString(R.string.core_notification_waiting_wifi)
            18 -> (p1 as Context).getString(R.string.core_notification_starting)
            19 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            20 -> {
                (p1 as JsonBuilder).ignoreUnknownKeys = true
                Unit
            }
            // True when the interface name starts with none of the non-hotspot prefixes.
            21 -> {
                val iface = p1 as NetIface
                // If NOT_HOTSPOT is empty, none returns true, so every interface passes.
                NOT_HOTSPOT.none { iface.name.startsWith(it) }
            }
            else -> (p1 as NetIface).ipv4.asSequence()
        }
    }
}
