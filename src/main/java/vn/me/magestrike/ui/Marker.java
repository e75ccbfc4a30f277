/*
 * Empty marker type; ItemCard takes one and keeps it in its handler field.
 */
package vn.me.magestrike.ui;

public interface Marker {
	
}
