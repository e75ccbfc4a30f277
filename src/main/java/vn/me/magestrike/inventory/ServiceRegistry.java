/*
 * Lazily created process-wide holder for one TimedMessage, one SimpleItem and one ExtraItem.
 * Setters replace the held object, and getters return null until the matching setter has run.
 */
package vn.me.magestrike.inventory;

public final class ServiceRegistry {
    private static ServiceRegistry instance;

    /**
     * Each slot holds at most one object, and a new set discards the previous one.
     */
    private TimedMessage primary;
    private SimpleItem secondary;
    private ExtraItem tertiary;

    private ServiceRegistry() {}

    public static ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public final void setPrimary(TimedMessage primary) {
        this.primary = primary;
    }

    public final void setSecondary(SimpleItem secondary) {
        this.secondary = secondary;
    }

    public final void setTertiary(ExtraItem tertiary) {
        this.tertiary = tertiary;
    }

    public final ExtraItem getTertiary() {
        return tertiary;
    }

    public final SimpleItem getSecondary() {
        return secondary;
    }

    public final TimedMessage getPrimary() {
        return primary;
    }
}
