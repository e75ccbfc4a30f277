/*
 * Draws one grid cell: a header strip plus an 85 by 85 frame holding a selection frame, the item
 * icon, a quantity text and an overlay. The owning grid sets the highlighted and marked flags and
 * then calls setItem. setItem picks the header texture by column side and loads and caches the
 * icon when the item changes. It then updates the overlay, selection frame, quantity text and
 * tint. reset releases the textures this slot created and detaches its children.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;

import org.andengine.c.f.a_2;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.util.AppUtils;

public final class ItemSlot extends ClippedSprite 
{
	private Item item;
	private ClippedSprite selectionFrame,
						  overlay,
						  iconFrame,
						  frame,
						  header;
	private a_2 countText;
	protected IconSprite sprite;
	
	private IconSprite background;
	
	private org.andengine.opengl.c.c.b texture;
	/**
	 * Backing textures this slot created. The shared textureCache holds only their regions, and
	 * reset calls m() on each texture.
	 */
	private ArrayList loadedTextures = new ArrayList();
	
	private SelectionListener listener;
	
	private boolean highlighted = false;
	private boolean marked = false;
	
	private org.andengine.opengl.c.c.b highlightTexture,
						   normalTexture;
	
	private final SparseArray textureCache;
	
	public ItemSlot(float px, float py, IconSprite icon,
			org.andengine.opengl.c.c.b headerTR, org.andengine.opengl.c.c.b headerTR2,
			org.andengine.opengl.c.c.b segment,
			org.andengine.opengl.c.c.b selFormTR,
			org.andengine.opengl.d.e vbo,
			final SparseArray cache,final SelectionListener listener,
			org.andengine.opengl.a.a_2 font)
	{
		super(px, py, 100, 100, headerTR, vbo);
		
		texture = icon.texture;
		sprite = icon;
		textureCache = cache;
		this.listener = listener;
		
		this.highlightTexture = headerTR;
		this.normalTexture = headerTR2;
		
		background = new IconSprite(headerTR);
		
		// Header sits at y 66.67 with height 100 / 3, the last third of the slot's 100 height.
		header = new ClippedSprite(0, 66.66667f, 100, (float)100 / 3,background,vbo);
		c(header);
		header.setParent(this);
		header.disableCascade();
		
		frame = new ClippedSprite(7.5f, 7.5f, 85, 85, texture, vbo);
		c(frame);
		frame.setParent(this);
		
		selectionFrame = new ClippedSprite(0, 0, frame.D(),
				frame.E(), selFormTR,vbo);
		frame.c(selectionFrame);
		selectionFrame.setParent(frame);
		
		selectionFrame.a(false);
		
		iconFrame = new ClippedSprite(10, 10, frame.D() - 20, frame.E() - 20, sprite,vbo);
		frame.c(iconFrame);
		iconFrame.setParent(frame);
		
		countText = new a_2(
				0,
				0,
				font,
				"10",
				30,
				new org.andengine.c.f.d(org.andengine.d.a_2.RIGHT),
				K());
		countText.a(0, frame.I() - countText.I() + 2);
		countText.a(1, 1, 1);
		countText.m(frame.D() - 8.0f);
		countText.a(org.andengine.c.f.e.WORDS);
		frame.c(countText);
		
		float ow = 60;
		float oh = 66;
		// The 60 by 66 overlay is centred in the frame by halving the leftover width and height.
		overlay = new ClippedSprite((frame.D() - ow) / 2, (frame.E() - oh) / 2, ow, oh,segment,vbo);
		frame.c(overlay);
		overlay.setParent(frame);
		overlay.a(false);
	}
	
	public Item updateChildren()
	{
		// Returns the last non-null item given to setItem. A null call does not clear it.
		return item;
	}
	
	public void reset()
	{
		for (org.andengine.opengl.c.a.a.a_2 t : (ArrayList<org.andengine.opengl.c.a.a.a_2>)loadedTextures) {
			t.m();
		}
		loadedTextures.clear();
		// After this, loadedTextures and sprite are null, and setItem dereferences both when
		// loading an icon, so reset ends the slot's use.
		loadedTextures = null;
		
		sprite = null;
		texture = null;
		listener = null;
		item = null;
		
		if (header != null) header.setParent(null);
		if (overlay != null) overlay.setParent(null);
		if (selectionFrame != null) selectionFrame.setParent(null);
	}
	
	public void setItem(final org.andengine.opengl.c.e pGLState,Item item,boolean isLeft)
	{
		// Left columns use headerTR, right columns use headerTR2.
		if (isLeft)
			background.setRegion(highlightTexture, header);
		else
			background.setRegion(normalTexture, header);

		if (item == null) {
			this.frame.setEnabled(false);
			this.frame.b(false);
		} else {
			this.frame.setEnabled(true);
			this.frame.b(true);
			// Compares by reference, so a new Item object with the same iconId still goes through
			// the lookup, which then hits the cache.
			if (this.item != item) {
				this.item = item;

				if (textureCache != null && item.iconId != -1) {
					// Load texture before setting it

					org.andengine.opengl.c.c.b t = (org.andengine.opengl.c.c.b) textureCache
							.get(item.iconId,null);
					if (t == null) {
						ImageCache.getInstance();
						// The file name is the md5 hex of ImageCache.buildPath(10, iconId),
						// resolved through AppUtils.getImagePath.
						File rawImg = new File(AppUtils.getImagePath(String.valueOf(AppUtils
								.md5Hex(ImageCache.buildPath(
										10,
										item.iconId)))));
						
						org.andengine.opengl.c.a.a.a_2 bt;
						if (rawImg.exists())
						{
							org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(rawImg);
							bt = new org.andengine.opengl.c.a.a.a_2(pGLState,source.c(),source.d(),org.andengine.opengl.c.f.b);
							t = org.andengine.opengl.c.a.a.b.a(bt, source, 0);
						}
						else
						{
							// With no file an 8x8 texture is still created and loaded, but t stays
							// null. Nothing is cached, and the icon falls back to the slot's default
							// region.
							bt = new org.andengine.opengl.c.a.a.a_2(pGLState, 8, 8,
									org.andengine.opengl.c.f.b);
						}
							
						// Every created texture, the 8x8 one included, gets f() and is tracked so
						// reset can release it.
						bt.f();
						loadedTextures.add(bt);
						
						if (t != null)
							textureCache.put(item.iconId, t);
					}
					sprite.setRegion(t != null ? t : texture, iconFrame);
				} else {
					sprite.setRegion(texture, iconFrame);
				}
			}

			// Quantity is shown only for category 4 items with a positive count.
			if (item.category == 4
					&& item.quantity > 0) {
				try
				{
					countText.a(item.quantity + "");
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				countText.a(true);
			} else
				countText.a(false);

			// The grid sets these flags before each call, and they apply only to non-null items.
			if (this.highlighted == true) {
				overlay.a(true);
				overlay.refreshCrop();
			} else {
				overlay.a(false);
			}

			if (this.marked == true) {
				selectionFrame.a(true);
				selectionFrame.refreshCrop();
			} else {
				selectionFrame.a(false);
			}
			
			// Example: Y 0 gives 1, Y 0.25 gives 1 - 0.5 = 0.5, and any Y above 0.5 gives 0.
			if (frame.Y != 0.0f)
			{
				if (frame.Y > 0.5)
				{
					countText.h(0.0f);
				}
				else
				{
					countText.h(1 - frame.Y * 2);
				}
			}
			else
				countText.h(1);
				
			// Example: requiredLevel 5 against a selection index of 3 tints all four sprites to
			// 0.6. Equal values keep the full tint.
			if (item.requiredLevel > Session.profile.selection.index)
			{
				frame.a(0.6f,0.6f,0.6f,1.0f);
				selectionFrame.a(0.6f,0.6f,0.6f,1.0f);
				overlay.a(0.6f,0.6f,0.6f,1.0f);
				iconFrame.a(0.6f,0.6f,0.6f,1.0f);
			}
			else
			{
				frame.a(1.0f,1.0f,1.0f,1.0f);
				selectionFrame.a(1.0f,1.0f,1.0f,1.0f);
				overlay.a(1.0f,1.0f,1.0f,1.0f);
				iconFrame.a(1.0f,1.0f,1.0f,1.0f);
			}
		}
	}
	
	@Override
	protected void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera) {
	}
	
	@Override
	public boolean c()
	{
		// Reports false while the frame is disabled, which is the case after setItem(null).
		if (!frame.getEnabled()) return false;
		return super.c(); 
	}
	
	public void notifyChoice(boolean selected)
	{
		// The listener is called only for a present item with an enabled frame.
		if (item != null && frame.getEnabled())
			listener.onItemSelected(item, selected);
	}
	
	public void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
	}
	
	public void setMarked(boolean marked)
	{
		this.marked = marked;
	}
}
