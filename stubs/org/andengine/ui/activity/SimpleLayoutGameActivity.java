// Stand-in for AndEngine's SimpleLayoutGameActivity: content view from the layout id, then resources and scene hooks; renders nothing.
package org.andengine.ui.activity;

public abstract class SimpleLayoutGameActivity extends BaseGameActivity {
	/** getLayoutID; the layout holds an org.andengine.opengl.view.RenderSurfaceView */
	protected abstract int l();

	/** onCreateResources */
	protected abstract void m();

	/** onCreateScene */
	protected abstract org.andengine.c.c.b n();

	@Override
	protected void k() {
		setContentView(l());
	}

	@Override
	org.andengine.c.c.b scene() {
		m();
		return n();
	}
}
