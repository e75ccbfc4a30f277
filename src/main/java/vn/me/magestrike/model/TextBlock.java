package vn.me.magestrike.model;

import java.util.ArrayList;
import java.util.Iterator;

/** Multi-line text block; {@link #countChars()} sums the word counts of all lines. */
public final class TextBlock {
    public ArrayList lines;
    public String first;
    public String second;

    /**
     * Counts words, not characters. A null list gives 0, and two lines of 3 and 4 words give 7.
     */
    public final int countChars() {
        if (lines == null) return 0;
        int total = 0;
        Iterator iter = lines.iterator();
        while (iter.hasNext()) {
            total += ((Line) iter.next()).words.length;
        }
        return total;
    }
}
