// Stand-in for AndEngine's GLState: scissor and matrix switches as no-ops; renders nothing.
package org.andengine.opengl.util;

public class e {
	public void a() {
	}

	public void b() {
	}

	public void i() {
	}

	public void j() {
	}
}
