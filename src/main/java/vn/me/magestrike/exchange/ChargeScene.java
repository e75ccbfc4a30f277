/*
 * Builds and runs a full-screen payment scene with three tabs: tab 1 shows an SMS list, tab 2 a
 * card flow with sections 0 to 2 (card picker, serial list, serial and code inputs), and tab 4 a
 * gold and stone exchange form. The constructor only gathers shared singletons. initTextures must
 * run before buildScene, because buildScene reads every region, including "bg", from the textures
 * map and uses the fonts it creates. setTab, hidePanels, toggleExchangeDirection and
 * onExchangeAmountChanged share tabType, tabIndex and exchangeMode. Loaded items flow in through
 * dispatchItems, and confirmation text is built from the pending SMS or serial item in
 * updateConfirmDialog.
 */
package vn.me.magestrike.exchange;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.imagecache.ImageLoadCallback;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.PaymentConfig;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.policy.InputListener;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.ui.BaseDialog;
import vn.me.magestrike.ui.EditableText;
import vn.me.magestrike.ui.SubmitListener;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

public final class ChargeScene extends org.andengine.c.c.b
{
	ISimpleLayoutGameActivity activity;
	/**
	 * Maps region names from charge_scene.txt, plus the extra key "bg", to texture regions; it is
	 * filled by initTextures and read throughout buildScene.
	 */
	HashMap textures;
	a_2 atlas;
	private a_2 fontAtlas;
	private a_2 smallFontAtlas;
	// khung nen
	private org.andengine.c.e.f bgFrame;
	private org.andengine.c.e.f lineFrame;
	org.andengine.c.e.f goldFrame;
	org.andengine.c.e.f stoneFrame;
	private org.andengine.c.e.f arrowSprite;
	TextButton serialLabel;
	TextButton codeLabel;
	// khung nut
	TextButton smsButton;
	TextButton cardButton;
	TextButton stoneButton;
	
	private org.andengine.c.a_2 buttonLayer;
	org.andengine.c.e.c closeButton;
	EditableText goldInput;
	EditableText stoneInput;
	EditableText serialInput;
	EditableText codeInput;
	
	ItemListAdapter smsAdapter;
	SmsItemAdapter serialAdapter;
	CardItemAdapter cardAdapter;
	ScrollList smsList;
	ScrollList serialList;
	
	TextButton backButton;
	TextButton nextButton;
	TextButton acceptButton;
	org.andengine.c.e.c daoButton;
	private org.andengine.c.f.a_2 daoLabel;
	org.andengine.c.f.a_2 lineText;
	private BaseDialog confirmDialog;
	org.andengine.opengl.a.a_2 font;
	private org.andengine.opengl.a.a_2 smallFont;
	ScrollingBar scrollBar;
	// 0: gold is entered, 1: stone is entered
	int exchangeMode = 0;
	RecycleScroller cardList;
	private org.andengine.opengl.c.c.b dialogNormal;
	private org.andengine.opengl.c.c.b dialogPressed;
	/**
	 * updateConfirmDialog switches on this value: 1 builds an SMS message from smsPending, 2
	 * builds a serial message from serialPending, and anything else shows nothing.
	 */
	int currentTab;
	
	/**
	 * Stores the dialog textures and looks up the image cache, payment config and settings
	 * singletons. canSendSms is fixed here from the carrier check, so the SMS tab's availability
	 * never changes for this scene.
	 */
	@SuppressWarnings("deprecation")
	public ChargeScene(ISimpleLayoutGameActivity activity, 
	        org.andengine.opengl.c.c.b dialogNormal,
	        org.andengine.opengl.c.c.b dialogPressed)
	{
		this.activity = activity;
		this.dialogNormal = dialogNormal;
		this.dialogPressed = dialogPressed;
		imageLoader = ImageCache.getInstance();
		userData = PaymentConfig.getInstance();
		rates = Settings.getInstance(activity);
		canSendSms = AppUtils.isVietnamCarrier(activity);
	}

	/**
	 * Gives the same SubmitListener to each of the four inputs that already exists. buildScene
	 * calls it once all four are created, and releaseListeners passes null to detach them.
	 */
	private void dispatchEvent(SubmitListener l)
	{
		if (goldInput != null)
		{
			goldInput.setSubmitListener(l);
		}
		if (stoneInput != null)
		{
			stoneInput.setSubmitListener(l);
		}
		if (serialInput != null)
		{
			serialInput.setSubmitListener(l);
		}
		if (codeInput != null)
		{
			codeInput.setSubmitListener(l);
		}
	}

