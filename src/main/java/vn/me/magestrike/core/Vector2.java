/*
 * Every mutator writes into the receiver and returns it, so calls chain; setPosition, obtain,
 * create and of all just call set. The static instances are shared and mutable, so a value built
 * in one of them holds only until the next user overwrites it.
 */
package vn.me.magestrike.core;

/**
 * 2D float vector. The static instances are shared scratch vectors for the game thread; the
 * factory methods fill the receiver and return it.
 */
public final class Vector2 {
    public static final Vector2 ZERO = new Vector2();
    public static final Vector2 shared = new Vector2();
    public static final Vector2 temp = new Vector2();
    public static final Vector2 tmpPosition = new Vector2();
    public static final Vector2 tmpVelocity = new Vector2();
    public static final Vector2 PositionFactory = new Vector2();
    public static final Vector2 VelocityFactory = new Vector2();

    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public final Vector2 set(Vector2 v) {
        return set(v.x, v.y);
    }

    public final Vector2 setPosition(float x, float y) {
        return set(x, y);
    }

    public final Vector2 obtain(float x, float y) {
        return set(x, y);
    }

    public final Vector2 create(float x, float y) {
        return set(x, y);
    }

    public final Vector2 of(float x, float y) {
        return set(x, y);
    }

    public final Vector2 add(float x, float y) {
        return set(this.x + x, this.y + y);
    }

    /**
     * v is read before anything is written, so adding a vector to itself doubles it: (1, 2)
     * becomes (2, 4).
     */
    public final Vector2 add(Vector2 v) {
        return add(v.x, v.y);
    }

    public final Vector2 halve() {
        return set(x / 2f, y / 2f);
    }

    public final float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public final Vector2 normalize() {
        float l = length();
        // A zero vector comes back unchanged instead of dividing by zero; (3, 4) has length 5 and
        // becomes (0.6, 0.8).
        return l == 0f ? this : set(x / l, y / l);
    }
}
