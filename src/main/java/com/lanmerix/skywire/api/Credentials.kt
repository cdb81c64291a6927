package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

/**
 * Login credentials. The username defaults to "admin" when only a password is given.
 */
@Serializable
data class Credentials(
  val username: String,
  val password: String,
) {
  /**
   * Deserialization ignores this constructor, so JSON without a username still fails.
   */
  constructor(password: String) : this(username = "admin", password = password)
}
