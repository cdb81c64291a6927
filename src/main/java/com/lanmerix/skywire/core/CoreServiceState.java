/*
 * Publishes the core service's current CoreState as a StateFlow that starts at Stopped; writers
 * update mutableState and observers collect the read-only state view.
 */
package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class CoreServiceState {
    public static final MutableStateFlow<CoreState> mutableState = StateFlowKt.MutableStateFlow(CoreState.Stopped.INSTANCE);
    public static final StateFlow<CoreState> state = FlowKt.asStateFlow(CoreServiceState.mutableState);
}
