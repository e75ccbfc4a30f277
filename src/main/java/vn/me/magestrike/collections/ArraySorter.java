/*
 * Sorts the first size slots of an array with Arrays.sort and a comparator.
 */
package vn.me.magestrike.collections;

import java.util.Arrays;
import java.util.Comparator;

public final class ArraySorter
extends Sorter {
    @Override
	public final void sort(Object[] array, int size, Comparator comparator) {
        Arrays.sort(array, 0, size, comparator);
    }
}
