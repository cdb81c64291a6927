/*
 * Describes one group chat as decoded with kotlinx.serialization, where @SerialName maps the
 * snake_case wire keys onto camelCase properties. Every property has a default, so a payload that
 * lacks any key still decodes.
 */
package com.lanmerix.skywire.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * canPost, peerBackfill, joinPowBits and keyRotatesInSeconds default to null, so callers can tell
 * a missing key from an explicit false or zero.
 */
@Serializable
data class GroupInfo(
    val id: String = "",
    val name: String = "",
    val kind: String = "",
    val mode: String = "",
    val role: String = "",
    @SerialName("owner_pk") val ownerPk: String = "",
    val admins: List<String> = emptyList(),
    val members: List<String> = emptyList(),
    val muted: List<String> = emptyList(),
    val banned: List<String> = emptyList(),
    @SerialName("join_policy") val joinPolicy: String = "",
    val policy: String = "",
    val status: String = "",
    @SerialName("read_only") val readOnly: Boolean = false,
    @SerialName("can_post") val canPost: Boolean? = null,
    @SerialName("cannot_post_reason") val cannotPostReason: String = "",
    @SerialName("cannot_post_code") val cannotPostCode: String = "",
    @SerialName("pending_joins") val pendingJoins: Int = 0,
    val avatar: String = "",
    val listed: Boolean = false,
    @SerialName("peer_backfill") val peerBackfill: Boolean? = null,
    @SerialName("join_pow_bits") val joinPowBits: Int? = null,
    @SerialName("key_epoch") val keyEpoch: Long = 0L,
    @SerialName("key_age_seconds") val keyAgeSeconds: Long = 0L,
    @SerialName("key_rotates_in_seconds") val keyRotatesInSeconds: Long? = null,
    @SerialName("governance_sealed") val governanceSealed: Boolean = false,
) {
    /**
     * Exact, case-sensitive comparison, so "Channel" or an empty kind yields false.
     */
    val isChannel get() = kind == "channel"
}
