/*
 * Selector for a Version's patch part, compared last in the release check.
 */
package com.lanmerix.skywire.core

object AppUpdatesVersionPatch : Function1<AppUpdates.Version, Comparable<*>?> {
    override fun invoke(p1: AppUpdates.Version): Comparable<*>? {
return   p1.patch
    }
}
