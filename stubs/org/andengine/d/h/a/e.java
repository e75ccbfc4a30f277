// Stand-in for AndEngine's cubic-out ease value (progress 0..1 to eased 0..1); renders nothing.
package org.andengine.d.h.a;

public final class e {
	public static float a(float p) { float q = 1 - p; return 1 - q * q * q; }
}
