/*
 * Holds the collision world: placed terrain obstacles with column-major bit masks, agent circles,
 * and the gravity and velocity that shape thrown paths. Agents walk on obstacle surfaces through
 * followWall, which moves agent.target one column per call, and traceEdges, which turns nearby
 * surface heights into agent.direction. Movers get their path from moveAlongPath and are stepped
 * with advancePath or advanceUnbounded. castShadow and castShadowScaled cut crater-shaped holes
 * into obstacle masks using masks[0], which load() creates. Tile templates and masks live in
 * static arrays shared by every instance.
 */
package vn.me.magestrike.motion;

import android.graphics.Bitmap;

import vn.me.magestrike.config.Layout;
import vn.me.magestrike.collections.SortedList;
import vn.me.magestrike.core.Vector2;

public final class Shadow {
    /**
     * Points along negative y with length Layout.buttonWidth; ParabolicMover adds velocity to it
     * to form the path's t^2 term.
     */
    public final Vector2 gravity;
    public final Vector2 velocity;
    /**
     * Scratch vector that ParabolicMover.computePath overwrites on each call.
     */
    public final Vector2 tmpVector;
    /**
     * Stamp corners for castShadow: tmpMax receives the lower corner and tmpMin the upper one.
     */
    private final Vector2 tmpMin;
    private final Vector2 tmpMax;

    /**
     * Placed pieces from addSprite; lookups take the first whose box contains the point.
     */
    public final SortedList obstacles;
    /**
     * Agent Bounds added by attachAgent; thrown paths stop where a probe falls inside one.
     */
    public final SortedList edges;

    /**
     * The registries below hold 128 slots each and are filled in order; a 129th addTile or addMask
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int tileCount = 0;
    private static int maskCount = 0;
    private static final Obstacle[] tiles = new Obstacle[128];
    private static final Obstacle[] masks = new Obstacle[128];
    /** True once load() has registered the crater mask (masks[0]) that castShadow cuts with. */
    public boolean ready;
    /** The crater load() makes, 40x40: the scorch drawn round it and the hole (blue removes alpha). */
    public static Bitmap craterEdge, craterHole;
    public Shadow(){
        gravity = new Vector2(0, -Layout.buttonWidth);
        velocity = new Vector2(0.0f, 0.0f);
        tmpVector = new Vector2();
        tmpMin = new Vector2();
        tmpMax = new Vector2();
        obstacles = new SortedList(128);
        edges = new SortedList(128);
    }

    public static int addMask(byte[] mask, int width, int height)
    {
       final Obstacle newMask = new Obstacle();
       newMask.mask = mask;
       newMask.width = width;
       newMask.height = height;
       masks[maskCount] = newMask;
       // Returns the slot just filled, so the first mask gets 0.
       return ++maskCount - 1;
    }

    public static final int addTile(byte[] mask, int width, int height){
        final Obstacle newTile = new Obstacle();
        newTile.mask = mask;
        newTile.width = width;
        newTile.height = height;
        tiles[tileCount] = newTile;
        return ++tileCount - 1;
    }

    /**
     * Places template tiles[sprite] centred at center+mover. The mask array is shared, not copied,
     * so castShadow cuts show in the template and in every sprite built from it.
     */
    public final void addSprite(int sprite, Vector2 center, Vector2 mover) {
        Obstacle newTile = new Obstacle();
        newTile.dynamic = false;
        newTile.mask = tiles[sprite].mask;
        newTile.width = tiles[sprite].width;
        newTile.height = tiles[sprite].height;
        newTile.minCorner = new Vector2();
        newTile.maxCorner = new Vector2();
        final int halfWidth = newTile.width / 2;
        final int halfHeight = newTile.height / 2;
        newTile.minCorner.set(center);
        newTile.minCorner.add(mover);
        newTile.minCorner.add(-halfWidth, -halfHeight);
        newTile.maxCorner.set(center);
        newTile.maxCorner.add(mover);
        newTile.maxCorner.add(halfWidth, halfHeight);
        obstacles.add(newTile);
    }

