/*
 * Sorts InstalledApp values so that apps whose package name is in the chosen set come first, and
 * apps in the same group compare equal.
 */
package com.lanmerix.skywire.core;

import java.util.Comparator;
import java.util.Set;

public final class ChosenFirstComparator<T> implements Comparator {
    public final Set chosen;

    public ChosenFirstComparator(Set chosen) {
        this.chosen = chosen;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        String packageName = ((InstalledApp) first).packageName;
        Set set = this.chosen;
        // Boolean false sorts before true, so a chosen app against an unchosen one gives -1, and a
        // stable sort keeps each group's order.
        return Boolean.valueOf(!set.contains(packageName)).compareTo(Boolean.valueOf(!set.contains(((InstalledApp) second).packageName)));
    }
}
