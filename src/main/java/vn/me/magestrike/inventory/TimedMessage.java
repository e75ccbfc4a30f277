/*
 * Item built from a registry, a timestamp and a name, with count starting at zero; it keeps its
 * own reference to the registry that it also passes to BaseItem.
 */
package vn.me.magestrike.inventory;

public final class TimedMessage extends BaseItem {
    final ServiceRegistry registry;

    public TimedMessage(ServiceRegistry registry1, long timestamp1, String name1) {
        super(registry1);
        registry = registry1;
        timestamp = timestamp1;
        name = name1;
        count = 0;
    }
}
