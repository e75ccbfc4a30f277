/*
 * One row for a CardItem, built from a three-tile background, a "vang" highlight sprite and two
 * text labels. setItem picks between two layouts. With a real label, the amount is centred in a
 * 210-unit span and the name sits to the left of the highlight, on tile 0. Without one, the amount
 * is centred in the row and tile 2 shows. The touch handler switches between tiles 0 and 1 and
 * leaves tile 2 alone.
 */
package vn.me.magestrike.exchange;

import android.text.TextUtils;

import org.andengine.d.a_2;
import vn.me.magestrike.model.CardItem;

final class ItemView extends ScrollContainer {
	final ChargeScene scene;
	private TiledSprite background;
	private ButtonSprite highlight;
	private TextLabel valueText, nameText;
	private CardItem item;
	
	public ItemView(ChargeScene scene, CardItem item, float width, float height, float w, float h, org.andengine.opengl.d.e mVertexBufferObjectManager) {
		super(width, height, w, h, mVertexBufferObjectManager);
		this.scene = scene;
		org.andengine.opengl.d.e manager = scene.activity.h();
		org.andengine.d.d.a color = new org.andengine.d.d.a(1f, 234f / 255f, 191f / 255f);
		org.andengine.opengl.c.c.b region = (org.andengine.opengl.c.c.b)scene.textures.get("i_label_normal");
		background = new TiledSprite(offsetX(region.d()), offsetY(region.e()), region.d(), region.e(), 
				new org.andengine.opengl.c.c.f(scene.atlas, region, (org.andengine.opengl.c.c.b)scene.textures.get("i_label_click"), 
				(org.andengine.opengl.c.c.b)scene.textures.get("i_khunglabel")), manager);
		region = (org.andengine.opengl.c.c.b)scene.textures.get("vang");
        highlight = new ButtonSprite(300, offsetY(region.e()), region, manager);
		nameText = new TextLabel(0, offsetY(scene.font.d()), background.D(), scene.font.d(), scene.font, "", 15, new org.andengine.c.f.d(a_2.LEFT), manager);
		nameText.a(color);
		valueText = new TextLabel(0, 0, background.D(), scene.font.d(), scene.font, "", 30, new org.andengine.c.f.d(), manager);
		valueText.a(color);
		c(background);
		c(valueText);
		c(nameText);
		c(highlight);
		setItem(item);
	}
	
	private float offsetY(float height) {
		// Returns half the gap between C and the given height, e.g. C 60 and height 20 give 20.
		return (C - height) * 0.5f;
	}
	
	private float offsetX(float width) {
		return (B - width) * 0.5f;
	}
	
	public CardItem getItem() {
		return item;
	}
	
	public void setItem(CardItem item) {
		this.item = item;
		if (item != null) {
			valueText.a(item.amount);			
			// A label counts only if it is non-empty and not "0" after trimming; whitespace-only
			// labels fall to the else branch.
			if (!TextUtils.isEmpty(item.label) && !"0".equalsIgnoreCase(item.label.trim()) && !"".equalsIgnoreCase(item.label.trim())) {
				// Example: an F() of 50 gives x = (210 - 50) * 0.5 = 80.
				valueText.a((210f - valueText.F()) * 0.5f, offsetY(valueText.G()));
				nameText.a(item.label);
				// The name is placed so that it ends 10 units before the highlight's g().
				nameText.a(highlight.g() - 10f - nameText.F(), offsetY(nameText.G()));
				nameText.a(true);
				highlight.a(true);
				background.c(0);
			} else {
				nameText.a("");				
				highlight.a(false);
				valueText.a(offsetX(valueText.F()), offsetY(valueText.G()));
				background.c(2);
			}
		} else {
			valueText.a("");
			nameText.a("");
			highlight.a(false);
		}
	}

	@Override
	public boolean a(org.andengine.input.a.a_2 event, float localX, float localY) {	
		// Tile 2 marks a row with no label, and such a row ignores touch; other rows show tile 1
		// while f() holds.
		if (background.S() < 2) {
			if (event.f()) {
				background.c(1);
			} else {
				// The tile goes back to 0, except when this test passes and g() is false; then the
				// tile stays.
				if (!event.i() && b(event.b(), event.c())) {
					if (event.g()) {
						background.c(0);
					}
				} else {
					background.c(0);
				}			
			}
		}
		// Returns true whatever the tile.
		return true;
	}
}