    public final void setVelocity(Vector2 velocity) {
        this.velocity.set(velocity);
    }

    public static void clearTiles()
    {
       // Nulls slots from the top down, so later adds start again at index 0; sprites already
       // placed keep their mask arrays.
       while(tileCount > 0)
          tiles[--tileCount] = null;
       while(maskCount > 0)
          masks[--maskCount] = null;
    }

    /**
     * Half-open box test: the min edges count as inside, the max edges do not.
     */
    protected static boolean inBounds(Vector2 max, Vector2 min, Vector2 point) {
        if(point.x < min.x)
            return false;
        if(point.y < min.y)
            return false;
        if(point.x >= max.x)
            return false;
        if(point.y >= max.y)
            return false;
        return true;
    }

    public static int toIndex(Obstacle obstacle, int x, int y) {
        // Shifts y down one row, so a point at local y stands on mask row y-1. In a 20-tall mask,
        // x 2 and y 5 give 2*20+4 = 44. Out-of-range cells give -1, which getBit reads as empty.
        y--;
        final int width = obstacle.width;
        final int height = obstacle.height;
        final boolean index = x >= 0 && x < width && y >= 0 && y < height;
        return index ? obstacle.height * x + y : -1;
    }

    /**
     * Strict test: boxes that only share an edge do not overlap.
     */
    private static boolean overlaps(Vector2 copyMax, Vector2 copyMin, Vector2 maxCorner, Vector2 minCorner) {
        return copyMax.x > minCorner.x && copyMax.y > minCorner.y && maxCorner.x > copyMin.x && maxCorner.y > copyMin.y;
    }

    public static boolean withinRadius(Bounds bounds, Vector2 point) {
        // The box check comes first and the distance is compared squared, so no square root is
        // taken; a point exactly on the circle is outside.
        if(inBounds(bounds.maxCorner, bounds.minCorner, point)){
            float dx = point.x - bounds.center.x;
            float dy = point.y - bounds.center.y;
            return bounds.radiusSq > dx * dx + dy * dy;
        }
        return false;
    }

    public static boolean moveToEnd(Mover mover, Vector2 result) {
        // -1 means the path left the world (ParabolicMover sets it when y goes below 0), so there
        // is no end point to report.
        if(mover.duration == -1) {
            return false;
        }
        if(result != null) {
            mover.positionAt(result, mover.duration);
        }
        return true;
    }

    public static boolean advancePath(Mover mover, Vector2 result, float delta) {
        // Clamps to duration and returns false only on the call after the end is reached. With
        // duration 1.0, progress 0.99 and delta 0.016, progress lands on 1.0 and the call returns
        // true; the next call returns false.
        if(mover.duration != -1 && mover.progress >= mover.duration) {
            mover.progress = mover.duration;
            return false;
        }
        mover.progress += delta;
        if(mover.duration != -1 && mover.progress >= mover.duration){
            mover.progress = mover.duration;
        }
        if(result != null)
            mover.positionAt(result, mover.progress);
        return true;
    }

    // Returns 0 while the column continues the edge and the scan goes on; 1 raises the edge by one row.
    private static int classifyCell(Obstacle obstacle, int cellX, int cellY) {
        // interpolateEdge only tells 0 and 1 apart; -1, -2 and 2 all stop its scan without
        // changing the height.
        if (cellX < 0 || cellX >= obstacle.width) return 2;
        if (cellY - 1 < 0) return -1;
        if (cellY - 2 < 0) return -2;
        if (cellY + 1 >= obstacle.height) return 1;
        // For a solid cell, an empty cell above means the surface is at this row, and a solid cell
        // above means the surface is higher.
        if (BitArrays.getBit(obstacle.mask, obstacle.height * cellX + cellY))
            return !BitArrays.getBit(obstacle.mask, obstacle.height * cellX + cellY + 1) ? 2 : 1;
        // An empty cell with solid just below means this column's surface matches the current
        // height, so the scan continues.
        if (BitArrays.getBit(obstacle.mask, obstacle.height * cellX + cellY - 1))
            return 0;
        if (BitArrays.getBit(obstacle.mask, obstacle.height * cellX + cellY - 2))
            return -1;
        return 2;
    }

