/*
 * Extracts the text of a JSON primitive, returning an empty string for non-primitives, the JSON
 * null literal, the string "null" and "0".
 */
package com.lanmerix.skywire.chat;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonPrimitive;

/**
 * Text of a JSON primitive; empty for non-primitives and for "null" or "0".
 */
public abstract class SkychatModelsKt {
    public static final String nanoText(JsonElement element) {
        JsonPrimitive prim;
        if (element instanceof JsonPrimitive) {
            prim = (JsonPrimitive) element;
        } else {
            prim = null;
        }
        // The content is taken as text, so the number 0 and the string "0" both come out as "0"
        // and then map to "". A value such as 12 comes out as "12".
        String raw = prim == null ? null : prim.getContent();
        return raw == null ||
                raw.equals("null") ||
                raw.equals("0") ?
                "" :
                raw;
    }
}
