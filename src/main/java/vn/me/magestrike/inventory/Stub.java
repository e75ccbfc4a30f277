/*
 * Declares an empty final class with no fields or methods.
 */
package vn.me.magestrike.inventory;

public final class Stub {
}