    public static boolean advanceUnbounded(Mover mover, Vector2 result, float delta) {
        // Never clamps to duration, so it suits paths with no end.
        mover.progress += delta;
        if(result != null)
            mover.positionAt(result, mover.progress);
        return true;
    }

    public static void setPathPosition(Mover mover, Vector2 result, float delta){
        // Samples the path at time delta without changing progress.
        if(result != null)
            mover.positionAt(result, delta);
    }

    /** Returns the surface height at a mask column, interpolated between the edge columns found on either side. */
    private static float interpolateEdge(Obstacle obstacle, float baseX, float baseY){
        // baseX picks the column and baseY the row; the index is height*column + row.
        int y = ((Float)baseX).intValue();
        int x = ((Float)baseY).intValue();
        // Moves the row to the first empty cell above the solid run, which is this column's
        // surface height.
        if(BitArrays.getBit(obstacle.mask, obstacle.height * y + x)){
            while(x < obstacle.height && BitArrays.getBit(obstacle.mask, obstacle.height * y + x))
                ++x;
        }else {
            while(x >= 0 && !BitArrays.getBit(obstacle.mask, obstacle.height * y + x))
                --x;
            ++x;
        }
        // Walks left while neighbouring columns keep the same surface height; a higher neighbour
        // stops the walk and adds one row.
        int leftColumn = y-1;
        int leftHeight = x;
        int cellType = 0;
        while(true){
            cellType = classifyCell(obstacle, leftColumn, leftHeight);
            if(cellType == 0)
                leftColumn--;
            else{
                leftHeight = cellType == 1 ? (leftHeight + 1) : leftHeight;
                break;
            }
        }
        int rightColumn = y+1;
        int rightHeight = x;
        while(true){
            cellType = classifyCell(obstacle, rightColumn, rightHeight);
            if(cellType == 0)
                rightColumn++;
            else{
                rightHeight = cellType == 1 ? (rightHeight + 1) : rightHeight;
                break;
            }
        }
        // Example: column 10 with its surface at row 5; the left scan stops at column 7 on code 1
        // (height 6) and the right scan at column 12 on code 2 (height 5). The weight
        // (10-7)/(12-7) = 0.6 gives 0.6*5 + 0.4*6 = 5.4.
        float dist = (float)(y-leftColumn) / (rightColumn-leftColumn);
        return dist*rightHeight + (1.0f - dist)*leftHeight;
    }

