/*
 * Carries one mutable Boolean, told, which stays null until assigned.
 */
package com.lanmerix.skywire.core;

public final class MeteredFlag {
    public Boolean told;
}
