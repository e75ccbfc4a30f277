/*
 * Runtime annotation for a class, giving the database table name, as VersionsTable does with
 * "versions".
 */
package vn.me.magestrike.inventory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Table {
    String name();
}
