// Stand-in for AndEngine's Color (red, green, blue, alpha in 0..1); renders nothing.
package org.andengine.d.d;

public class a {
	public static final a d = new a(1, 1, 0), i = new a(0, 0, 0, 0); // YELLOW, TRANSPARENT
	public float r, g, b, alpha;

	public a(float r, float g, float b) { this(r, g, b, 1); }

	public a(float r, float g, float b, float alpha) { this.r = r; this.g = g; this.b = b; this.alpha = alpha; }
}
