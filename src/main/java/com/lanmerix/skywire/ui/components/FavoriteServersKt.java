/*
 * Turns saved servers into display rows and then filters them by a search query. Each saved server
 * is looked up by key in the live list; a hit yields a listed row, and a miss yields a row rebuilt
 * from the saved fields. The rows are then narrowed with matches, keeping the order of the saved
 * list.
 */
package com.lanmerix.skywire.ui.components;

import com.lanmerix.skywire.api.GeoInfo;
import com.lanmerix.skywire.api.ServiceEntry;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class FavoriteServersKt {
    public static final ArrayList favoriteRows(List<SavedServer> saved, List<ServiceEntry> available, String str) {
        // collectionSizeOrDefault gives the list's size as the capacity, because there is exactly
        // one row per saved server.
        ArrayList<FavoriteRow> rows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(saved, 10));
        for (SavedServer savedServer : saved) {
            // Prefer the live listing for this key; fall back to the saved snapshot
            ServiceEntry serviceEntry = null;
            // Linear scan that stops at the first entry with the same key, so duplicate keys in
            // the live list resolve to the earliest one.
            for (ServiceEntry candidate : available) {
                if (candidate.getPk().equals(savedServer.getPk())) {
                    serviceEntry = candidate;
                    break;
                }
            }
            // The rebuilt entry carries only the saved key, country and version, and listed is
            // false, so the row can still show when the server has left the live list.
            rows.add(serviceEntry != null ? new FavoriteRow(serviceEntry, true) : new FavoriteRow(new ServiceEntry(savedServer.getPk(), new GeoInfo(savedServer.getCountry()), savedServer.getVersion()), false));
        }
        // Filtering runs after merging, so listed and unlisted rows both face the same query.
        ArrayList<FavoriteRow> filtered = new ArrayList<>();
        for (FavoriteRow row : rows) {
            if (matches(row.entry, str)) {
                filtered.add(row);
            }
        }
        return filtered;
    }

    /**
     * A blank query matches everything. Otherwise this is a case-insensitive substring test on the
     * key, country, region and version, with a missing geo or field treated as empty text; for
     * example, the query "C12" matches the key "abc123".
     */
    public static final boolean matches(ServiceEntry serviceEntry, String str) {
        GeoInfo geoInfo = serviceEntry.getGeo();
        String country = geoInfo != null ? geoInfo.getCountry() : null;
        String region = geoInfo != null ? geoInfo.getRegion() : null;
        return StringsKt.isBlank(str) || StringsKt.contains(serviceEntry.getPk(), str, true) || StringsKt.contains(country != null ? country : "", str, true) || StringsKt.contains(region != null ? region : "", str, true) || StringsKt.contains(serviceEntry.getVersion(), str, true);
    }
}
