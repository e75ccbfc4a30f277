package vn.me.magestrike.model;

/** One spell effect: a type, an amount and a mode. */
public final class SpellEffect {
    public byte type;
    public int  amount;
    /**
     * Effects built without a mode keep normal.
     */
    public EffectMode mode = EffectMode.normal;

    /**
     * Leaves type and amount at zero.
     */
    public SpellEffect() { }

    public SpellEffect(byte type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public SpellEffect(byte type, int amount, EffectMode mode) {
        this.type = type;
        this.amount = amount;
        this.mode = mode;
    }
}
