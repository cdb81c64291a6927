/*
 * Declares no members, so there is nothing in it to call or instantiate.
 */
package com.lanmerix.skywire.core;

public abstract class FullScreenCallsApiHelper {
}
