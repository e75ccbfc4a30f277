// Stand-in for AndEngine's Text: lines split and wrapped by its options, width and height measured from its font; renders nothing.
package org.andengine.c.f;

import java.util.ArrayList;

public class a_2 extends org.andengine.c.d.c {
	public static final Object x = new Object();
	protected final org.andengine.opengl.a.e y; // font
	protected CharSequence P; // text
	protected ArrayList Q = new ArrayList(); // lines
	protected final org.andengine.d.a.b.b R = new org.andengine.d.a.b.b(); // line widths
	protected d J; // options
	protected float H, I; // widest line, alignment width
	protected final int K; // maximum characters
	protected int L, M; // characters and vertices to draw
	private org.andengine.opengl.d.a_2 vbo;

	public a_2(org.andengine.opengl.a.e font, CharSequence text, org.andengine.opengl.d.e vbom) {
		this(0, 0, font, text, vbom);
	}

	public a_2(float x, float y, org.andengine.opengl.a.e font, CharSequence text, org.andengine.opengl.d.e vbom) {
		this(x, y, font, text, text.length(), new d(), vbom);
	}

	public a_2(float x, float y, org.andengine.opengl.a.e font, CharSequence text, int max, org.andengine.opengl.d.e vbom) {
		this(x, y, font, text, max, new d(), vbom);
	}

	public a_2(float x, float y, org.andengine.opengl.a.e font, CharSequence text, d options, org.andengine.opengl.d.e vbom) {
		this(x, y, font, text, text.length(), options, vbom);
	}

	/**
	 * The draw type is ignored in this stub, while AndEngine passes it to the text's vertex
	 * buffer.
	 */
	public a_2(float x, float y, org.andengine.opengl.a.e font, CharSequence text, int max, org.andengine.opengl.d.e vbom, org.andengine.opengl.d.d drawType) {
		this(x, y, font, text, max, new d(), vbom);
	}

	public a_2(float x, float y, org.andengine.opengl.a.e font, CharSequence text, d options, org.andengine.opengl.d.e vbom, org.andengine.opengl.d.d drawType) {
		this(x, y, font, text, text.length(), options, vbom);
	}

	public a_2(float x, float y, org.andengine.opengl.a.e font, CharSequence text, int max, d options, org.andengine.opengl.d.e vbom, org.andengine.opengl.d.d drawType) {
		this(x, y, font, text, max, options, vbom);
	}

	public a_2(float x, float y, org.andengine.opengl.a.e font, CharSequence text, int max, d options, org.andengine.opengl.d.e vbom) {
		super(x, y, 0, 0, vbom);
		this.y = font;
		K = max;
		J = options;
		a(text);
	}

	// setText
	public void a(CharSequence text) {
		P = text;
		Q.clear();
		R.a();
		if (y == null || J.wrap == e.NONE) org.andengine.opengl.a.d.a(text, Q);
		else org.andengine.opengl.a.d.a(y, text, Q, J.wrap, J.wrapWidth);
		int chars = 0;
		H = 0;
		for (Object line : Q) {
			float w = y == null ? 0 : org.andengine.opengl.a.d.a(y, (CharSequence) line);
			H = Math.max(H, w);
			R.a(w);
			chars += ((CharSequence) line).length();
		}
		if (chars > K) throw new org.andengine.c.f.a.a("Characters: maximum: '" + K + "' required: '" + chars + "'.");
		L = chars;
		M = chars * 6;
		I = J.wrap == e.NONE ? H : J.wrapWidth;
		z = B = I;
		A = C = Q.size() * (y == null ? 0 : y.d()) + (Q.size() - 1) * J.leading;
		n = r = B * 0.5F;
		o_2 = s_2 = C * 0.5F;
	}

	// invalidateText
	public void W() { a(P); }

	public org.andengine.opengl.a.e A() { return y; }

	public CharSequence M() { return P; }

	public int L() { return K; }

	public ArrayList N() { return Q; }

	public org.andengine.d.a.b.b O() { return R; }

	public float P() { return I; }

	public float Q() { return H; }

	public d U() { return J; }

	public void a(d options) {
		J = options;
		W();
	}

	// auto wrap, wrap width, leading, alignment
	public void a(e wrap) {
		J.wrap = wrap;
		W();
	}

	public float T() { return J.wrapWidth; }

	public void m(float width) {
		J.wrapWidth = width;
		W();
	}

	public float R() { return J.leading; }

	public void l(float leading) {
		J.leading = leading;
		W();
	}

	public org.andengine.d.a_2 S() { return J.align; }

	public void a(org.andengine.d.a_2 align) {
		J.align = align;
		W();
	}

	// getVertexBufferObject (6 corners of x, y, colour, u, v per character)
	public org.andengine.opengl.d.a_2 V() {
		if (vbo == null) vbo = buffer(30 * K);
		return vbo;
	}
}
