// Stand-in for the AndEngine sub-options object that EngineOptions.d() returns: d() turns its one switch on; renders nothing.
package org.andengine.b.c;

public class d {
	boolean enabled;

	public void d() {
		enabled = true;
	}
}
