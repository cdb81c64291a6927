package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.ReadonlyStateFlow;
import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class CoreServiceState {
    /**
     * Starts as Stopped. Writers use mutableState, and readers get the read-only state view.
     */
    public static final StateFlowImpl mutableState = StateFlowKt.MutableStateFlow(CoreState.Stopped.INSTANCE);
    public static final ReadonlyStateFlow state = new ReadonlyStateFlow(CoreServiceState.mutableState);
}