    /**
     * Reuses the cached hitObstacle, otherwise takes the first obstacle holding agent.target, then
     * samples surface heights up to 4 columns to each side.
     */
    public final void traceEdges(Agent agent) {
        if(agent.hitObstacle == null) {
            for (int i = 0; i < obstacles.size(); i++) {
                if (inBounds((Vector2) ((Obstacle) obstacles.get(i)).maxCorner, (Vector2) ((Obstacle) obstacles.get(i)).minCorner, agent.target)) {
                    agent.hitObstacle = ((Obstacle) obstacles.get(i));
                    break;
                }
            }
        }
        if(agent.hitObstacle !=null){
            final Obstacle obstacle = agent.hitObstacle;
            final Vector2 direction = agent.direction;
            final float x = agent.target.x;
            final float y = agent.target.y;
            final int maxSteps = 4;
            int i = maxSteps;
            float leftEdgeX = x;
            float leftEdgeY = y;
            // Tries x-4, x-3, x-2 and x-1 in that order and keeps the first usable sample; if none
            // fits, leftEdgeX ends at x-1 and leftEdgeY stays y.
            while(i > 0) {
                final float step = i * -1f;
                leftEdgeX = x + step;
                final float localX = leftEdgeX - obstacle.minCorner.x;
                final float localY = y - obstacle.minCorner.y;
                if(!(localX < 0) && !(localX >= obstacle.width)){
                    final float edge = interpolateEdge(obstacle, localX, localY);
                    // Heights below row 1 or at the mask top are rejected, so the next column is
                    // tried.
                    if(!(edge < 1) && !(edge >= obstacle.height)) {
                        leftEdgeY = edge + obstacle.minCorner.y;
                        break;
                    }
                }
                i--;
            }
            i = maxSteps;
            float rightEdgeX = x;
            float rightEdgeY = y;
            // Mirror of the left scan, trying x+4 down to x+1.
            while(i > 0){
                final float step = i * -1f;
                rightEdgeX = x - step;
                final float localX = rightEdgeX - obstacle.minCorner.x;
                final float localY = y - obstacle.minCorner.y;
                if(!(localX < 0) && !(localX >= obstacle.width)){
                    final float edge = interpolateEdge(obstacle, localX, localY);
                    if(!(edge < 1) && !(edge >= obstacle.height)) {
                        rightEdgeY = edge + obstacle.minCorner.y;
                       break;
                    }
                }
                i--;
            }
            // Stored before the 9-row check below, so leftEdge and rightEdge can hold samples that
            // the direction ignores.
            agent.leftEdge.set(leftEdgeX, leftEdgeY);
            agent.rightEdge.set(rightEdgeX, rightEdgeY);
            // A sample more than 9 rows from the target, such as the top of a cliff, falls back to
            // the target itself.
            if(leftEdgeY < y - 9 || leftEdgeY > y + 9) {
                leftEdgeX = x;
                leftEdgeY = y;
            }
            if(rightEdgeY < y - 9 || rightEdgeY > y + 9){
                rightEdgeX = x;
                rightEdgeY = y;
            }
            if(leftEdgeX == rightEdgeX && leftEdgeY == rightEdgeY){
                direction.set(1.0f, 0.0f);
            }else
                direction.set(leftEdgeX-rightEdgeX, leftEdgeY-rightEdgeY);
            direction.normalize();
        }
    }

    public final void moveAlongPath(Mover mover, Vector2 destination, Vector2 result, float delta) {
        mover.computePath(this, destination, result, delta);
    }

    /** Steps [agent] one column along the surface of its obstacle; returns 1 when moved, -1 when it drops off, 0 when blocked. */
    public final int followWall(Agent agent, float offset) {
        // position is agent.target itself, so setTarget below also changes it, and a fall started
        // after setTarget begins at the new point.
        Vector2 position = agent.target;
        if(agent.hitObstacle == null) {
            for (int i = 0; i < obstacles.size(); i++) {
                if (inBounds((Vector2) ((Obstacle) obstacles.get(i)).maxCorner, (Vector2) ((Obstacle) obstacles.get(i)).minCorner, position)) {
                    agent.hitObstacle = (Obstacle) obstacles.get(i);
                    break;
                }
            }
        }
        if(agent.hitObstacle == null) {
            // No ground: starts agent.trail from rest at the current point, shaped only by the
            // gravity and velocity terms.
            moveAlongPath(agent.trail, position, Vector2.ZERO, 0.0f);
            return -1;
        }
        final Obstacle obstacle = agent.hitObstacle;
        int x = (int)(position.x - obstacle.minCorner.x);
        int y = (int)(position.y - obstacle.minCorner.y);
        // An offset of 0 steps left, like a negative offset.
        x += offset > 0 ? 1 : -1;
        if(BitArrays.getBit(obstacle.mask, toIndex(obstacle, x, y))){
            int v;
            // Climbs while the cell above is solid, leaving v at the first empty row at or above
            // y. If y is 10 and rows 10 and 11 are solid, v stops at 12, a 2-row climb. If rows 10
            // to 14 are all solid, v reaches 15 and the step is blocked (returns 0).
            for(v = y; v <= y + 4 && BitArrays.getBit(obstacle.mask, toIndex(obstacle, x, v + 1)); v++);
            if(v != y + 4 + 1){
                agent.setTarget(Vector2.PositionFactory.of(x + (int)obstacle.minCorner.x, (int)obstacle.minCorner.y + v));
                return 1;
            }
        } else {
            int v = y - 1;
            // Looks down at most 3 rows for ground: if y is 10, rows 9 and 8 are empty and row 7
            // is solid, v stops at 8, a 2-row drop.
            while(v >= y - 3 && !BitArrays.getBit(obstacle.mask, toIndex(obstacle, x, v)))
                v--;
            // No ground within 3 rows: the agent moves sideways, starts falling and drops its
            // obstacle, so the next call searches for one again.
            if(v == y - 3 - 1) {
                agent.setTarget(Vector2.PositionFactory.of(x + (int)obstacle.minCorner.x, (int)obstacle.minCorner.y + y));
                moveAlongPath(agent.trail, position, Vector2.ZERO, 0.0f);
                agent.hitObstacle = null;
                 return -1;
            }else{
                agent.setTarget(Vector2.PositionFactory.of(x + (int)obstacle.minCorner.x, (int)obstacle.minCorner.y + v));
                return 1;
            }
        }
        return 0;
    }

