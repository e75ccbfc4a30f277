/*
 * Input filter that InputDialog adds for input type 96; an insertion passes only if every
 * character is a letter or digit.
 */
package vn.me.magestrike.policy;

import android.text.InputFilter;
import android.text.Spanned;

final class DigitsOnlyFilter implements InputFilter {
	final InputDialog dialog;

	DigitsOnlyFilter(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
		for (int i = start; i < end; i++) {

			if (!Character.isLetterOrDigit(source.charAt(i))) {
				// An empty result drops the whole inserted span, so pasting "ab1" is kept but
				// "a-1" inserts nothing; returning null keeps input unchanged.
				return "";
			}
		}

		return null;
	}
}
