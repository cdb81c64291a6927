package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class VpnTunnel {
    /**
     * Tunnel state shared across the process. It starts with both flags false and both references
     * null.
     */
    public static final StateFlowImpl mutableState = StateFlowKt.MutableStateFlow(new VpnTunnelState(false, false, null, null, 31));
    public static final ReadonlyStateFlow state = new ReadonlyStateFlow(mutableState);
}
