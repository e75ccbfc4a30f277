/*
 * Opens the magestrike.db SQLite file at schema version 1 and builds it from the table that
 * VersionStore.table describes.
 */
package vn.me.magestrike.inventory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHelper extends android.database.sqlite.SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "magestrike.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        VersionStore.table.createTable(database);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        VersionStore.table.dropTable(database);
        VersionStore.table.createTable(database);
    }
}
