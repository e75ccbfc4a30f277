// Stand-in for AndEngine's Entity: position, visibility, colour, scale, rotation, children, modifiers and update handlers; renders nothing.
package org.andengine.c;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.c.a.g;

public class a_2 implements c_2 {
	protected boolean b_3 = true; // visible
	protected boolean f_3; // children ignore update
	private boolean ignoreUpdate, childrenVisible = true;
	private float mX, mY, rotation, scaleX = 1, scaleY = 1;
	protected float n, o_2; // rotation centre
	protected float r, s_2; // scale centre
	private int zIndex;
	private Object userData;
	private c_2 parent;
	protected ArrayList<c_2> i_3 = new ArrayList<c_2>(); // children
	private final ArrayList<g> modifiers = new ArrayList<g>();
	private final ArrayList<org.andengine.b.b.c> handlers = new ArrayList<org.andengine.b.b.c>();
	private final org.andengine.d.d.a color = new org.andengine.d.d.a(1, 1, 1, 1);

	public a_2() {
	}

	public a_2(float x, float y) {
		mX = x;
		mY = y;
	}

	public boolean c() { return b_3; }

	public void a(boolean visible) { b_3 = visible; }

	// setIgnoreUpdate, setChildrenVisible
	public void c(boolean ignore) { ignoreUpdate = ignore; }

	public void b(boolean visible) { childrenVisible = visible; }

	// setCullingEnabled (nothing draws)
	public void d(boolean culling) {
	}

	public float g() { return mX; }

	public float h() { return mY; }

	public void a(float x, float y) {
		mX = x;
		mY = y;
	}

	// setZIndex
	public void a(int z) { zIndex = z; }

	// sortChildren
	public void s() {
		Collections.sort(i_3, new Comparator<c_2>() {
			public int compare(c_2 p, c_2 q) { return Integer.compare(((a_2) p).zIndex, ((a_2) q).zIndex); }
		});
	}

	// attachChild
	public void c(c_2 child) { attach(child, i_3.size()); }

	// attachChild at index 0
	public void d(c_2 child) { attach(child, 0); }

	private void attach(c_2 child, int index) {
		if (child.e() != null) throw new IllegalStateException("pEntity already has a parent!");
		// No attach or detach callbacks run on the child here, unlike AndEngine, which notifies
		// the child when it is attached or detached.
		i_3.add(index, child);
		((a_2) child).parent = this;
	}

	// detachChild
	public boolean e(c_2 child) {
		if (!i_3.remove(child)) return false;
		((a_2) child).parent = null;
		return true;
	}

	// detachSelf
	public boolean r() { return parent != null && ((a_2) parent).e(this); }

	// getChildCount
	public int p() { return i_3.size(); }

	public c_2 b(int index) { return i_3.get(index); }

	// getLastChild
	public c_2 q() { return i_3.isEmpty() ? null : i_3.get(i_3.size() - 1); }

	public c_2 e() { return parent; }

	// registerEntityModifier
	public void a(g modifier) { modifiers.add(modifier); }

	// clearEntityModifiers
	public void u() { modifiers.clear(); }

	// registerUpdateHandler
	public void a(org.andengine.b.b.c handler) { handlers.add(handler); }

	// unregisterUpdateHandler, clearUpdateHandlers
	public boolean b(org.andengine.b.b.c handler) { return handlers.remove(handler); }

	public void t() { handlers.clear(); }

	public void onUpdate(float secondsElapsed) {
		if (!ignoreUpdate) i(secondsElapsed);
	}

	// onManagedUpdate
	protected void i(float secondsElapsed) {
		for (g m : modifiers.toArray(new g[0])) {
			m.onUpdate(secondsElapsed, this);
			// A finished modifier is always dropped here, while AndEngine drops it only when its
			// auto-unregister flag is set, which is the default.
			if (m.isFinished()) modifiers.remove(m);
		}
		for (org.andengine.b.b.c h : handlers.toArray(new org.andengine.b.b.c[0])) h.a(secondsElapsed);
		if (!f_3) for (c_2 child : i_3.toArray(new c_2[0])) ((a_2) child).onUpdate(secondsElapsed);
	}

	// reset
	public void j() {
		b_3 = childrenVisible = true;
		ignoreUpdate = f_3 = false;
		rotation = 0;
		scaleX = scaleY = 1;
		a(1, 1, 1, 1);
		for (g m : modifiers) m.e();
		for (c_2 child : i_3) ((a_2) child).j();
	}

	// dispose
	public void z() {
	}

	// draw hooks (nothing draws)
	protected void c(org.andengine.opengl.util.e gl, org.andengine.b.a.a_2 camera) {
	}

	protected void e(org.andengine.opengl.util.e gl, org.andengine.b.a.a_2 camera) {
	}

	public void h(float alpha) { color.alpha = alpha; }

	public float n() { return color.alpha; }

	public void a(float red, float green, float blue) { a(red, green, blue, color.alpha); }

	public void a(float red, float green, float blue, float alpha) {
		color.r = red;
		color.g = green;
		color.b = blue;
		color.alpha = alpha;
	}

	public void a(org.andengine.d.d.a c) { a(c.r, c.g, c.b, c.alpha); }

	public org.andengine.d.d.a o() { return color; }

	// setRotation
	public void f(float degrees) { rotation = degrees; }

	// setRotationCenterY
	public void e(float y) { o_2 = y; }

	// setScale
	public void d(float scale) { setScale(scale, scale); }

	public void setScale(float x, float y) {
		scaleX = x;
		scaleY = y;
	}

	// setScaleY
	public void c(float y) { scaleY = y; }

	public float i() { return scaleX; }

	public float k() { return scaleY; }

	// setScaleCenter
	public void c(float x, float y) {
		r = x;
		s_2 = y;
	}

	// setScaleCenterY
	public void g(float y) { s_2 = y; }

	public float l() { return r; }

	public float m() { return s_2; }

	// getUserData, setUserData
	public Object y() { return userData; }

	public void a(Object data) { userData = data; }

	// convertLocalToSceneCoordinates (rotation is not applied)
	public float[] d(float x, float y) {
		float[] p = { mX + r + (x - r) * scaleX, mY + s_2 + (y - s_2) * scaleY };
		return parent == null ? p : ((a_2) parent).d(p[0], p[1]);
	}

	// convertSceneToLocalCoordinates (rotation is not applied)
	public float[] e(float x, float y) {
		float[] p = parent == null ? new float[] { x, y } : ((a_2) parent).e(x, y);
		p[0] = r + (p[0] - mX - r) / scaleX;
		p[1] = s_2 + (p[1] - mY - s_2) / scaleY;
		return p;
	}
}
