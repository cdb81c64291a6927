package com.lanmerix.skywire.ui.hub

/** The tiles' categories; the chips filter the grid by them. */
enum class HubCategory { NETWORK, FINANCE, SOCIAL }

/** What the SkyDNS card says about the resolver. */
enum class SkyDnsStatus { OFF, PAUSED, ON, STARTING }
