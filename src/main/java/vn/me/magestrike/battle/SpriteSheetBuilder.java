/*
 * Composes a mob's look into nine tile bitmaps that form a 3 by 3 sheet. build allocates the tiles
 * and collects item ids by rarity. It then calls drawTile for a base layer chosen by team, a gem
 * layer or team default, a stone layer or team default, and optional sphere and felt layers. Later
 * layers are drawn over earlier ones. drawTile reads region records for an id and copies each
 * region into the tile it falls in.
 */
package vn.me.magestrike.battle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.ArrayList;

import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.model.Item2;
import vn.me.magestrike.model.Mob;
import vn.me.magestrike.model.Pack;
import vn.me.magestrike.util.AppUtils;

public final class SpriteSheetBuilder
{
	private static int tileWidth = 128;
	private static int tileHeight = 128;
	private static int gridCols = 3;
	private static int gridRows = 3;
	private static int sheetWidth = tileWidth * 3;
	private static int sheetHeight = tileHeight * 3;
	private static int textureWidth = 128;
	private static int textureHeight = 128;
	private static float scaleX = (float) textureWidth / tileWidth;
	private static float scaleY = (float) textureHeight / tileHeight;

	/**
	 * This block overwrites the field initializers. Pack.maxWidth and Pack.maxHeight are read
	 * once, when the class is first initialized, so they must hold their final values by then.
	 * Texture sizes are rounded down to a power of two: a tile of 150 gives a texture of 128 and a
	 * scale of about 0.853.
	 */
	static
	{
		tileWidth = Pack.maxWidth;
		tileHeight = Pack.maxHeight;
		textureWidth = AppUtils.roundDownToPowerOfTwo(tileWidth);
		textureHeight = AppUtils.roundDownToPowerOfTwo(tileHeight);
		gridCols = 3;
		gridRows = 3;
		sheetWidth = tileWidth * 3;
		sheetHeight = tileHeight * 3;
		scaleX = (float) textureWidth / tileWidth;
		scaleY = (float) textureHeight / tileHeight;
	}

	private int mode = 0;
	private ArrayList items;

	public SpriteSheetBuilder(Mob mob)
	{
		items = mob.drops.items;
		mode = mob.team;
	}

	private static void drawTile(Bitmap bitmaps[], int id)
	{
		Bitmap texture = ImageCache.getInstance().loadBitmap(7, id, false);
		Context context = GameObject.globals.screenConfig.context;
		int texCoords[] = AppUtils.loadIntArray(id);
		if (texture != null && texCoords != null && bitmaps != null)
		{
			// sheetWidth is tileWidth times 3, so one cell equals one tile, and the rescale to
			// tile size below leaves the values unchanged.
			int gridItemWidth = sheetWidth / gridCols;
			int gridItemHeight = sheetHeight / gridRows;
			// Each record is 8 ints. Elements 4 to 7 are a rectangle in sheet coordinates that is
			// mapped into one tile; elements 0 to 3 are passed unchanged as the other rectangle. A
			// trailing partial record is ignored.
			for (int i = 0; i <= texCoords.length - 8; i += 8)
			{
				Rect sourceRect = new Rect(texCoords[i + 4], texCoords[i + 5],
					texCoords[i + 6], texCoords[i + 7]);
				// The cell comes from the top-left corner only. With tiles of 150, the rectangle
				// (310, 20, 400, 120) falls in slot 2, shifts to (10, 20, 100, 120), and scales to
				// (9, 17, 85, 102).
				int column = sourceRect.left / gridItemWidth;
				int row = sourceRect.top / gridItemHeight;
				int slot = row * gridCols + column;
				sourceRect.offsetTo(
					sourceRect.left - column * gridItemWidth,
					sourceRect.top - row * gridItemHeight);
				sourceRect.left = (sourceRect.left * tileWidth) / gridItemWidth;
				sourceRect.right = (sourceRect.right * tileWidth) / gridItemWidth;
				sourceRect.top = (sourceRect.top * tileHeight) / gridItemHeight;
				sourceRect.bottom = (sourceRect.bottom * tileHeight) / gridItemHeight;

				// Scale from tile size to texture size.
				sourceRect.left = Math.round(scaleX * sourceRect.left);
				sourceRect.right = Math.round(scaleX * sourceRect.right);
				sourceRect.top = Math.round(scaleY * sourceRect.top);
				sourceRect.bottom = Math.round(scaleY * sourceRect.bottom);

				Rect destRect = new Rect(texCoords[i], texCoords[i + 1],
					texCoords[i + 2], texCoords[i + 3]);

				if (slot >= 0 && slot < bitmaps.length)
				{
					Bitmap canvas = bitmaps[slot];
					AppUtils.drawBitmapRegion(canvas, sourceRect, texture, destRect);
				}
			}
		}
		// Recycled after every region has been drawn, or at once when nothing could be drawn.
		if (texture != null)
		{
			texture.recycle();
		}
	}

	public final Bitmap[] build()
	{
		System.gc();

		Bitmap maps[] = new Bitmap[gridCols * gridRows];
		for (int i = 0; i < maps.length; i++)
		{
			maps[i] = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		}

		int gemId = -1;
		int sphereId = -1;
		int stoneId = -1;
		int feltId = -1;
		// A later item of the same rarity replaces an earlier one, and rarities outside 0 to 3 are
		// ignored.
		for (int i = 0; i < items.size(); i++)
		{
			Item2 item = (Item2) items.get(i);
			switch (item.rarity)
			{
			case 0:
				feltId = item.id;
				break;
			case 1:
				stoneId = item.id;
				break;
			case 2:
				sphereId = item.id;
				break;
			case 3:
				gemId = item.id;
				break;
			}
		}

		if (mode == 0)
		{
			drawTile(maps, -7);
		}
		else
		{
			drawTile(maps, -6);
		}

		if (gemId != -1)
		{
			drawTile(maps, gemId);
		}
		else if (mode == 0)
		{
			drawTile(maps, -2);
		}
		else
		{
			drawTile(maps, -1);
		}

		if (stoneId != -1)
		{
			drawTile(maps, stoneId);
		}
		else if (mode == 0)
		{
			drawTile(maps, -4);
		}
		else
		{
			drawTile(maps, -3);
		}

		if (sphereId != -1)
		{
			drawTile(maps, sphereId);
		}

		if (feltId != -1)
		{
			drawTile(maps, feltId);
		}

		return maps;
	}
}
