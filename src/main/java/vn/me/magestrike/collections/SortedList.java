/*
 * Stores up to a fixed number of objects in an array and tracks whether they are currently in
 * sorted order. add, setComparator and clear mark the list unsorted, and sort sets the flag again.
 * indexOf uses that flag to choose binary search, a comparator scan or a reference scan. Callers
 * such as RenderGroup iterate getItems() directly, so only slots below size() hold live entries;
 * pop, clear and remove keep the slots above it null.
 */
package vn.me.magestrike.collections;

import java.util.Arrays;
import java.util.Comparator;

import vn.me.magestrike.core.GuardedObject;

public class SortedList extends GuardedObject {
    private final Object[] items;
    private int count;
    private boolean sorted;
    private Comparator comparator;
    private Sorter sorter;

	/**
	 * Returns the position of item or -1. When the list is sorted, reverseIterate is false and
	 * there are more than 16 entries, it uses binary search and ignores the negative insertion
	 * point. Otherwise, with a comparator and reverseIterate false, it scans for a comparator
	 * match and stops early on sorted data. In every other case it scans for the same reference.
	 * Example: sorted [1,3,5] searched for 4 stops at 5 and returns -1.
	 */
	public final int indexOf(Object item, boolean reverseIterate) {
        int n = -1;
        int n2 = this.count;
        boolean isSorted = this.sorted;
        Comparator comparator = this.comparator;
        Object[] array = this.items;
        if (isSorted && !reverseIterate && n2 > 16) {
            // The range passed covers only the slots below size(), so null slots past it are
            // never compared.
            int n3 = comparator != null ? Arrays.binarySearch(array, 0, n2, item, comparator) : Arrays.binarySearch(array, 0, n2, item);
            if (n3 >= 0) {
                n = n3;
            }
        } else if (comparator != null && !reverseIterate) {
            int n4 = 0;
            while (n4 < n2) {
                int n5 = comparator.compare(array[n4], item);
                if (n5 == 0) {
                	return n4;
                }
                if (n5 > 0 && isSorted) break;
                ++n4;
            }
        } else {
            int n6 = 0;
            while (n6 < n2) {
                if (array[n6] == item) {
                	return n6;
                }
                ++n6;
            }
        }
        return n;
    }

	/**
	 * Removes and returns the last entry and nulls its slot; an empty list returns null, the same
	 * result as a stored null.
	 */
	public final Object pop() {
        Object item;
        if (this.count > 0) {
            item = this.items[this.count - 1];
            this.items[this.count - 1] = null;
            --this.count;
        } else {
            item = null;
        }
        return item;
    }

	/**
	 * With assertions disabled, an index that is out of range returns null instead of throwing.
	 */
	public final Object get(int index) {
        assert index < this.count;
        return index < this.count && index >= 0 ? this.items[index] : null;
    }

    /**
     * When the list is full, the assert fails if assertions are on; otherwise the item is silently
     * not stored.
     */
    public final void add(Object item) {
        assert this.count < this.items.length : "Array exhausted!";
        if (this.count < this.items.length) {
            this.items[this.count] = item;
            this.sorted = false;
            ++this.count;
        }
    }

    public final void setComparator(Comparator comparator) {
        this.comparator = comparator;
        this.sorted = false;
    }

    /**
     * Without a comparator, Arrays.sort uses natural ordering, so every entry must be Comparable.
     */
    public final void sort(boolean force) {
        if (!this.sorted || force) {
            if (this.comparator != null) {
                this.sorter.sort(this.items, this.count, this.comparator);
            } else {
                Arrays.sort(this.items, 0, this.count);
            }
            this.sorted = true;
        }
    }

    public final void clear() {
        int n = 0;
        while (n < this.count) {
            this.items[n] = null;
            ++n;
        }
        this.count = 0;
        this.sorted = false;
    }

    /**
     * reverseIterate true makes indexOf use the reference scan, and later entries shift down one
     * slot. Example: [a,b,c] minus a gives [b,c,null] with size 2. The sorted flag is kept because
     * the remaining order is unchanged.
     */
    public final void remove(Object item) {
        int n = this.indexOf(item, true);
        if (n != -1) {
            assert n < this.count;
            if (n < this.count) {
                while (n < this.count) {
                    if (n + 1 < this.items.length && n + 1 < this.count) {
                        this.items[n] = this.items[n + 1];
                    } else {
                        this.items[n] = null;
                    }
                    ++n;
                }
                --this.count;
            }
        }
    }
    
    /**
     * The capacity n is fixed and the array never grows.
     */
    public SortedList(int n) {
        assert n > 0;
        this.items = new Object[n];
        this.count = 0;
        this.sorted = false;
        this.sorter = new ArraySorter();
    }

    public SortedList(Comparator comparator) {
        this.items = new Object[32];
        this.count = 0;
        this.comparator = comparator;
        this.sorted = false;
        this.sorter = new ArraySorter();
    }

    public final Object[] getItems() {
        return this.items;
    }

	public final int size() {
        return this.count;
    }
}
