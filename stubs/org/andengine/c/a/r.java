// Stand-in for AndEngine's PathModifier.Path builder (points given by x; the build left y out); renders nothing.
package org.andengine.c.a;

import java.util.ArrayList;

public class r {
	final ArrayList<Float> xs = new ArrayList<Float>();

	public r a(float x) {
		xs.add(x);
		return this;
	}
}
