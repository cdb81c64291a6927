/*
 * Three fee speeds, ordered from slowest to fastest.
 */
package com.lanmerix.wallet;

public enum FeeLevel { SLOW, NORMAL, FAST }
