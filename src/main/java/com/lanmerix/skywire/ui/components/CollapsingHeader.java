/*
 * Bundles a Modifier with a NestedScrollConnection, so a collapsing header's layout and its scroll
 * handling can be passed around as one value.
 */
package com.lanmerix.skywire.ui.components;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

public final class CollapsingHeader {
    public final Modifier modifier;
    public final NestedScrollConnection connection;

    public CollapsingHeader(Modifier modifier, NestedScrollConnection nestedScrollConnection) {
        this.modifier = modifier;
        this.connection = nestedScrollConnection;
    }
}
