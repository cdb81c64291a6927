package com.lanmerix.skywire.ui.mail

/** A file attached to the draft, held in memory until it is sent. */
class DraftAttachment(val name: String, val mime: String, val bytes: ByteArray)
