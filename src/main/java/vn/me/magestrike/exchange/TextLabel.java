/*
 * Text laid out glyph by glyph and cropped to a bounds rectangle, with an optional sideways
 * scroll. a(CharSequence) splits the text into lines, measures them, updates the superclass size
 * fields and calls B(). B() writes six vertices per character, collapses lines outside the bounds
 * or past wrapHeight, clips lines that straddle the top or bottom, and gives zero width to glyphs
 * outside the horizontal range. onPositionStart passes position changes down and rebuilds, and the
 * per-frame update moves the scroll offset.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.f.a_2;
import vn.me.magestrike.policy.PositionListener;

public final class TextLabel extends a_2 implements PositionListener {
	/**
	 * Added to every glyph's x; the update moves it one unit left per frame while scrolling.
	 */
	private float scrollOffset = 0;
	private float posX = 0;
	private float posY = 0;
	private float boundWidth, boundHeight;
	private boolean scrolling;
	/**
	 * Fixed at the constructor size; glyphs past wrapWidth and lines past wrapHeight are hidden.
	 */
	private float wrapWidth, wrapHeight;
	
	public TextLabel (float posX, float posY, float width, float height, org.andengine.opengl.a.e font, CharSequence text, int maxCharactersCntArg, org.andengine.c.f.d pTextOptions, org.andengine.opengl.d.e vbo) {
		super(posX, posY, font, text, maxCharactersCntArg, pTextOptions, vbo);
		boundWidth = width;
		boundHeight = height;
		scrolling = false;
		wrapWidth = width;
		wrapHeight = height;
	}
	
	public float getWrapWidth() {
		return wrapWidth;
	}
	
	@Override
	protected final void B() {
		final float[] vertices = ((org.andengine.opengl.d.a_2) V()).c();

		final org.andengine.opengl.a.e font = A();
		final ArrayList lines = this.N();
		final float fontLineHeight = font.d();

		final org.andengine.d.a.b.b charactersVertexUpdater = O();
		P();
		int vertexIndex = 0;
		int characterCount = 0;
		
		final int lineCount = lines.size();
		for(int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
			final CharSequence line = (CharSequence) lines.get(lineIndex);

			switch(S()) {
				case CENTER:
					charactersVertexUpdater.a(lineIndex);
					break;
				case RIGHT:
					charactersVertexUpdater.a(lineIndex);
					break;
				case LEFT:
				default:
					break;
			}

			/* Calculate the y-shift of the current line. This value is equal for the whole line. */
			float lineY = (fontLineHeight + R()) * lineIndex;
			float characterYOffset = 0f;
			// Lines outside the bounds are collapsed, lines partly inside are clipped
			boolean gc = false;
			// A collapsed line gets lineY 0 and an offset that cancels each glyph's height, so
			// every glyph has zero area.
			if ((lineY + fontLineHeight + posY) <= 0 || (posY + lineY >= boundHeight) || (lineY + fontLineHeight) > wrapHeight) {
				gc = true;
				lineY = 0;
				characterYOffset = -fontLineHeight;
			} else {
				// Straddling the top: with posY -10 and lineY 0, the line moves to y 10 and its
				// glyphs lose 10 units of height.
				if ((posY + lineY) < 0) {					
					characterYOffset = posY + lineY;
					lineY = -posY;
				} else if ((posY + lineY + fontLineHeight) > boundHeight) {
					// Straddling the bottom: posY 0, lineY 48, font height 20 and boundHeight 60
					// give an offset of -8.
					characterYOffset  = boundHeight - 0 - posY - lineY - fontLineHeight;
				}
			}
			
			float characterX = scrollOffset;

			/* Perform cursor motion. */
			org.andengine.opengl.a.f previousLetter = null;
			for(int i = 0, len = line.length(); i < len; i++) {
				final org.andengine.opengl.a.f letter = font.a(line.charAt(i));

				/* Apply kerning. */
				if(previousLetter != null) {
					characterX += (float) previousLetter.a(letter.a);
				}

				// Letters outside the bounds get zero width
				final float characterXOffset = ((posX + characterX) < 0 || (posX + characterX + letter.d > boundWidth) || characterX < 0 || characterX > wrapWidth) ? -letter.d : 0f;
				// Uses each glyph's own height, so its top and bottom edges meet exactly.
				if (gc) {
					characterYOffset = -letter.e;
				}
	            final float letterX = characterX + letter.f;
	            final float letterY = lineY + letter.g;
	            final float vertexX1 = letterX;
	            final float vertexY1 = letterY;
	            final float vertexX2 = characterXOffset + (letter.d + letterX);
	            float vertexY2 = letter.e + letterY + characterYOffset;
	            
	            final float u1 = letter.i;
	            final float u2 = letter.k;
	            final float v1 = letter.j;
	            final float v2 = letter.l;
         
				// Second guard at the bottom: a glyph whose lower edge passes boundHeight is cut
				// back to boundHeight - posY.
				if (posY < boundHeight && (posY + vertexY2) > boundHeight) {
					vertexY2 = boundHeight - posY;					
				}
				// Keeps the lower edge from rising above the upper one, so clipping cannot flip a
				// glyph.
				if (vertexY2 < vertexY1) {
					vertexY2 = vertexY1;
				}
				
	            //Top Left - Position
				vertices[vertexIndex + 0 + 0]     		= vertexX1;
				vertices[vertexIndex + 0 + 1]     		= vertexY1;
				vertices[vertexIndex + 0 + 3] = u1;
				vertices[vertexIndex + 0 + 4] = v1;

				//Bottom Left - Position
				vertices[vertexIndex + 5 + 0]    		= vertexX1;
				vertices[vertexIndex + 5 + 1]    		= vertexY2;
				vertices[vertexIndex + 5 + 3] = u1;
				vertices[vertexIndex + 5 + 4] = v2;

				//Bottom Right - Position
				vertices[vertexIndex + 10 + 0]    = vertexX2;
				vertices[vertexIndex + 10 + 1]    = vertexY2;
				vertices[vertexIndex + 10 + 3] = u2;
				vertices[vertexIndex + 10 + 4] = v2;

				//Bottom Right - Position
				vertices[vertexIndex + 15 + 0]    = vertexX2;
				vertices[vertexIndex + 15 + 1]    = vertexY2;
				vertices[vertexIndex + 15 + 3] = u2;
				vertices[vertexIndex + 15 + 4] = v2;

				//Top Right - Position
				vertices[vertexIndex + 20 + 0]    = vertexX2;
				vertices[vertexIndex + 20 + 1]    = vertexY1;
				vertices[vertexIndex + 20 + 3] = u2;
				vertices[vertexIndex + 20 + 4] = v1;

				//Top Left - Position
				vertices[vertexIndex + 25 + 0]    = vertexX1;
				vertices[vertexIndex + 25 + 1]    = vertexY1;
				vertices[vertexIndex + 25 + 3] = u1;
				vertices[vertexIndex + 25 + 4] = v1;
				
				characterX += letter.h;
				characterCount++;
				previousLetter = letter;
				vertexIndex += 30;
			}
		}
		
		if(characterCount > this.K) {
			throw new org.andengine.c.f.a.a("Characters: maximum: '" + this.K + "' required: '" + characterCount + "'.");
		}

		this.L = characterCount;
		// Six vertices per character, matching the 30-float step in the loop.
		this.M = characterCount * 6;

		V().h();	
	}
	
	@Override
	public final void a(final CharSequence pText) {
		// Without a wrap mode the text is split as it is; otherwise it is wrapped using J's
		// settings, and each line's width is stored in R.
		super.P = pText;

		final org.andengine.opengl.a.e font = this.y;
		final ArrayList lines = this.Q;
		lines.clear();
		this.R.a();

		if(super.J.a() == org.andengine.c.f.e.NONE) {
			this.Q = (ArrayList) org.andengine.opengl.a.d.a(pText, lines);
		} else {
			this.Q = (ArrayList) org.andengine.opengl.a.d.a(this.y, this.P, this.Q, super.J.a(), super.J.b());
		}

		final int lineCount = this.Q.size();
		float maximumLineWidth = 0;
		for(int i = 0; i < lineCount; i++) {
			final float lineWidth = org.andengine.opengl.a.d.a(font, (CharSequence) this.Q.get(i));
			maximumLineWidth =  Math.max(maximumLineWidth, lineWidth);
			this.R.a(lineWidth);
		}
		super.H = maximumLineWidth;

		if(super.J.a() == org.andengine.c.f.e.NONE) {
			super.I = super.H;
		} else {
			super.I = super.J.b();
		}
		super.B = super.I;
		super.z = super.B;

		// Example: three lines with d() 20 and c() 4 give 3 * 20 + 2 * 4 = 68.
		super.C =  lineCount * font.d() + (lineCount - 1) * super.J.c();
		super.A = super.C;

		super.n = super.B * 0.5f;
		super.o_2 = super.C * 0.5f;

		super.r = super.n;
		super.s_2 = super.o_2;

		this.B();
	}
	
	@Override
	public final void onPositionStart(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
		
		// Each child gets the bounds before the position, so its clip is computed against them.
		for (int i = 0; i < p(); i++) {
			((PositionListener)b(i)).onPositionEnd(boundWidth, boundHeight);
			((PositionListener)b(i)).onPositionStart(this.posX + b(i).g(), this.posY + b(i).h());
		}
		
		B();
	}
	
	@Override
	public final void onPositionEnd(float w, float h) {
		boundWidth = w;
		boundHeight = h;
	}
	
	@Override
	protected void i(final float pSecondsElapsed) {
		// Example: D() 100 and wrapWidth 150 step the offset 150, 149, ... down to -101, and then
		// it resets to 150.
		if (scrolling) {
			float limit = -D();
			if (scrollOffset < limit) {
				scrollOffset = wrapWidth;
			} else {
				scrollOffset -= 1;
			}
			B();
		}
		
		// The superclass update runs on every frame, whether or not the text is scrolling.
		super.i(pSecondsElapsed);
	}
}
