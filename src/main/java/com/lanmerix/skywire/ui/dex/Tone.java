package com.lanmerix.skywire.ui.dex;

/** the tone a status is shown with */
public enum Tone {
    GOOD,
    BUSY,
    BAD,
    QUIET,
    INFO
}
