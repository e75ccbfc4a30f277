/*
 * Strategy that sorts the first size entries of an array.
 */
package vn.me.magestrike.collections;

import java.util.Comparator;

public abstract class Sorter {
	public abstract void sort(Object[] array, int size, Comparator comparator);
}