    /**
     * Clears each overlapping obstacle's bits wherever the crater mask masks[0] is set, with the
     * crater centred at center+mover; load() or addMask must have filled masks[0] first.
     */
    public final void castShadow(Vector2 center, Vector2 mover) {
        final Obstacle tile = masks[0];
        final int halfWidth  = tile.width  / 2;
        final int halfHeight = tile.height / 2;
        tmpMax.set(center);
        tmpMax.add(mover);
        tmpMax.add(-halfWidth, -halfHeight);
        tmpMin.set(center);
        tmpMin.add(mover);
        tmpMin.add(halfWidth,  halfHeight);
        for(int i = 0; i < obstacles.size(); i++){
            final Obstacle obstacle = (Obstacle) obstacles.get(i);
            if (overlaps(tmpMin, tmpMax, (Vector2) ((Obstacle) obstacles.get(i)).maxCorner, (Vector2) ((Obstacle) obstacles.get(i)).minCorner)) {
                // Example: a 40x40 crater whose lower corner is at local (-5,10) in a 100x50
                // obstacle gives a 35x40 region, source offset (5,0) and target offset (0,10).
                final int localX = (int)(tmpMax.x - obstacle.minCorner.x);
                final int localY = (int)(tmpMax.y - obstacle.minCorner.y);
                final int x = localX > 0 ? localX : 0;
                final int y = localY > 0 ? localY : 0;
                final int right = (tile.width  + localX) > obstacle.width  ? obstacle.width  : tile.width  + localX;
                final int  top  = (tile.height + localY) > obstacle.height ? obstacle.height : tile.height + localY;
                final int width = right - x;
                final int height = top - y;
                if(height <= 0 || width <= 0) return;
                final int sx = localX > 0 ? 0 : -localX;
                final int sy = localY > 0 ? 0 : -localY;
                final int ox = localX < 0 ? 0 : localX;
                final int oy = localY < 0 ? 0 : localY;
                final byte[] tileMask = tile.mask;
                final byte[] maskMask = obstacle.mask;
                final int tileHeight = tile.height;
                final int maskHeight = obstacle.height;
                // These indices skip toIndex's row shift; the clipping above keeps both xx+sx and
                // xx+ox inside their masks' widths.
                for (int xx = 0; xx < width; xx++)
                    for (int yy=0; yy < height; yy++)
                        if(BitArrays.getBit(tileMask, (xx + sx) * tileHeight + yy + sy))
                            BitArrays.clearBit(maskMask, (xx + ox) * maskHeight + yy + oy);
            }
        }
    }

