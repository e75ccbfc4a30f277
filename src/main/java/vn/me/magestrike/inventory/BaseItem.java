/*
 * Base for registry-owned items with a name, a counter and a timestamp. Subclasses set these
 * fields in their constructors.
 */
package vn.me.magestrike.inventory;

public abstract class BaseItem {
    protected String name;
    protected int count;
    final ServiceRegistry owner;
    protected long timestamp;

    public BaseItem(ServiceRegistry owner) {
        this.owner = owner;
    }

    public final String getName() {
        return name;
    }

    public final int getCount() {
        return count;
    }

    public final void increment() {
        ++count;
    }
}
