package vn.me.magestrike.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import vn.me.magestrike.glsurfaceview.RenderNode;

/**
 * Draw queue. The game thread queues nodes during a frame and swap() hands the frame, sorted by
 * layer, to the GL thread, which draws it with flush(). Positions are in design units with y up;
 * world-space positions are moved by the camera and scaled by the zoom when queued.
 */
public final class Renderer {
    private static final class Entry {
        RenderNode node;
        float x, y, scaleX, scaleY;
        int layer;
    }

    private static final Comparator<Entry> BY_LAYER = new Comparator<Entry>() {
        @Override
        public int compare(Entry a, Entry b) {
            return a.layer - b.layer;
        }
    };

    private ArrayList<Entry> queue = new ArrayList<Entry>();
    private ArrayList<Entry> ready = new ArrayList<Entry>();
    private final ArrayList<Entry> free = new ArrayList<Entry>();

    public final void draw(RenderNode node, Vector2 position, int layer, boolean worldSpace) {
        ScreenConfig screen = GameObject.globals.screenConfig;
        Camera camera = GameObject.globals.camera;
        Entry e = free.isEmpty() ? new Entry() : free.remove(free.size() - 1);
        e.node = node;
        e.layer = layer;
        e.x = position.x;
        e.y = position.y;
        e.scaleX = screen.scaleX;
        e.scaleY = screen.scaleY;
        if (worldSpace && camera != null) {
            e.x -= camera.getCameraX();
            e.y -= camera.getCameraY();
            e.scaleX = screen.viewWidth;
            e.scaleY = screen.viewHeight;
        }
        queue.add(e);
    }

    public final void drawSprite(RenderNode node, Vector2 position, int layer, boolean worldSpace) {
        draw(node, position, layer, worldSpace);
    }

    /** Ends a frame: the queued nodes become the frame the GL thread draws next. */
    public final void swap() {
        Collections.sort(queue, BY_LAYER);
        synchronized (this) {
            ArrayList<Entry> done = ready;
            ready = queue;
            queue = done;
        }
        free.addAll(queue);
        queue.clear();
    }

    /** GL thread: draws the last swapped frame, coordinates turned into screen pixels. */
    public final synchronized void flush() {
        for (int i = 0; i < ready.size(); i++) {
            Entry e = ready.get(i);
            e.node.draw(e.x, e.y, e.scaleX, e.scaleY);
        }
    }
}
