// Stand-in for AndEngine's Font: measures with an android Paint on the given Typeface; renders nothing.
package org.andengine.opengl.a;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;

public class a_2 implements e {
	private final c manager;
	private final org.andengine.opengl.c.a_2 texture;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final HashMap<Character, f> letters = new HashMap<Character, f>();

	public a_2(c manager, org.andengine.opengl.c.a_2 texture, Typeface typeface, float size) {
		this.manager = manager;
		this.texture = texture;
		paint.setTypeface(typeface);
		paint.setTextSize(size);
	}

	/** load */
	public void b() {
		texture.f();
		manager.load(this);
	}

	/** unload */
	public void c() {
		texture.g();
		manager.unload(this);
	}

	/** getLineHeight */
	@Override
	public float d() {
		return paint.getFontMetricsInt(null);
	}

	@Override
	public float getLineHeight() {
		return d();
	}

	@Override
	public float measureText(String text) {
		return d.a(this, text);
	}

	/** getLetter */
	@Override
	public synchronized f a(char character) {
		f letter = letters.get(character);
		if (letter == null)
			letters.put(character, letter = new f(character, paint.measureText(String.valueOf(character)), d()));
		return letter;
	}
}
