// Stand-in for AndEngine's IEntity; renders nothing.
package org.andengine.c;

public interface c_2 {
	void a(boolean visible);

	boolean c(); // isVisible

	c_2 e(); // getParent

	float g(); // getX

	float h(); // getY

	void h(float alpha);
}
