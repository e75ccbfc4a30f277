/*
 * Supplies RankItemView rows for a list of PlayerData in the social scene. The constructor fixes
 * the row type and size from host.listFrame, and then copies the given items in. getView either
 * builds a new row or moves a recycled one, binds the PlayerData at that index and marks it
 * selected when the index equals host.selectedIndex.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.a_2;

import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.policy.ListAdapter;

final class RankListAdapter implements ListAdapter {
	
	final SocialScene host;

	/**
	 * The adapter's own list: setItems clears and refills it instead of keeping the caller's list.
	 */
	private ArrayList items;
	private byte type;
	
	private float itemWidth;
	private float itemHeight;

	public RankListAdapter(SocialScene SocialScene, byte type, ArrayList items) {
		this.host = SocialScene;
		this.type = type;
		
		// Rows are 100 px wider than host.listFrame.
		this.itemWidth = SocialScene.listFrame.D() + 100f;
		
		this.itemHeight = SocialScene.listFrame.E();
		
		setItems(items);
	}
	
	@Override
	public int getCount() {
		return items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// An index outside 0 to size − 1 returns null instead of throwing.
		return this.items != null && index >= 0 && index < this.items.size() ? this.items.get(index) : null;
	}

	@Override
	public a_2 getView(org.andengine.c.d.c convertView, Object itemData,
			int index, float pX, float pY) {
		org.andengine.c.d.c rootLayout;
		if(convertView == null) {
			// fails on an index outside the list before a view is built
			this.items.get(index);
			rootLayout = new RankItemView(this.host, this.type, pX, pY, this.itemWidth, this.itemHeight, this.host.activity.h());
			rootLayout.a(org.andengine.d.d.a.i);
		} else {
			// A recycled view is only moved to pX, pY; its type and size stay as they were when it
			// was built.
			rootLayout = convertView;
			rootLayout.a(pX, pY);
		}
		
		((RankItemView)rootLayout).bindRank((PlayerData)this.items.get(index), index);
		((RankItemView)rootLayout).setSelectedState(index == this.host.selectedIndex);
		
		return rootLayout;
	}
	
	/**
	 * Keeps the same list object across calls; passing null makes ArrayList.addAll throw after the
	 * clear.
	 */
	public void setItems(ArrayList items) {
		if(this.items == null) {
			this.items = new ArrayList();
		} else {
			this.items.clear();
		}
		this.items.addAll(items);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
}
