package vn.me.magestrike.battle;

import vn.me.magestrike.R;
import vn.me.magestrike.collections.SortedList;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Sound;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.model.BitmapTexture;
import vn.me.magestrike.model.Point2;
import vn.me.magestrike.motion.ParabolicMover;
import vn.me.magestrike.motion.Shadow;

/**
 * A projectile flying the shot's parabola through the terrain. On impact it cuts a crater (sized by
 * the shot's scale) into the terrain and the map images, hurts the players the shot lists, drops
 * every player near the crater, then lets the subclass show the impact. The batch's last
 * projectile (isLocal) tells the scene the shot has landed.
 */
public abstract class MovingEntity extends GameObject {
    public float tileWidth = 32, tileHeight = 32;
    public float delay;
    public boolean active, flipped, isLocal, showTrail;
    public final ParabolicMover path = new ParabolicMover();
    public final Vector2 position = new Vector2();
    public Sound explodeSound;
    private boolean visible, redo;
    private BitmapTexture shot;

    public MovingEntity() {
        explodeSound = globals.soundManager.loadSound(R.raw.track4);
    }

    /** Draws one frame of the flight; false when there is nothing to draw. */
    public abstract boolean updateMovement(float dt);

    public abstract void onArrive();

    /** Shows the impact; returns whether the projectile stays active. */
    public abstract boolean isFinished();

    /**
     * Launches after delay seconds. lastActive: the scene may go on at once after the landing,
     * without waiting for knocked players; chain: the stronger look of the spell.
     */
    public final void start(Player owner, BitmapTexture shot, boolean lastActive, int playerId, float delay, boolean visible, boolean showTrail, boolean chain) {
        this.shot = shot;
        this.delay = delay;
        this.visible = visible;
        this.showTrail = showTrail;
        this.flipped = chain;
        this.redo = lastActive;
        path.running = true;
        globals.shadow.moveAlongPath(path, Vector2.temp.set(shot.x2, shot.y2), Vector2.tmpVelocity.set(shot.x1, shot.y1), 1f);
        if (shot.delay > 0) path.duration = shot.delay;
        position.set(shot.x2, shot.y2);
        active = true;
    }

    @Override
    public void update() {
    }

    @Override
    public void update(float dt, GameObject parent) {
        if (!active) return;
        if (delay > 0) {
            delay -= dt;
            return;
        }
        if (!Shadow.advancePath(path, position, dt) || position.y < 0) {
            onArrive();
            if (path.duration != -1) hit();
            active = path.duration != -1 && isFinished();
            if (isLocal) globals.battleScene.onRelease(position.x, position.y, redo);
            return;
        }
        if (showTrail) globals.camera.lockOn(position.x, position.y, 0f);
        if (visible) updateMovement(dt);
    }

    private void hit() {
        float scale = shot.scale;
        if (globals.shadow.ready) {
            globals.shadow.castShadowScaled(position, Vector2.ZERO, scale);
            SortedList maps = globals.alphaLayer.getObjects();
            for (int i = 0; i < maps.size(); i++) {
                ((PlanObject) maps.get(i)).blendAt(Shadow.craterEdge, Shadow.craterHole, (int) position.x, (int) position.y);
            }
        }
        for (Player player : globals.players) {
            int damage = 0;
            for (Object o : shot.points) {
                Point2 hit = (Point2) o;
                if (hit.x == player.playerId) damage += hit.y;
            }
            Vector2 center = player.body.position;
            float reach = 20 * scale + player.radius;
            if (damage > 0 || Math.hypot(center.x - position.x, center.y - position.y) < reach) {
                player.takeDamage(position, true, damage);
            }
        }
    }
}
