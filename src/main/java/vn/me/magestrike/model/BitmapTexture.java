package vn.me.magestrike.model;

import java.util.ArrayList;

/**
 * One projectile of a shot (104/4). (x1, y1) is the launch velocity and (x2, y2) the launch
 * point; (angle, force) is the velocity at impact and delay the flight time; scale sizes the
 * crater. points holds the hits as (player id, damage). A shot the client sends carries only
 * index (aim angle) and scale (power).
 */
public final class BitmapTexture {
    public float scale = 1.0F;
    public float x1, y1, x2, y2;
    public float angle, force, delay;
    public byte pointCount;
    public ArrayList points = new ArrayList();
    public int index;
}
