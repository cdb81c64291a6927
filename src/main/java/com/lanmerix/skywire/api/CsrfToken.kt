package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** CSRF token reply: `{"csrf_token": "..."}`. */
@Serializable
data class CsrfToken(@SerialName("csrf_token") val token: String = "")
