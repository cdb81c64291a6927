/*
 * Adapts a ZipInputStream into a no-argument function that returns the next entry, or null once
 * entries run out.
 */
package com.lanmerix.skywire.core

import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/** Kotlin `() -> ZipEntry?` view over [ZipInputStream.getNextEntry]. */
class NextZipEntry(private val stream: ZipInputStream) : () -> ZipEntry? {
    /**
     * Each call advances the shared stream, so an entry is never returned twice.
     */
    override fun invoke(): ZipEntry? = stream.nextEntry
}
