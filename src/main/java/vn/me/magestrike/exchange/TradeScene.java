/*
 * Runs the two-player item trade screen. loadTextures must run first, because it fills the fonts,
 * atlases and regions map that createSprites and every panel read. createSprites then builds the
 * background, close and chat buttons, the sliding ItemPanel, a left TransactionPopup for the
 * player's own offer, a right one for the partner's, the MoneyPanel and the confirm button.
 * startTransition resets all of these and attaches the scene to a parent. handleMessage applies
 * server slots to this state, checked against the shared TurnState, and closeTrade leaves through
 * sendIdX.
 */
package vn.me.magestrike.exchange;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.IOException;
import java.util.HashMap;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.R;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.callback.Slot;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.TurnState;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Log2;
import vn.me.magestrike.model.Note;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.util.AppUtils;

public final class TradeScene extends org.andengine.c.c.b {
    a_2 tradeAtlas;
    /**
     * Texture regions keyed by name, filled from the trade atlas map and then extended with the
     * close-button map. The map is raw, so every lookup is cast.
     */
    HashMap regions;
    TextButton confirmButton;
    TextButton chatButton;
    ItemPanel itemPanel;
    /**
     * The left panel is the local player's offer, titled with gameState.current; the right panel
     * is the partner's, titled with gameState.next.
     */
    TransactionPopup leftOfferPanel;
    TransactionPopup rightOfferPanel;
    MoneyPanel moneyPanel;
    org.andengine.opengl.a.a_2 smallFont;
    org.andengine.opengl.a.a_2 largeFont;
    ISimpleLayoutGameActivity activity;
    NetworkClient connection;
    TurnState gameState;
    /**
     * Saved grid state handed to ItemListScene; the constructor replaces a null argument with an
     * empty SparseArray so the grid never receives null.
     */
    SparseArray savedState;
    private a_2 backgroundAtlas;
    private a_2 closeAtlas;
    private a_2 smallFontAtlas;
    private a_2 largeFontAtlas;
    private org.andengine.opengl.c.c.b backgroundRegion;
    private org.andengine.c.e.f backgroundSprite;
    private org.andengine.c.e.c closeButton;
    private SparseArray slotCache = new SparseArray();
    private org.andengine.c.e.d closeListener = new CloseClickListener(this);

    /**
     * Only wires up references; no texture or sprite exists until loadTextures and createSprites
     * have run.
     */
    public TradeScene(ISimpleLayoutGameActivity gameActivity, SparseArray sparsearray) {
        activity = gameActivity;
        connection = NetworkClient.getInstance(gameActivity);
        gameState = TurnState.getInstance();
        if (sparsearray == null)
            savedState = new SparseArray();
        else
            savedState = sparsearray;
    }

    /**
     * Most handled server updates end here. The main confirm button is passed to a only in the
     * locked, finished, not-ended state, and otherwise is left after b.
     */
    private void updateButtons() {
        b((org.andengine.c.c.e) leftOfferPanel.confirmButton);
        b((org.andengine.c.c.e) confirmButton);
        a((org.andengine.c.c.e) leftOfferPanel.confirmButton);
        if (gameState.locked && gameState.finished && !gameState.ended)
            a((org.andengine.c.c.e) confirmButton);
    }

    // Slides the item panel in from the right edge, or back out when hiding it
    static void showItemPanel(TradeScene scene, boolean show) {
        // The slide-in runs only while itemPanel.c() is false; the slide-out runs on any hide
        // request.
        if (show && !scene.itemPanel.c()) {
            scene.leftOfferPanel.setState(3);
            scene.itemPanel.a(true);
            scene.rightOfferPanel.a(false);
            scene.itemPanel.u();
            // Over 0.5 seconds x moves from 800 to 800 - width and y is unchanged; a 400-wide
            // panel therefore stops at x = 400.
            org.andengine.c.a.j slideIn = new org.andengine.c.a.j(0.5F, 800F, 800F - scene.itemPanel.width, scene.itemPanel.h(), scene.itemPanel.h(), org.andengine.d.h.a.g.a());
            scene.itemPanel.a(slideIn);
        } else if (!show) {
            // Hiding restores the left panel's confirm button, which goes back to a only while
            // gameState is not locked.
            scene.leftOfferPanel.confirmButton.a(true);
            scene.b((org.andengine.c.c.e) scene.leftOfferPanel.confirmButton);
            if (!scene.gameState.locked)
                scene.a((org.andengine.c.c.e) scene.leftOfferPanel.confirmButton);
            scene.itemPanel.u();
            // The slide-out carries MoveFinishedCallback, so the item panel is switched off and
            // the right offer panel back on only after the 0.5-second move ends.
            org.andengine.c.a.j slideOut = new org.andengine.c.a.j(0.5F, 800F - scene.itemPanel.width, 800F, scene.itemPanel.h(), scene.itemPanel.h(), new MoveFinishedCallback(scene), org.andengine.d.h.a.f.a());
            scene.itemPanel.a(slideOut);
        }
    }

