package vn.me.magestrike.motion;

import vn.me.magestrike.collections.SortedList;
import vn.me.magestrike.core.Vector2;

/**
 * a {@link Mover} that simulats Plunging (falling) motions.
 */
public final class FallingMotion extends Mover {

    public float originX, originY, targetY;
    public float weight;

    /**
     * When true, the landing height is searched among the obstacles below the
     * start point; otherwise the motion stays in place.
     */
    public boolean collides = true;

    /**
     * Finds the correct elevation for a plunging motion that starts at
     * {@code start} and completes {@code duration} frames later.
     *
     * @param start an existing vector that describes the source location.
     * @param end an existing vector that describes the destination location.
     */
    @Override
    public final void computePath(final Shadow shadow, final Vector2 start, final Vector2 end, final float time) {
        if (collides) {
            progress = 0;

            duration = -1;
            originX = start.x;
            originY = start.y;
            targetY = -24;

            final SortedList obstacles = shadow.obstacles;
            for (int i = 0; i < obstacles.size(); i++) {
                final Obstacle obstacle = (Obstacle) obstacles.get(i);

                if (start.x < obstacle.minCorner.x || start.x > obstacle.maxCorner.x || start.y < obstacle.minCorner.y) {
                    continue;
                }

                // Find impact cell
                int cellX = (int) (start.x - obstacle.minCorner.x);
                int cellY = (int) (start.y - obstacle.minCorner.y);

                do {
                    cellY--;
                    if (BitArrays.getBit(obstacle.mask, Shadow.toIndex(obstacle, cellX, cellY))) {
                        cellY++;
                        int y = (int) obstacle.minCorner.y + cellY;
                        if (y > targetY) {
                            targetY = y;
                        }

                        break;
                    }
                } while (cellY > 0);
            }


            if (targetY > originY) {
                // no-op: we've found a target Y that is above the object.
            } else {
                // Mapping from free fall to rapid drop.
                duration = (originY - targetY) * 0.016f;
            }
        } else {
            progress = 0;
            duration = 0;

            originX = start.x;
            originY = start.y;
            targetY = originY;
        }
    }

    /**
     * Finds the current position at the given frame of the motion.
     *
     * @param pos an existing vector that receives the position.
     * @param animFrame a frame number.
     */
    @Override
    public final void positionAt(final Vector2 pos, final float animFrame) {
        if (duration == 0) {
            pos.set(originX, originY);
        } else {
            pos.set(originX, originY + (animFrame / duration) * (targetY - originY));
        }
    }
}
