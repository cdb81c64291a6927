/*
 * Pairs a wallet's receive and change address lists, kept as given. all() joins them into one new
 * list.
 */
package com.lanmerix.wallet;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class AddressBook {

    public final List<String> receive;
    public final List<String> change;

    public AddressBook(List<String> receive, List<String> change) {
        receive.getClass();
        change.getClass();
        this.receive = receive;
        this.change = change;
    }

    // receive first, change second
    public List<String> all() { return CollectionsKt.plus(receive, change); }

}
