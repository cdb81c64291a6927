package com.lanmerix.skywire.api

import kotlinx.serialization.Serializable

/** `/api/about`: the core's build. */
@Serializable
data class About(val build: BuildInfo = BuildInfo())
