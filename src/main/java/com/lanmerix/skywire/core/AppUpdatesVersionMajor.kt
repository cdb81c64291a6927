/*
 * Selector for a Version's major part, compared first in the release check.
 */
package com.lanmerix.skywire.core

object AppUpdatesVersionMajor : Function1<AppUpdates.Version, Comparable<*>?> {
    override fun invoke(p1: AppUpdates.Version): Comparable<*>? {
return   p1.major
    }
}
