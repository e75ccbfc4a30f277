/*
 * Runs the in-battle item panel. When collapsed, it shows a 64 by 64 buff icon at (714, 308). A
 * touch on the icon expands it into a full-screen dimming bar, a layout background, two ItemGrids
 * of ItemButtons and a help sprite. Selections from either grid go to ItemSelectListener, which
 * calls showItemInfo to redraw the help sprite with the chosen hero's details. updateSlot,
 * clearSlot and resetSlots change slot countdowns, but only for the local player. The constructor
 * reads GameObject.globals and QueueState, so both must be set up before it runs.
 */
package vn.me.magestrike.battle;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import vn.me.magestrike.R;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Renderer;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.glsurfaceview.TextureManager;
import vn.me.magestrike.glsurfaceview.TextureSprite;
import vn.me.magestrike.model.Hero;
import vn.me.magestrike.inventory.QueueState;
import vn.me.magestrike.util.AppUtils;

public final class ItemPanel
{
	private boolean expanded = false;

	public int width = 64;
	public int height = 64;

	private Vector2 position = new Vector2();

	/**
	 * Sets the layout sprite's size. layoutHeight also fixes the bottom edge (54 + 381 = 435) of
	 * the area that keeps the panel open.
	 */
	private final int layoutWidth = 448;
	private final int layoutHeight = 381;

	private Vector2 openPosition;

	private TextureSprite buffSprite;
	private TextureSprite layerSprite;
	private TextureSprite barSprite;

	private TextureSprite helpSprite;

	private ItemGrid equipGrid, inventoryGrid;

	ItemButton[] equipSlots, inventorySlots;

	/**
	 * Holds the id whose details are in the help sprite; -1 means none. showItemInfo does nothing
	 * while the same id is selected again.
	 */
	private int selectedId = -1;

	private SelectionListener selectionListener;

	public ItemPanel(TextureManager textures)
	{
		openPosition = new Vector2(352, 54);
		selectionListener = new ItemSelectListener(this);
		position.x = 714;
		position.y = 308;
		buffSprite = new TextureSprite(textures.loadTexture(R.drawable.buff), width, height);
		barSprite = new TextureSprite(textures.loadTexture(R.drawable.bar),
			GameObject.globals.screenConfig.screenWidth, GameObject.globals.screenConfig.screenHeight);

		barSprite.setColor(15, 15, 15, 100);

		QueueState state = QueueState.getInstance();
		TextureSprite slotBorder = new TextureSprite(
			textures.loadTexture(R.drawable.item_seleted), 64, 64);

		barSprite.setColor(15, 15, 15, 100);

		equipGrid = new ItemGrid(165, 260);

		ArrayList<Integer> equipItems = new ArrayList<Integer>();
		// Each equipment slot takes a friend hero's stamina value as its item id, in list order.
		// showItemInfo and updateSlot match slots by that same value.
		for (Hero hero : (ArrayList<Hero>) state.friends)
		{
			equipItems.add(hero.stamina);
		}

		equipSlots = new ItemButton[equipItems.size()];
		for (int i = 0; i < equipSlots.length; i++)
		{
			ItemButton slot = new ItemButton(
				textures, equipItems.get(i), slotBorder);
			equipSlots[i] = slot;
		}
		equipGrid.setItems(equipSlots, 3);
		equipGrid.setListener(selectionListener);

		inventoryGrid = new ItemGrid(62, 92);
		ArrayList<Integer> inventoryItems = state.getSentItems();
		inventorySlots = new ItemButton[inventoryItems.size()];
		for (int i = 0; i < inventorySlots.length; i++)
		{
			ItemButton slot = new ItemButton(
				textures, inventoryItems.get(i), slotBorder);
			inventorySlots[i] = slot;
		}
		inventoryGrid.setItems(inventorySlots, 1);
		inventoryGrid.setListener(selectionListener);

		layerSprite = new TextureSprite(textures.loadTexture(
			R.drawable.layer_item_ingame), layoutWidth, layoutHeight);

		// The help sprite starts with the generic help text, and drawItemInfo later replaces its
		// bitmap with a hero's details.
		helpSprite = new TextureSprite(textures.loadTexture(
			new HelpTextSource(this), true), 170, 340);
	}

	private void drawItemInfo(Hero hero)
	{
		// A null hero leaves the current help bitmap in place.
		if (hero != null)
		{
			int maxHeight = 256 * 2;
			Bitmap canvas = Bitmap.createBitmap(256, maxHeight, Bitmap.Config.ARGB_8888);

			int measured = 0;

			if (hero.name != null)
			{
				// Each drawWrappedText result is added to measured, which becomes the next call's
				// vertical offset. This stacks the name, the two stat lines and the portrait text
				// downward on the 512-pixel canvas.
				measured += AppUtils.drawWrappedText(
					canvas, hero.name, 34, Color.argb(255, 255, 0, 0),
					2, measured, canvas.getWidth(), true);
			}

			String luckString = GameObject.globals.screenConfig.context.getString(R.string.the_luc)
				+ " " + hero.wis;
			if (luckString != null)
			{
				measured += AppUtils.drawWrappedText(canvas,
					luckString, 30, Color.argb(255, 255, 255, 255),
					1, measured, canvas.getWidth(), true);
			}

			String stoneString = GameObject.globals.screenConfig.context.getString(R.string.stone)
				+ " " + hero.agi;
			if (stoneString != null)
			{
				measured += AppUtils.drawWrappedText(canvas,
					stoneString, 30, Color.argb(255, 255, 255, 255),
					1, measured, canvas.getWidth(), true);
			}

			if (hero.portrait != null)
			{
				measured += AppUtils.drawWrappedText(canvas, hero.portrait,
					30, Color.argb(255, 255, 255, 255),
					1, measured, canvas.getWidth(), true);
			}

			helpSprite.setBitmap(canvas, true);
		}
	}

