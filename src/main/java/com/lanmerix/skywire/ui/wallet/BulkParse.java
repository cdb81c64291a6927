/*
 * Outcome of parsing a bulk list of payment destinations: either the parsed list, a failure tied
 * to a line number, or an empty input.
 */
package com.lanmerix.skywire.ui.wallet;

import java.util.ArrayList;

/** Result of parsing a bulk list of payment destinations. */
public abstract class BulkParse {
    public static final class Ok extends BulkParse {
        /**
         * Raw list of the parsed destinations; the element type is not stated here.
         */
        public final ArrayList destinations;

        public Ok(ArrayList destinations) {
            this.destinations = destinations;
        }
    }

    public static final class BadLine extends BulkParse {
        /**
         * The line number where parsing failed.
         */
        public final int line;

        public BadLine(int line) {
            this.line = line;
        }
    }

    public static final class MixedHours extends BulkParse {
        /**
         * A line number tied to hours that are mixed across lines.
         */
        public final int line;

        public MixedHours(int line) {
            this.line = line;
        }
    }

    public static final class Empty extends BulkParse {
        /**
         * Shared instance for empty input. Only the type decides equality, and the hash is
         * constant.
         */
        public static final Empty INSTANCE = new Empty();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Empty)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 1622912916;
        }

        @Override
        public final String toString() {
            return "Empty";
        }
    }
}
