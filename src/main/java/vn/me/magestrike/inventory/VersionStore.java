/*
 * Reads and writes rows of the versions table, each holding an item type, an item id and a version
 * number. open must run before any read or write, since the database field stays null until then,
 * and close releases it. The table description is one static DbTable built from VersionsTable,
 * which DatabaseHelper also uses to create and drop the table.
 */
package vn.me.magestrike.inventory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Arrays;

import vn.me.magestrike.model.DbTable;
import vn.me.magestrike.services.ProgressCounter;

public final class VersionStore {
    private final Context context;

    private android.database.sqlite.SQLiteDatabase database;

    private DatabaseHelper helper;

    public static final DbTable table;

    /**
     * Reused by every insert; each call overwrites all three keys, so no value leaks from an
     * earlier call.
     */
    private final ContentValues insertValues;

    static {
        table = new DbTable(VersionsTable.class);
    }

    public VersionStore(Context context1) {
        this.insertValues = new ContentValues();
        this.updateValues = new ContentValues();
        this.context = context1;
        this.helper = new DatabaseHelper(this.context);
    }

    /**
     * Reused by every update, which only ever sets the version key.
     */
    private final ContentValues updateValues;

    public final android.database.sqlite.SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * Builds the WHERE clause from the row id, for example id 7 gives "_id=7", and returns true
     * when at least one row was updated.
     */
    public final boolean updateVersion(int id, int version) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("_id=").append(id);
        updateValues.put(VersionsTable.VERSION, Integer.valueOf(version));
        return table.update(database, buffer.toString(), updateValues) > 0;
    }

    /**
     * Returns true when the value returned by insert is above zero.
     */
    public final boolean insertVersion(int itemType, int itemId, int version) {
        insertValues.put(VersionsTable.ITEM_TYPE, Integer.valueOf(itemType));
        insertValues.put(VersionsTable.ITEM_ID, Integer.valueOf(itemId));
        insertValues.put(VersionsTable.VERSION, Integer.valueOf(version));
        return table.insert(database, insertValues) > 0L;
    }

    public final void open() {
        // getWritableDatabase runs DatabaseHelper's onCreate or onUpgrade first when the file is
        // new or at another version.
        database = helper.getWritableDatabase();
    }

    public final void close() {
        // Calling close before open does nothing.
        if (database != null) {
            database.close();
        }
    }

    public final ProgressCounter[] getAllVersions() {
        ProgressCounter[] entries;
        // Columns come back in the order _id, item_type, item_id, version, and are read by index 0
        // to 3 into ProgressCounter in that order.
        Cursor cursor = table.query(database, new String[] { BaseColumns._ID, VersionsTable.ITEM_TYPE, VersionsTable.ITEM_ID, VersionsTable.VERSION});
        int count = cursor.getCount();
        entries = new ProgressCounter[count];
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            entries[i] = new ProgressCounter(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3));
        }
        cursor.close();
        // Sorted by ProgressCounter's natural order; an empty table gives an empty array.
        Arrays.sort(entries);
        return entries;
    }
}