	/**
	 * Undoes what setTab shows for one (tab, section) pair: the same widgets get false passed to a
	 * and go through the scene's b. Tab 1 and tab 4 ignore section, and unknown pairs do nothing,
	 * which is why the first setTab call (tabType 0) hides nothing.
	 */
	private void hidePanels(int tab, int section)
	{
		switch (tab)
		{
			case 1:
				// scrollBar is used without a null check, so this branch and card sections 0 and 1
				// need buildScene to have run; only the lists are guarded.
				scrollBar.a(false);
				if (smsList != null)
				{
					smsList.a(false);
					b((org.andengine.c.c.e) smsList);
				}
				break;
			case 2:
				switch (section)
				{
					case 0:
						scrollBar.a(false);
						if (cardList != null)
						{
							cardList.a(false);
							b((org.andengine.c.c.e) cardList);
						}
						break;
					case 1:
						scrollBar.a(false);
						lineFrame.a(false);
						lineText.a(false);
						if (serialList != null)
						{
							serialList.a(false);
							b((org.andengine.c.c.e) serialList);
						}
						backButton.a(false);
						nextButton.a(false);
						b((org.andengine.c.c.e) backButton);
						b((org.andengine.c.c.e) nextButton);
						break;
					// Section 2 and tab 4 dereference their widgets unguarded, so they also rely
					// on buildScene having created them.
					case 2:
						serialLabel.a(false);
						serialInput.a(false);
						codeLabel.a(false);
						codeInput.a(false);
						backButton.a(false);
						acceptButton.a(false);
						b((org.andengine.c.c.e) serialInput);
						b((org.andengine.c.c.e) codeInput);
						b((org.andengine.c.c.e) backButton);
						b((org.andengine.c.c.e) acceptButton);
						break;
					default:
						break;
				}
				break;
			case 4:
				goldInput.a(false);
				goldFrame.a(false);
				stoneInput.a(false);
				stoneFrame.a(false);
				arrowSprite.a(false);
				acceptButton.a(false);
				daoButton.a(false);
				daoLabel.a(false);
				b((org.andengine.c.c.e) goldInput);
				b((org.andengine.c.c.e) stoneInput);
				b((org.andengine.c.c.e) acceptButton);
				b((org.andengine.c.c.e) daoButton);
				break;
			default:
				break;
		}
	}

	/**
	 * For each item with a non-empty fullUrl, checks the on-disk cache and requests a download
	 * only when no usable file is there. It then posts ShowCardPickerTask with the whole list,
	 * without waiting for any download. A null or empty list returns before any task is posted.
	 */
	private void downloadImages(final ArrayList<CardItem> images)
	{
		if (images == null || images.size() == 0)
		{
			return;
		}
		boolean b;
		CardItem c;
		File file;
		BitmapFactory.Options opt;
		for (int i = 0, size = images.size(); i < size; ++i)
		{
			c = images.get(i);
			if (!TextUtils.isEmpty(c.fullUrl))
			{
				// check ngay file cache de khong mat thoi gian
				final ImageCache imageLoader = this.imageLoader;
				// The cache file name is the MD5 hex of the full URL, so the same URL always maps
				// to the same path, whatever the item's number.
				final String filePath = AppUtils.getImagePath(AppUtils.md5Hex(c.fullUrl));
				file = new File(filePath);
				b = false;
				if (file.exists())
				{
					opt = new BitmapFactory.Options();
					// Decoding bounds only reads the image header without allocating pixels. A
					// file that fails to decode leaves a width or height that is not positive, and
					// such a file is deleted so it gets fetched again.
					opt.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(filePath, opt);
					if (opt.outWidth > 0 && opt.outHeight > 0)
					{
						// da ton tai file
						b = true;
					}
					else
					{
						// file ko hop le -> xoa
						file.delete();
					}
				}
				// neu chua co -> tai anh
				if (!b)
				{
					// The URL serves as both key and request value, and the item number's hashCode
					// is the tag that imageCallback receives.
					this.imageLoader.request(c.fullUrl, c.fullUrl, imageCallback, c.number.hashCode());
				}
			}
		}
		activity.a(new ShowCardPickerTask(this, images));
	}

	// switches which field is typed in and which one shows the result
	static void toggleExchangeDirection(ChargeScene scene)
	{
		// Both inputs go through b first, and only the field now being typed goes through a,
		// matching how setTab chooses between them for tab 4.
		scene.b((org.andengine.c.c.e) scene.goldInput);
		scene.b((org.andengine.c.c.e) scene.stoneInput);
		if (scene.exchangeMode == 0)
		{
			scene.exchangeMode = 1;
			scene.goldInput.setTitle(scene.activity.getString(R.string.exchange_gold_receive_hint));
			scene.goldInput.setText("", true);
			scene.goldInput.setText(scene.activity.getString(R.string.exchange_gold_receive_hint), false);
			scene.stoneInput.setTitle(scene.activity.getString(R.string.exchange_stone_hint));
			scene.stoneInput.setText("", true);
			scene.stoneInput.setText(scene.activity.getString(R.string.exchange_stone_hint), false);
			scene.goldFrame.a(scene.goldFrame.g(), 287f);
			scene.stoneFrame.a(scene.stoneFrame.g(), 145f);
			scene.goldInput.setMaxLength(20);
			scene.stoneInput.setMaxLength(9);
			scene.a((org.andengine.c.c.e) scene.stoneInput);
		}
		else if (scene.exchangeMode == 1)
		{
			scene.exchangeMode = 0;
			scene.goldInput.setTitle(scene.activity.getString(R.string.exchange_gold_hint));
			scene.goldInput.setText("", true);
			scene.goldInput.setText(scene.activity.getString(R.string.exchange_gold_hint), false);
			scene.stoneInput.setTitle(scene.activity.getString(R.string.exchange_stone_receive_hint));
			scene.stoneInput.setText("", true);
			scene.stoneInput.setText(scene.activity.getString(R.string.exchange_stone_receive_hint), false);
			scene.goldFrame.a(scene.goldFrame.g(), 145f);
			scene.stoneFrame.a(scene.stoneFrame.g(), 287f);
			scene.goldInput.setMaxLength(9);
			scene.stoneInput.setMaxLength(20);
			scene.a((org.andengine.c.c.e) scene.goldInput);
		}
		// The inputs are moved after the frames so they land on the frames' new positions;
		// reversing this order would leave them at the old ones.
		scene.goldInput.a(scene.goldFrame.g(), scene.goldFrame.h());
		scene.stoneInput.a(scene.stoneFrame.g(), scene.stoneFrame.h());
	}

