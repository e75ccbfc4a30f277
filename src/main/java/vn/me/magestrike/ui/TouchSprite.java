/*
 * Sprite placed at 0, 0 that passes isTouchable to f and hands itself to scene.c during
 * construction, so the scene must exist first; a(boolean) only defers to super.
 */
package vn.me.magestrike.ui;

import org.andengine.c.a_2;

public final class TouchSprite extends org.andengine.c.e.f {
    public TouchSprite(float width, float height, org.andengine.opengl.c.c.b textureRegion, org.andengine.opengl.d.e
        tVertexBufferObjectManager, a_2 scene, boolean isTouchable) {
        super(0.0F, 0.0F, width, height, textureRegion, tVertexBufferObjectManager);

        f(isTouchable);

        scene.c(this);
    }

    @Override
    public final void a(boolean enabled) {
        super.a(enabled);
    }
}
