/*
 * Serializable record of contact strings and lists, nesting BookPayment entries in its payments
 * list.
 */
package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input that omits any field.
 */
@Serializable
data class BookContact(
        val uid: String = "",
        val name: String = "",
        val keys: List<String> = emptyList(),
        val mail: List<String> = emptyList(),
        val payments: List<BookPayment> = emptyList(),
        val groups: List<String> = emptyList(),
        val notes: String = ""
)
