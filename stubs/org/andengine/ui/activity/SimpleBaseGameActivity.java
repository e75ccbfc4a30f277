// Stand-in for AndEngine's SimpleBaseGameActivity: resources hook, then scene hook; renders nothing.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
	/** onCreateResources */
	protected abstract void l();

	/** onCreateScene */
	protected abstract org.andengine.c.c.b m();

	@Override
	org.andengine.c.c.b scene() {
		l();
		return m();
	}
}
