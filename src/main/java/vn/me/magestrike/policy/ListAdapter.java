/*
 * Adapter contract: item count, item by position, view type per position, and an a_2 view built
 * from parent, content, int, height and width.
 */
package vn.me.magestrike.policy;

import org.andengine.c.a_2;

public interface ListAdapter {
	public int getCount();
	public Object getItem(int position);
	public int getItemViewType(int position);
	public a_2 getView(org.andengine.c.d.c parent, Object content, int i, float height, float width);
}
