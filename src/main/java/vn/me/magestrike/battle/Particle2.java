package vn.me.magestrike.battle;

import java.util.ArrayList;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.Texture;
import vn.me.magestrike.glsurfaceview.TextureSprite;

/**
 * 2D particle effect that manages individual particle state and animation
 * updates.
 *
 * <p>Each Particle2 instance represents a single particle in the pool.
 * Particles are managed via {@link ParticlePool} to efficiently reuse
 * instances rather than allocating new ones.</p>
 */
public final class Particle2 extends Effect {

    // ========================================================================
    // Fields
    // ========================================================================

    /** The sprite used to render this particle. */
    public TextureSprite sprite;

    /** Remaining lifetime in seconds. When negative, particle is recycled. */
    private float remainingTime;

    /** Total duration in seconds (used for scale/fade calculations). */
    private float totalTime;

    /** Flag passed to the renderer when drawing the sprite. */
    private boolean loop;

    /** Current scale multiplier applied to the base width/height. */
    private float scale;

    /** Current X position in world coordinates. */
    private float x;

    /** Current Y position in world coordinates. */
    private float y;

    /** X velocity component. */
    private float velocityX;

    /** Y velocity component. */
    private float velocityY;

    /** X acceleration component. */
    private float accelerationX;

    /** Y acceleration component. */
    private float accelerationY;

    /** Base sprite width (before scale is applied). */
    private float baseWidth;

    /** Base sprite height (before scale is applied). */
    private float baseHeight;

    /** Initial delay before the particle starts moving. */
    private float delay;

    /** Total delay duration (used for calculating fade-in alpha ratio). */
    private float totalDelay;

    /** If true, the sprite size is the base size multiplied by the scale. */
    private boolean keepAspect;

    /** Growth factor applied to the base size as the scale decreases. */
    private float startScale;

    /** If true, fade from 0 to full alpha during the delay phase. */
    private boolean fadeIn;

    /** If true (and not fading in), draw at full alpha during the delay phase. */
    private boolean fadeOut;

    /** If true, the scale follows the remaining share of the lifetime. */
    private boolean shrinkOverTime;

    /** Reference to the pool that owns this particle for recycling. */
    private ArrayList pool;

    /** Z-order layer for rendering this particle's sprite. */
    private int layer;

    /** Reusable offset vector to avoid per-frame allocation during drawing. */
    private Vector2 offset;

    // ========================================================================
    // Constructor
    // ========================================================================

    /**
     * Creates a new Particle2 instance with default values.
     * Initializes the sprite (with null texture and 0 size) and default
     * property values.
     *
     * @param pool the pool ArrayList to return this particle to when recycled
     */
    public Particle2(ArrayList pool) {
        super();
        this.remainingTime = 0f;
        this.totalTime = 0f;
        this.loop = true;
        this.scale = 1f;
        this.x = 0f;
        this.y = 0f;
        this.velocityX = 0f;
        this.velocityY = 0f;
        this.accelerationX = 0f;
        this.accelerationY = 0f;
        this.baseWidth = 0f;
        this.baseHeight = 0f;
        this.delay = 0f;
        this.totalDelay = 0f;
        this.keepAspect = false;
        this.startScale = 1f;
        this.fadeIn = false;
        this.fadeOut = false;
        this.shrinkOverTime = false;
        this.pool = null;
        this.layer = 10;
        this.offset = new Vector2(0f, 0f);
        this.sprite = new TextureSprite(null, 0f, 0f);

        this.pool = pool;
    }

    // ========================================================================
    // Fluent Setters
    // ========================================================================

    /**
     * Enables drawing at full alpha during the delay phase.
     *
     * @return this particle for method chaining
     */
    public Particle2 enableFadeOut() {
        fadeOut = true;
        return this;
    }
    
    /**
     * Controls whether the particle fades in during the delay phase.
     *
     * @param b true to fade in
     * @return this particle for method chaining
     */
    public Particle2 setFadeIn(boolean b) {
        this.fadeIn = b;
        return this;
    }

    /**
     * Sets the X/Y position of the particle.
     *
     * @param a0 X coordinate
     * @param a1 Y coordinate
     * @return this particle for method chaining
     */
    public Particle2 setPosition(float a0, float a1) {
        this.x = a0;
        this.y = a1;
        return this;
    }

    /**
     * Sets the rendering layer (Z-order) for this particle.
     *
     * @param a0 layer depth
     * @return this particle for method chaining
     */
    public Particle2 setLayer(int a0) {
        this.layer = a0;
        return this;
    }

    /**
     * Sets the texture for this particle's sprite.
     *
     * @param a0 the texture to render
     * @return this particle for method chaining
     */
    public Particle2 setTexture(Texture a0) {
        this.sprite.setTexture(a0);
        return this;
    }

    /**
     * Makes the scale (and alpha) follow the remaining share of the
     * particle's lifetime.
     *
     * @return this particle for method chaining
     */
    public Particle2 enableShrink() {
        shrinkOverTime = true;
        return this;
    }

    /**
     * Controls whether the sprite size is the base size multiplied by the
     * current scale.
     *
     * @param a0 true to multiply the base size by the scale
     * @return this particle for method chaining
     */
    public Particle2 setKeepAspect(boolean a0) {
        this.keepAspect = a0;
        return this;
    }

