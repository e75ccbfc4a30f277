/*
 * Holds a spell's numbers and its effects list; each addEffect call appends one SpellEffect, and
 * the two-argument form leaves that effect's mode at normal.
 */
package vn.me.magestrike.model;

import java.util.ArrayList;

/** A spell's values and its list of effects. */
public final class SpellBook {
    public float speed;
    public int power;
    public int cost;
    public float delay;
    public int range;
    public ArrayList effects = new ArrayList();

    public final void addEffect(byte type, int intValue) {
        effects.add(new SpellEffect(type, intValue));
    }

    public final void addEffect(byte driveType, int intValue, EffectMode mode) {
        effects.add(new SpellEffect(driveType, intValue, mode));
    }
}
