package vn.me.magestrike.battle;

import java.util.ArrayList;

import vn.me.magestrike.model.SpellEffect;

/**
 * The local player's walk, one entry per frame, coded 0 idle, 1 left, 2 right. Runs of one code
 * are kept as one SpellEffect whose amount counts the frames; time adds up the frames' seconds.
 */
public final class MoveHistory {
    public final ArrayList<SpellEffect> moves = new ArrayList<SpellEffect>();
    public float time;

    public final void addStep(float dt, byte code) {
        time += dt;
        SpellEffect last = moves.isEmpty() ? null : moves.get(moves.size() - 1);
        if (last != null && last.type == code) {
            last.amount++;
        } else {
            moves.add(new SpellEffect(code, 1));
        }
    }

    public final void clear() {
        moves.clear();
        time = 0;
    }
}
