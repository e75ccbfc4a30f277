// Stand-in for AndEngine's FontUtils: text measuring and line splitting; renders nothing.
package org.andengine.opengl.a;

import java.util.ArrayList;
import java.util.List;

public class d {
	/** measureText */
	public static float a(e font, CharSequence text) {
		return a(font, text, 0, text.length());
	}

	public static float a(e font, CharSequence text, int start, int end) {
		float width = 0;
		f previous = null;
		for (int i = start; i < end; i++) {
			f letter = font.a(text.charAt(i));
			if (previous != null)
				width += previous.a(letter.a);
			previous = letter;
			width += i == end - 1 ? letter.f + letter.d : letter.h;
		}
		return width;
	}

	/** splitLines at '\n' */
	public static List a(CharSequence text, List lines) {
		int start = 0;
		for (int i = 0; i <= text.length(); i++)
			if (i == text.length() || text.charAt(i) == '\n') {
				lines.add(text.subSequence(start, i));
				start = i + 1;
			}
		return lines;
	}

	/** splitLines, wrapped by words or letters to width */
	public static List a(e font, CharSequence text, List lines, org.andengine.c.f.e wrap, float width) {
		if (wrap == org.andengine.c.f.e.NONE)
			return a(text, lines);
		for (Object each : a(text, new ArrayList())) {
			String line = each.toString();
			int start = 0, n = line.length();
			if (n == 0)
				lines.add(line);
			while (start < n) {
				int cut = -1, end = start + 1;
				for (; end <= n && a(font, line, start, end) <= width; end++)
					if (wrap != org.andengine.c.f.e.WORDS || end == n || line.charAt(end) == ' ')
						cut = end;
				if (cut <= start)
					cut = Math.max(end - 1, start + 1);
				lines.add(line.substring(start, cut));
				for (start = cut; start < n && line.charAt(start) == ' '; start++);
			}
		}
		return lines;
	}
}
