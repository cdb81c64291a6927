package com.lanmerix.skywire.core

/** A saved Skymail contact: an address-book entry with its skymail addresses. */
data class MailContact(val uid: String, val name: String, val addresses: List<String>)