	// converts the typed amount, capped at what the player owns
	static void onExchangeAmountChanged(ChargeScene scene)
	{
		if (scene.exchangeMode == 0)
		{
			try
			{
				long amount = Long.parseLong(scene.goldInput.getCurrentText());
				long result = amount * scene.rates.goldToStoneRate;
				if (amount > 0L)
				{
					if (amount > Session.profile.gold)
					{
						// Only the gold direction records the capped limit on the profile; the
						// stone branch below just rewrites the fields.
						Session.profile.exchangeLimit = Session.profile.gold;
						scene.activity.runOnUiThread(new ExchangeWarningToast(scene));
						scene.goldInput.setText(String.valueOf(Session.profile.gold), true);
						scene.stoneInput.setText(String.valueOf(Session.profile.gold * scene.rates.goldToStoneRate), true);
					}
					else
					{
						scene.activity.runOnUiThread(new GoldExchangeConfirmTask(scene, amount, result));
					}
				}
			}
			catch (Exception e)
			{
				// input is not a valid number
			}
		}
		else if (scene.exchangeMode == 1)
		{
			try
			{
				long amount = Long.parseLong(scene.stoneInput.getCurrentText());
				// Stone is divided by the rate in whole numbers and the fraction is truncated; for
				// example, 250 stone at a rate of 100 gives 2 gold, not 2.5.
				long result = amount / scene.rates.stoneToGoldRate;
				if (amount > 0L)
				{
					if (amount > Session.profile.stones)
					{
						scene.activity.runOnUiThread(new StoneToGoldWarningTask(scene));
						scene.stoneInput.setText(String.valueOf(Session.profile.stones), true);
						scene.goldInput.setText(String.valueOf(Session.profile.stones / scene.rates.stoneToGoldRate), true);
					}
					else
					{
						scene.activity.runOnUiThread(new StoneExchangeConfirmTask(scene, amount, result));
					}
				}
			}
			catch (Exception e)
			{
				// input is not a valid number
			}
		}
	}

