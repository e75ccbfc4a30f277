/*
 * Runtime field annotation giving a column's name and SQL type, with TEXT when no type is given;
 * BaseColumns and VersionsTable mark their column-name constants with it.
 */
package vn.me.magestrike.inventory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.FIELD)
public @interface Column {
    String type() default "TEXT";

    String name();
}
