/*
 * A value object for one network interface: its name, its up and loopback flags, and its IPv4
 * address list. Equality, hashing and text are all built from these four fields.
 */
package com.lanmerix.skywire.core;

import java.util.ArrayList;

public final class NetIface {
    public final String name;
    public final boolean up;
    public final boolean loopback;
    public final ArrayList ipv4;

    public NetIface(String name, boolean up, boolean loopback, ArrayList ipv4) {
        this.name = name;
        this.up = up;
        this.loopback = loopback;
        this.ipv4 = ipv4;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NetIface)) {
            return false;
        }
        NetIface other = (NetIface) o;
        // Fields are compared one by one, and the list is compared element by element in order, so
        // the same addresses in a different order make two interfaces unequal; name and ipv4 must
        // be non-null.
        return name.equals(other.name) && up == other.up && loopback == other.loopback && ipv4.equals(other.ipv4);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination over the same four fields that equals uses, so
        // equal objects always get equal hashes.
        int result = name.hashCode();
        result = result * 31 + Boolean.hashCode(up);
        result = result * 31 + Boolean.hashCode(loopback);
        return result * 31 + ipv4.hashCode();
    }

    @Override
    public final String toString() {
        return "NetIface(name=" + name + ", up=" + up + ", loopback=" + loopback + ", ipv4=" + ipv4 + ")";
    }
}
