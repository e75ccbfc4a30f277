/*
 * Scroll thumb for the board list that moves along the path between its two points. Touches on it
 * are forwarded as drags to the room list view. On every update its progress is set from the
 * list's position.
 */
package vn.me.magestrike;

import android.graphics.PointF;

import org.andengine.opengl.c.c.b;
import org.andengine.opengl.d.e;

import vn.me.magestrike.ui.PathMovingSprite;

final class BoardScrollSprite extends PathMovingSprite {
    final BoardListActivity activity;

    BoardScrollSprite(BoardListActivity activity, PointF pointPosA, PointF pointPosB, b pTextureRegion,
                    e pVertexBufferObjectManager, org.andengine.c.c.b parent) {
        super(pointPosA, pointPosB, 215f, 431f, 412f, 50f, pTextureRegion,
                pVertexBufferObjectManager, parent);
        this.activity = activity;
    }

    @Override
    public boolean a(org.andengine.input.a.a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // The drag position sent is the sprite's g() plus the local touch x.
        activity.roomListView.startDrag(sprite, g() + pTouchAreaLocalX);
        if (pSceneTouchEvent.g()) {
            activity.roomListView.dragging = false;
        }
        // Every touch on the thumb is consumed, including the one that ends dragging.
        return true;
    }

    @Override
    protected void i(float pSecondsElapsed) {
        // Set position to scroll
        setProgress((-activity.roomListView.g() + 400f) / activity.roomListView.D());

        super.i(pSecondsElapsed);
    }
}
