package com.lanmerix.skywire.core

/** State of the core (visor) process run by [SkywireCoreService]. */
sealed class CoreState {
    object Stopped : CoreState()
    object Starting : CoreState()
    object Running : CoreState()
    object Stopping : CoreState()
    /** The child exited on its own and is started again; [attempt] counts from 0. */
    data class Restarting(val attempt: Int) : CoreState()
    data class Failed(val message: String) : CoreState()
}
