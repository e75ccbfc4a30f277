/*
 * Names the versions table and its three integer columns, item_id, item_type and version,
 * alongside the _id inherited from BaseColumns; each annotation carries the column name and SQL
 * type.
 */
package vn.me.magestrike.inventory;

@Table(name = "versions")
public class VersionsTable extends BaseColumns {

    @Column(name = "item_id", type = "INTEGER") public static final String ITEM_ID = "item_id";
    @Column(name = "item_type", type = "INTEGER") public static final String ITEM_TYPE = "item_type";
    @Column(name = "version", type = "INTEGER") public static final String VERSION = "version";
}
