// Stand-in for AndEngine's SimpleAsyncGameActivity: scene hook, then populate hook; renders nothing.
package org.andengine.ui.activity;

public abstract class SimpleAsyncGameActivity extends BaseGameActivity {
	public abstract org.andengine.c.c.b l();

	public abstract void m();

	@Override
	org.andengine.c.c.b scene() {
		org.andengine.c.c.b scene = l();
		m();
		return scene;
	}
}
