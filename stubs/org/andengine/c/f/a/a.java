// Stand-in for AndEngine's OutOfCharactersException; renders nothing.
package org.andengine.c.f.a;

public class a extends RuntimeException {
	public a(String message) {
		super(message);
	}
}
