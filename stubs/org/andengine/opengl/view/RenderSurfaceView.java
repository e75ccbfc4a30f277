// Stand-in for AndEngine's RenderSurfaceView: a plain View whose touches go to its activity's engine; renders nothing.
package org.andengine.opengl.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.ui.activity.BaseGameActivity;

/**
 * Touches go to the engine of the first BaseGameActivity found by unwrapping the view's context;
 * if none is found, the touch is reported unhandled.
 */
public class RenderSurfaceView extends View {
	public RenderSurfaceView(Context context) {
		super(context);
	}

	public RenderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Context context = getContext();
		while (!(context instanceof BaseGameActivity) && context instanceof ContextWrapper)
			context = ((ContextWrapper) context).getBaseContext();
		return context instanceof BaseGameActivity && ((BaseGameActivity) context).g().onTouch(this, event);
	}
}
