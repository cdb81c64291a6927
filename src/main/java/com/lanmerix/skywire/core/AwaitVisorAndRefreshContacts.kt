package com.lanmerix.skywire.core

import com.lanmerix.skywire.api.VisorApi

import kotlinx.coroutines.delay

/**
 * Polls the visor API once a second until it answers, then refreshes the phone contacts.
 */
internal suspend fun SkywireCoreService.awaitVisorAndRefreshContacts() {
    val api = VisorApi.get(this)
    // No attempt limit: this loops until a ping succeeds or the coroutine is cancelled.
    while (!api.ping()) delay(1000)
    PhoneContacts.refresh(this)
}
