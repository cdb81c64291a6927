/*
 * The two problems a NodeInfo can carry in its problem field.
 */
package com.lanmerix.wallet;

public enum NodeProblem { TOO_OLD, WRONG_CHAIN }
