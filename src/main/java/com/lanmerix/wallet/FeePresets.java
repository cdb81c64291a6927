/*
 * Holds three int fee values for the economy, normal and priority choices, stored without checks.
 */
package com.lanmerix.wallet;

public final class FeePresets {

    public final int economy;
    public final int normal;
    public final int priority;

    public FeePresets(int economy, int normal, int priority) {
        this.economy = economy;
        this.normal = normal;
        this.priority = priority;
    }

}