    public final void loadTextures() {
        org.andengine.opengl.c.e e = activity.i();
        // Each font gets its own 256 by 256 atlas; sizes 16 and 18 give smallFont and largeFont.
        org.andengine.opengl.a.b.a("font/");
        smallFontAtlas = new a_2(e, 256, 256, org.andengine.opengl.c.f.b);
        smallFont = FontManager.createFont(smallFontAtlas, activity.getAssets(), activity.j(), 16);
        largeFontAtlas = new a_2(e, 256, 256, org.andengine.opengl.c.f.b);
        largeFont = FontManager.createFont(largeFontAtlas, activity.getAssets(), activity.j(), 18);
        org.andengine.opengl.c.a.a.b.a();

        // Each image atlas is sized from the PNG's own dimensions, read through
        // AppUtils.readImageOptions, so the image fills its atlas exactly.
        BitmapFactory.Options options = AppUtils.readImageOptions(activity, "gfx/cho_troi/bachground_cho_troi.png");
        backgroundAtlas = new a_2(e, options.outWidth, options.outHeight, org.andengine.opengl.c.f.b);
        backgroundRegion = org.andengine.opengl.c.a.a.b.a(backgroundAtlas, activity, "gfx/cho_troi/bachground_cho_troi.png", 0);

        options = AppUtils.readImageOptions(activity, "gfx/cho_troi/giao_dich.png");
        tradeAtlas = new a_2(e, options.outWidth, options.outHeight, org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(tradeAtlas, activity, "gfx/cho_troi/giao_dich.png", 0);
        try {
            // If the map cannot be opened, the exception is only printed and regions stays null,
            // so every later lookup throws.
            regions = AppUtils.loadFontMap(tradeAtlas, activity.getAssets().open("gfx/cho_troi/giao_dich.txt"));
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        options = AppUtils.readImageOptions(activity, "gfx/general/dialog_close_atlas.png");
        closeAtlas = new a_2(activity.i(), options.outWidth, options.outHeight, org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(closeAtlas, activity, "gfx/general/dialog_close_atlas.png", 0);
        try {
            // This overload adds the close-button regions into the same map, so the single regions
            // map serves both atlases.
            AppUtils.loadFontMap(regions, closeAtlas, activity.getAssets().open("gfx/general/dialog_close_atlas.txt"));
        } catch (IOException ioexception1) {
            ioexception1.printStackTrace();
        }
        // The three f() calls come last, after every image source has been attached.
        backgroundAtlas.f();
        tradeAtlas.f();
        closeAtlas.f();
    }

    public final void createSprites() {
        E();
        F();
        A();
        org.andengine.opengl.d.e e = activity.h();
        org.andengine.c.e.f f;
        // The background and close button are built only once, but later code runs on every call.
        // A second call therefore adds a new chat button, new panels and a new confirm button as
        // further children.
        if (backgroundSprite == null) {
            Object spriteDefaults = org.andengine.c.e.f.x;
            org.andengine.opengl.c.c.b tiledtextureregion = backgroundRegion;
            backgroundSprite = new org.andengine.c.e.f(0.0F, 0.0F, tiledtextureregion, e);
            c(backgroundSprite);
            tiledtextureregion = backgroundRegion;
            // The same background region is drawn a second time at x = 400, with f(true) applied,
            // beside the copy at x = 0.
            f = new org.andengine.c.e.f(400F, 0.0F, tiledtextureregion, e);
            f.f(true);
            c(f);
        }
        if (closeButton == null) {
            org.andengine.opengl.c.c.b closeRegion = (org.andengine.opengl.c.c.b) regions.get("close");
            org.andengine.opengl.c.c.b tiledtextureregion1 = (org.andengine.opengl.c.c.b) regions.get("close_press");
            org.andengine.c.e.d d = closeListener;
            closeButton = new org.andengine.c.e.c(0.0F, 0.0F, closeRegion, tiledtextureregion1, e, d);
            a((org.andengine.c.c.e) closeButton);
            c(closeButton);
        }
        org.andengine.opengl.c.c.b chatRegion = (org.andengine.opengl.c.c.b) regions.get("chat");
        // Centred horizontally: x = (800 - chatRegion.d()) * 0.5, so a value of 100 puts the
        // button at 350.
        float f1 = (800F - chatRegion.d()) * 0.5F;
        org.andengine.opengl.c.a_2 chatTexture = chatRegion.a();
        // The pressed region comes first here, the reverse of the confirm button's order.
        org.andengine.opengl.c.c.b[] chatRegions = {(org.andengine.opengl.c.c.b) regions.get("chat_click"), chatRegion};
        org.andengine.opengl.a.a_2 font = smallFont;
        chatButton = new TextButton(f1, 8F, new org.andengine.opengl.c.c.f(chatTexture, chatRegions), font, "", 5, e);
        chatButton.a(new ChatClickListener(this));
        a((org.andengine.c.c.e) chatButton);
        c(chatButton);
        itemPanel = new ItemPanel(this);
        // Placed at (800, 70) and switched off with a(false); showItemPanel's slide-in starts from
        // this x.
        itemPanel.a(800F, 70F);
        itemPanel.a(false);
        c(itemPanel);
        leftOfferPanel = new TransactionPopup(this, true);
        // Each offer panel is centred in its 400-wide half and placed one panel height above y =
        // 0, where startTransition drops it from. A 300-wide panel lands at x = 50 on the left and
        // at 450 on the right.
        leftOfferPanel.a((400F - leftOfferPanel.panelWidth) * 0.5F, -leftOfferPanel.panelHeight);
        c(leftOfferPanel);
        rightOfferPanel = new TransactionPopup(this, false);
        f1 = leftOfferPanel.panelWidth;
        rightOfferPanel.a(400F + (400F - f1) * 0.5F, -rightOfferPanel.panelHeight);
        c(rightOfferPanel);
        f1 = leftOfferPanel.panelWidth;
        moneyPanel = new MoneyPanel(this, e);
        c(moneyPanel);
        org.andengine.opengl.c.c.b buttonRegion = (org.andengine.opengl.c.c.b) regions.get("button");
        f1 = (800F - buttonRegion.d()) * 0.5F;
        // The confirm button sits at the bottom: y = 480 minus the button region's e() value,
        // centred horizontally like the chat button.
        float f2 = 480F - buttonRegion.e();
        a_2 atlas = tradeAtlas;
        org.andengine.opengl.c.c.b[] buttonRegions = {buttonRegion, (org.andengine.opengl.c.c.b) regions.get("button_click")};
        org.andengine.opengl.a.a_2 buttonFont = smallFont;
        confirmButton = new TextButton(f1, f2, new org.andengine.opengl.c.c.f(atlas, buttonRegions), buttonFont, "", 40, e);
        TextButton button = confirmButton;
        org.andengine.d.d.a textColor = new org.andengine.d.d.a(0.9647059F, 0.9647059F, 0.7254902F);
        String label = activity.getString(R.string.tien_hanh_giao_dich);
        org.andengine.d.a_2 align = org.andengine.d.a_2.CENTER;
        button.setLabel(textColor, label, new org.andengine.c.f.d(align), 0.0F, 0.0F, 0.0F);
        confirmButton.a(new ConfirmClickListener(this));
        // Starts with a(false); handleMessage passes true only in the locked, finished, not-ended
        // state.
        confirmButton.a(false);
        c(confirmButton);
    }

    public final void closeTrade() {
        // The check happens here, but the hide itself is posted to the UI thread.
        if (activity.getMessageDialog() != null && activity.getMessageDialog().isShowing())
            activity.runOnUiThread(new HideWaitDialogTask(this));
        chatButton.V();
        confirmButton.V();
        H();
        // mode on the shared TurnState is set to 1 before sendIdX carries the trade index and the
        // activity is asked to go back.
        TurnState.getInstance().mode = 1;
        connection.sendIdX(gameState.index);
        activity.tryBackDialog();
    }

    public final boolean isAttached() {
        return y != null;
    }

    /**
     * Dispatches server slots by priority, and for priority 126 also by count. Counts 57 and 64
     * are acted on but still return false, as does any unmatched slot.
     */
    public final boolean handleMessage(Slot slot) {
        switch (slot.priority) {
            case 10: {
                // Dismisses the waiting message, shows the payload as an error only when it is
                // non-empty, then refreshes the buttons.
                activity.sendDismissMessage();
                String message = (String) slot.payload;
                if (!TextUtils.isEmpty(message))
                    activity.sendErrorMessage(message);
                updateButtons();
                return true;
            }
            case 19:
                // The chat button is only touched for a count-2 slot whose Note author is the
                // partner, and only while the chat dialog is closed.
                if (slot.count == 2 && ((Note) slot.payload).author == gameState.next.id
                        && !activity.getMessageDialog().isShowing()) {
                    chatButton.V();
                    chatButton.n(0.5F);
                }
                return true;
            case 126:
                switch (slot.count) {
                    case 57: {
                        // The grid always reloads from the unequipped items. The offer slot is
                        // cleared only when the offered item's id equals slot.flags, and in that
                        // case sendIdV also goes out while locked.
                        itemPanel.itemGrid.setItems(InventoryManager.getInstance().getUnequippedItems());
                        Item offered = leftOfferPanel.panel.getResearch();
                        if (offered != null && offered.id == slot.flags) {
                            leftOfferPanel.panel.setResearchData((Item) null);
                            leftOfferPanel.panel.setStatTouch(this, true);
                            b((org.andengine.c.c.e) leftOfferPanel.cancelButton);
                            leftOfferPanel.cancelButton.a(false);
                            if (gameState.locked) {
                                connection.sendIdV(gameState.index);
                            }
                        }
                        return false;
                    }
                    case 62: {
                        activity.sendDismissMessage();
                        Log2 log = (Log2) slot.payload;
                        // log.id 1 fills a panel: if slot.flags is the local profile id, the left
                        // panel shows prices; otherwise the right panel takes the first item in
                        // log.lines with log.end and log.start. Any other id sets the left panel
                        // to state 0 or the right panel to state 1.
                        if (log.id == 1) {
                            if (slot.flags == Session.profile.id) {
                                leftOfferPanel.panel.showPrices(this);
                                leftOfferPanel.setState(2);
                            } else {
                                rightOfferPanel.panel.setResearch(this, (Item) log.lines.get(0), log.end, log.start);
                                rightOfferPanel.setState(2);
                            }
                        } else if (slot.flags == Session.profile.id)
                            leftOfferPanel.setState(0);
                        else
                            rightOfferPanel.setState(1);
                        // Both branches lead here, where the counts and confirm button are reset.
                        // The button gets a true flag and the 1.0 to 1.2 pulse only when locked,
                        // finished and not ended, which is also the only case that resumes money
                        // updates.
                        moneyPanel.refreshCounts();
                        confirmButton.h(1.0F);
                        confirmButton.a(activity.getString(R.string.tien_hanh_giao_dich));
                        confirmButton.c(0);
                        if (gameState.locked && gameState.finished && !gameState.ended) {
                            moneyPanel.resumeUpdates();
                            confirmButton.a(true);
                            org.andengine.c.a.u pulse = new org.andengine.c.a.u(new org.andengine.c.a.t(1.0F, 1.2F, 1.0F, 1.2F), new org.andengine.c.a.t(1.2F, 1.0F, 1.2F, 1.0F));
                            confirmButton.a(pulse);
                        } else {
                            confirmButton.a(false);
                            moneyPanel.pauseUpdates();
                        }
                        updateButtons();
                        return true;
                    }
                    case 63:
                        activity.sendDismissMessage();
                        // For the local player's own slot the button gets c(1), h(0.4) and the
                        // processing label. For the partner, the other label and n(1.0) apply only
                        // when gameState is locked, finished, canceled and not ended.
                        if (slot.flags == Session.profile.id) {
                            activity.sendErrorMessage(activity.getString(R.string.login_recover_password_sms_sent));
                            confirmButton.c(1);
                            confirmButton.h(0.4F);
                            confirmButton.a(activity.getString(R.string.xu_ly_giao_dich));
                        } else if (gameState.locked && gameState.finished && gameState.canceled && !gameState.ended) {
                            confirmButton.a(activity.getString(R.string.giao_dich_ngay));
                            confirmButton.n(1.0F);
                        }
                        updateButtons();
                        return true;
                    case 64: {
                        activity.sendDismissMessage();
                        // The payload is the partner name used in the exit message; an empty name
                        // skips the message, but the trade still closes.
                        String partnerName = (String) slot.payload;
                        if (!TextUtils.isEmpty(partnerName)) {
                            activity.sendErrorMessage(activity.getString(R.string.thoat_giao_dich, partnerName));
                        }
                        closeTrade();
                        return false;
                    }
                    case 66:
                        // onActiveChanged runs only while the activity is running and not
                        // finishing; the success message and closeTrade happen either way.
                        if (!activity.isFinishing() && activity.isRunning()) {
                            activity.onActiveChanged(((Boolean) slot.payload).booleanValue());
                        }
                        activity.sendDismissMessage();
                        activity.sendErrorMessage(activity.getString(R.string.giao_dich_thanh_cong));
                        closeTrade();
                        return true;
                    default:
                        return false;
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Needs createSprites to have run. Resets both offer panels, with titles from
     * gameState.current and next and zero gold and gems, and resets the confirm button, grid and
     * item panel before attaching this scene to parentScene.
     */
    public final void startTransition(org.andengine.c.c.b parentScene) {
        leftOfferPanel.panel.setResearchData((Item) null);
        leftOfferPanel.setState(0);
        leftOfferPanel.panel.titleButton.a(gameState.current.displayName);
        leftOfferPanel.panel.setGold(0L);
        leftOfferPanel.panel.setGem(0L);
        leftOfferPanel.confirmButton.e(false);
        rightOfferPanel.setState(1);
        rightOfferPanel.panel.titleButton.a(gameState.next.displayName);
        rightOfferPanel.panel.setGold(0L);
        rightOfferPanel.panel.setGem(0L);
        rightOfferPanel.confirmButton.e(false);
        confirmButton.a(false);
        leftOfferPanel.panel.setDescription(activity.getString(R.string.transaction_guide_money_to));
        leftOfferPanel.panel.setPriceTouch(TradeScene.this, true);
        moneyPanel.a(moneyPanel.g(), 480F);
        confirmButton.h(1.0F);
        confirmButton.a(activity.getString(R.string.tien_hanh_giao_dich));
        confirmButton.c(0);
        itemPanel.itemGrid.setItems(InventoryManager.getInstance().getUnequippedItems());
        leftOfferPanel.confirmButton.a(true);
        itemPanel.a(false);
        rightOfferPanel.a(true);
        itemPanel.a(800F, itemPanel.h());
        updateButtons();
        moneyPanel.refreshCounts();
        moneyPanel.resumeUpdates();
        moneyPanel.stoneFrame.a(false);
        moneyPanel.goldFrame.a(false);
        if (activity.getMessageDialog() != null && activity.getMessageDialog().isShowing())
            activity.runOnUiThread(new HideDialogTask(this));
        chatButton.V();
        if (parentScene.B())
            parentScene.C();
        parentScene.a(TradeScene.this);
        // Drop both offer panels down from above the screen
        org.andengine.c.a.j leftDrop = new org.andengine.c.a.j(0.5F, leftOfferPanel.g(), leftOfferPanel.g(), -leftOfferPanel.panelHeight, 50F, org.andengine.d.h.a.a.a());
        org.andengine.c.a.j j = new org.andengine.c.a.j(0.5F, rightOfferPanel.g(), rightOfferPanel.g(), -rightOfferPanel.panelHeight, 50F, org.andengine.d.h.a.a.a());
        // Each drop takes 0.5 seconds from -panelHeight to y = 50 and keeps the panel's own x.
        leftOfferPanel.a(leftDrop);
        rightOfferPanel.a(j);
        // This replaces the y = 480 set earlier in this method, putting the money panel at the
        // left panel's x and y = 315.
        moneyPanel.a(leftOfferPanel.g(), 315F);
        // Money updates end paused even though resumeUpdates ran earlier in this method;
        // handleMessage resumes them only in the locked, finished, not-ended state.
        moneyPanel.pauseUpdates();
    }
}
