/*
 * Walking body whose surface point, obstacle and slope direction Shadow writes, and which update()
 * lifts off that point along the surface normal. Its Bounds circle follows position and stops
 * trajectories once attachAgent adds it.
 */
package vn.me.magestrike.motion;

import vn.me.magestrike.core.Vector2;

public final class Agent {

    final Bounds bounds;
    public final Vector2 position;
    public final Vector2 target;
    public final Vector2 direction;

    public final FallingMotion trail;

    public final Vector2 leftEdge;
    public final Vector2 rightEdge;
    Obstacle hitObstacle;
    private final float speed;

    private final float radius;

    public Agent(Vector2 center, float radius, float speed){
        bounds = new Bounds();
        position = new Vector2();
        target = new Vector2();
        direction = new Vector2(1.0f, 0.0f);
        trail = new FallingMotion();
        leftEdge = new Vector2();
        rightEdge = new Vector2();
        bounds.center = center;
        bounds.radiusSq = radius*radius;
        bounds.minCorner = new Vector2(center.x-radius, center.y-radius);
        bounds.maxCorner = new Vector2(center.x+radius, center.y+radius);
        position.set(center);
        // Starts the surface point speed units below the centre; with the initial direction (1,0),
        // update() pushes it back up by exactly speed.
        target.set(center.x, center.y-speed);
        this.speed = speed;
        this.radius = radius;
    }

    public final void update() {
        position.set(target);

        // Both branches offset by speed along a normal of direction whose y part is never
        // negative: direction (1,0) with speed 5 adds (0,5), and (-0.894,0.447) adds
        // 5*(0.447,0.894).
        if(direction.x >= 0.0f) {
            position.add(-direction.y*speed, direction.x*speed);
        } else if(direction.x < 0.0f) {
            position.add(direction.y*speed, -direction.x*speed);
        }

        // bounds.center becomes the position vector itself, so the circle follows later changes to
        // position.
        bounds.center = position;
        bounds.minCorner.set(position.x-radius, position.y-radius);
        bounds.maxCorner.set(position.x+radius, position.y+radius);
    }

    public final void setTarget(Vector2 dest) {
        target.set(dest);
    }
}
