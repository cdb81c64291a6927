/*
 * Checks, without a device, the pure rules behind the VPN page. These cover the server search
 * filter, how favourite rows are built, which server counts as selected, the per-app lists given
 * to the tun, the rewriting of client arguments and CIDR parsing. Each test builds its values
 * directly and compares the results, and no test depends on another's state.
 */
package com.lanmerix.skywire.ui.vpn

import com.lanmerix.skywire.api.AppState
import com.lanmerix.skywire.api.GeoInfo
import com.lanmerix.skywire.api.ServiceEntry
import com.lanmerix.skywire.core.SkyVpnService
import com.lanmerix.skywire.core.VpnAppMode
import com.lanmerix.skywire.core.VpnAppRouting
import com.lanmerix.skywire.core.vpnArgs
import com.lanmerix.skywire.ui.components.FavoriteServersKt
import com.lanmerix.skywire.ui.components.SavedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the VPN jobs rest on: the server filter, favourites, app routing, the client's args. */
class VpnRulesTest {
    /**
     * Two listing entries. Each has an address with a port suffix, a type, country and region, and
     * a version.
     */
    private val berlin = ServiceEntry("02aa:44", "vpn", GeoInfo("DE", "Berlin"), "1.3.0")
    private val paris = ServiceEntry("03bb:44", "vpn", GeoInfo("FR", "Paris"), "1.2.9")

    @Test
    fun serverFilterMatchesKeyCountryRegionAndVersionIgnoringCase() {
        val state = VpnUiState(servers = listOf(berlin, paris))
        // A query that is only a space keeps both servers, so blank queries do not filter.
        assertEquals(listOf(berlin, paris), state.copy(query = " ").filteredServers)
        // "de" matches Berlin only, through the country DE. Nothing in Paris's fields contains
        // "de".
        assertEquals(listOf(berlin), state.copy(query = "de").filteredServers)
        assertEquals(listOf(paris), state.copy(query = "paRIS").filteredServers)
        // "03B" matches Paris's address 03bb:44 regardless of case.
        assertEquals(listOf(paris), state.copy(query = "03B").filteredServers)
        // "1.3" matches Berlin's version 1.3.0. Paris's 1.2.9 does not contain it.
        assertEquals(listOf(berlin), state.copy(query = "1.3").filteredServers)
        assertTrue(state.copy(query = "zz").filteredServers.isEmpty())
    }

    @Test
    fun favouritesPreferTheListingAndKeepServersTheListLost() {
        // 03bb is in the listing as Paris. 09ff is not.
        val saved = listOf(SavedServer("03bb", "FR", "1.2.9"), SavedServer("09ff", "JP", "1.0.0"))
        val rows = FavoriteServersKt.favoriteRows(saved, listOf(berlin, paris), "")
        // A listed favourite uses the listing's entry. An unlisted one is rebuilt from the saved
        // pk, country and version. Berlin is not saved, so it gives no row.
        assertEquals(listOf(paris, ServiceEntry("09ff", GeoInfo("JP"), "1.0.0")), rows.map { (it as com.lanmerix.skywire.ui.components.FavoriteRow).entry })
        assertEquals(listOf(true, false), rows.map { (it as com.lanmerix.skywire.ui.components.FavoriteRow).listed })
        // Filtering the favourites by "jp" leaves only the unlisted 09ff row.
        assertEquals(1, FavoriteServersKt.favoriteRows(saved, listOf(berlin, paris), "jp").size)
    }

    @Test
    fun selectedServerIsTheClientsSrvArgumentElseTheLastServer() {
        val last = SavedServer("03bb", "FR", "1.2.9")
        val state = VpnUiState(servers = listOf(berlin, paris), lastServer = last)
        assertEquals("03bb", state.selectedPk)
        assertEquals("FR", state.selectedCountry)
        // When the app's arguments include -srv 02aa, the selection is 02aa, and its country DE
        // comes from the listing.
        val live = state.copy(app = AppState("vpn-client", listOf("-srv", "02aa"), 1))
        assertEquals("02aa", live.selectedPk)
        assertEquals("DE", live.selectedCountry)
        // --srv= has an empty value, so the selection falls back to the last server, 03bb.
        assertEquals("03bb", state.copy(app = AppState("vpn-client", listOf("--srv="), 0)).selectedPk)
        assertNull(VpnUiState().selectedPk)
    }

    @Test
    fun appRoutingModesGiveTheTunsAppLists() {
        val self = "com.lanmerix.skywire"
        // ALL mode ignores both app sets and excludes only the app itself.
        val all = SkyVpnService.tunAppRules(VpnAppRouting(VpnAppMode.ALL, setOf("a"), setOf("b")), self)
        assertEquals(emptyList<String>(), all.allowed)
        assertEquals(listOf(self), all.disallowed)
        // ONLY mode drops the app itself and sorts the rest, so z.app, a.app becomes a.app, z.app.
        val only = SkyVpnService.tunAppRules(VpnAppRouting(VpnAppMode.ONLY, setOf("z.app", "a.app", self), emptySet()), self)
        assertEquals(listOf("a.app", "z.app"), only.allowed)
        assertEquals(emptyList<String>(), only.disallowed)
        val except = SkyVpnService.tunAppRules(VpnAppRouting(VpnAppMode.EXCEPT, emptySet(), setOf("m.app")), self)
        // EXCEPT mode puts the app itself first and then the chosen apps.
        assertEquals(listOf(self, "m.app"), except.disallowed)
        // ONLY with an empty set is not usable; EXCEPT with an empty set is.
        assertFalse(VpnAppRouting(VpnAppMode.ONLY, emptySet(), setOf("x")).usable)
        assertTrue(VpnAppRouting(VpnAppMode.EXCEPT, emptySet(), emptySet()).usable)
    }

    @Test
    fun clientArgsAreRewrittenForSkyDnsAndKillswitch() {
        // With SkyDNS on, --mesh-gateway=x loses its value.
        assertEquals(listOf("-v", "--mesh-gateway"), vpnArgs(listOf("-v", "--mesh-gateway=x"), true))
        // With SkyDNS off, every --mesh-gateway flag is removed, duplicates included.
        assertEquals(listOf("-v"), vpnArgs(listOf("--mesh-gateway", "-v", "--mesh-gateway"), false))
        assertTrue(VpnArgs.killswitch(listOf("-killswitch")))
        assertTrue(VpnArgs.killswitch(listOf("--killswitch=true")))
        // An explicit false turns the killswitch off, even when other arguments follow.
        assertFalse(VpnArgs.killswitch(listOf("--killswitch=false", "-srv", "x")))
    }

    @Test
    fun tunAddressesAndRoutesParseAsCidr() {
        assertEquals("10.0.0.2" to 24, SkyVpnService.cidr("10.0.0.2/24"))
        // An address without a prefix gets 32.
        assertEquals("10.0.0.2" to 32, SkyVpnService.cidr("10.0.0.2"))
        // A non-numeric prefix, or an empty address, gives null.
        assertNull(SkyVpnService.cidr("10.0.0.2/x"))
        assertNull(SkyVpnService.cidr("/8"))
    }
}
