/*
 * Another classId-dispatched Function1 that also holds one captured value, whose type depends on
 * the branch. The branches test releases against a version, collect or forward log lines, build
 * strings from regex matches and restart text, and filter network interfaces.
 */
package com.lanmerix.skywire.core

import android.content.Context
import com.lanmerix.skywire.R
import kotlin.jvm.internal.Ref

class AppUpdatesLambda2(val classId:Int, val captured: Any) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        return when(classId) {
            // Whether the release is newer than the captured version.
            0 -> {
                val version = captured as AppUpdates.Version
                val release = p1 as AppUpdates.Release
                // Compares major, then minor, then patch, and stops at the first difference. For
                // example, release 1.3.0 against 1.2.9 gives a positive result, so it counts as
                // newer. Equal versions give 0, which is false.
                compareValuesBy(release.version, version,
                    AppUpdatesVersionMajor, AppUpdatesVersionMinor, AppUpdatesVersionPatch) > 0
            }
            1 -> {
                val builder = captured as StringBuilder
                // Appends stop once the builder holds 262144 characters. The check runs before
                // appending, so the last line can push the length past that limit.
                if (builder.length < 1024 * 256) {
                    builder.append(p1 as String).append('\n')
                }
                Unit
            }
            // Needs at least one capture group in the regex, or groupValues[1] throws.
            2 -> (p1 as MatchResult).groupValues[1] + (captured as String)
            // Shows the counter plus one, so an element of 0 reads as 1.
            3 -> (p1 as Context).getString(R.string.core_notification_restarting, (captured as Ref.IntRef).element + 1)
            4 -> {
                (captured as ProcessLog).line(p1 as String)
                Unit
            }
            else -> {
                val iface = p1 as NetIface
                // Keeps only interfaces that are up, are not loopback, and whose name is not in
                // the captured set.
                iface.up && !iface.loopback && !(captured as Set<*>).contains(iface.name)
            }
        }
    }
}
