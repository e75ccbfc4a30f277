/*
 * Serves a list of CardItem objects as ItemView rows. Each row size comes from the
 * "i_label_normal" region, with 20 added to its height. getView builds an ItemView on the first
 * call and otherwise resizes the recycled view with a(width, height), then binds the item at the
 * given index in both cases.
 */
package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.c.a_2;
import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.policy.ListAdapter;

final class ItemListAdapter implements ListAdapter {
	final ChargeScene scene;
	private ArrayList items;
	private float itemWidth;
	private float itemHeight;
	
	public ItemListAdapter (ChargeScene scene, ArrayList items) {
		this.scene = scene;
		org.andengine.opengl.c.c.b region = (org.andengine.opengl.c.c.b)scene.textures.get("i_label_normal");
		itemWidth = region.d();
		itemHeight = region.e() + 20f;
		setItems(items);
	}
	
	@Override
	public int getCount() {
	    return items != null ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int index) {
	    // No range check: an index outside 0..getCount()-1 throws from ArrayList.get.
	    return items != null ? items.get(index) : null;
	}
	
	@Override
	public a_2 getView(org.andengine.c.d.c recycledView, Object currentItem, int index, float width, float height ) {	
		if (recycledView == null) {
	        recycledView = new ItemView(scene, (CardItem)items.get(index), width, height, itemWidth, itemHeight, scene.activity.h());
	        recycledView.a(org.andengine.d.d.a.i);
	    } else {
	    	recycledView.a(width, height);
	    }
		((ItemView)recycledView).setItem((CardItem)items.get(index));
	    return recycledView;
	}
	
	/**
	 * The items are copied into this adapter's own list, so later changes to the caller's list are
	 * not seen; a null argument throws at addAll.
	 */
	public void setItems(ArrayList items) {
	    if (this.items == null) {
	        this.items = new ArrayList();
	    } else {
	        this.items.clear();
	    }
	    this.items.addAll(items);
	}

	@Override
	public int getItemViewType(int index) {
		// All rows share one type, so any recycled view can serve any index.
		return 0;
	}
}
