/*
 * Pairs a nullable history cursor with done, loading and loaded flags.
 */
package com.lanmerix.skywire.chat

data class HistPage(
    val cursor: String?,
    val done: Boolean,
    val loading: Boolean,
    val loaded: Boolean
)
