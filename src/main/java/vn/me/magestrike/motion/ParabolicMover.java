/*
 * Quadratic path p(t) = a*t^2 + v*t + p0, whose end is found by sampling every 0.016 of time. At
 * each sample, two probes placed 5 units to either side of the path are checked against agent
 * circles and solid mask cells. duration becomes the last sample that was clear on both sides, or
 * -1 if the path dropped below y 0 first; Shadow.advancePath and moveToEnd read it. running must
 * be true before computePath, otherwise no sample is taken and duration ends at 0.
 */
package vn.me.magestrike.motion;

import vn.me.magestrike.collections.SortedList;
import vn.me.magestrike.core.Vector2;

public final class ParabolicMover extends Mover {
    private float velocityX;
    private float originX;
    private float velocityY;
    private float originY;
    private float accelX;
    private float accelY;
    private float maxOffset = 5.0f;
    public boolean running = false;

    public ParabolicMover() {

    }

    /** Checks whether a point lies inside any agent's bounds or on a solid pixel of an obstacle. */
    private static boolean isBlocked(Shadow shadow, Vector2 point) {
        boolean nameFound = false;
       SortedList edges = shadow.edges;
        for (int i = 0; i < edges.size(); i++) {
            if (Shadow.withinRadius((Bounds) edges.get(i), point)) {
                nameFound = true;
                break;
            }
        }
        boolean maskBit = false;
        if(!nameFound){
            SortedList obstacles = shadow.obstacles;
            Obstacle obstacle = null;
            for (int i = 0; i < obstacles.size(); i++) {
                if (Shadow.inBounds((Vector2) ((Obstacle) obstacles.get(i)).maxCorner, (Vector2) ((Obstacle) obstacles.get(i)).minCorner, point)) {
                    obstacle = (Obstacle) obstacles.get(i);
                    break;
                }
            }
            // Only the first obstacle whose box holds the point is tested, and its cell goes
            // through toIndex, so a point outside the mask reads as open.
            if (obstacle != null){
                int localY = (int)(point.y - obstacle.minCorner.y);
                int localX = (int)(point.x - obstacle.minCorner.x);
                maskBit = BitArrays.getBit(obstacle.mask, Shadow.toIndex(obstacle, localX, localY));
            }
        }
        if (nameFound) return true;
        return maskBit;
    }

    public final float getVelocityX() {
        return velocityX;
    }

    @Override
    public final void positionAt(Vector2 result, float delta) {
        result.set(accelX * delta * delta + velocityX * delta + originX, accelY*delta*delta + velocityY*delta + originY) ;
    }

    public final void velocityAt(Vector2 vector2, float progress) {
        // Time derivative of positionAt; computePath uses it to orient the side probes.
        vector2.set((accelX * 2) * progress + velocityX, accelY* 2 * progress + velocityY);
    }

    @Override
    public final void computePath(Shadow shadow, Vector2 destination, Vector2 velocity, float speed) {
        // Overwrites the shadow's shared scratch vector, then keeps gravity plus the shadow's
        // velocity, after halve(), as the t^2 coefficient.
        final Vector2 gravity = shadow.tmpVector;
        gravity.set(shadow.gravity);
        gravity.add(shadow.velocity);
        gravity.halve();
        accelX = gravity.x;
        velocityX = velocity.x * speed;
        originX = destination.x;
        accelY = gravity.y;
        velocityY = velocity.y * speed;
        originY = destination.y;
        progress = 0.0f;
        duration = -1;
        final Vector2 tip = new Vector2();
        float time = 0.0f;
        float futureTime = 0.0f;
        Vector2 pos = new Vector2();
        final Vector2 vel = new Vector2();
        // Ends only when a probe is blocked or the path goes below y 0.
        while(running == true){
            positionAt(pos, futureTime);
            if(pos.y < 0){
                time = -1.0f;
                break;
            }
            velocityAt(vel, futureTime);
            float bufX = 0.0f;
            float bufY = 0.0f;
            if(vel.y != 0.0f) {
                // Builds the unit direction of vel, flipped when vel.y is negative; vel (3,4)
                // gives (0.6,0.8), which maxOffset 5 scales to (3,4).
                float div = vel.x / vel.y;
                bufY = (float)Math.sqrt(1.0f / (1.0f + div*div));
                bufX = div*bufY;
            }else {
                bufX = 1.0f;
                bufY = 0.0f;
                if(vel.x < 0)
                    bufX = -1;
            }
            bufY *= maxOffset;
            bufX *= maxOffset;
            // Probes the points perpendicular to the path, here pos+(-4,3) and pos+(4,-3); the
            // sign flip above only swaps which side is tried first.
            tip.set(pos.x - bufY, pos.y + bufX);
            if (isBlocked(shadow, tip)) break;
            if (maxOffset > 0.0f) {
                tip.set(pos.x + bufY, pos.y - bufX);
                if (isBlocked(shadow, tip)) break;
            }
            // time lags one step behind, so duration keeps the last clear sample, not the blocked
            // one.
            time = futureTime;
            futureTime += 0.016f;
        }

        duration = time;
    }
}
