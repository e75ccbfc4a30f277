/*
 * Builds a confirmation popup for the research actions and lays it out again for each action type.
 * The constructor reads every texture from the passed map by key, builds the sprites, labels, two
 * TextButtons and an ItemDetailPanel once, and attaches them. showConfirmation then moves these
 * children, switches them with true or false for type 1, 2, 3, 4 or 7, and fills in names and
 * costs. show and hide register and unregister the popup and its buttons with the scene, and show
 * handles a button only when its c() holds after that layout. Types 2 and 4 take their button
 * textures from setButtonTextures alone, and setResearchState fills the panel that type 7 shows.
 */
package vn.me.magestrike.ui;

import java.util.HashMap;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;
import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.model.Item;

public final class ResearchConfirmDialog extends MessageDialog {

	/**
	 * Set only through setButtonTextures. The constructor's locals named stoneTexture and
	 * goldTexture shadow these fields and hold region textures instead.
	 */
	private org.andengine.c.e.d goldTexture, stoneTexture, goldTextureAlt, stoneTextureAlt;
	/**
	 * Element icons. The type 4 switch picks one of them for the cost sprite.
	 */
	private org.andengine.opengl.c.c.b fireTexture, waterTexture, woodTexture, earthTexture, windTexture;
	/**
	 * Each one goes to selectItem in one confirmation type.
	 */
	private org.andengine.opengl.c.c.b transformNpcTexture, levelNpcTexture, addMagicNpcTexture, strengthenNpcTexture, resetNpcTexture;
	private IconSprite stoneIcon;
	private org.andengine.c.e.f stoneSprite;
	private IconSprite goldIcon;
	private org.andengine.c.e.f goldSprite;
	private a_2 stoneLabel;
	private a_2 goldLabel;
	private a_2 messageLabel;
	private org.andengine.c.e.f costStoneSprite;
	private a_2 costStoneLabel;
	private org.andengine.c.e.f costGoldSprite;
	private a_2 costGoldLabel;
	private a_2 titleLabel;
	private TextButton stoneButton;
	private TextButton goldButton;
	private IconSprite costIcon;
	private org.andengine.c.e.f costSprite;
	private ItemDetailPanel panel;

