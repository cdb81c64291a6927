/*
 * Holds one process-wide VpnTunnelState that starts from its default; writers set mutableState,
 * while observers collect the read-only state view.
 */
package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class VpnTunnel {
    public static final MutableStateFlow<VpnTunnelState> mutableState = StateFlowKt.MutableStateFlow(new VpnTunnelState());
    public static final StateFlow<VpnTunnelState> state = FlowKt.asStateFlow(mutableState);
}
