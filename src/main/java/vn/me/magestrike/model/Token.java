package vn.me.magestrike.model;

import vn.me.magestrike.util.AppUtils;

/** Typed position token; each instance gets a random id. */
public final class Token {
    public byte kind;
    public int  id;
    public int  x;
    public int  y;

    public Token(byte kind, int x, int y) {
        this.kind = kind;
        // id comes from a random int, not from kind or position.
        this.id   = AppUtils.random.nextInt();
        this.x    = x;
        this.y    = y;
    }

}
