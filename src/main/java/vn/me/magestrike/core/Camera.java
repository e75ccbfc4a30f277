/*
 * Tracks a camera over a battle world. It keeps a current top-left position and zoom, eases them
 * each frame toward target values, and draws one or two parallax background layers. pan, lockOn
 * and stopFollow change only the targets; update(dt, parent) moves the current values toward them
 * and draws the layers. resetView writes the zoom-derived view extents into the shared
 * ScreenConfig, which clampToBounds and the target calculations read, so it must run after any
 * zoom or screen-size change. focusX/focusY hold the world point at the view centre.
 */
package vn.me.magestrike.core;

import vn.me.magestrike.battle.ScaledBitmapSource;
import vn.me.magestrike.battle.Vec2;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.model.Bounds;
import vn.me.magestrike.model.Session;

public final class Camera
extends GameObject {
    public float zoom;
    public float targetZoom;
    public float baseZoom;
    public Vec2 worldSize;
    /**
     * These are the fractions of the view extent at which resetView places the focus point; 0.5
     * keeps it centred.
     */
    public float offsetX;
    public float offsetY;
    private float cameraX;
    private float cameraY;
    /**
     * This is where cameraX/cameraY ease toward, and clampToBounds keeps it inside the world.
     */
    private float targetX;
    private float targetY;
    private float focusX;
    private float focusY;
    /** true khi lockOn duoc phep doi vi tri camera */
    public boolean tracking;
    /** thoi gian lock */
    public float lockTimer;
    public float zoomLimit;
    /**
     * drawLayer recomputes these every frame, so the constructor values only size the initial
     * sprites.
     */
    private float texW;
    private float texH;
    private TextureSprite mainLayer;
    private TextureSprite sideLayer;
    private ScreenConfig config;
    
    public Camera(TextureManager textureManager, int team1X, int team1Y) {
        this.offsetX = 0.5f;
        this.offsetY = 0.5f;
        this.zoomLimit = 4.0f;
        this.config = GameObject.globals.screenConfig;
        this.worldSize = new Vec2(team1X, team1Y);
        // These starting values only seed focusX/focusY, and resetView at the end recomputes the
        // position from that focus.
        this.cameraX = (this.config.viewScaleX - (float)this.config.screenWidth) / 2.0f;
        this.cameraY = (this.config.viewScaleY - (float)this.config.screenHeight) / 3.0f;
        this.targetX = this.cameraX;
        this.targetY = this.cameraY;
        this.focusX = this.targetX + this.config.viewScaleX / 2.0f;
        this.focusY = this.targetY + this.config.viewScaleY / 2.0f;
        this.tracking = true;
        this.lockTimer = 0.0f;
        this.zoom = 2.8f;
        this.targetZoom = 2.8f;
        // baseZoom is the smallest zoom at which the visible area fits inside the world on both
        // axes, then enlarged by 10%. For design 800x480 and world 1600x800: max(0.5, 0.6) = 0.6,
        // times 1.1 = 0.66, which shows about 1212x727.
        this.baseZoom = Math.max((float)this.config.designWidth / (float)team1X, (float)this.config.designHeight / (float)team1Y);
        this.baseZoom *= 1.1f;
        this.targetZoom = this.baseZoom;
        Bounds p;
        Session battleSession = Session.getInstance();
        this.texW = GameObject.globals.screenConfig.viewScaleX * 3.0f / 2.0f;
        this.texH = GameObject.globals.screenConfig.viewScaleY * 3.0f / 2.0f;
        this.mainLayer = new TextureSprite(textureManager.loadTexture(new ScaledBitmapSource(1, battleSession.selected), true), (int)this.texW, (int)this.texH);
        this.mainLayer.setBlendDst(0);
        int n = 0;
        // The first session entry with nonzero height supplies the side layer; if none exists,
        // sideLayer stays null and only the main layer is drawn.
        while (n < battleSession.players.size()) {
            p = (Bounds)battleSession.players.get(n);
            if (p.height != 0) {
            	this.sideLayer = new TextureSprite(textureManager.loadTexture(new ScaledBitmapSource(2, p.left), true), (int)this.texW, (int)this.texH);
                break;
            }
            ++n;
        }
        this.zoom = this.targetZoom;
        this.cameraX = this.targetX;
        this.cameraY = this.targetY;
        // resetView runs last because it recomputes the view extents from zoom; clampToBounds
        // before it uses the earlier extents.
        this.clampToBounds();
        this.resetView();
    }

    /** Draws a background layer scrolled by the camera with the given parallax factor. */
    private void drawLayer(Renderer spriteRenderer, TextureSprite bitmap, float f, float f2, float f3) {
        // scale is how many views fit across the world on the tighter axis, and the layer is sized
        // to design size × (1 − f + f·scale²). Example: f = 1/8 and scale 2 give 800 × 1.375 =
        // 1100.
        float scale = Math.min(f2 / GameObject.globals.screenConfig.viewScaleX, f3 / GameObject.globals.screenConfig.viewScaleY);
        float inverse = 1.0f - f;
        float scaled = scale * (f * scale);
        this.texW = (float)GameObject.globals.screenConfig.designWidth * (scaled + inverse);
        this.texH = (float)GameObject.globals.screenConfig.designHeight * (inverse + scaled);
        bitmap.setWidth((int)this.texW + 1);
        bitmap.setHeight((int)(1.0f + (float)1.0f * this.texH));
        // The ratio is the camera's progress across its scrollable range, from 0 to 1, read
        // through globals.camera; the guard avoids dividing by zero when the world is exactly one
        // view wide.
        float ratioX = f2 - GameObject.globals.screenConfig.viewScaleX == 0.0f ? 0.0f : GameObject.globals.camera.getCameraX() / (f2 - GameObject.globals.screenConfig.viewScaleX);
        float ratioY = f3 - GameObject.globals.screenConfig.viewScaleY == 0.0f ? 0.0f : GameObject.globals.camera.getCameraY() / (f3 - GameObject.globals.screenConfig.viewScaleY);
        // The layer shifts by that fraction of its overhang past the design size; texW 1100 at
        // ratio 0.5 draws it 150 units left.
        float shiftX = ratioX * (this.texW - (float)GameObject.globals.screenConfig.designWidth);
        float shiftY = ratioY * (this.texH - (float)GameObject.globals.screenConfig.designHeight);
        spriteRenderer.draw(bitmap, Vector2.PositionFactory.obtain(-shiftX, -shiftY), 1, false);
    }

    @Override
	public final void update() {
    }

    /**
     * Only the current position moves; targetY is unchanged, so update eases back toward it once
     * no lock is running.
     */
    public final void setCameraY(float f) {
        this.cameraY = f;
    }

    /**
     * Ignored while zoom is animating. A drag in design units becomes world units: with design
     * width 800 and view width 1200, a drag of 80 moves the target by 120.
     */
    public final void pan(float f, float f2) {
        if (this.zoom != this.targetZoom) return;
        this.targetX += f / (float)this.config.designWidth * this.config.viewScaleX;
        this.targetY += f2 / (float)this.config.designHeight * this.config.viewScaleY;
        this.clampToBounds();
        this.focusX = this.targetX + this.config.viewScaleX / 2.0f;
        this.focusY = this.targetY + this.config.viewScaleY / 2.0f;
    }

    /**
     * Centers the view on the given point and holds it there for timeToLock seconds.
     */
    public final void lockOn(float focusX, float focusY, float timeToLock) {
        // Ignored while tracking is off, an earlier lock is still counting down, or zoom is
        // animating.
        if (!this.tracking || this.lockTimer > 0.0f || this.zoom != this.targetZoom) return;
        this.focusX = focusX;
        this.focusY = focusY;
        this.targetX = focusX - this.config.viewScaleX / 2.0f;
        this.targetY = focusY - this.config.viewScaleY / 2.0f;
        this.lockTimer = timeToLock;
        this.clampToBounds();
    }

    @Override
	public final void update(float dt, GameObject parent) {
        float diff;
        if (this.zoom != this.targetZoom) {
            // Each frame zoom closes dt × 10 of the remaining gap and snaps once it is within 0.1;
            // at dt 0.016, going from 1 toward 2 first reaches 1.16. resetView then jumps the
            // camera to its target, so position does not ease while zooming.
            diff = dt * 10.0f;
            if (this.zoom < this.targetZoom) {
                this.zoom += diff * (this.targetZoom - this.zoom);
                if (this.zoom > this.targetZoom - 0.1f) {
                    this.zoom = this.targetZoom;
                }
            } else {
                this.zoom += diff * (this.targetZoom - this.zoom);
                if (this.zoom < this.targetZoom + 0.1f) {
                    this.zoom = this.targetZoom;
                }
            }
            this.resetView();
        }
        // While lockTimer is positive the position stays put and only the timer counts down;
        // easing resumes once the timer reaches zero.
        if (this.lockTimer <= 0.0f) {
            // step is capped at 1 so a long frame lands on the target. X snaps only when it passes
            // the target, while Y also snaps within 0.1.
            float step = dt * 8.0f;
            if (step > 1.0f) {
                step = 1.0f;
            }
            if (this.cameraX != this.targetX) {
                if (this.cameraX < this.targetX) {
                    this.cameraX += (this.targetX - this.cameraX) * step;
                    if (this.cameraX > this.targetX) {
                        this.cameraX = this.targetX;
                    }
                } else {
                    this.cameraX += (this.targetX - this.cameraX) * step;
                    if (this.cameraX < this.targetX) {
                        this.cameraX = this.targetX;
                    }
                }
            }
            if (this.cameraY != this.targetY) {
                if (this.cameraY < this.targetY) {
                    this.cameraY += step * (this.targetY - this.cameraY);
                    if (this.cameraY > this.targetY - 0.1f) {
                        this.cameraY = this.targetY;
                    }
                } else {
                    this.cameraY += step * (this.targetY - this.cameraY);
                    if (this.cameraY < this.targetY + 0.1f) {
                        this.cameraY = this.targetY;
                    }
                }
            }
        } else {
            this.lockTimer -= dt;
        }
        Renderer renderer = GameObject.globals.renderer;
        // The main layer is drawn first with factor 1/8, and the side layer is drawn over it with
        // 1/5.
        this.drawLayer(renderer, this.mainLayer, 1.0f / (float)8, this.worldSize.x, this.worldSize.y);
        if (this.sideLayer != null) {
            this.drawLayer(renderer, this.sideLayer, 1.0f / 5.0f, this.worldSize.x, this.worldSize.y);
        }
    }

    /**
     * The visible extent is design size divided by zoom, and viewWidth/viewHeight are screen
     * pixels per world unit. Example: design 800, zoom 2 and screen 1600 give viewScaleX 400 and
     * viewWidth 4. The target is then set so the focus sits at offsetX/offsetY of the view, and
     * the camera jumps to it without easing.
     */
    public final void resetView() {
        ScreenConfig screen = GameObject.globals.screenConfig;
        screen.viewScaleX = (float)screen.designWidth / this.zoom;
        screen.viewScaleY = (float)screen.designHeight / this.zoom;
        screen.viewWidth = (float)screen.screenWidth / screen.viewScaleX;
        screen.viewHeight = (float)screen.screenHeight / screen.viewScaleY;
        this.targetX = this.focusX - this.config.viewScaleX * this.offsetX;
        this.targetY = this.focusY - this.config.viewScaleY * this.offsetY;
        this.clampToBounds();
        this.focusX = this.targetX + this.config.viewScaleX / 2.0f;
        this.focusY = this.targetY + this.config.viewScaleY / 2.0f;
        this.cameraX = this.targetX;
        this.cameraY = this.targetY;
    }

    public final float getCameraX() {
        return this.cameraX;
    }

    public final float getCameraY() {
        return this.cameraY;
    }

    /**
     * With tracking false, lockOn does nothing until tracking is set true again.
     */
    public final void stopFollow() {
        this.targetX = this.cameraX;
        this.targetY = this.cameraY;
        this.lockTimer = 0.0f;
        this.tracking = false;
    }

    /**
     * The lower bound is applied last, so a view larger than the world ends at 0; for example,
     * world 1000 and view 1200 give −200, which becomes 0.
     */
    public final void clampToBounds() {
        if (this.targetX + this.config.viewScaleX > this.worldSize.x) {
            this.targetX = this.worldSize.x - this.config.viewScaleX;
        }
        if (this.targetX < 0.0f) {
            this.targetX = 0.0f;
        }
        if (this.targetY + this.config.viewScaleY > this.worldSize.y) {
            this.targetY = this.worldSize.y - this.config.viewScaleY;
        }
        if (this.targetY < 0.0f) {
            this.targetY = 0.0f;
        }
    }
}
