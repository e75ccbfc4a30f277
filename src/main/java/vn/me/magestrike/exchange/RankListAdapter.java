package vn.me.magestrike.exchange;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.color.Color;

import vn.me.magestrike.model.PlayerData;
import vn.me.magestrike.policy.ListAdapter;

/**
 * Supplies RankItemView rows for a list of PlayerData and passes its type to every row.
 */
final class RankListAdapter implements ListAdapter {
	
	final SocialScene host;

	private ArrayList items;
	private byte type;
	
	private float itemWidth;
	private float itemHeight;

	public RankListAdapter(SocialScene SocialScene, byte type, ArrayList items) {
		this.host = SocialScene;
		this.type = type;
		
		// Rows are 100 px wider than host.itemFrame.
		this.itemWidth = SocialScene.itemFrame.getWidth() + 100f;
		
		this.itemHeight = SocialScene.itemFrame.getHeight();
		
		setItems(items);
	}
	
	@Override
	public int getCount() {
		return items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return this.items != null && index >= 0 && index < this.items.size() ? this.items.get(index) : null;
	}

	@Override
	public IEntity getView(Rectangle convertView, Object itemData,
			int index, float pX, float pY) {
		Rectangle rootLayout;
		// A recycled view is only moved, then rebound below, so every row's content and selection
		// come from bindRank and setSelectedState.
		if(convertView == null) {
			// fails on an index outside the list before a view is built
			this.items.get(index);
			rootLayout = new RankItemView(this.host, this.type, pX, pY, this.itemWidth, this.itemHeight, this.host.activity.getVertexBufferObjectManager());
			rootLayout.setColor(Color.TRANSPARENT);
		} else {
			rootLayout = convertView;
			rootLayout.setPosition(pX, pY);
		}
		
		((RankItemView)rootLayout).bindRank((PlayerData)this.items.get(index), index);
		((RankItemView)rootLayout).setSelectedState(index == this.host.selectedIndex);
		
		return rootLayout;
	}
	
	/**
	 * Copies into the adapter's own list, keeping the same instance. A null argument throws from
	 * addAll.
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
		// One view type, so any recycled row fits any index.
		return 0;
	}
}
