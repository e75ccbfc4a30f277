package vn.me.magestrike.battle;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;

/**
 * One item slot: the item's icon (boost image) in a shared border. Pressing selects it, pressing
 * it again asks to use it; once used it stays locked for a number of the owner's turns.
 */
public final class ItemButton {
    public final int itemId;
    public ButtonState state = ButtonState.NORMAL;
    private int countdown;
    float x, y;
    private final TextureSprite icon;
    private final TextureSprite border;

    public ItemButton(TextureManager textures, int itemId, TextureSprite border) {
        this.itemId = itemId;
        this.border = border;
        this.icon = new TextureSprite(textures.loadTexture(new ScaledBitmapSource(9, itemId), true), 64, 64);
    }

    final void press() {
        if (state == ButtonState.NORMAL) {
            state = ButtonState.SELECTED;
        } else if (state == ButtonState.SELECTED) {
            state = ButtonState.WAITING_REQUEST;
        }
    }

    public final boolean isWaitingRequest() {
        return state == ButtonState.WAITING_REQUEST;
    }

    /** A slot not in use goes back to normal. */
    public final void clearWaiting() {
        if (state == ButtonState.SELECTED || state == ButtonState.WAITING_REQUEST) {
            state = ButtonState.NORMAL;
        }
    }

    /** Locks the slot for count turns; 0 frees it. */
    public final void lockWithCountdown(int count) {
        countdown = count;
        state = count > 0 ? ButtonState.LOCKED : ButtonState.NORMAL;
    }

    public final void tickCountdown() {
        if (state == ButtonState.LOCKED && --countdown <= 0) {
            lockWithCountdown(0);
        }
    }

    final void draw(int layer) {
        icon.setAlpha(state == ButtonState.LOCKED || state == ButtonState.WAITING_RESPONSE ? 0.4f : 1f);
        GameObject.globals.renderer.draw(icon, Vector2.temp.set(x, y), layer, false);
        if (state != ButtonState.NORMAL && state != ButtonState.LOCKED) {
            GameObject.globals.renderer.draw(border, Vector2.temp.set(x, y), layer + 1, false);
        }
        if (state == ButtonState.LOCKED) {
            GameObject.globals.whiteDigits.drawNumber(x + 32, y + 20, countdown, layer + 1, 0);
        }
    }
}