    /**
     * Sets the growth factor applied as the scale decreases.
     *
     * @param a0 the growth factor (1.0 = default)
     * @return this particle for method chaining
     */
    public Particle2 setStartScale(float a0) {
        this.startScale = a0;
        return this;
    }

    /**
     * Sets the initial X/Y velocity of the particle.
     *
     * @param a0 X velocity
     * @param a1 Y velocity
     * @return this particle for method chaining
     */
    public Particle2 setVelocity(float a0, float a1) {
        this.velocityX = a0;
        this.velocityY = a1;
        return this;
    }

    /**
     * Sets the initial delay before the particle starts moving.
     * During the delay, the particle can be configured to fade in.
     *
     * @param a0 delay duration in seconds
     * @return this particle for method chaining
     */
    public Particle2 setDelay(float a0) {
        this.delay = a0;
        this.totalDelay = a0;
        return this;
    }

    /**
     * Sets the X/Y acceleration of the particle.
     *
     * @param a0 X acceleration
     * @param a1 Y acceleration
     * @return this particle for method chaining
     */
    public Particle2 setAcceleration(float a0, float a1) {
        this.accelerationX = a0;
        this.accelerationY = a1;
        return this;
    }

    /**
     * Sets the total lifetime of the particle in seconds.
     *
     * @param a0 lifetime in seconds
     * @return this particle for method chaining
     */
    public Particle2 setDuration(float a0) {
        this.remainingTime = a0;
        this.totalTime = a0;
        return this;
    }

    /**
     * Sets the base size of the particle's sprite.
     *
     * @param a0 width in pixels
     * @param a1 height in pixels
     * @return this particle for method chaining
     */
    public Particle2 setSize(float a0, float a1) {
        this.baseWidth = a0;
        this.baseHeight = a1;
        sprite.setWidth(baseWidth);
        sprite.setHeight(baseHeight);
        return this;
    }

    // ========================================================================
    // Effect Override
    // ========================================================================

    /**
     * Updates the particle's state. Handles delay, lifetime management,
     * scale/fade calculations, and rendering position.
     *
     * <p>When the particle's lifetime expires or it drops below the visible
     * area, its properties are reset and it is returned to the pool for
     * reuse.</p>
     *
     * @return true if the particle is still alive and active, false if it
     *         was recycled back into the pool
     */
    @Override
    public boolean update(float delta) {
        if (remainingTime < 0f || y < -baseHeight) {
            // Particle lifetime expired — reset and return to pool
            synchronized (this.pool) {
                this.pool.add(this);
            }
            keepAspect = false;
            shrinkOverTime = false;
            fadeIn = false;
            sprite.disableTint();
            sprite.disableBlend();
            sprite.setColorF(1f, 1f, 1f, 1f);
            scale = 1f;
            x = 0f;
            y = 0f;
            velocityX = 0f;
            velocityY = 0f;
            accelerationX = 0f;
            accelerationY = 0f;
            startScale = 1f;
            fadeOut = false;
            return false;
        }

        if (delay > 0f) {
            // Still in delay phase — handle fadeIn/fadeOut and draw
            delay -= delta;

            if (fadeIn) {
                // Fade from 0 to full alpha based on elapsed delay
                sprite.setAlpha((totalDelay - delay) / totalDelay);

                offset.x = x - sprite.getWidth() * 0.5f;
                offset.y = y - sprite.getHeight() * 0.5f;

                GameObject.globals.renderer.draw(
                        sprite, offset, layer, loop);
            } else if (fadeOut) {
                // Draw at full alpha
                sprite.setAlpha(1f);

                offset.x = x - sprite.getWidth() * 0.5f;
                offset.y = y - sprite.getHeight() * 0.5f;

                GameObject.globals.renderer.draw(
                        sprite, offset, layer, loop);
            }

            return true;
        }

        // Active phase — update scale, position, and draw
        if (remainingTime > 0f || remainingTime == 9999f) {
            // Calculate scale
            if (!shrinkOverTime) {
                scale = 1f;
            } else {
                scale = remainingTime / totalTime;
            }

            // Apply scale to sprite (with keepAspect and startScale logic)
            if (keepAspect) {
                sprite.setWidth(baseWidth * scale);
                sprite.setHeight(baseHeight * scale);
            } else if (startScale != 1f) {
                sprite.setWidth(baseWidth + baseWidth * startScale * (1f - scale));
                sprite.setHeight(baseHeight + baseHeight * startScale * (1f - scale));
            }

            sprite.setAlpha(scale);

            // Calculate position using kinematic equations:
            // position = start + velocity*t + 0.5*acceleration*t^2
            float elapsed = (totalTime - remainingTime);
            float velTimeX = velocityX * elapsed;
            // t^2 * 0.5
            float accelX = accelerationX * (elapsed * elapsed) * 0.5f;
            offset.x = (accelX + velTimeX + x) - sprite.getWidth() * 0.5f;

            float velTimeY = velocityY * elapsed;
            float accelY = accelerationY * (elapsed * elapsed) * 0.5f;
            offset.y = (accelY + velTimeY + y) - sprite.getHeight() * 0.5f;

            GameObject.globals.renderer.draw(
                    sprite, offset, layer, loop);

            // Decay remaining time by a fixed step per frame
            remainingTime -= 0.032f;
        }

        return true;
    }
}
