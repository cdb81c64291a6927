/*
 * Selector for a Version's minor part, compared second in the release check.
 */
package com.lanmerix.skywire.core

object AppUpdatesVersionMinor : Function1<AppUpdates.Version, Comparable<*>?> {
    override fun invoke(p1: AppUpdates.Version): Comparable<*>? {
return   p1.minor
    }
}