	public final void draw()
	{
		Renderer renderer = GameObject.globals.renderer;
		// The grids update only while expanded. Draw layers run bar 20, layout 20, help 22, and
		// the help is drawn at x = 352 + 278 = 630. The bar is queued first, so it stays under
		// the layout.
		if (expanded)
		{
			renderer.draw(barSprite, Vector2.PositionFactory.create(0f, 0f), 20, false);

			equipGrid.update();
			inventoryGrid.update();

			renderer.draw(layerSprite, openPosition, 20, false);

			renderer.draw(helpSprite, Vector2.PositionFactory.create(
				openPosition.x + 278, 70), 22, false);
		}
		else
		{
			// When collapsed, only the buff icon is drawn and the grids are not updated.
			renderer.draw(buffSprite, position, 22, false);
		}
	}

	public final void drag(float startX, float currentX)
	{
		// Drags are ignored while collapsed. hover, by contrast, always reaches both grids.
		if (expanded)
		{
			equipGrid.drag(startX, currentX);
			inventoryGrid.drag(startX, currentX);
		}
	}

	public final void resetSlots(int playerId)
	{
		// Only a playerId equal to the local player's ticks the slots, and then it ticks every
		// slot in both grids.
		if (playerId == GameObject.globals.localPlayer.playerId)
		{
			for (ItemButton slot : equipSlots)
			{
				slot.tickCountdown();
			}
			for (ItemButton slot : inventorySlots)
			{
				slot.tickCountdown();
			}
		}
	}

	public final void showItemInfo(int itemId, int slotList)
	{
		if (selectedId != itemId)
		{
			// selectedId is set before the search. If no hero matches, a repeated call with the
			// same id does not search again.
			selectedId = itemId;
			QueueState queue = QueueState.getInstance();
			switch (slotList)
			{
			// A slotList of 0 searches friends for the equipment grid, and 1 searches invites for
			// the inventory grid. The first hero whose stamina equals itemId is drawn. Any other
			// slotList draws nothing.
			case 0:
				for (Hero hero : (ArrayList<Hero>) queue.friends)
				{
					if (hero.stamina == itemId)
					{
						drawItemInfo(hero);
						break;
					}
				}
				break;
			case 1:
				for (Hero hero : (ArrayList<Hero>) queue.invites)
				{
					if (hero.stamina == itemId)
					{
						drawItemInfo(hero);
						break;
					}
				}
				break;
			}
		}
	}

	public final boolean isActive()
	{
		return expanded;
	}

	public final void updateSlot(Hero item)
	{
		// Only items whose gold equals the local player's id are applied. In each grid, the first
		// slot with a matching id is locked, with the item's classId as its countdown.
		if (item.gold == GameObject.globals.localPlayer.playerId)
		{
			for (ItemButton slot : equipSlots)
			{
				if (item.stamina == slot.itemId)
				{
					slot.lockWithCountdown(item.classId);
					break;
				}
			}
			for (ItemButton slot : inventorySlots)
			{
				if (item.stamina == slot.itemId)
				{
					slot.lockWithCountdown(item.classId);
					break;
				}
			}
		}
	}

	public final void onTouch(float ex, float ey)
	{
		if (!expanded)
		{
			if (AppUtils.isInsideRect(ex, ey, position.x, position.x + width,
				position.y, position.y + height))
			{
				expanded = true;
			}
		}
		else
		{
			// The open hit area spans x 352 to 633 and y 54 to 435. Touches right of 633,
			// including most of the help text drawn from x 630, collapse the panel.
			if (!AppUtils.isInsideRect(ex, ey,
				openPosition.x, 633,
				openPosition.y, openPosition.y + layoutHeight))
			{
				expanded = false;
			}
		}

		// This check runs after the state change, so the touch that opens the panel also presses
		// both grids.
		if (expanded)
		{
			equipGrid.press();
			inventoryGrid.press();
		}
	}

	public final void clearSlot(Hero item)
	{
		if (item.gold == GameObject.globals.localPlayer.playerId)
		{
			for (ItemButton slot : equipSlots)
			{
				if (item.stamina == slot.itemId)
				{
					// Matches slots the same way as updateSlot, but sets the countdown to 0.
					slot.lockWithCountdown(0);
					break;
				}
			}
			for (ItemButton slot : inventorySlots)
			{
				if (item.stamina == slot.itemId)
				{
					slot.lockWithCountdown(0);
					break;
				}
			}
		}
	}

	public final boolean isOpen()
	{
		return expanded;
	}

	public final void hover(float ex, float ey)
	{
		equipGrid.hover(ex, ey);
		inventoryGrid.hover(ex, ey);
	}

	public final ItemButton[] getEquipSlots()
	{
		return equipSlots;
	}

	public final ItemButton[] getInventorySlots()
	{
		return inventorySlots;
	}
}
