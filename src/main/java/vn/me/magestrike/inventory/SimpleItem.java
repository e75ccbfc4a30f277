/*
 * Registry-owned item with only a name and timestamp. Count starts at 0, and owner is also stored
 * as registry.
 */
package vn.me.magestrike.inventory;

public final class SimpleItem extends BaseItem {
    final ServiceRegistry registry;

    public SimpleItem(ServiceRegistry owner, long time, String name) {
        super(owner);
        this.registry = owner;
        this.timestamp = time;
        this.name = name;
        this.count = 0;
    }
}
