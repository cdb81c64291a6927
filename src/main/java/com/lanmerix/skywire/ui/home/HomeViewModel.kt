/*
 * Builds Home's state by combining three flows. node holds the core state, API reachability,
 * summary and service health. prompts holds the dismissal and mobile-data preferences together
 * with the system checks. The third flow is the network attachment. One poll loop on
 * Dispatchers.IO feeds apiUp, summary, health and system. The preferences arrive from
 * AppPreferences, so the dismiss and answer methods only write and the state follows by itself.
 * The combines pass values through untyped lists, so each index must match between where a list is
 * built and where it is read.
 */
package com.lanmerix.skywire.ui.home

import android.app.Application
import android.os.PowerManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lanmerix.skywire.api.ServiceHealthEntry
import com.lanmerix.skywire.api.VisorApi
import com.lanmerix.skywire.api.VisorSummary
import com.lanmerix.skywire.core.AppPreferences
import com.lanmerix.skywire.core.CoreLaunchGuard
import com.lanmerix.skywire.core.CoreService
import com.lanmerix.skywire.core.CoreServiceState
import com.lanmerix.skywire.core.CoreState
import com.lanmerix.skywire.core.FullScreenCalls
import com.lanmerix.skywire.core.Internet
import com.lanmerix.skywire.core.MobileData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Home: the core's state, whether its API answers, the visor's summary and service health, and the prompts. */
class HomeViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * A property named application would compile to getApplication(), clashing with
     * AndroidViewModel's; the JvmName renames the getter.
     */
    @get:JvmName("homeApplication")
    val application: Application = app
    val prefs = AppPreferences(app)
    private val api = VisorApi.get(app)
    private val apiUp = MutableStateFlow(false)
    private val summary = MutableStateFlow<VisorSummary?>(null)
    private val health = MutableStateFlow<List<ServiceHealthEntry>>(emptyList())
    /** Battery exemption missing, full-screen calls not allowed: read from the system on each poll. */
    private val system = MutableStateFlow(false to false)

    /**
     * Yields [offer battery, offer calls, use mobile data, mobile data asked]. A prompt is offered
     * only when it is not dismissed and the system check finds it missing; e.g.
     * battery_prompt_dismissed false and no exemption gives true.
     */
    private val prompts = combine(
        prefs.boolean("battery_prompt_dismissed", false),
        prefs.boolean("fullscreen_calls_prompt_dismissed", false),
        prefs.boolean("use_mobile_data", false),
        prefs.boolean("mobile_data_asked", false),
        system,
    ) { battery, calls, mobile, asked, sys -> listOf(!battery && sys.first, !calls && sys.second, mobile, asked) }

    private val node = combine(CoreServiceState.state, apiUp, summary, health) { core, up, s, h -> listOf(core, up, s, h) }

    /**
     * The indexes read below must follow the order of node's and prompts' lists. online is true
     * for any attachment, and metered only when the attachment reports it. Eagerly starts
     * collecting at creation, with the core's current state as the first value.
     */
    @Suppress("UNCHECKED_CAST")
    val state: StateFlow<HomeUiState> = combine(node, prompts, Internet.attachment(app)) { n, p, net ->
        val core = n[0] as CoreState
        HomeUiState(
            coreState = core,
            apiUp = n[1] as Boolean,
            summary = n[2] as VisorSummary?,
            serviceHealth = n[3] as List<ServiceHealthEntry>,
            error = (core as? CoreState.Failed)?.message,
            offerBatteryExemption = p[0],
            offerFullScreenCalls = p[1],
            online = net != null,
            metered = net?.metered == true,
            useMobileData = p[2],
            mobileDataAsked = p[3],
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, HomeUiState(CoreServiceState.state.value, false, null, emptyList(), null, false, false, true, false, false, false))

    init {
        // Launched once; the loop inside ends only when viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.IO) { poll() }
    }

    /** Checks the API while the core runs; its summary and service health follow. */
    private suspend fun poll() {
        while (true) {
            refreshSystem()
            val running = CoreServiceState.state.value is CoreState.Running
            // The ping is tried only while the core is Running.
            val up = running && api.ping()
            apiUp.value = up
            if (up) {
                // A failed fetch keeps the previous summary or health.
                runCatching { api.summary() }.onSuccess { summary.value = it }
                runCatching { api.serviceHealth() }.onSuccess { health.value = it }
            } else if (!running) {
                summary.value = null
                health.value = emptyList()
            }
            // Every 5 s while the API answers and every second otherwise, so the API coming up is
            // seen within about a second.
            delay(if (up) 5_000 else 1_000)
        }
    }

    private fun refreshSystem() {
        val app = application
        val power = app.getSystemService(PowerManager::class.java)
        // A missing PowerManager makes the comparison false, so no battery prompt is offered; the
        // second value is true when full-screen calls aren't granted.
        system.value = (power?.isIgnoringBatteryOptimizations(app.packageName) == false) to !FullScreenCalls.isGranted(app)
    }

    fun connect() {
        CoreService.start(application, CoreLaunchGuard.bootstrap(application))
    }

    suspend fun answerMobileData(allowed: Boolean) = MobileData.choose(application, allowed)

    /**
     * The stored flag flows back through prompts and hides the card; the full-screen calls
     * dismissal below works the same way.
     */
    suspend fun dismissBatteryPrompt() = prefs.putBoolean("battery_prompt_dismissed", true)

    suspend fun dismissFullScreenCallsPrompt() = prefs.putBoolean("fullscreen_calls_prompt_dismissed", true)
}
