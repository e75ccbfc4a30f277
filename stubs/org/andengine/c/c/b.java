// Stand-in for AndEngine's Scene: touch areas hit-tested top first, a scene touch listener, a child scene; renders nothing.
package org.andengine.c.c;

import java.util.ArrayList;

import org.andengine.input.a.a_2;

public class b extends org.andengine.c.a_2 {
	protected b y; // parent scene
	private b child;
	private final ArrayList<e> areas = new ArrayList<e>();
	private d listener;
	private boolean bindOnDown, bindOnMove;
	private e bound;

	// setChildScene, hasChildScene, clearChildScene
	public void a(b scene) {
		child = scene;
		scene.y = this;
	}

	public boolean B() { return child != null; }

	public void C() { child = null; }

	// back
	public void H() {
		C();
		if (y != null) y.C();
		y = null;
	}

	// registerTouchArea, unregisterTouchArea, clearTouchAreas
	public void a(e area) { areas.add(area); }

	public boolean b(e area) { return areas.remove(area); }

	public void G() { areas.clear(); }

	// setOnSceneTouchListener
	public void a(d l) { listener = l; }

	// set-up calls made right after construction (the build left their arguments out): touch-area
	// binding on down and on move; A() (background off?) and D() act on drawing or are of unknown role
	public void E() { bindOnDown = true; }

	public void F() { bindOnMove = true; }

	public void A() {
	}

	public void D() {
	}

	public void onUpdate(float secondsElapsed) {
		super.onUpdate(secondsElapsed);
		if (child != null) child.onUpdate(secondsElapsed);
	}

	public void j() {
		super.j();
		C();
	}

	public boolean onSceneTouchEvent(a_2 event) {
		int action = event.e();
		if (action != 0 && bound != null) {
			e area = bound;
			if (action == 1 || action == 3) bound = null;
			if (touch(area, event)) return true;
		}
		if (child != null && child.onSceneTouchEvent(event)) return true;
		e[] list = areas.toArray(new e[0]);
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].b(event.b(), event.c()) && touch(list[i], event)) {
				if (action == 0 && bindOnDown || action == 2 && bindOnMove) bound = list[i];
				return true;
			}
		}
		return listener != null && listener.a(event);
	}

	private static boolean touch(e area, a_2 event) {
		float[] p = area.e(event.b(), event.c());
		return area.a(event, p[0], p[1]);
	}
}
