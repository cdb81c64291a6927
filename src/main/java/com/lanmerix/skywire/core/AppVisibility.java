/*
 * Shares process-wide visibility state through two StateFlows: whether the app is in the
 * foreground, which starts false, and a resume counter, which starts at 0, each with a read-only
 * view for collectors.
 */
package com.lanmerix.skywire.core;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AppVisibility {
    public static final MutableStateFlow<Boolean> foreground = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public static final StateFlow<Boolean> isForeground = FlowKt.asStateFlow(AppVisibility.foreground);
    /**
     * StateFlow drops a value equal to the current one, so each increment of this counter is a new
     * emission even while foreground stays true.
     */
    public static final MutableStateFlow<Integer> resumeCount = StateFlowKt.MutableStateFlow(0);
    public static final StateFlow<Integer> resumes = FlowKt.asStateFlow(AppVisibility.resumeCount);
}