	public ResearchConfirmDialog(BaseGameActivity context,
			org.andengine.c.c.b scene, org.andengine.opengl.a.a_2 bodyFont, String replaceTextId,
			org.andengine.opengl.c.c.b topBackground,
			org.andengine.opengl.c.c.b topBorder,
			org.andengine.opengl.c.c.b closeButton,
			HashMap map) {
		super(context,
				scene,
				bodyFont,
				replaceTextId,
				topBackground,
				topBorder,
				closeButton,
				(org.andengine.opengl.c.c.b) map.get("dialog_ok"),
				(org.andengine.opengl.c.c.b) map.get("dialog_ok_click"));

		// These locals shadow the fields of the same names. They feed the sprites built here,
		// while those fields keep their values until setButtonTextures runs.
		final org.andengine.opengl.c.c.b stoneTexture = (org.andengine.opengl.c.c.b) map.get("stone");
		final org.andengine.opengl.c.c.b goldTexture = (org.andengine.opengl.c.c.b) map.get("gold");
		final org.andengine.opengl.c.c.b okButton = (org.andengine.opengl.c.c.b) map.get("dialog_ok");
		final org.andengine.opengl.c.c.b okClickButton = (org.andengine.opengl.c.c.b) map.get("dialog_ok_click");
		fireTexture = (org.andengine.opengl.c.c.b) map.get("hoa");
		waterTexture = (org.andengine.opengl.c.c.b) map.get("thuy");
		woodTexture = (org.andengine.opengl.c.c.b) map.get("moc");
		earthTexture = (org.andengine.opengl.c.c.b) map.get("tho");
		windTexture = (org.andengine.opengl.c.c.b) map.get("phong");
		transformNpcTexture = (org.andengine.opengl.c.c.b) map.get("npc_chuyen_hinh_dang");
		levelNpcTexture = (org.andengine.opengl.c.c.b) map.get("npc_chuyen_lv");
		addMagicNpcTexture = (org.andengine.opengl.c.c.b) map.get("npc_kham_nam");
		strengthenNpcTexture = (org.andengine.opengl.c.c.b) map.get("npc_cuong_hoa");
		resetNpcTexture = (org.andengine.opengl.c.c.b) map.get("npc_reset");

		// showConfirmation sets spacing back to 5 on every call, and type 3 then changes it to
		// -50.
		this.scene = scene;
		spacing = 5;

		final org.andengine.d.d.a colorBody = new org.andengine.d.d.a(0.07f, 0.168f, 0.256f);
		final org.andengine.d.d.a colorGreen = new org.andengine.d.d.a(0.18039216f, 0.6509804f, 0.5803922f);
		final org.andengine.d.d.a colorRed = new org.andengine.d.d.a(0.6509804f, 0.21176471f, 0.21176471f);
		final org.andengine.opengl.d.e bufferObjectManager = context.h();

		// center the title
		messageText.a((800 - messageText.D()) * 0.5f, 145);

		// stone sprite
		stoneIcon = new IconSprite(stoneTexture);
		// The x values 250 and 470 match centerX - 70 - 80 and centerX + 70 for a centerX of 400,
		// the spots that types 1 and 2 later compute from the confirm button.
		stoneSprite = new org.andengine.c.e.f(250, 190, stoneIcon, bufferObjectManager);
		stoneSprite.j(80);
		stoneSprite.k(80);
		c(stoneSprite);

		// gold sprite
		goldIcon = new IconSprite(goldTexture);
		goldSprite = new org.andengine.c.e.f(470, 190, goldIcon, bufferObjectManager);
		goldSprite.j(80);
		goldSprite.k(80);
		// The gold sprite and its label start with false. Type 1 is the only branch that passes
		// true to them.
		goldSprite.a(false);
		c(goldSprite);

		// name
		stoneLabel = new a_2(0, stoneSprite.h() + 80 + 10, bodyFont, "", 30, bufferObjectManager);
		stoneLabel.a(colorBody);
		c(stoneLabel);

		goldLabel = new a_2(0, goldSprite.h() + 80 + 10, bodyFont, "", 30, bufferObjectManager);
		goldLabel.a(colorBody);
		goldLabel.a(false);
		c(goldLabel);

		messageLabel = new a_2(0, 0, bodyFont, "", 200, bufferObjectManager);
		messageLabel.a(colorBody);
		// The l() argument follows the global fullscreen flag: 5 when it is set, 0 otherwise.
		if (DisplayState.fullscreen) {
			messageLabel.l(5);
		} else {
			messageLabel.l(0);
		}
		c(messageLabel);

		// stone cost sprite
		costStoneSprite = new org.andengine.c.e.f(325, stoneLabel.h() + stoneLabel.E() + 30, stoneTexture, bufferObjectManager);
		c(costStoneSprite);
		// stone cost label
		costStoneLabel = new a_2(costStoneSprite.g() + costStoneSprite.D() + 5, costStoneSprite.h() + (costStoneSprite.E() - bodyFont.d()) * 0.5f, bodyFont, "", 10, bufferObjectManager);
		costStoneLabel.a(colorGreen);
		c(costStoneLabel);

		// gold cost sprite
		costGoldSprite = new org.andengine.c.e.f(410, costStoneSprite.h(), goldTexture, bufferObjectManager);
		c(costGoldSprite);
		// gold cost label
		costGoldLabel = new a_2(costGoldSprite.g() + costGoldSprite.D() + 5, costGoldSprite.h() + (costGoldSprite.E() - bodyFont.d()) * 0.5f, bodyFont, "", 10, bufferObjectManager);
		costGoldLabel.a(colorRed);
		c(costGoldLabel);

		// title item
		titleLabel = new a_2(0, 0, bodyFont, "", 30, bufferObjectManager);
		titleLabel.a(0.98f, 0.878f, 0.682f);
		c(titleLabel);
		// hide
		confirmButton.a(false);

		// 2 button here
		stoneButton = new TextButton(390 - okButton.d(), 380, okButton, okClickButton, okClickButton, bodyFont, "", 50, bufferObjectManager);
		stoneButton.a(new org.andengine.d.d.a(0.98f, 0.878f, 0.682f));
		stoneButton.a(false);
		c(stoneButton);

		goldButton = new TextButton(410, stoneButton.h(), okButton, okClickButton, okClickButton, bodyFont, "", 50, bufferObjectManager);
		goldButton.a(new org.andengine.d.d.a(0.98f, 0.878f, 0.682f));
		goldButton.a(false);
		c(goldButton);

		costIcon = new IconSprite(fireTexture);
		// Its y is the stone cost sprite's h() + E() minus the icon's e(). Its x of 550 is never
		// changed later.
		costSprite = new org.andengine.c.e.f(550, costStoneSprite.h() + costStoneSprite.E() - costIcon.e(), costIcon, bufferObjectManager);
		costSprite.a(false);
		c(costSprite);

		// Built from the same map and given false here. Only type 7 places it and passes true.
		panel = new ItemDetailPanel(context, scene, map, bodyFont, context.h());
		panel.syncTexts();
		panel.a(false);
		c(panel);
	}

