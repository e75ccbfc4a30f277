/*
 * Holds one tile layer's tiles; it starts hidden, with first and last at -1 and both offsets zero.
 */
package vn.me.magestrike.model;

import java.util.ArrayList;

/** One tile layer. */
public final class Layer {
    public boolean visible = false;
    public int first = -1;
    public int last = -1;
    public ArrayList tiles = new ArrayList();
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;
}
