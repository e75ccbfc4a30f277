package vn.me.magestrike.input;

/** The touch point found by TouchHandler.hitTest, in design units. */
public final class TouchResult {
    public float x;
    public float y;
}