	@Override
	public void release() {
		super.release();
		// Drops the texture references after super.release(). Types 2 and 4 read them, so
		// setButtonTextures must run again before the dialog is reused.
		setButtonTextures(null, null, null, null);
		stoneButton.a((org.andengine.c.e.d) null);
		goldButton.a((org.andengine.c.e.d) null);
	}

	/**
	 *
	 * @param type
	 * 1: thay doi hinh dang <br />
	 * 2: chuyen level <br />
	 * 3: cuong hoa <br />
	 * 4: kham nam <br />
	 * 7: reset <br />
	 */
	public void showConfirmation(int type, org.andengine.opengl.c.c.b stone, String stoneText, org.andengine.opengl.c.c.b gold, String goldText, int magic, long stoneValue, long goldValue) {
		// The three buttons get the same scene.b call that hide makes before the layout decides
		// which of them show adds back.
		scene.b((org.andengine.c.c.e) confirmButton);
		scene.b((org.andengine.c.c.e) goldButton);
		scene.b((org.andengine.c.c.e) stoneButton);

		// Both cost texts are written before any branch, so the D() reads that centre them below
		// see the new numbers.
		costSprite.a(false);
		costStoneLabel.a(String.valueOf(stoneValue));
		costGoldLabel.a(String.valueOf(goldValue));
		// Set back here because type 3 sets -50, which would otherwise carry into the next call.
		spacing = 5;
		// Change level: the stone keeps the left slot and the message sits to its right. The
		// confirm button gets false, and a stone button and a gold button take its place either
		// side of the centre.
		if (type == 2) {
			messageText.a(org.andengine.d.a_2.CENTER);
			messageText.a(context.getString(R.string.research_transform_confirm));
			selectItem(levelNpcTexture, -50);
			messageText.a(messageText.g(), 145);

			// The confirm button's middle, which every branch lays out around. For example, g()
			// 340 and D() 120 give 400.
			float centerX = confirmButton.g() + confirmButton.D() * 0.5f;
			goldSprite.a(false);
			goldLabel.a(false);

			setTitle(context.getString(R.string.research_change_level_confirm), 1.2f);

			stoneSprite.a(centerX - 70 - 80, 190);
			stoneLabel.a(true);

			panel.a(false);
			messageLabel.a(org.andengine.c.f.e.NONE);
			messageLabel.a(context.getString(R.string.research_confirm_level, String.valueOf(magic)));
			messageLabel.a(stoneSprite.g() + stoneSprite.D() + 30,
					stoneSprite.h() + (stoneSprite.E() - messageLabel.E()) * 0.5f);
			messageLabel.a(true);

			// The buttons mirror each other 10 either side of centerX: stone ends at centerX - 10
			// and gold starts at centerX + 10.
			stoneButton.a(centerX - 10 - stoneButton.D(), stoneButton.h());
			goldButton.a(centerX + 10, goldButton.h());

			confirmButton.a(false);
			stoneButton.setText(context.getString(R.string.research_confirm_use_stone));
			// Type 2 uses the Alt pair and type 4 uses the plain pair, both filled by
			// setButtonTextures.
			stoneButton.a(stoneTextureAlt);
			stoneButton.a(true);
			costStoneSprite.a(true);
			costStoneLabel.a(true);
			costGoldSprite.a(true);
			costGoldLabel.a(true);

			// Centres the stone cost under the stone button. With a button D() of 150 and a cost
			// of 30 + 5 + 35 = 70, the sprite starts (150 - 70) / 2 = 40 past the button's g().
			float paddingLeft = costStoneSprite.D() + 5 + costStoneLabel.D();
			costStoneSprite.a(stoneButton.g() + (stoneButton.D() - paddingLeft) * 0.5f, costStoneSprite.h());
			costStoneLabel.a(costStoneSprite.g() + costStoneSprite.D() + 5, costStoneLabel.h());

			goldButton.setText(context.getString(R.string.research_confirm_use_gold));
			goldButton.a(goldTextureAlt);
			goldButton.a(true);

			// The same centring under the gold button. The label is then put 5 past the moved
			// sprite.
			paddingLeft = costGoldSprite.D() + 5 + costGoldLabel.D();
			costGoldSprite.a(goldButton.g() + (goldButton.D() - paddingLeft) * 0.5f, costGoldSprite.h());

			costGoldLabel.a(costGoldSprite.g() + costGoldSprite.D() + 5, costGoldLabel.h());
		} else if (type == 1) {
			messageText.a(org.andengine.d.a_2.CENTER);
			messageText.a(context.getString(R.string.research_transform_confirm));
			selectItem(transformNpcTexture, -50);
			messageText.a(messageText.g(), 145);

			float centerX = confirmButton.g() + confirmButton.D() * 0.5f;

			messageLabel.a(org.andengine.c.f.e.NONE);
			messageLabel.a(context.getString(R.string.research_confirm_transform));
			// Centred on centerX by taking off half its D(), and centred in height on the stone
			// sprite.
			messageLabel.a(centerX - messageLabel.D() * 0.5f, stoneSprite.h() + (stoneSprite.E() - messageLabel.E()) * 0.5f);
			messageLabel.a(true);

			// Only this branch takes the gold region and name from the arguments. The other types
			// pass false to the gold sprite and label.
			goldIcon.setRegion(gold, goldSprite);
			goldSprite.a(centerX + 70, goldSprite.h());
			goldLabel.a(goldText);
			goldLabel.a(goldSprite.g() + (goldSprite.D() - goldLabel.D()) * 0.5f, goldSprite.h() + goldSprite.E() + 10);

			goldSprite.a(true);
			goldLabel.a(true);

			setTitle(context.getString(R.string.research_change_style_confirm), 1.2f);

			stoneSprite.a(centerX - 70 - 80, 190);
			stoneLabel.a(true);

			panel.a(false);
			goldButton.a(false);
			stoneButton.a(false);
			costStoneSprite.a(true);
			costStoneLabel.a(true);
			costGoldSprite.a(true);
			costGoldLabel.a(true);
			confirmButton.a(true);

			// The stone cost ends 20 left of centerX and the gold cost starts 20 right of it. Type
			// 3, and type 4 without the gem, use the same layout.
			costStoneSprite.a(centerX - (costStoneSprite.D() + 5 + costStoneLabel.D()) - 20, costStoneSprite.h());
			costStoneLabel.a(costStoneSprite.g() + costStoneSprite.D() + 5, costStoneLabel.h());

			costGoldSprite.a(centerX + 20, costGoldSprite.h());
			costGoldLabel.a(costGoldSprite.g() + costGoldSprite.D() + 5, costGoldLabel.h());
		} else if (type == 3) {
			messageText.a(org.andengine.d.a_2.CENTER);
			spacing = -50;
			messageText.a(context.getString(R.string.research_cuong_hoa_confirm_title));
			selectItem(strengthenNpcTexture, -65);
			messageText.a(messageText.g(), 145);
			float centerX = confirmButton.g() + confirmButton.D() * 0.5f;

			messageLabel.a(org.andengine.c.f.e.NONE);
			messageLabel.a("");

			goldSprite.a(false);
			goldLabel.a(false);

			setTitle(context.getString(R.string.research_cuong_hoa_confirm), 1.2f);

			stoneSprite.a(centerX - stoneSprite.D() * 0.5f, 190);
			stoneLabel.a(true);

			panel.a(false);
			goldButton.a(false);
			stoneButton.a(false);

			confirmButton.a(true);

			costStoneSprite.a(true);
			costStoneLabel.a(true);
			costGoldSprite.a(true);
			costGoldLabel.a(true);

			costStoneSprite.a(centerX - (costStoneSprite.D() + 5 + costStoneLabel.D()) - 20, costStoneSprite.h());
			costStoneLabel.a(costStoneSprite.g() + costStoneSprite.D() + 5, costStoneLabel.h());

			costGoldSprite.a(centerX + 20, costGoldSprite.h());
			costGoldLabel.a(costGoldSprite.g() + costGoldSprite.D() + 5, costGoldLabel.h());
		} else if (type == 4) {
			messageText.a(org.andengine.d.a_2.CENTER);
			messageText.a(context.getString(R.string.research_add_magic_confirm));
			selectItem(addMagicNpcTexture, -50);
			messageText.a(messageText.g(), 125);
			float centerX = confirmButton.g() + confirmButton.D() * 0.5f;

			// show message; the element id picks the gem item id and its icon
			String magicTip = "";
			// For a magic outside 101 to 105 this stays -1, with an empty hint and the fire icon.
			int magicId = -1;
			org.andengine.opengl.c.c.b textMagic = fireTexture;
			switch (magic) {
				case 101:
					magicId = 199;
					magicTip = context.getString(R.string.add_magic_fire_hint);
					textMagic = fireTexture;
					break;
				case 102:
					magicId = 204;
					magicTip = context.getString(R.string.add_magic_water_hint);
					textMagic = waterTexture;
					break;
				case 103:
					magicId = 203;
					magicTip = context.getString(R.string.add_magic_poison_hint);
					textMagic = woodTexture;
					break;
				case 104:
					magicId = 205;
					magicTip = context.getString(R.string.add_magic_earth_hint);
					textMagic = earthTexture;
					break;
				case 105:
					magicId = 241;
					magicTip = context.getString(R.string.add_magic_wind_hint);
					textMagic = windTexture;
					break;
				default:
					break;
			}

			stoneSprite.a(centerX - 70 - 80 - 50, 170);
			stoneLabel.a(true);

			panel.a(false);

			// Takes half the popup's D(), in WORDS mode rather than the NONE that the other
			// branches set.
			messageLabel.m(popup.D() * 0.5f);
			messageLabel.a(org.andengine.c.f.e.WORDS);
			messageLabel.a(magicTip);
			messageLabel.a(stoneSprite.g() + stoneSprite.D() + 32,
					stoneSprite.h());
			messageLabel.a(true);

			goldSprite.a(false);
			goldLabel.a(false);

			setTitle(context.getString(R.string.research_kham_nam_confirm), 1.2f);

			costStoneSprite.a(true);
			costStoneLabel.a(true);
			costGoldSprite.a(true);
			costGoldLabel.a(true);

			// user has the gem, show both buttons
			if (InventoryManager.getInstance().hasItem(magicId)) {
				// The buttons swap sides compared with type 2: gold takes the left slot and stone
				// the right.
				stoneButton.a(centerX + 10, stoneButton.h());
				goldButton.a(centerX - 10 - goldButton.D(), goldButton.h());

				confirmButton.a(false);
				stoneButton.setText(context.getString(R.string.research_confirm_use_stone));
				// These are the plain fields, not the Alt pair that type 2 uses.
				stoneButton.a(stoneTexture);
				stoneButton.a(true);

				// The element icon picked by the switch is turned on only in this case.
				costIcon.setRegion(textMagic, costSprite);
				costSprite.a(true);

				goldButton.setText(context.getString(R.string.research_confirm_use_gold));
				goldButton.a(goldTexture);
				goldButton.a(true);

				// Both cost groups make one row centred under the gold button: stone sprite, 5,
				// label, 10, gold sprite, 5, label.
				float paddingLeft = costStoneSprite.D() + 5 + costStoneLabel.D() + 10 + costGoldSprite.D() + 5 + costGoldLabel.D();
				costStoneSprite.a(goldButton.g() + (goldButton.D() - paddingLeft) * 0.5f, costStoneSprite.h());
				costStoneLabel.a(costStoneSprite.g() + costStoneSprite.D() + 5, costStoneLabel.h());

				costGoldSprite.a(costStoneLabel.g() + costStoneLabel.D() + 10, costGoldSprite.h());
				costGoldLabel.a(costGoldSprite.g() + costGoldSprite.D() + 5, costGoldLabel.h());
			} else {
				goldButton.a(false);
				stoneButton.a(false);
				confirmButton.a(true);

				// Without the gem, the layout falls back to the confirm button, with the costs
				// split 20 either side of centerX as in type 1.
				costStoneSprite.a(centerX - (costStoneSprite.D() + 5 + costStoneLabel.D()) - 20, costStoneSprite.h());
				costStoneLabel.a(costStoneSprite.g() + costStoneSprite.D() + 5, costStoneLabel.h());

				costGoldSprite.a(centerX + 20, costGoldSprite.h());
				costGoldLabel.a(costGoldSprite.g() + costGoldSprite.D() + 5, costGoldLabel.h());
			}
		} else if (type == 7) {
			// reset
			messageText.a(org.andengine.d.a_2.LEFT);
			spacing = 5;
			// Reset uses LEFT alignment at y 115. The stone sprite is centred at y 145 and its
			// name gets false, all four cost parts get false, and the item panel goes under the
			// sprite.
			messageText.a(context.getString(R.string.research_reset_confirm_title));
			selectItem(resetNpcTexture, -50);
			messageText.a(messageText.g(), 115);
			float centerX = confirmButton.g() + confirmButton.D() * 0.5f;

			messageLabel.a(org.andengine.c.f.e.NONE);
			messageLabel.a("");

			goldSprite.a(false);
			goldLabel.a(false);

			setTitle(context.getString(R.string.research_reset_magic_confirm), 1.2f);

			stoneSprite.a(centerX - stoneSprite.D() * 0.5f, 145);
			stoneLabel.a(false);

			goldButton.a(false);
			stoneButton.a(false);
			confirmButton.a(true);

			costStoneSprite.a(false);
			costStoneLabel.a(false);
			costGoldSprite.a(false);
			costGoldLabel.a(false);

			// Centred with the panel's own background width, at the sprite's h() + E() - 5.
			panel.a(centerX - panel.getBackgroundWidth() * 0.5f, stoneSprite.h() + stoneSprite.E() - 5);
			panel.a(true);
		}

		// Runs for every type, including one that matches no branch, so the stone region and name
		// are refreshed after the branch has moved the sprite. The name is centred on it and
		// placed 10 past h() + E().
		stoneIcon.setRegion(stone, stoneSprite);
		stoneLabel.a(stoneText);

		stoneLabel.a(stoneSprite.g() + (stoneSprite.D() - stoneLabel.D()) * 0.5f, stoneSprite.h() + stoneSprite.E() + 10);
	}

