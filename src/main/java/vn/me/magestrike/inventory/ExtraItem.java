/*
 * Registry-owned item carrying an extra string beside its name and timestamp. The same registry is
 * kept in both owner and registry, and count starts at 0.
 */
package vn.me.magestrike.inventory;

public final class ExtraItem extends BaseItem {
    final ServiceRegistry registry;
    private String extra;

    public ExtraItem(ServiceRegistry owner, long time, String name, String extra) {
        super(owner);
        this.registry = owner;
        this.timestamp = time;
        this.name = name;
        this.extra = extra;
        this.count = 0;
    }

    public final String getExtra() {
        return extra;
    }
}
