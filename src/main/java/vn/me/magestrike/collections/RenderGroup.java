/*
 * Keeps a flat list of child GameObjects and updates them in insertion order, since nothing here
 * sorts the list. add and removeAll only queue changes in pendingAdds and pendingRemoves. flush
 * applies them at the start of each update call, so queued changes land before the child loop
 * runs, not during it. The three lists have a fixed capacity of 64 or 1024 slots, and
 * SortedList.add does not store items once a list is full.
 */
package vn.me.magestrike.collections;

import vn.me.magestrike.core.GameObject;

public class RenderGroup
extends GameObject {
    /**
     * Live children, visited in the order they were flushed in.
     */
    private SortedList objects;
    /**
     * Queues filled by add and removeAll and emptied by flush.
     */
    private SortedList pendingAdds;
    private SortedList pendingRemoves;

    public RenderGroup() {
        this.objects = new SortedList(64);
        this.pendingAdds = new SortedList(64);
        this.pendingRemoves = new SortedList(64);
    }

    /**
     * The argument is never read; calling this overload only selects 1024-slot lists instead of
     * 64.
     */
    public RenderGroup(byte large) {
        this.objects = new SortedList(1024);
        this.pendingAdds = new SortedList(1024);
        this.pendingRemoves = new SortedList(1024);
    }

    @Override
	public void update(float dt, GameObject parent) {
        int count;
        this.flush();
        SortedList sortedList = this.objects;
        // Only the child loop holds the list's monitor; flush above runs before the lock is taken.
        synchronized (sortedList) {
            if ((count = this.objects.size()) > 0) {
                Object[] items = this.objects.getItems();
                int index = 0;
                while (index < count) {
                    GameObject child = (GameObject)items[index];
                    if (child != null) {
                        // The group passes itself as the parent, so children see this group rather
                        // than the caller's parent.
                        child.update(dt, this);
                    }
                    ++index;
                }
            }
        }
    }

    /** Applies the queued additions and removals to the object list. */
    public void flush() {
        // Additions are applied before removals, so an object queued both ways in one frame ends
        // up absent.
        int count = this.pendingAdds.size();
        if (count > 0) {
            Object[] items = this.pendingAdds.getItems();
            int index = 0;
            while (index < count) {
                GameObject child = (GameObject)items[index];
                this.objects.add(child);
                ++index;
            }
            this.pendingAdds.clear();
        }
        count = this.pendingRemoves.size();
        if (count > 0) {
            Object[] items = this.pendingRemoves.getItems();
            int index = 0;
            while (index < count) {
                GameObject child = (GameObject)items[index];
                // SortedList.remove matches by reference, so only the queued instance itself is
                // taken out.
                this.objects.remove(child);
                ++index;
            }
            this.pendingRemoves.clear();
        }
    }

    public final SortedList getObjects() {
        return this.objects;
    }

    /**
     * Queues every current child for removal and discards pending additions, so the group is empty
     * after the next flush; pendingRemoves must have room for all children.
     */
    public final void removeAll() {
        int count = this.objects.size();
        Object[] items = this.objects.getItems();
        int index = 0;
        while (index < count) {
            this.pendingRemoves.add((GameObject)items[index]);
            ++index;
        }
        this.pendingAdds.clear();
    }

    @Override
	public void update() {
        this.flush();
        int count = this.objects.size();
        int index = 0;
        while (index < count) {
            // Unlike the timed update, this loop has no null check on children.
            GameObject child = (GameObject)this.objects.get(index);
            child.update();
            ++index;
        }
    }

    /**
     * The object joins the live list only at the next flush.
     */
    public void add(GameObject obj) {
        this.pendingAdds.add(obj);
    }

    protected final SortedList getPendingAdds() {
        return this.pendingAdds;
    }
}
