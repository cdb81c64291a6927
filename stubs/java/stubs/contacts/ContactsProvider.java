package stubs.contacts;

// Stands in for Android's Contacts provider (the system Contacts DB, authority com.android.contacts),
// which Robolectric lacks: raw contacts, their data rows and the per-account settings, kept in an
// in-memory SQLite database under the provider's own column names. A URI ending in an id names that
// row; the sync-adapter query parameters are taken and not needed. Batches run through
// ContentProvider's own applyBatch (back references included). Register it with
// Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.Arrays;
import java.util.List;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT,"
            + " sourceid TEXT, sync1 TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT,"
            + " data1 TEXT, data2 TEXT, data3 TEXT)");
        db.execSQL("CREATE TABLE settings (account_name TEXT, account_type TEXT, ungrouped_visible INTEGER)");
        return true;
    }

    private static String table(Uri uri) { return uri.getPathSegments().get(0); }

    /** [selection], narrowed to the row whose id ends [uri] when it names one (its value is the last argument). */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) return selection;
        return selection == null ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    /** [args], with the id that ends [uri] when it names a row. */
    private static String[] args(Uri uri, String[] args) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 2) return args;
        String id = String.valueOf(Long.parseLong(path.get(1)));
        if (args == null) return new String[] {id};
        String[] all = Arrays.copyOf(args, args.length + 1);
        all[args.length] = id;
        return all;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args(uri, args), null, null, sortOrder);
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args(uri, args));
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
        if (table(uri).equals("raw_contacts")) {
            // A raw contact takes its data rows with it, as in the real provider.
            try (Cursor gone = query(uri, new String[] {"_id"}, selection, args, null)) {
                while (gone.moveToNext()) db.delete("data", "raw_contact_id = ?", new String[] {String.valueOf(gone.getLong(0))});
            }
        }
        return db.delete(table(uri), where(uri, selection), args(uri, args));
    }

    @Override public String getType(Uri uri) { return null; }
}
