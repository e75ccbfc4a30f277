/*
 * SurfaceView that hands all GL work to one GLThread: setRenderer fills in any missing config
 * chooser, context factory and surface factory, then starts the thread. From then on the surface
 * callbacks, pause, resume, focus, events and render requests are forwarded to that thread.
 * setRenderer may run once per instance and choosers must be set before it; every forwarding
 * method uses glThread directly, so none may be called before setRenderer.
 */
package vn.me.magestrike.glsurfaceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GLSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	EGLConfigChooser configChooser;
	EGLContextFactory contextFactory;
	EGLWindowSurfaceFactory surfaceFactory;
	GLWrapper glWrapper;

	private GLThread glThread;

	public GLSurfaceView(Context context) {
		super(context);
		init();
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		SurfaceHolder holder = getHolder();
		// Registers this view for the holder's surface created, changed and destroyed calls, which
		// are relayed to glThread.
		holder.addCallback(this);
		holder.setType(2);
	}

	private void checkNotStarted() {
		if (this.glThread != null)
			throw new IllegalStateException(
					"setRenderer has already been called for this instance.");
	}

	public final void chooseDefaultConfig() {
		ComponentSizeChooser chooser =  new ComponentSizeChooser(this, 0);
		checkNotStarted();
		configChooser = chooser;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		glThread.requestExitAndWait();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		glThread.onWindowFocusChanged(hasWindowFocus);
	}

	public final void queueEvent(TextureManager manager) {
		glThread.queueEvent(manager);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		glThread.surfaceChanged(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		glThread.surfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		glThread.surfaceDestroyed();
	}

	/**
	 * Static, so one manager is shared by every instance of this view in the process.
	 */
	static final GLThreadManager sGLThreadManager = new GLThreadManager((byte) 0);

	public final void setRenderer(Renderer renderer) {
		checkNotStarted();
		
		if (configChooser == null) {
			// Without an explicit chooser the default asks for a 16-bit depth target, while
			// chooseDefaultConfig requests depth 0.
			configChooser = new ComponentSizeChooser(this, 16);
		}
		if (contextFactory == null) {
			contextFactory = new DefaultContextFactory(this, (byte) 0);
		}
		if (surfaceFactory == null) {
			surfaceFactory = new DefaultWindowSurfaceFactory((byte) 0);
		}
		glThread = new GLThread(this, renderer);

		glThread.setName("GLThread_InGame");
		glThread.start();
	}
	int renderMode;
	public final void onPause() {
		glThread.onPause();	
	}

	public final void cancelEvent(TextureManager manager) {
		glThread.cancelEvent(manager);
	}

	public final void onResume() {
		glThread.onResume();
	}

	public final void requestRender() {
		glThread.requestRender();	
	}

	/**
	 * Read when a config chooser is constructed and each time a context is created, so set it
	 * before setRenderer.
	 */
	int debugFlags;
	boolean active = true;
}
