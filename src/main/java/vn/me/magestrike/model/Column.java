/*
 * Holds one table column's name and SQL type text for DbTable.
 */
package vn.me.magestrike.model;

final class Column {
    public final String name;
    public final String sqlType;

    public Column(String name, String sqlType) {
        this.name = name;
        this.sqlType = sqlType;
    }
}
