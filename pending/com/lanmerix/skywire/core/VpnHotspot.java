package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Hotspot state shared across the process. Write through mutableState; observers read state.
 */
public abstract class VpnHotspot {
    public static final StateFlowImpl mutableState = StateFlowKt.MutableStateFlow(new VpnHotspotState());
    public static final ReadonlyStateFlow state = new ReadonlyStateFlow(mutableState);
}
