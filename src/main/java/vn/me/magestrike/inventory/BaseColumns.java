/*
 * Declares the shared integer _id column that annotated table classes inherit.
 */
package vn.me.magestrike.inventory;

public abstract class BaseColumns {
    @Column(name = "_id", type = "INTEGER") public static final String _ID = "_id";
}
