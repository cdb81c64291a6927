/*
 * Holds one process-wide VpnHotspotState that starts from its default; writers set mutableState,
 * while observers collect the read-only state view.
 */
package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class VpnHotspot {
    public static final MutableStateFlow<VpnHotspotState> mutableState = StateFlowKt.MutableStateFlow(new VpnHotspotState());
    public static final StateFlow<VpnHotspotState> state = FlowKt.asStateFlow(mutableState);
}
