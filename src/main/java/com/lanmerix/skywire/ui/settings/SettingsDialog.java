/*
 * Models which settings dialog is open as a family of variants behind one interface, so a single
 * SettingsDialog value can stand for the current dialog and be compared with equals. Six variants
 * take no data and are used through their shared INSTANCE; equality depends only on the class, and
 * each has a fixed hash. The other four carry a pair of values: a secret key and a public key for
 * the Replace pair, and a Uri and a public key for the Restore pair. Within each pair the Warning
 * and Final variants hold the same fields and compare by value.
 */
package com.lanmerix.skywire.ui.settings;

import android.net.Uri;

/** A modal dialog shown on the settings screen. */
interface SettingsDialog {
    /**
     * Has no state, so callers use INSTANCE, though any new instance would still compare equal to
     * it.
     */
    final class EnterSecretKey implements SettingsDialog {
        public static final SettingsDialog.EnterSecretKey INSTANCE = new SettingsDialog.EnterSecretKey();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Only the type decides equality, so every EnterSecretKey equals every other one.
            if (!(o instanceof SettingsDialog.EnterSecretKey)) {
                return false;
            }
            return true;
        }

        /**
         * A constant hash stays consistent with the type-only equals above.
         */
        @Override
        public final int hashCode() {
            return 1809256952;
        }

        @Override
        public final String toString() {
            return "EnterSecretKey";
        }
    }

    /**
     * Follows the same singleton pattern as EnterSecretKey, with its own constant hash and name.
     */
    final class EnterRemotePk implements SettingsDialog {
        public static final SettingsDialog.EnterRemotePk INSTANCE = new SettingsDialog.EnterRemotePk();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SettingsDialog.EnterRemotePk)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 123527000;
        }

        @Override
        public final String toString() {
            return "EnterRemotePk";
        }
    }

    /**
     * Another variant with no data; it is equal only to instances of its own class.
     */
    final class NewIdentityWarning implements SettingsDialog {
        public static final SettingsDialog.NewIdentityWarning INSTANCE = new SettingsDialog.NewIdentityWarning();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SettingsDialog.NewIdentityWarning)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -1316269281;
        }

        @Override
        public final String toString() {
            return "NewIdentityWarning";
        }
    }

    /**
     * A variant with no data that is separate from NewIdentityWarning: the two are never equal,
     * because each equals checks its own class.
     */
    final class NewIdentityFinal implements SettingsDialog {
        public static final SettingsDialog.NewIdentityFinal INSTANCE = new SettingsDialog.NewIdentityFinal();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SettingsDialog.NewIdentityFinal)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 492661177;
        }

        @Override
        public final String toString() {
            return "NewIdentityFinal";
        }
    }

    /**
     * A variant with no data that uses the singleton pattern.
     */
    final class BackupWarning implements SettingsDialog {
        public static final SettingsDialog.BackupWarning INSTANCE = new SettingsDialog.BackupWarning();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SettingsDialog.BackupWarning)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return -1633814791;
        }

        @Override
        public final String toString() {
            return "BackupWarning";
        }
    }

    /**
     * A variant with no data that uses the singleton pattern.
     */
    final class ExportWarning implements SettingsDialog {
        public static final SettingsDialog.ExportWarning INSTANCE = new SettingsDialog.ExportWarning();

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SettingsDialog.ExportWarning)) {
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return 1586963655;
        }

        @Override
        public final String toString() {
            return "ExportWarning";
        }
    }

    /**
     * Carries a secret key and its public key. Both must be non-null, because equals and hashCode
     * call methods on them directly.
     */
    final class ReplaceWarning implements SettingsDialog {
        public final String secretKey;
        public final String publicKey;

        public ReplaceWarning(String secretKey, String publicKey) {
            this.secretKey = secretKey;
            this.publicKey = publicKey;
        }

        @Override
        public final boolean equals(Object o) {
            // The identity check returns true at once. Otherwise the other object must be a
            // ReplaceWarning whose two strings are each equal by String.equals.
            if (this != o) {
                if (o instanceof SettingsDialog.ReplaceWarning) {
                    SettingsDialog.ReplaceWarning warning = (SettingsDialog.ReplaceWarning) o;
                    if (secretKey.equals(warning.secretKey) && publicKey.equals(warning.publicKey)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Combines the two hashes with a multiplier of 31. For a secretKey of "a" (hash 97)
            // and a publicKey of "b" (hash 98) the result is 97*31+98 = 3105. Swapping the two
            // strings gives 98*31+97 = 3135, so the order of the fields matters.
            int hash = secretKey.hashCode() * 31;
            return publicKey.hashCode() + hash;
        }

        @Override
        public final String toString() {
            return "ReplaceWarning(secretKey=" + secretKey + ", publicKey=" + publicKey + ")";
        }
    }

    /**
     * Has the same fields and equality rules as ReplaceWarning, but is a separate class, so a
     * ReplaceWarning and a ReplaceFinal with equal keys never compare equal.
     */
    final class ReplaceFinal implements SettingsDialog {
        public final String secretKey;
        public final String publicKey;

        public ReplaceFinal(String secretKey, String publicKey) {
            this.secretKey = secretKey;
            this.publicKey = publicKey;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof SettingsDialog.ReplaceFinal) {
                    SettingsDialog.ReplaceFinal rf = (SettingsDialog.ReplaceFinal) o;
                    if (secretKey.equals(rf.secretKey) && publicKey.equals(rf.publicKey)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int hash = secretKey.hashCode() * 31;
            return publicKey.hashCode() + hash;
        }

        @Override
        public final String toString() {
            return "ReplaceFinal(secretKey=" + secretKey + ", publicKey=" + publicKey + ")";
        }
    }

    /**
     * Carries a Uri and a public key. Equality uses Uri.equals and String.equals, so neither field
     * may be null.
     */
    final class RestoreWarning implements SettingsDialog {
        public final Uri uri;
        public final String publicKey;

        public RestoreWarning(Uri uri, String publicKey) {
            this.uri = uri;
            this.publicKey = publicKey;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof SettingsDialog.RestoreWarning) {
                    SettingsDialog.RestoreWarning warning = (SettingsDialog.RestoreWarning) o;
                    if (uri.equals(warning.uri) && publicKey.equals(warning.publicKey)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Uses the same combine as the Replace variants, with the Uri's hash in the multiplied
            // slot.
            int hash = uri.hashCode() * 31;
            return publicKey.hashCode() + hash;
        }

        @Override
        public final String toString() {
            return "RestoreWarning(uri=" + uri + ", publicKey=" + publicKey + ")";
        }
    }

    /**
     * Mirrors RestoreWarning field for field, but never equals it, because of the instanceof check
     * on its own class.
     */
    final class RestoreFinal implements SettingsDialog {
        public final Uri uri;
        public final String publicKey;

        public RestoreFinal(Uri uri, String publicKey) {
            this.uri = uri;
            this.publicKey = publicKey;
        }

        @Override
        public final boolean equals(Object o) {
            if (this != o) {
                if (o instanceof SettingsDialog.RestoreFinal) {
                    SettingsDialog.RestoreFinal rf = (SettingsDialog.RestoreFinal) o;
                    if (uri.equals(rf.uri) && publicKey.equals(rf.publicKey)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            int hash = uri.hashCode() * 31;
            return publicKey.hashCode() + hash;
        }

        @Override
        public final String toString() {
            return "RestoreFinal(uri=" + uri + ", publicKey=" + publicKey + ")";
        }
    }
}
