/*
 * Sorts Item objects ascending by their order field; Queue.sort passes itself in, and it is stored
 * as queue.
 */
package vn.me.magestrike.model;

import java.util.Comparator;

final class OrderComparator implements Comparator {
    final Queue queue;

    OrderComparator(Queue queueRef) {
        queue = queueRef;
    }

    @Override
    public final int compare(Object left, Object right) {
        Item li = (Item) left;
        Item ri = (Item) right;
        return li.order - ri.order;
    }
}
