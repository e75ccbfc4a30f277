// Stand-in for AndEngine's TextureManager: textures loaded on the engine's next frame; renders nothing.
package org.andengine.opengl.c;

import java.util.ArrayList;

public class e {
	private final ArrayList<a_2> pending = new ArrayList<a_2>(), loaded = new ArrayList<a_2>();

	public synchronized void load(a_2 texture) {
		if (!loaded.contains(texture) && !pending.contains(texture))
			pending.add(texture);
	}

	public synchronized void unload(a_2 texture) {
		pending.remove(texture);
		loaded.remove(texture);
	}

	// Called by the engine each frame: pending textures count as loaded, and their listeners hear of it.
	public void update() {
		ArrayList<a_2> now;
		synchronized (this) {
			now = new ArrayList<a_2>(pending);
			pending.clear();
			loaded.addAll(now);
		}
		for (a_2 texture : now)
			texture.onLoadedToHardware();
	}
}
