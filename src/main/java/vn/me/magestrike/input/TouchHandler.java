package vn.me.magestrike.input;

import android.view.MotionEvent;

import java.util.ArrayList;

import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.ScreenConfig;

/**
 * Turns screen touches into design units (800x480, y up), keeps the current touch for hit tests
 * and tells the listeners of downs, moves and releases.
 */
public final class TouchHandler {
    private final ArrayList<TouchListener> listeners = new ArrayList<TouchListener>();
    private final TouchResult touch = new TouchResult();
    private boolean down;

    public final void addListener(TouchListener listener) {
        listeners.add(listener);
    }

    public final void onTouchEvent(MotionEvent event) {
        ScreenConfig screen = GameObject.globals.screenConfig;
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reset();
            return;
        }
        touch.x = event.getX() / screen.scaleX;
        touch.y = (screen.screenHeight - event.getY()) / screen.scaleY;
        boolean first = !down;
        down = true;
        for (int i = 0; i < listeners.size(); i++) {
            if (first) {
                listeners.get(i).onTouchDown(touch.x, touch.y);
            } else {
                listeners.get(i).onTouchMove(touch.x, touch.y);
            }
        }
    }

    /** The current touch when it lies in the box (x, y, width, height), else null. */
    public final TouchResult hitTest(float x, float y, float width, float height) {
        return down && touch.x >= x && touch.x < x + width && touch.y >= y && touch.y < y + height ? touch : null;
    }

    public final void reset() {
        if (down) {
            down = false;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onTouchCancel();
            }
        }
    }
}
