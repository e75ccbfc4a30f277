/*
 * Picks the EGL config whose colour channel sizes sit closest to 4/4/4/0 among those with at least
 * the requested depth and stencil bits, the depth target coming from the constructor. The same
 * targets go to EGL as the initial spec, and selectConfig then ranks EGL's matches by summed
 * channel difference.
 */
package vn.me.magestrike.glsurfaceview;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ComponentSizeChooser extends BaseConfigChooser {
	protected int alphaSize;
	protected int blueSize;
	protected int depthSize;
	protected int greenSize;
	protected int redSize;
	protected int stencilSize;
	/**
	 * One-slot out buffer shared by every getConfigAttrib call.
	 */
	private int[] value;

	public ComponentSizeChooser(GLSurfaceView surfaceView, int depth) {
		super(surfaceView, new int[] { EGL10.EGL_RED_SIZE, 4,
				EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_DEPTH_SIZE, depth,
				EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE });
		this.value = new int[1];
		this.redSize = 4;
		this.greenSize = 4;
		this.blueSize = 4;
		this.alphaSize = 0;
		this.stencilSize = 0;
		this.view = surfaceView;
		depthSize = depth;
	}

	@Override
	public final EGLConfig selectConfig(EGL10 egl, EGLDisplay display,
			EGLConfig configs[]) {
		EGLConfig candidates[] = configs;
		int count = candidates.length;
		// Any qualifying config beats the starting bound of 1000, and ties keep the earlier config
		// since only a strictly smaller distance replaces it; e.g. a 5/6/5/0 config scores 1+2+1+0
		// = 4.
		int closestDistance = 1000;
		Object closest = null;
		for (int index = 0; index < count; index++) {
			EGLConfig candidate = candidates[index];
			int depth = getConfigAttrib(egl, display, candidate, 12325);
			int stencil = getConfigAttrib(egl, display, candidate, 12326);
			if (depth >= depthSize && stencil >= stencilSize) {
				int red = getConfigAttrib(egl, display, candidate, 12324);
				int green = getConfigAttrib(egl, display, candidate, 12323);
				int blue = getConfigAttrib(egl, display, candidate, 12322);
				int alpha = getConfigAttrib(egl, display, candidate, 12321);
				int distance = Math
						.abs(red - redSize)
						+ Math.abs(green - greenSize)
						+ Math.abs(blue - blueSize)
						+ Math.abs(alpha - alphaSize);
				if (distance < closestDistance) {
					closestDistance = distance;
					closest = candidate;
				}
			}
		}

		// Null when no config met the depth and stencil minimums; chooseConfig turns that into an
		// exception.
		return ((EGLConfig) (closest));
	}

	private int getConfigAttrib(EGL10 egl, EGLDisplay display,
			EGLConfig config, int attribute) {
		// A failed query reads as 0, which fails the depth test whenever depthSize is above 0.
		if (egl.eglGetConfigAttrib(display, config, attribute, value))
			return value[0];
		else
			return 0;
	}

	final GLSurfaceView view;
}
