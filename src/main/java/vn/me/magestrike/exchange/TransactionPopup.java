/*
 * Builds one side of a trade screen: a research panel, a confirm toggle button and, depending on
 * isSender, either a cancel button or a status tip text. A sender's panel gets the gold and gem
 * input policies and a touch handler that opens the item panel, while a receiver's gets none.
 * setState then updates the buttons, panel touch and tip for each trade step, calling the trade
 * scene's a and b methods with those buttons.
 */
package vn.me.magestrike.exchange;

import org.andengine.c.a_2;
import org.andengine.c.e.c;
import org.andengine.opengl.c.c.b;

import vn.me.magestrike.R;

final class TransactionPopup extends a_2 {
	
    /**
     * Chooses the sender or receiver layout in the constructor and gates sender-only steps in
     * setState.
     */
    public boolean isSender;
    
	public vn.me.magestrike.ui.ResearchPanel panel;
	public float panelWidth, panelHeight;
	public vn.me.magestrike.ui.ToggleButton2 confirmButton;
	public c cancelButton;
	public org.andengine.c.f.a_2 statusText;
    final TradeScene screen;

	public TransactionPopup (TradeScene screen, boolean isSender) {
		super(0, 0);
		
		this.screen = screen;
		this.isSender = isSender;
		
		org.andengine.opengl.d.e vbm = screen.activity.h();
		org.andengine.opengl.c.e engine = screen.activity.i();
		
		b secondBorder;
		String itemName;
		// Sender and receiver differ in their name-frame region and in the guide string given to
		// the panel.
		if (isSender) {
		    secondBorder = (b)screen.regions.get("khungten");
		    itemName = screen.activity.getString(R.string.transaction_guide_money_to);
		}
		else {
		    secondBorder = (b)screen.regions.get("khungten1");
		    itemName = screen.activity.getString(R.string.transaction_guide_money_get);
		}
		screen.regions.get("da");
		screen.regions.get("vang");
		panel = new vn.me.magestrike.ui.ResearchPanel(vbm, screen.largeFont, 
		        screen.smallFont, 
		        screen.activity,
		        screen.regions, engine, screen.savedState, 
						(b)screen.regions.get("khung_thong_tin"),
						(b)screen.regions.get("cuong"), (b)screen.regions.get("hoa"), (b)screen.regions.get("thuy"),
						(b)screen.regions.get("moc"), (b)screen.regions.get("tho"), (b)screen.regions.get("phong"),
						(b)screen.regions.get("khung_vang"), (b)screen.regions.get("khung_stone"), (b)screen.regions.get("khung_nho"), 
						(b)screen.regions.get("icon_gioi_tinh_nam"), (b)screen.regions.get("icon_gioi_tinh_nu"),  
						secondBorder, (b)screen.regions.get("button_tui_up"), (b)screen.regions.get("button_tui_down"),
						(b)screen.regions.get("khungten_item"), 
						(b)screen.regions.get("i_thanh_ghi"),
						itemName);
		// Passes the digit count of the maximum height setting, e.g. 4 for 9999.
		panel.setTextStyle(String.valueOf(vn.me.magestrike.util.Settings.getInstance(screen.activity).maxHeight).length());
		// Size is read after the panel is built and places the confirm button: centred
		// horizontally, 40 pixels above the panel's bottom edge.
		panelWidth = panel.D();
		panelHeight = panel.E();
		
		panel.setPriceTouch(screen, isSender);
		
		if (isSender) {
            panel.setTouchHandler(new ConfirmClickListener2(this, screen));
		panel.setGoldPolicy(new MoneyInputListener(this, screen));
		panel.setGemPolicy(new GoldInputListener(this, screen));
		}
		c(panel);
		
		org.andengine.opengl.c.c.c buttonTexture;
		// A sender's button shows the confirm region in its first state; a receiver's shows the
		// waiting region there too.
		if (isSender) {
    		buttonTexture = new org.andengine.opengl.c.c.f(screen.tradeAtlas,
    				(b)screen.regions.get("button_xacnhan"),
    				(b)screen.regions.get("button_xacnhan_click"),
    				(b)screen.regions.get("button_xacnhan_waiting"));
    		
		}
		else {
		    buttonTexture = new org.andengine.opengl.c.c.f(screen.tradeAtlas,
		            (b)screen.regions.get("button_xacnhan_waiting"),
		            (b)screen.regions.get("button_xacnhan_click"),
		            (b)screen.regions.get("button_xacnhan_waiting"));
		}
		confirmButton = new vn.me.magestrike.ui.ToggleButton2(0.5f * (panelWidth - buttonTexture.d()), panelHeight - 40, 
				buttonTexture, screen.smallFont, "", 10, vbm, new TradeActionListener(this, screen));
		c(confirmButton);
        
		b ct = (b)screen.regions.get("cancel");
		b cht = (b)screen.regions.get("cancel_click.");
		// Cancel button at (55, 50); it is built for both sides but only attached for a sender.
		cancelButton = new c(55, 50, ct, cht, vbm);
		cancelButton.a(new CancelClickListener(this, screen));
		cancelButton.a(false);
		
		// Status tip wraps by words in panelWidth - 60, starting at x 30, leaving 30 pixels on
		// each side.
		statusText = new org.andengine.c.f.a_2(30, 80, screen.smallFont, screen.activity.getString(R.string.giao_dich_tip),
				new org.andengine.c.f.d(org.andengine.c.f.e.WORDS, panelWidth - 60, 0, org.andengine.d.a_2.CENTER), vbm);
		statusText.a(0.07f, 0.168f, 0.256f);
		statusText.a(false);
		
		// A receiver attaches only the status text and a sender only the cancel button, though
		// setState still calls methods on both.
		if (!isSender) {
		    c(statusText);
		}
		else
		    c(cancelButton);
	}
	