    public final void castShadowScaled(Vector2 center, Vector2 mover, float scale) {
        if (scale == 1f) {
            castShadow(center, mover);
            return;
        }
        final Obstacle tile = masks[0];
        // Truncates the scaled size, so scale 1.5 turns 40 into 60.
        final int width  = (int)(tile.width  * scale);
        final int height = (int)(tile.height * scale);
        final int halfWidth  = width  / 2;
        final int halfHeight = height / 2;

        tmpMax.set(center);
        tmpMax.add(mover);
        tmpMax.add(-halfWidth, -halfHeight);
        tmpMin.set(center);
        tmpMin.add(mover);
        tmpMin.add(halfWidth, halfHeight);

        for (int k = 0; k < obstacles.size(); k++) {
            final Obstacle obstacle = (Obstacle) obstacles.get(k);
            if (!overlaps(tmpMin, tmpMax, obstacle.maxCorner, obstacle.minCorner)) continue;

            final int localX = (int)(tmpMax.x - obstacle.minCorner.x);
            final int localY = (int)(tmpMax.y - obstacle.minCorner.y);
            final int x = localX > 0 ? localX : 0;
            final int y = localY > 0 ? localY : 0;
            final int right = (localX + width)  > obstacle.width  ? obstacle.width  : localX + width;
            final int top   = (localY + height) > obstacle.height ? obstacle.height : localY + height;
            final int paintW = right - x;
            final int paintH = top   - y;
            if (paintH <= 0 || paintW <= 0) return;

            final int sx = localX > 0 ? 0 : -localX;
            final int sy = localY > 0 ? 0 : -localY;
            final int ox = localX < 0 ? 0 : localX;
            final int oy = localY < 0 ? 0 : localY;

            final byte[] tileMask = tile.mask;
            final byte[] maskMask = obstacle.mask;
            final int tileHeight = tile.height;
            final int maskHeight = obstacle.height;
            final float inv = 1f / scale;

            for (int xx = 0; xx < paintW; xx++) {
                for (int yy = 0; yy < paintH; yy++) {
                    // Nearest-neighbour lookup back into the unscaled mask: at scale 2, target
                    // column 15 reads source column 7.
                    final int srcX = (int)((xx + sx) * inv);
                    final int srcY = (int)((yy + sy) * inv);
                    if (BitArrays.getBit(tileMask, srcX * tileHeight + srcY))
                        BitArrays.clearBit(maskMask, (xx + ox) * maskHeight + yy + oy);
                }
            }
        }
    }

    /**
     * Keeps gravity, the static registries, ready and the crater images; only velocity and the
     * placed pieces and agents are cleared.
     */
    public final void reset() {
        velocity.set(0.0f, 0.0f);
        obstacles.clear();
        edges.clear();
    }

    /** Makes the crater images and registers the hole as masks[0]. Runs once per instance. */
    public final void load() {
        if (ready) return;
        final int d = 40;
        int[] hole = new int[d * d], edge = new int[d * d];
        for (int x = 0; x < d; x++) {
            for (int y = 0; y < d; y++) {
                // Distance from the grid middle (19.5, 19.5); the hole radius is d*3/8 = 15 and
                // the scorch reaches d/2 = 20.
                float r = (float) Math.hypot(x - d / 2 + 0.5f, y - d / 2 + 0.5f);
                // 0xFFFFFFFF is the -1 pixel that fillWhiteBits counts, so exactly the hole pixels
                // become mask bits.
                hole[y * d + x] = r < d * 3 / 8 ? 0xFFFFFFFF : 0;
                edge[y * d + x] = r < d / 2 ? 0x80281400 : 0;
            }
        }
        // The images are static, so each instance's load() replaces them, while ready is per
        // instance.
        craterHole = Bitmap.createBitmap(hole, d, d, Bitmap.Config.ARGB_8888);
        craterEdge = Bitmap.createBitmap(edge, d, d, Bitmap.Config.ARGB_8888);
        byte[] mask = BitArrays.newBitArray(d * d);
        BitmapMasks.fillWhiteBits(craterHole, mask, d, d);
        // Registers only when no mask exists yet, so masks[0] stays whatever was added first,
        // possibly by another instance or by addMask.
        if (maskCount == 0) addMask(mask, d, d);
        ready = true;
    }

    /**
     * Adds the agent's circle to edges so thrown paths stop at it, and caches the first obstacle
     * holding its target for traceEdges and followWall.
     */
    public final void attachAgent(Agent agent) {
        edges.add(agent.bounds);
        for (int i = 0; i < obstacles.size(); i++) {
            final Obstacle obstacle = (Obstacle) obstacles.get(i);
            if (inBounds(obstacle.maxCorner, obstacle.minCorner, agent.target)) {
                agent.hitObstacle = obstacle;
                break;
            }
        }
    }
}
