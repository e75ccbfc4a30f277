/*
 * A purchase dialog that previews one Item and shows its stone and gold totals, optionally with a
 * quantity field. The constructor builds the children, keeping the preview, quantity parts and
 * restriction text hidden; showItem then fills the preview, stores item and lays out the price
 * pairs around cx, the confirm button's g() plus half its D(). AmountInput2 calls updateTotals
 * whenever its text is applied, so totals track the quantity, and show resets the quantity to 1.
 * The showAmount flag from setAmountVisible is read by showItem, show and hide, so it takes effect
 * on the next call of each.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import org.andengine.c.f.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;

public final class BuyItemDialog extends MessageDialog {
	private a_2 itemName, descriptionText;
	private org.andengine.c.e.i previewIcon;
	private org.andengine.c.e.f previewBox, leftBox, rightBox;
	private a_2 leftText, rightText;
	private EditableText amountInput;
	private a_2 amountLabel;
	private org.andengine.c.b.a amountBackground;
	private IconSprite iconSprite;
	private boolean showAmount = false;
	private Item item = null;
	
	public BuyItemDialog (BaseGameActivity baseActivity, org.andengine.c.c.b pScene, org.andengine.opengl.a.a_2 pTextureManager, 
			String pMessage,
			org.andengine.opengl.c.c.b backgroundTexture, 
			org.andengine.opengl.c.c.b confirmTexture,
			org.andengine.opengl.c.c.b closeTexture, 
			org.andengine.opengl.c.c.b pCloseIcon,
			org.andengine.opengl.c.c.b pQuantityBoxTexture,
			org.andengine.opengl.c.c.b pSubsText,
			org.andengine.opengl.c.c.b pPlusText,
			org.andengine.opengl.c.c.c pItemBg) {
		super(baseActivity, pScene, pTextureManager, pMessage, backgroundTexture, confirmTexture, closeTexture, pCloseIcon, pQuantityBoxTexture);
		
		// spacing is zeroed first, so the width given to descriptionText below is 700 minus
		// closeTexture.d().
		spacing = 0.0f;
		
		this.selectItem(closeTexture, -50.0f);
		this.iconSprite = new IconSprite(pPlusText);
		
		previewBox = new org.andengine.c.e.f(500.0f, 165.0f, this.iconSprite, baseActivity.h());
		this.c(previewBox);
		previewBox.j(80.0f);
		previewBox.k(80.0f);
		// The preview starts with a(false); only showItem passes true, and only when the item's
		// texture is found.
		previewBox.a(false);
		
		// Without pItemBg there is no previewIcon, and showItem then leaves both the icon and
		// descriptionText's visibility untouched.
		if (pItemBg != null) {
			previewIcon = new org.andengine.c.e.i(105, 35, pItemBg, baseActivity.h());
			previewBox.c(previewIcon);
		}

		itemName = new a_2(0, previewBox.h() + previewBox.E() + 10, 
				pTextureManager, 
				"", 
				30, 
				baseActivity.h());
		itemName.a(0.07f, 0.168f, 0.256f);
		this.c(itemName);
		
		leftBox = new org.andengine.c.e.f(0, itemName.h() + itemName.E() + 30,
				pSubsText, baseActivity.h());
		this.c(leftBox);
		
		rightBox = new org.andengine.c.e.f(0, leftBox.h(), pPlusText, baseActivity.h());
		this.c(rightBox);
		
		rightText = new a_2(0, leftBox.h() + (leftBox.E() - pTextureManager.d()) * 0.5f, 
				pTextureManager, 
				"", 
				30, 
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), 
				K());
		rightText.a(0.07f, 0.168f, 0.256f);
		this.c(rightText);
		
		leftText = new a_2(0, rightText.h(), 
				pTextureManager, 
				"", 
				30, 
				new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), 
				K());
		leftText.a(0.07f, 0.168f, 0.256f);
		this.c(leftText);
		
		amountBackground = new org.andengine.c.b.a(0.0f, 0.0f, 60.0f, 37.0f, this.K());
		amountBackground.a(0f, 0f, 0f, 0.4f);
		// The quantity background, field and label start with a(false) and are toggled together by
		// setAmountVisible.
		amountBackground.a(false);
		c(amountBackground);
		
		amountInput = new AmountInput2(this, baseActivity, pTextureManager, org.andengine.d.a_2.CENTER);
		// The initial applyText("1") reaches AmountInput2, whose updateTotals call does nothing
		// yet because item is still null.
		amountInput.setLines(2)
			.setMaxLength(4)
			.setTitle(baseActivity.getString(vn.me.magestrike.R.string.amount))
			.applyText("1", true);
		amountBackground.c(this.amountInput);
		
		amountLabel = new a_2(0.0f, 0.0f, pTextureManager, baseActivity.getString(vn.me.magestrike.R.string.amount) + ":", new org.andengine.c.f.d(org.andengine.d.a_2.LEFT), this.K());
		amountLabel.a(0.07f, 0.168f, 0.256f);
		amountLabel.a(false);
		this.c(amountLabel);
		
		this.setTitle(baseActivity.getString(vn.me.magestrike.R.string.buy_item), 1.2f);
		float cx = confirmButton.g() + confirmButton.D() * 0.5f;
		
		this.messageText.a(messageText.g(), 130.0f);
		this.previewBox.a(cx - previewBox.D() * 0.5f, 175.0f);
		
		// centerEquipmentX is 68 in fullscreen and 70 otherwise.
		float centerEquipmentX = (vn.me.magestrike.config.DisplayState.fullscreen ? 18.0f : 20.0f) + 50.0f;
		descriptionText = new a_2(centerEquipmentX, 0, pTextureManager, pMessage, 50, new org.andengine.c.f.d(org.andengine.d.a_2.CENTER), baseActivity.h());
		descriptionText.m(700.0f - closeTexture.d() - 2 * spacing);
		descriptionText.a(org.andengine.c.f.e.WORDS);
		descriptionText.a(0.07f, 0.168f, 0.256f);
		
		// The restriction text is chosen once here from Session.profile.gender; showItem only
		// toggles its visibility. A gender other than 0 or 1 leaves the text as pMessage.
		if (Session.profile.gender == 0) {
			descriptionText.a(baseActivity.getString(vn.me.magestrike.R.string.item_only_male));
		} else if (Session.profile.gender == 1) {
			descriptionText.a(baseActivity.getString(vn.me.magestrike.R.string.item_only_female));
		}
		
		descriptionText.a(messageText.g(), confirmButton.h() - descriptionText.E() - 8.0f);
		descriptionText.a(false);

		this.c(descriptionText);
	}
	
	/**
	 * Parses the field's current text, returning 1 when parsing throws, for instance on empty
	 * text.
	 */
	public final int getAmount() {
		int amount = 1;
		try {
			amount = Integer.parseInt(amountInput.getCurrentText());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return amount;
	}
	
    @Override
    public final void release() {
    	super.release();
    	if (this.amountInput != null) {
    		this.amountInput.setSubmitListener(null);
    		this.amountInput.setTextListener(null);
    	}
    }
    
	/**
	 * Only replaces the message text; unlike AddFriendDialog, nothing is repositioned.
	 */
	@Override
	public final void setMessage(String message) {
		this.messageText.a(message);
	}

	@Override
	public final synchronized void hide(org.andengine.c.c.b scene) {
		super.hide(scene);
		
		// The field is passed to scene.b only while showAmount is true, matching the scene.a call
		// in show.
		if (showAmount) {
			try {
				scene.b((org.andengine.c.c.e) amountInput);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void setInputListener(SubmitListener pListener) {
		if (amountInput != null) amountInput.setSubmitListener(pListener);
	}

	/**
	 * Looks up the icon texture by pItem.iconId; when it is missing, the preview, name and icon
	 * keep their previous state, but item, totals and the price layout are still updated.
	 */
	public final void showItem(Item pItem, SparseArray pEquipmentTextures) {
		org.andengine.opengl.c.c.b itemTexture = (org.andengine.opengl.c.c.b)pEquipmentTextures.get(pItem.iconId);
		if (itemTexture != null) {
			iconSprite.setRegion(itemTexture, this.previewBox);
			previewBox.a(true);
			this.itemName.a(pItem.name);
			this.itemName.a(previewBox.g() + (previewBox.D() - itemName.D()) * 0.5f, previewBox.h() + previewBox.E() + 10);
			
			if (this.previewIcon != null) {
				// A position of 0 or 1 is passed to previewIcon.c and the icon shown; any other
				// position hides it.
				if (pItem.position == 0) {
					this.previewIcon.c(0);
					this.previewIcon.a(true);
				} else if (pItem.position == 1) {
					this.previewIcon.c(1);
					this.previewIcon.a(true);
				} else {
					this.previewIcon.a(false);
				}
				
				// The restriction text is shown only for a position of 0 or 1 that differs from
				// the player's gender, e.g. position 1 with gender 0.
				if ((pItem.position == 0 || pItem.position == 1) && pItem.position != Session.profile.gender) {
					descriptionText.a(true);
				} else {
					descriptionText.a(false);
				}
			}
		}
			
		item = pItem;
		try {
			this.updateTotals(getAmount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Total cost
		float cx = confirmButton.g() + confirmButton.D() * 0.5f;
		// If both prices are nonzero, both pairs are shown. If only goldPrice is nonzero, only the
		// right pair. If goldPrice is 0, only the left pair (stonePrice), even when stonePrice is
		// also 0.
		if (pItem.goldPrice != 0) {
			if (pItem.stonePrice != 0) {
				this.rightBox.a(true);
				this.rightText.a(true);
				this.leftBox.a(true);
				this.leftText.a(true);
				
				if (!showAmount) {
					// The left offset is leftBox.D() + 5 + leftText.D() - 15 and the right box
					// starts at cx + 15; e.g. cx 350, leftBox.D() 40 and leftText.D() 60 put
					// leftBox at 260, leftText at 305 and rightBox at 365.
					this.leftBox.a(cx - (leftBox.D() + 5 + leftText.D() - 15), this.leftBox.h());
					leftText.a(leftBox.g() + leftBox.D() + 5, this.leftText.h());
					
					this.rightBox.a(cx + 15, this.rightBox.h());
					rightText.a(rightBox.g() + rightBox.D() + 5, this.rightText.h());
				} else {
					// With the quantity shown, both pairs start at cx or later; the background's x
					// is cx - 30 - amountBackground.D(), and the label's x is a further 5 plus
					// amountLabel.D() below that.
					this.leftBox.a(cx, this.leftBox.h());
					leftText.a(leftBox.g() + leftBox.D() + 5, this.leftText.h());
					
					this.rightBox.a(cx + 120, this.rightBox.h());
					rightText.a(rightBox.g() + rightBox.D() + 5, this.rightText.h());
					
					float mx = this.rightBox.h() + (this.rightBox.E()) * 0.5f;
					amountBackground.a(cx - 30 - amountBackground.D(), mx - amountBackground.E() * 0.5f);
					
					amountLabel.a(amountBackground.g() - 5 - amountLabel.D(), this.rightText.h());
				}
			} else {
				this.rightBox.a(true);
				this.leftBox.a(false);
				this.leftText.a(false);
				this.rightText.a(true);
				
				if (!showAmount) {
					// Example: cx 350, rightBox.D() 40 and rightText.D() 60 give (40 + 5 + 60) *
					// 0.5 = 52.5, so rightBox goes to 297.5 and rightText to 342.5.
					this.rightBox.a(cx - (rightBox.D() + 5 + rightText.D()) * 0.5f, this.rightBox.h());
					rightText.a(rightBox.g() + rightBox.D() + 5, this.rightText.h());
				} else {
					this.rightBox.a(cx + 20, this.rightBox.h());
					rightText.a(rightBox.g() + rightBox.D() + 5, this.rightText.h());
					
					float mx = this.rightBox.h() + (this.rightBox.E()) * 0.5f;
					amountBackground.a(cx - 20 - amountBackground.D(), mx - amountBackground.E() * 0.5f);
					amountLabel.a(amountBackground.g() - 5 - amountLabel.D(), this.rightText.h());
				}
			}
		} else {
			this.leftBox.a(true);
			this.rightBox.a(false);
			this.rightText.a(false);
			this.leftText.a(true);
			
			if (!showAmount) {
				this.leftBox.a(cx - (leftBox.D() + 5 + leftText.D()) * 0.5f, this.leftBox.h());
				leftText.a(leftBox.g() + leftBox.D() + 5, this.leftText.h());
			} else {
				this.leftBox.a(cx + 20, this.leftBox.h());
				leftText.a(leftBox.g() + leftBox.D() + 5, this.leftText.h());
				
				float mx = this.leftBox.h() + (this.leftBox.E()) * 0.5f;
				amountBackground.a(cx - 20 - amountBackground.D(), mx - amountBackground.E() * 0.5f);
				amountLabel.a(amountBackground.g() - 5 - amountLabel.D(), this.leftText.h());
			}
		}
	}
	
	@Override
	public final synchronized void show(org.andengine.c.c.b scene) {
		super.show(scene);
		
		try {
			// Resetting to "1" also recalculates totals for the current item through
			// AmountInput2.applyText; failures are printed.
			this.amountInput.applyText("1", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (showAmount) {
			try {
				// The field joins the scene only while showAmount is true.
				scene.a((org.andengine.c.c.e) amountInput);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes stonePrice times amount to leftText and goldPrice times amount to rightText; e.g.
	 * stonePrice 15 and amount 3 show 45. Does nothing before showItem sets item.
	 */
	public final void updateTotals(int amount) {
		if (item != null) {
			this.leftText.a(item.stonePrice*amount + "");
			this.rightText.a(item.goldPrice*amount + "");
		}
	}
	
	/**
	 * Only changes showAmount and the three elements' a() calls; the price layout and scene
	 * membership change on the next showItem or show.
	 */
	public final void setAmountVisible(boolean isVisible) {
		showAmount = isVisible;
		this.amountInput.a(showAmount);
		this.amountBackground.a(showAmount);
		this.amountLabel.a(showAmount);
	}
}