	/**
	 * Updates the buttons, the panel and the tip text for the given state (0 to 3).
	 */
	public final void setState(int state) {
		// Values outside 0 to 3 match no case and change nothing.
		switch (state) {
		case 0:
			// Every call passes confirmButton to screen.b. A sender then also passes it to
			// screen.a, but only while the item panel's c() is false.
			screen.b((org.andengine.c.c.e) confirmButton);
			if (!screen.itemPanel.c()) {
			    if (isSender)
			        screen.a((org.andengine.c.c.e) confirmButton);
			    
				confirmButton.a(true);
			}
			confirmButton.e(false);
			
			screen.b((org.andengine.c.c.e) cancelButton);
			vn.me.magestrike.model.Item selected = panel.getResearch();
			// A selected item with id -1 counts as no item: cancel stays hidden and stat touch
			// is turned back on.
			if (selected != null && selected.id != -1) {
			    panel.setStatTouch(screen, false);
			    this.cancelButton.a(true);
			    screen.a((org.andengine.c.c.e) this.cancelButton);
			}
			else {
			    panel.setStatTouch(screen, true);
			    this.cancelButton.a(false);
			}
			// Price touch is turned on for both sides here, unlike the constructor, which gives a
			// receiver false.
			panel.setPriceTouch(screen, true);
			break;
		case 1:
			// Reset panel
			panel.setResearchData(null);
			
			// Shows "....." on the confirm button, calls panel.reset after the research data is
			// cleared, and calls a(true) on the status text.
			screen.b((org.andengine.c.c.e) confirmButton);
			confirmButton.a(true);
			confirmButton.setText(".....");
			confirmButton.e(false);
			
			screen.b((org.andengine.c.c.e) cancelButton);
			this.cancelButton.a(false);
			panel.reset();
			
			statusText.a(true);
			break;
		case 2:
		    // Clears the confirm button's text and calls e(true) on it, then turns the panel's
		    // touch targets off. Only a sender passes the confirm button to screen.a again.
		    confirmButton.setText("");
			confirmButton.a(true);
			confirmButton.e(true);
			this.panel.a(true);
			statusText.a(false);
			
			screen.b((org.andengine.c.c.e) cancelButton);
            this.cancelButton.a(false);
            panel.setTouchTargets(screen, false);
            
            if (isSender)
                screen.a((org.andengine.c.c.e) confirmButton);
			break;
		case 3:
			// Calls a(false) on the confirm button and passes it to screen.b, with nothing passed
			// back to screen.a.
			confirmButton.a(false);
			screen.b((org.andengine.c.c.e) confirmButton);
			break;
		}
		
	}
}
