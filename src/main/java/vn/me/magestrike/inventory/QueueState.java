/*
 * Keeps friend, invite, sent and received lists plus an enabled flag and a maxSize in one lazily
 * created instance. The getters return the live lists, so changes made by callers show up here.
 * reset disables the state and empties the four lists but leaves maxSize as it is.
 */
package vn.me.magestrike.inventory;

public final class QueueState {
    private QueueState() {
        // Starts at 3; reset does not restore it.
        this.maxSize = 3;
        this.enabled = false;
        this.sentItems = new java.util.ArrayList();
        this.receivedItems = new java.util.ArrayList();
        this.friends = new java.util.ArrayList();
        this.invites = new java.util.ArrayList();
    }

    private static QueueState instance = null;

    public int maxSize;

    public static QueueState getInstance() {
        if (instance == null) {
            instance = new QueueState();
        }
        return instance;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public final java.util.ArrayList getSentItems() {
        return this.sentItems;
    }

    public java.util.ArrayList friends;

    private java.util.ArrayList sentItems;

    public final java.util.ArrayList getReceivedItems() {
        return this.receivedItems;
    }

    private java.util.ArrayList receivedItems;

    public java.util.ArrayList invites;

    public boolean enabled;

    public final void reset() {
        enabled = false;
        if (this.friends != null) {
            this.friends.clear();
        }
        if (this.invites != null) {
            this.invites.clear();
        }
        if (this.sentItems != null) {
            this.sentItems.clear();
        }
        if (this.receivedItems != null) {
            this.receivedItems.clear();
        }
    }
}
