/*
 * Maps an entity class to an SQLite table by reflection. The constructor reads the table name from
 * the class's Table annotation and a column list from its annotated public fields. The other
 * methods build DROP and CREATE statements, or pass the table name to SQLiteDatabase query, insert
 * and update calls.
 */
package vn.me.magestrike.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;

import vn.me.magestrike.inventory.Table;

/** Table helper built from annotations on an entity class: creates, drops, queries, inserts and updates. */
public final class DbTable {
    private final Column[] columns;
    private final String tableName;
    private final String[] columnNames;

    public DbTable(Class entityClass) {
        Table tableAnnotation = (Table) entityClass.getAnnotation(Table.class);
        // Without a Table annotation tableName stays null, and dropTable and createTable then do
        // nothing.
        this.tableName = tableAnnotation == null ? null : tableAnnotation.name();
        this.columns = buildColumns(entityClass);
        if (this.columns != null) {
            int count = this.columns.length;
            this.columnNames = new String[count];
            for (int i = 0; i < count; i++) {
                this.columnNames[i] = this.columns[i].name;
            }
        } else {
            this.columnNames = new String[0];
        }
    }

    /**
     * Collects just the public fields that carry the inventory Column annotation, in the order
     * reflection returns them; an entity with none yields an empty array, not null.
     */
    private static Column[] buildColumns(Class entityClass) {
        ArrayList list = new ArrayList();
        Field[] fields = entityClass.getFields();
        int count = fields.length;
        for (int i = 0; i < count; i++) {
            vn.me.magestrike.inventory.Column column = fields[i].getAnnotation(vn.me.magestrike.inventory.Column.class);
            if (column != null) {
                list.add(new Column(column.name(), column.type()));
            }
        }
        return (Column[]) list.toArray(new Column[list.size()]);
    }

    public final void dropTable(SQLiteDatabase db) {
        if (this.tableName != null) {
            StringBuffer query = new StringBuffer();
            query.append("DROP TABLE IF EXISTS ");
            query.append(this.tableName);
            query.append(";");
            db.execSQL(query.toString());
        }
    }

    public final void createTable(SQLiteDatabase db) {
        if (this.tableName != null) {
            StringBuffer query = new StringBuffer();
            query.append("CREATE TABLE ");
            query.append(this.tableName);
            // The _id key is always declared first, so an annotated column named _id is skipped
            // below rather than declared twice; fields name TEXT and _id INTEGER give CREATE TABLE
            // t (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT);.
            query.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            int count = this.columns.length;
            for (int i = 0; i < count; i++) {
                Column column = this.columns[i];
                if (!column.name.equals("_id")) {
                    query.append(", ");
                    query.append(column.name);
                    query.append(" ");
                    query.append(column.sqlType);
                }
            }
            query.append(");");
            db.execSQL(query.toString());
        }
    }

    public final Cursor query(SQLiteDatabase db, String[] columns) {
        // Runs a DISTINCT query over every row of the table with no filter, grouping or ordering;
        // a null columns array selects all columns.
        return db.query(true, this.tableName, columns, null, null, null, null, null, null);
    }

    public final long insert(SQLiteDatabase db, ContentValues initialValues) {
        return db.insert(this.tableName, null, initialValues);
    }

    public final int update(SQLiteDatabase db, String where, ContentValues values) {
        // The where text is passed unchanged with no bound arguments; the result is the number of
        // rows changed.
        return db.update(this.tableName, values, where, null);
    }
}
