package vn.me.magestrike.ui;

/**
 * The pages an ItemsView shows: how many, the view for one (reusing the one passed when given),
 * and whether a touch at x, y hit something on a page.
 */
public interface GridTouchListener {
	int getCount();

	org.andengine.c.a_2 getView(int index, org.andengine.c.a_2 view);

	boolean containsPoint(org.andengine.c.a_2 view, float x, float y);
}
