package com.lanmerix.skywire.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A visor's overview: its key, build, addresses, transports and dmsg server. */
@Serializable
data class Overview(
    @SerialName("local_pk") val localPk: String = "",
    @SerialName("build_info") val buildInfo: BuildInfo? = null,
    @SerialName("public_ip") val publicIp: String = "",
    @SerialName("is_symmetric_nat") val isSymmetricNat: Boolean = false,
    @SerialName("skylink_address") val skylinkAddress: String = "",
    val transports: List<TransportSummary> = emptyList(),
    @SerialName("dmsg_server") val dmsgServer: DmsgServerInfo? = null,
) {
    val publicIpOrNull: String? get() = publicIp.ifEmpty { null }
}

/** A visor's health; [servicesHealth] is e.g. "healthy". */
@Serializable
data class VisorHealth(@SerialName("services_health") val servicesHealth: String = "")

/** One visor of `/api/visors-summary`, or the local one of `/api/visors/{pk}/summary`. */
@Serializable
data class VisorSummary(
    val overview: Overview = Overview(),
    val health: VisorHealth? = null,
    val online: Boolean = false,
    /** Seconds. */
    val uptime: Double = 0.0,
    @SerialName("build_tag") val buildTag: String = "",
    @SerialName("last_seen_at") val lastSeenAt: String? = null,
)
