package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.input.TouchHandler;

/**
 * A clickable button sprite that toggles between normal and pressed textures
 * based on touch input.
 */
public final class ButtonSprite extends GameObject {

	// ========================================================================
	// Fields
	// ========================================================================

	/** Texture sprite rendered when the button is not pressed. */
	private TextureSprite normalSprite;

	/** Texture sprite rendered when the button is being pressed. */
	private TextureSprite pressedSprite;

	/** The currently active sprite reference (points to either normal or pressed). */
	private TextureSprite currentSprite;

	/** World-space X position of the button. */
	public float x;

	/** World-space Y position of the button. */
	public float y;

	/** Width of the button hit area. */
	public float width;

	/** Height of the button hit area. */
	public float height;

	/** Whether this button is visible and will be drawn. */
	public boolean visible;

	// ========================================================================
	// Constructor
	// ========================================================================

	/**
	 * Constructs a new ButtonSprite with normal and pressed textures.
	 *
	 * @param texMgr      the texture manager from which to load textures
	 * @param normalId    image ID for the normal (unpressed) state
	 * @param pressedId   image ID for the pressed state
	 * @param x           world-space X position
	 * @param y           world-space Y position
	 * @param width       hit area width
	 * @param height      hit area height
	 */
	public ButtonSprite(TextureManager texMgr, int normalId, int pressedId,
			float x, float y, float width, float height) {
		super();

		normalSprite = new TextureSprite(
				texMgr.loadTexture(normalId), (int) width, (int) height);

		pressedSprite = new TextureSprite(
				texMgr.loadTexture(pressedId), (int) width, (int) height);

		currentSprite = normalSprite;
		currentSprite.setRotation(17.0F);

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		visible = true;
	}

	// ========================================================================
	// Methods
	// ========================================================================

	/**
	 * Does nothing; the button state is driven by {@link #updatePressed}.
	 */
	@Override
	public void update() {
	}

	/**
	 * Checks whether the button is currently touched. Switches the active
	 * sprite between normal and pressed accordingly.
	 *
	 * @param touchHandler the touch input handler
	 * @return {@code true} if the button is currently being pressed,
	 *         {@code false} otherwise
	 */
	public boolean updatePressed(TouchHandler touchHandler) {
		if (touchHandler.hitTest(x, y, width, height) != null) {
			currentSprite = pressedSprite;
			return true;
		}
		currentSprite = normalSprite;
		return false;
	}

	/**
	 * Draws the currently active sprite at this button's world position.
	 * Does nothing if the button is not visible.
	 */
	public void draw() {
		if (visible) {
			GameObject.globals.renderer.draw(
					currentSprite,
					Vector2.shared.set(x, y),
					17, false);
		}
	}
}