	/**
	 * Creates two 256×256 atlases for the regular font (size 24) and the small font (24 in
	 * fullscreen, 20 otherwise). It then sizes the main atlas from the PNG's own bounds and parses
	 * charge_scene.txt into the textures map of named regions. The background gets its own atlas
	 * sized from bg.png.
	 */
	public final void initTextures()
	{
		final org.andengine.opengl.c.e engine = activity.i();
		org.andengine.opengl.a.b.a("font/");
		fontAtlas = new a_2(engine, 256, 256, org.andengine.opengl.c.f.b);
		font = FontManager.createFont(fontAtlas, activity.getAssets(), activity.j(), 24);
		smallFontAtlas = new a_2(engine, 256, 256, org.andengine.opengl.c.f.b);
		if (DisplayState.fullscreen)
		{
			smallFont = FontManager.createFont(smallFontAtlas, activity.getAssets(), activity.j(), 24);
		}
		else
		{
			smallFont = FontManager.createFont(smallFontAtlas, activity.getAssets(), activity.j(), 20);
		}
		org.andengine.opengl.c.a.a.b.a();
		BitmapFactory.Options options = AppUtils.readImageOptions(activity, "gfx/shop/charge_scene.png");
		atlas = new a_2(engine, options.outWidth, options.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.a.a.b.a(atlas, activity, "gfx/shop/charge_scene.png", 0);
		try
		{
			// An IOException is only printed and not rethrown, and textures keeps its previous
			// value.
			textures = AppUtils.loadFontMap(atlas, activity.getAssets().open("gfx/shop/charge_scene.txt"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		atlas.f();
		
		options = AppUtils.readImageOptions(activity, "gfx/shop/bg.png");
		a_2 bgAtlas = new a_2(engine, options.outWidth, options.outHeight, org.andengine.opengl.c.f.b);
		org.andengine.opengl.c.c.b bg = org.andengine.opengl.c.a.a.b.a(bgAtlas, activity, "gfx/shop/bg.png", 0);
		bgAtlas.f();
		
		// "bg" is added to the same map after it is replaced above, so buildScene can look up
		// every region by name in one place.
		textures.put("bg", bg);
	}
	
	@SuppressWarnings("deprecation")
	public final void buildScene()
	{
		org.andengine.opengl.c.c.b texture;
		F();
		E();
		A();
		final org.andengine.opengl.d.e bufferObject = activity.h();
		if (bgFrame == null)
		{
			texture = (org.andengine.opengl.c.c.b) textures.get("bg");
			bgFrame = new org.andengine.c.e.f(0, 0, texture, bufferObject);
			c(bgFrame);
			// Two copies of each background texture meet at x 400; the second gets f(true), so one
			// region covers both halves of the screen.
			final org.andengine.c.e.f mirroredBg = new org.andengine.c.e.f(400, 0, texture, bufferObject);
			mirroredBg.f(true);
			c(mirroredBg);
		}
		texture = (org.andengine.opengl.c.c.b) textures.get("i_khung_to_nen_room");
		Object spriteDefault = org.andengine.c.e.f.x;
		float x, y;
		// The left room frame starts at 400 minus the texture's d(), and its copy starts at 400.
		x = 400 - texture.d();
		y = 32;
		final org.andengine.c.e.f roomFrame = new org.andengine.c.e.f(x, y, texture, bufferObject);
		c(roomFrame);
		final org.andengine.c.e.f mirroredRoom = new org.andengine.c.e.f(400, roomFrame.h(), texture, bufferObject);
		mirroredRoom.f(true);
		c(mirroredRoom);
		
		if (closeButton == null)
		{
			texture = (org.andengine.opengl.c.c.b) textures.get("close");
			org.andengine.opengl.c.c.b pressedTexture = (org.andengine.opengl.c.c.b) textures.get("close_press");
			closeButton = new org.andengine.c.e.c(0, 0, texture, pressedTexture, bufferObject, clickListener);
			a((org.andengine.c.c.e) closeButton);
			c(closeButton);
		}
		
		final org.andengine.d.d.a buttonColor = new org.andengine.d.d.a(1, 0.917647058824f, 0.749019607843f);
		buttonLayer = new org.andengine.c.a_2();
		c(buttonLayer);
		final org.andengine.opengl.c.c.c tiledTexture = new org.andengine.opengl.c.c.f(atlas,
		        new org.andengine.opengl.c.c.b[] {
		        (org.andengine.opengl.c.c.b) textures.get("i_tab_normal"),
		        (org.andengine.opengl.c.c.b) textures.get("i_tab_click"),
		        (org.andengine.opengl.c.c.b) textures.get("i_tab_click")});
		// The three tab buttons share one tiled texture of normal, click and click frames, are 250
		// wide, and are reused if they already exist.
		if (smsButton == null)
		{
			smsButton = new TextButton(0, 0, 250, tiledTexture.e(), tiledTexture, smallFont, activity.getString(R.string.charge_sms), 20, bufferObject, clickListener);
			smsButton.a(buttonColor);
		}
		if (cardButton == null)
		{
			cardButton = new TextButton(0, 0, 250, tiledTexture.e(), tiledTexture, smallFont, activity.getString(R.string.charge_card), 20, bufferObject, clickListener);
			cardButton.a(buttonColor);
		}
		if (stoneButton == null)
		{
			stoneButton = new TextButton(0, 0, 250, tiledTexture.e(), tiledTexture, smallFont, activity.getString(R.string.charge_get_stone), 20, bufferObject, clickListener);
			stoneButton.a(buttonColor);
		}
		
		buttonLayer.c(cardButton);
		buttonLayer.c(stoneButton);
		// With SMS, the SMS button is centered and its neighbours overlap it by 13 on each side.
		// With a 250-wide button the SMS button sits at x 275, the card button at 275 + 13 − 250 =
		// 38 and the stone button at 275 + 250 − 13 = 512. Without SMS, the card button (163) and
		// stone button (387) meet around x 400, and smsButton is created but never added to
		// buttonLayer.
		if (canSendSms)
		{
			buttonLayer.c(smsButton);
			smsButton.a((800 - smsButton.D()) * 0.5f, 50);
			cardButton.a(smsButton.g() + 13 - cardButton.D(), 50);
			stoneButton.a(smsButton.g() + smsButton.D() - 13, 50);
			a((org.andengine.c.c.e) smsButton);
			a((org.andengine.c.c.e) cardButton);
			a((org.andengine.c.c.e) stoneButton);
		}
		else
		{
			cardButton.a(400 - cardButton.D() + 13, 50);
			stoneButton.a(387, 50);
			a((org.andengine.c.c.e) cardButton);
			a((org.andengine.c.c.e) stoneButton);
		}
		
		// ve mau chu thich nap tien
		texture = (org.andengine.opengl.c.c.b) textures.get("i_hoa_van_nap_tien");
		x = (800 - texture.d()) * 0.5f;
		c(new org.andengine.c.e.f(x, 13.5f, texture, bufferObject));
		texture = (org.andengine.opengl.c.c.b) textures.get("line");
		x = (800 - texture.d()) * 0.5f;
		lineFrame = new org.andengine.c.e.f(x, 145, texture, bufferObject);
		c(lineFrame);
		Object textDefault = org.andengine.c.f.a_2.x;
		lineText = new org.andengine.c.f.a_2(lineFrame.g(), lineFrame.h() - this.font.d(), font, "", 30, bufferObject);
		lineText.a(buttonColor);
		c(lineText);
		final org.andengine.opengl.c.c.c f = new org.andengine.opengl.c.c.f(atlas,
		        new org.andengine.opengl.c.c.b[] {
		        (org.andengine.opengl.c.c.b) textures.get("button"),
		        (org.andengine.opengl.c.c.b) textures.get("button_click"),
		        (org.andengine.opengl.c.c.b) textures.get("button_click")});
		x = 375 - f.d();
		backButton = new TextButton(x, 390, f, smallFont, activity.getString(R.string.charge_back), 10, bufferObject);
		backButton.a(buttonColor);
		backButton.a(clickListener);
		c(backButton);
		
		// backButton's h() is reused as nextButton's second coordinate, so both buttons share one
		// row while nextButton starts at x 425.
		x = backButton.h();
		nextButton = new TextButton(425, x, f, smallFont, activity.getString(R.string.charge_next), 10, bufferObject);
		nextButton.a(buttonColor);
		nextButton.a(clickListener);
		c(nextButton);
		
		final org.andengine.opengl.c.c.c t = new org.andengine.opengl.c.c.f(atlas,
		        new org.andengine.opengl.c.c.b[] {
		        (org.andengine.opengl.c.c.b) textures.get("i_label_to_normal"),
		        (org.andengine.opengl.c.c.b) textures.get("i_label_to_click")});
		final float labelHeight = t.e();
		if (serialLabel == null)
		{
			x = (800 - t.d()) * 0.5f;
			serialLabel = new TextButton(x, 255, t, font, "", 20, bufferObject);
			serialLabel.a(buttonColor);
			serialLabel.setLabel(activity.getString(R.string.serial_hint), 0, t.d() - 255);
			serialLabel.a(clickListener);
			c(serialLabel);
		}
		if (serialInput == null)
		{
			// Each input starts 255 to the right of its label and is 295 wide; the label text is
			// set with the same 255 offset.
			x = serialLabel.g() + 255;
			y = serialLabel.h();
			serialInput = new EditableText(x, y, 295, labelHeight, activity, font, org.andengine.d.a_2.CENTER, null, 1, 0.917647058824f, 0.749019607843f, 30);
			serialInput.setMaxLength(16);
			serialInput.setTitle(activity.getString(R.string.serial_hint));
			serialInput.setTextListener(new PhoneFieldListener(this));
			c(serialInput);
		}
		
		if (codeLabel == null)
		{
			x = (800 - t.d()) * 0.5f;
			codeLabel = new TextButton(x, 153, t, font, "", 20, bufferObject);
			codeLabel.a(buttonColor);
			codeLabel.setLabel(activity.getString(R.string.recharge_code_hint), 0, t.d() - 255);
			codeLabel.a(clickListener);
			c(codeLabel);
		}
		if (codeInput == null)
		{
			x = codeLabel.g() + 255;
			y = codeLabel.h();
			codeInput = new EditableText(x, y, 295, labelHeight, activity, font, org.andengine.d.a_2.CENTER, null, 1, 0.917647058824f, 0.749019607843f, 30);
			codeInput.a(false);
			codeInput.setMaxLength(16);
			codeInput.setTitle(activity.getString(R.string.recharge_code_hint));
			codeInput.setTextListener(new BackupPhoneFieldListener(this));
			c(codeInput);
		}
		
		if (acceptButton == null)
		{
			// acceptButton starts on nextButton's spot; setTab moves it again, keeping it there
			// for card section 2 and centering it on the same row for tab 4.
			acceptButton = new TextButton(nextButton.g(), nextButton.h(), f, smallFont,
			        activity.getString(R.string.charge_accept), 15, bufferObject);
			acceptButton.a(buttonColor);
			acceptButton.a(clickListener);
			c(acceptButton);
		}
		
		texture = (org.andengine.opengl.c.c.b) textures.get("khung_vang");
		x = (800 - texture.d()) * 0.5f;
		// The gold frame at 145 and the stone frame at 287 match exchangeMode 0, the layout
		// toggleExchangeDirection restores when switching back.
		goldFrame = new org.andengine.c.e.f(x, 145, texture, bufferObject);
		c(goldFrame);
		float w = texture.d(), h = texture.e();
		if (goldInput == null)
		{
			x = goldFrame.g();
			y = goldFrame.h();
			goldInput = new EditableText(x, y, w, h, activity, font, org.andengine.d.a_2.CENTER, null, 1, 0.917647058824f, 0.749019607843f, 30);
			goldInput.setLines(2);
			goldInput.setMaxLength(9);
			goldInput.setTitle(activity.getString(R.string.exchange_gold_hint));
			goldInput.setText(activity.getString(R.string.exchange_gold_hint), false);
			goldInput.setTextListener(new GoldAmountFieldListener(this));
			c(goldInput);
		}
		
		texture = (org.andengine.opengl.c.c.b) textures.get("khung_stone");
		x = (800 - texture.d()) * 0.5f;
		y = 287;
		stoneFrame = new org.andengine.c.e.f(x, y, texture, bufferObject);
		c(stoneFrame);
		x = stoneFrame.g();
		// stoneInput starts at y 283, not on its frame's 287; toggleExchangeDirection snaps both
		// inputs to their frames on each toggle.
		y = 283;
		stoneInput = new EditableText(x, y, w, h, activity, font, org.andengine.d.a_2.CENTER, null, 1, 0.917647058824f, 0.749019607843f, 30);
		stoneInput.setText(activity.getString(R.string.exchange_stone_receive_hint), false);
		stoneInput.setLines(2);
		stoneInput.setMaxLength(20);
		stoneInput.setTitle(activity.getString(R.string.exchange_stone_receive_hint));
		stoneInput.setTextListener(new StoneAmountFieldListener(this));
		c(stoneInput);
		
		texture = (org.andengine.opengl.c.c.b) textures.get("mui_ten");
		x = (800 - texture.d()) * 0.5f;
		y = goldFrame.h() + h;
		arrowSprite = new org.andengine.c.e.f(x, y, texture, bufferObject);
		c(arrowSprite);
		
		final org.andengine.opengl.c.c.b t_d_dn = (org.andengine.opengl.c.c.b) textures.get("i_nut_dao_nap_tien");
		final org.andengine.opengl.c.c.b t_d_dn_c = (org.andengine.opengl.c.c.b) textures.get("i_nut_dao_nap_tien_click");
		daoButton = new org.andengine.c.e.c(650, 207, t_d_dn, t_d_dn_c, bufferObject);
		daoButton.a(clickListener);
		c(daoButton);
		
		daoLabel = new org.andengine.c.f.a_2(smallFont, activity.getText(R.string.dao), bufferObject);
		daoLabel.a(buttonColor);
		daoLabel.a(daoButton.g() + (daoButton.D() - this.daoLabel.D()) * 0.5f, daoButton.h() + daoButton.E() + 10);
		c(daoLabel);
		
		texture = (org.andengine.opengl.c.c.b) textures.get("i_label_normal");
		w = texture.d();
		h = texture.e() + 20;
		// The SMS list is 3.3 times h tall, where h is the label region's e() plus 20. This pairs
		// with setTab showing the scroll bar only for more than 3 SMS entries.
		smsList = new ScrollList((800 - w) * 0.5f, 130, w, h * 0.3f + 3 * h, activity.h());
		smsList.a(org.andengine.d.d.a.i);
		smsList.setOnItemSelectListener(smsSelectListener);
		c(smsList);
		w = ((org.andengine.opengl.c.c.b) textures.get("line")).d();
		x = lineFrame.g();
		y = lineFrame.h() + lineFrame.E() + 10;
		serialList = new ScrollList(x, y, w, 200, activity.h());
		serialList.a(org.andengine.d.d.a.i);
		c(serialList);
		
		texture = (org.andengine.opengl.c.c.b) textures.get("khung");
		w = texture.d() * 2;
		h = texture.e() * 4;
		// The card list spans two khung columns and four rows, plus 40 extra width; setTab shows
		// the scroll bar when there are more than 4 cards.
		cardList = new RecycleScroller((800 - w) * 0.5f, 145, w + 40, h, 10, activity.h());
		cardList.a(org.andengine.d.d.a.i);
		cardList.setOnItemSelectListener(cardSelectListener);
		c(cardList);
		// scrollbar
		final org.andengine.opengl.c.c.b scrollbar = (org.andengine.opengl.c.c.b) textures.get("scrollbar");
		final org.andengine.opengl.c.c.b anchor = (org.andengine.opengl.c.c.b) textures.get("anchor");
		w = scrollbar.d();
		x = (scrollbar.d() - anchor.d()) * 0.5f;
		scrollBar = new ScrollingBar(745, 100, w, 315, x, scrollbar, anchor, activity.h());
		c(scrollBar);
		
		confirmDialog = new BaseDialog(125, 550, 380, activity, this, font, "", dialogNormal, dialogPressed,
		        (org.andengine.opengl.c.c.b) textures.get("button"),
		        (org.andengine.opengl.c.c.b) textures.get("button_click"));
		confirmDialog.setTitle(activity.getString(R.string.charge_gold), 1.2f);
		confirmDialog.setActionListener(new ExchangeActionListener(this));
		// Wired after all four inputs exist, so every input receives the submit listener.
		dispatchEvent(new ExchangeDialogListener(this));
		// Hides every card section and the exchange form, then opens tab 1 through selectSection.
		// Since tabType is still 0 the show branch always runs, falling back to card section 0
		// when SMS is unavailable.
		hidePanels(2, 0);
		hidePanels(2, 1);
		hidePanels(2, 2);
		hidePanels(4, 0);
		selectSection(1);
		
		built = true;
	}
	
	/**
	 * Posts ExchangeResultTask to the UI thread, so callers on other threads can trigger it.
	 */
	public final void refreshOnUiThread()
	{
		// cap nhat tren giao dien chinh
		activity.runOnUiThread(new ExchangeResultTask(this));
	}
	
	public final void updateConfirmDialog()
	{
		switch (currentTab)
		{
			case 1:
				// A null pending item shows no dialog at all.
				if (smsPending != null)
				{
					if (smsPending.selected)
					{
						// A selected SMS item with valueId 0 is permanently given 500 before
						// formatting, so later calls see 500 as well. Unselected items pick the
						// paid message when valueId is non-zero and the free message otherwise.
						if (smsPending.valueId == 0L)
						{
							smsPending.valueId = 500L;
						}
						confirmDialog.setMessage(activity.getString(
						        R.string.charge_confirm_send_SMS_active,
						        Long.valueOf(smsPending.valueId)));
					}
					else if (smsPending.valueId != 0L)
					{
						confirmDialog.setMessage(activity.getString(
						        R.string.charge_confirm_send_SMS,
						        smsPending.label, smsPending.text, smsPending.code));
					}
					else
					{
						confirmDialog.setMessage(activity.getString(
						        R.string.charge_confirm_send_SMS_free,
						        smsPending.text,
						        smsPending.code));
					}
					confirmDialog.show(this);
				}
				break;
			case 2:
				if (serialPending != null)
				{
					String network, serial, code;
					// The confirmation combines the pending item's number with whatever is
					// currently typed in the serial and code fields, without validating them.
					network = serialPending.number;
					serial = serialInput.getCurrentText();
					code = codeInput.getCurrentText();
					confirmDialog.setMessage(activity.getString(R.string.charge_confirm_send_serial, network, serial, code));
					confirmDialog.show(this);
				}
				break;
			default:
				break;
		}
	}
	
	long lastTapTime;
	long lastRefreshTime;
	
	/**
	 * Releases the image loader and the three lists, then detaches the text, submit and click
	 * listeners. Every widget is null-checked, so this can run even if buildScene never did;
	 * imageLoader is always set by the constructor.
	 */
	public final void releaseListeners()
	{
		imageLoader.release();
		if (serialList != null)
		{
			serialList.release();
		}
		if (cardList != null)
		{
			cardList.release();
		}
		if (smsList != null)
		{
			smsList.release();
		}
		if (goldInput != null)
		{
			goldInput.setTextListener((InputListener) null);
		}
		if (stoneInput != null)
		{
			stoneInput.setTextListener((InputListener) null);
		}
		if (serialInput != null)
		{
			serialInput.setTextListener((InputListener) null);
		}
		if (codeInput != null)
		{
			codeInput.setTextListener((InputListener) null);
		}
		dispatchEvent(null);
		
		if (smsButton != null)
		{
			smsButton.a((org.andengine.c.e.d) null);
		}
		if (cardButton != null)
		{
			cardButton.a((org.andengine.c.e.d) null);
		}
		if (stoneButton != null)
		{
			stoneButton.a((org.andengine.c.e.d) null);
		}
		
		if (backButton != null)
		{
			backButton.a((org.andengine.c.e.d) null);
		}
		if (nextButton != null)
		{
			nextButton.a((org.andengine.c.e.d) null);
		}
		if (acceptButton != null)
		{
			acceptButton.a((org.andengine.c.e.d) null);
		}
		if (closeButton != null)
		{
			closeButton.a((org.andengine.c.e.d) null);
		}
	}

	public final boolean hasSubScene()
	{
		return y != null;
	}

	/**
	 * Does nothing when both tab and index match the current ones. Otherwise it hides the old pair
	 * before updating tabType and tabIndex, so hidePanels sees the previous values. Lists are
	 * shown only once their adapter exists, and the scroll bar is turned on when the count is
	 * above 3 for SMS or above 4 for cards and serials; for example, 5 cards turn it on.
	 */
	public final void setTab(int tab, int index)
	{
		// without SMS support the SMS tab falls back to the card tab
		if (!canSendSms && tab == 1)
		{
			tab = 2;
		}
		if (tab != tabType || index != tabIndex)
		{
			hidePanels(tabType, tabIndex);
			tabType = tab;
			tabIndex = index;
			a(Integer.valueOf(tabType));
			switch (tabType)
			{
				case 1:
					if (canSendSms)
					{
						if (smsAdapter != null)
						{
							smsList.a(true);
							b((org.andengine.c.c.e) smsList);
							a((org.andengine.c.c.e) smsList);
							smsList.setScrollingBar(scrollBar);
							scrollBar.a(smsAdapter.getCount() > 3);
						}
						break;
					}
					if (smsList != null)
					{
						smsList.a(false);
						b((org.andengine.c.c.e) smsList);
					}
					break;
				case 2:
					switch (tabIndex)
					{
						case 0:
							if (cardAdapter != null)
							{
								cardList.a(true);
								b((org.andengine.c.c.e) cardList);
								a((org.andengine.c.c.e) cardList);
								cardList.setScrollListener(scrollBar);
								scrollBar.a(cardAdapter.getCount() > 4);
							}
							break;
						case 1:
							// The line frame, line text and back and next buttons appear in
							// section 1 even when serialAdapter is still null.
							lineFrame.a(true);
							lineText.a(true);
							if (serialAdapter != null)
							{
								serialList.a(true);
								b((org.andengine.c.c.e) serialList);
								a((org.andengine.c.c.e) serialList);
								serialList.setScrollingBar(scrollBar);
								scrollBar.a(serialAdapter.getCount() > 4);
							}
							backButton.a(true);
							nextButton.a(true);
							b((org.andengine.c.c.e) backButton);
							b((org.andengine.c.c.e) nextButton);
							a((org.andengine.c.c.e) backButton);
							a((org.andengine.c.c.e) nextButton);
							break;
						case 2:
							serialLabel.a(true);
							serialInput.a(true);
							codeLabel.a(true);
							codeInput.a(true);
							backButton.a(true);
							acceptButton.a(true);
							b((org.andengine.c.c.e) serialInput);
							b((org.andengine.c.c.e) codeInput);
							b((org.andengine.c.c.e) backButton);
							b((org.andengine.c.c.e) acceptButton);
							a((org.andengine.c.c.e) serialInput);
							a((org.andengine.c.c.e) codeInput);
							a((org.andengine.c.c.e) backButton);
							a((org.andengine.c.c.e) acceptButton);
							acceptButton.a(nextButton.g(), nextButton.h());
							break;
						default:
							break;
					}
					break;
				case 4:
					goldInput.a(true);
					goldFrame.a(true);
					stoneInput.a(true);
					stoneFrame.a(true);
					arrowSprite.a(true);
					acceptButton.a(true);
					daoButton.a(true);
					daoLabel.a(true);
					b((org.andengine.c.c.e) goldInput);
					b((org.andengine.c.c.e) acceptButton);
					b((org.andengine.c.c.e) stoneInput);
					b((org.andengine.c.c.e) daoButton);
					// Only the field being typed in the current exchangeMode goes through a, as in
					// toggleExchangeDirection.
					if (exchangeMode == 0)
					{
						a((org.andengine.c.c.e) goldInput);
					}
					else if (exchangeMode == 1)
					{
						a((org.andengine.c.c.e) stoneInput);
					}
					a((org.andengine.c.c.e) daoButton);
					a((org.andengine.c.c.e) acceptButton);
					acceptButton.a((800 - acceptButton.D()) * 0.5f, nextButton.h());
					break;
				default:
					break;
			}
			// Only the chosen tab's button gets e(false) and the value 100; the others get 90 or
			// 80 before buttonLayer.s() is called. Tabs other than 1, 2 and 4 leave the buttons
			// unchanged.
			switch (tab)
			{
				case 1:
					smsButton.e(false);
					cardButton.e(true);
					stoneButton.e(true);
					smsButton.a(100);
					cardButton.a(90);
					stoneButton.a(80);
					buttonLayer.s();
					break;
				case 2:
					smsButton.e(true);
					cardButton.e(false);
					stoneButton.e(true);
					smsButton.a(90);
					cardButton.a(100);
					stoneButton.a(80);
					buttonLayer.s();
					break;
				case 4:
					smsButton.e(true);
					cardButton.e(true);
					stoneButton.e(false);
					smsButton.a(80);
					cardButton.a(90);
					stoneButton.a(100);
					buttonLayer.s();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * A null or empty list does nothing; otherwise ShowSecondListTask is handed to activity.a with
	 * the list.
	 */
	public final void showImageList(final ArrayList<CardItem> images)
	{
		if (images == null || images.size() == 0)
		{
			return;
		}
		this.activity.a(new ShowSecondListTask(this, images));
	}

	/**
	 * Splits items by type: type 1 becomes a policy and type 2 an image, and any other type is
	 * dropped. For types [1, 2, 3, 2] one policy task is posted and two images go to
	 * downloadImages. items must not be null; the image step runs even when empty and simply
	 * returns.
	 */
	public final void dispatchItems(final ArrayList<CardItem> items)
	{
		final ArrayList<CardItem> policies = new ArrayList<CardItem>();
		final ArrayList<CardItem> images = new ArrayList<CardItem>();
		CardItem c;
		for (int i = 0, size = items.size(); i < size; ++i)
		{
			c = items.get(i);
			if (c.type == 1)
			{
				policies.add(c);
			}
			else if (c.type == 2)
			{
				images.add(c);
			}
		}
		if (policies.size() != 0)
		{
			this.activity.a(new ShowPolicyListTask(this, policies));
		}
		this.downloadImages(images);
	}

	// Neu co the gui sms thi true
	boolean canSendSms;

	public final void attachElement(final org.andengine.c.c.b p)
	{
		if (p.B())
		{
			H();
		}
		p.a(this);
	}

	private boolean built;
	
	/**
	 * Keeps the current tabIndex, so returning to the card tab reopens the section that was last
	 * shown there.
	 */
	public final void selectSection(int section)
	{
		setTab(section, tabIndex);
	}

	int pendingTab = -1;
	int exchangeType = -1;
	long pendingGold;
	long pendingStone;
	int pendingIndex = -1;
	/**
	 * These listeners are created during field initialisation, before the constructor body runs,
	 * and each holds this scene; releaseListeners clears the button and input references to them.
	 */
	private ImageLoadCallback imageCallback = new ListIndexListener(this);
	private org.andengine.c.e.d clickListener = new ExchangeButtonListener(this);
	private ItemSelectListener smsSelectListener = new CardSelectedListener(this);
	private ItemSelectListener cardSelectListener = new CardSelectionListener(this);
	private ImageCache imageLoader;
	PaymentConfig userData;
	Settings rates;
	CardItem serialPending;
	CardItem smsPending;
	/**
	 * Both default to 0, which no case of setTab or hidePanels handles, so the first real setTab
	 * call always counts as a change.
	 */
	int tabType;
	int tabIndex;
}