	@Override
	public synchronized void hide(org.andengine.c.c.b scene) {
		// An exception from any scene call is printed and swallowed, and the calls after it are
		// skipped.
		try {
			c(true);
			a(false);
			scene.b((org.andengine.c.c.e) this);
			scene.b((org.andengine.c.c.e) confirmButton);
			scene.b((org.andengine.c.c.e) goldButton);
			scene.b((org.andengine.c.c.e) stoneButton);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the four textures that the type 2 and type 4 buttons read. release passes null for
	 * all four.
	 */
	public void setButtonTextures(org.andengine.c.e.d goldTexture, org.andengine.c.e.d stoneTexture, org.andengine.c.e.d goldTextureAlt, org.andengine.c.e.d stoneTextureAlt) {
		this.goldTexture = goldTexture;
		this.stoneTexture = stoneTexture;
		this.goldTextureAlt = goldTextureAlt;
		this.stoneTextureAlt = stoneTextureAlt;
	}

	/**
	 * Only type 7 passes true to the panel, so this item shows in the reset layout.
	 */
	public void setResearchState(Item item) {
		panel.showItem(item);
	}

	@Override
	public synchronized void show(org.andengine.c.c.b scene) {
		// Each object gets scene.b and then scene.a. A button is handled only when its c() is
		// true, so showConfirmation should run first to set its layout.
		try {
			c(false);
			a(true);
			scene.b((org.andengine.c.c.e) this);
			scene.a((org.andengine.c.c.e) this);

			if (confirmButton.c()) {
				scene.b((org.andengine.c.c.e) confirmButton);
				scene.a((org.andengine.c.c.e) confirmButton);
			}
			if (stoneButton.c()) {
				scene.b((org.andengine.c.c.e) stoneButton);
				scene.a((org.andengine.c.c.e) stoneButton);
			}
			if (goldButton.c()) {
				scene.b((org.andengine.c.c.e) goldButton);
				scene.a((org.andengine.c.c.e) goldButton);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
