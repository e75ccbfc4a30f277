/*
 * Runs a research scene with a main menu of six buttons and five function screens that each act on
 * an item taken from the bag. The mode byte selects the screen: setMode runs the teardown branch
 * for the outgoing mode, then onModeEntered for the new one. onModeEntered asks NetworkClient for
 * any cost data not yet received, binds the item adapters and fills the cost panel. Server replies
 * and payment events return through handleMessage, which stores costs, rebuilds the per-slot item
 * lists and shows result dialogs. loadResources must run before createScene, because createScene
 * reads every region from the textures map. releaseResources frees the atlases, the cached icons,
 * the dialogs and the lists.
 */
package vn.me.magestrike.exchange;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.andengine.opengl.c.a.a.a_2;

import vn.me.magestrike.MenuActivity;
import vn.me.magestrike.R;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.config.DisplayState;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.inventory.PaymentConfig;
import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.inventory.SlotLists;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Log2;
import vn.me.magestrike.model.Queue;
import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.policy.ISimpleLayoutGameActivity;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.ui.ActionListener;
import vn.me.magestrike.ui.IconSprite;
import vn.me.magestrike.ui.ItemDetailPanel;
import vn.me.magestrike.ui.MessageDialog;
import vn.me.magestrike.ui.MessageOverlay;
import vn.me.magestrike.ui.ResearchConfirmDialog;
import vn.me.magestrike.ui.TextButton;
import vn.me.magestrike.util.AppUtils;
import vn.me.magestrike.util.Settings;

/**
 * Keeps every widget and all mode state in fields of one instance. Each listener, refresher and
 * task class below receives this instance in its constructor, so changing a field's meaning
 * affects those helpers as well.
 */
public final class ResearchDialog extends org.andengine.c.c.b
{
    /**
     * Mode codes kept in the mode field. onCloseClicked treats any value above NONE as a function
     * screen, so every function mode must stay positive. The value is also passed to
     * ResearchConfirmDialog.showConfirmation, so renumbering changes what that dialog receives.
     */
    private static final byte NONE        = 0;
    private static final byte UPGRADE     = 1;
    private static final byte AFFIX_LEVEL = 2;
    private static final byte CUONG_HOA   = 3;
    private static final byte SPELL_BUY   = 4;
    private static final byte SPELL_SELL  = 7;

    /**
     * The activity passed to the constructor; it supplies strings, assets, the loading indicator,
     * UI-thread posting and the callback handler for every method below.
     */
    ISimpleLayoutGameActivity activity;
    /**
     * Maps region names from research.txt, research_npc.txt and dialog_close_atlas.txt to texture
     * regions. loadResources fills it, createScene and the result handlers read from it by name,
     * and releaseResources clears it.
     */
    HashMap textures;
    /**
     * Caches icon regions keyed by item iconId. showItemDetail fills it on demand, the confirm
     * dialogs read icons from it, and releaseResources calls a().g() on each entry before clearing
     * it.
     */
    SparseArray loadedTextures;

    /**
     * The close, research and NPC atlases are each sized from the width and height in their PNG
     * header, which loadResources reads before creating them.
     */
    private a_2 closeAtlas;

    private a_2 researchAtlas;

    private a_2 researchNpcAtlas;

    Settings settings;
    NetworkClient playerManager;

    org.andengine.c.e.c closeButton;

    /**
     * Size-20 font used by the menu buttons, dialogs, detail panel and infoLabel. smallFontAtlas
     * is the size-18 font used by both cost panels, and by the bag and title labels when
     * DisplayState.fullscreen is set.
     */
    private org.andengine.opengl.a.a_2 fontAtlas;
    org.andengine.opengl.a.a_2 smallFontAtlas;

    private org.andengine.c.e.f mainBgLeft;
    private org.andengine.c.e.f mainBgRight;
    private org.andengine.c.e.f subBgLeft;
    private org.andengine.c.e.f subBgRight;

    /**
     * The six main-menu buttons. All of them register onButtonClick, and setMode and onModeEntered
     * pass each one to b() and a() as a group.
     */
    TextButton changeStyleButton;
    TextButton changeLevelButton;
    TextButton cuongHoaButton;
    TextButton khamNamButton;
    TextButton resetButton;
    TextButton purchaseGoldButton;

    private org.andengine.c.f.a_2 bagLabel;
    private org.andengine.c.f.a_2 titleLabel;
    /**
     * Used only on the CUONG_HOA screen; onModeEntered passes true to its a() there and the
     * CUONG_HOA teardown passes false.
     */
    private org.andengine.c.f.a_2 infoLabel;

    // Cost display
    private ResearchCostPanel goldLabel;
    /**
     * Shows the cost of the current function. Every mode branch in onModeEntered sets it, and so
     * do showItemDetail, updateConfirmState and the cost replies in handleMessage; it falls back
     * to "0", "0" when no item or table is available.
     */
    ResearchCostPanel costPanel;

    // Dialog.
    ResearchConfirmDialog dialogCuongHoa;
    /**
     * Shows the text carried by top-level message 10 when that text is not empty.
     */
    private MessageOverlay dialogInfo;
    /**
     * Shared dialog for shortage messages and for operation results. hasEnoughFunds passes 5 to
     * its a() and every result handler passes -1, so a maintainer adding a case must pick one of
     * these.
     */
    MessageDialog dialogConfirm;

    /**
     * Payment scene opened by showNpcDialog. onCloseClicked checks it for a sub scene before it
     * handles the mode.
     */
    ChargeScene dialogItem;

    /**
     * Filled by top-level message 123. paymentState gates startGoldPurchase: 0 allows a request, 1
     * is set when one is sent, and 2 together with a non-empty list opens the dialog.
     */
    ArrayList paymentList;
    int paymentState;

    org.andengine.d.d.a colorLight;
    org.andengine.d.d.a colorDark;
    org.andengine.d.d.a colorRed;

    /**
     * Item lists for each slot, keyed by slot category and holding Queue values. ownedLists takes
     * items whose classId equals the player's class and otherLists takes the rest; buildItemLists
     * fills both at once.
     */
    private SparseArray ownedLists = new SparseArray();
    private SparseArray otherLists = new SparseArray();

    /**
     * Starts at NONE and is assigned only in setMode, so the old screen's teardown always runs
     * before the new screen is built.
     */
    byte mode = NONE;

    // Cost for changing item style.
    long stoneCostValue;
    /**
     * stoneCostValue and goldCostValue are copied from the action-18 reply. styleInfoReceived
     * stays false until that reply arrives, and while it is false each entry into UPGRADE sends
     * sendSignalN again.
     */
    long goldCostValue;
    boolean styleInfoReceived;

    /**
     * Set by the action-20 reply; while it is false, each entry into CUONG_HOA sends sendSignalO.
     */
    boolean levelInfoReceived;

    /**
     * Set by the action-21 reply; while it is false, each entry into SPELL_BUY sends sendSignalP.
     */
    boolean khamNamInfoReceived;
    /**
     * Each table has two rows indexed by level. Row 0 feeds the first cost value and row 1 the
     * second. Both stay null until their reply arrives, and lookups return zeros until then.
     */
    private int[][] levelCosts, khamNamCosts;

    // Prepared stats got from server
    long statValue1, statValue2, statValue3, statValue4;
    /**
     * Copied from element 8 of the action-19 reply. While it is 0, entering AFFIX_LEVEL sends
     * sendSignalQ, and its value is passed to CounterUpdater through postLevelRefresh.
     */
    int levelStep;

    // Loading state of the item list of each slot.
    private int[] slotValues = new int[4];

    /**
     * Sprite drawn with itemAdapter's region. createScene centres it over itemBg, and
     * showItemDetail swaps its region for each shown item.
     */
    org.andengine.c.e.f itemIcon;

    private IconSprite itemAdapter;

    /**
     * Its getItem() is the item that CUONG_HOA, SPELL_BUY and SPELL_SELL act on, and it decides
     * which slot list refreshItemList and buildItemLists use.
     */
    ItemDetailPanel itemDetail;

    // Confirm button for style/level functions.
    org.andengine.c.e.c confirmButton;
    // Confirm button for cuong hoa and kham nam functions.
    org.andengine.c.e.c cuongHoaConfirmButton;
    /**
     * Function confirm button for SPELL_SELL. confirmButton serves UPGRADE and AFFIX_LEVEL, and
     * cuongHoaConfirmButton serves CUONG_HOA and SPELL_BUY.
     */
    org.andengine.c.e.c resetConfirmButton;

    // Left items list (item bag).
    RecycleScroller styleList;
    /**
     * Built once by setupStyleList and shared by the UPGRADE, AFFIX_LEVEL, CUONG_HOA and
     * SPELL_SELL screens, so a selection made on one screen carries over to the others.
     */
    ItemAdapter styleItems;
    /**
     * Row of styleList whose cell onModeEntered shows and highlights; an index past the end is
     * reset to 0 on entry.
     */
    int styleSelectedIndex;
    // Right items list.
    RecycleScroller styleListRight;
    ItemAdapter styleItemsRight;
    /**
     * In UPGRADE, confirmButton.e receives true only when this index is 0 or more, meaning a row
     * in styleItemsRight was picked.
     */
    int levelSelectedIndex;

    RecycleScroller khamNamList;
    /**
     * Built once from bag items of category 0. khamNamIndex starts at 0 rather than -1, so
     * SPELL_BUY shows the first cell on its first entry.
     */
    InventoryPagerAdapter khamNamItems;
    int khamNamIndex;

    // Right list for change level function.
    ScrollList levelList;
    LevelAdapter levelItems;
    /**
     * Row of levelList used as the AFFIX_LEVEL target; at -1, confirmButton.e receives false and
     * the cost panel shows zeros.
     */
    int levelListIndex;

    /**
     * styleScrollBar listens to both styleList and khamNamList, and levelScrollBar to
     * styleListRight and levelList, so each bar is toggled by whichever list its mode shows.
     */
    ScrollingBar styleScrollBar;
    ScrollingBar levelScrollBar;

    RecycleScroller khamNamListPanel;
    private ItemGridAdapter khamNamOptionAdapter;
    /**
     * Row index in khamNamListPanel whose option matches the item's khamNamOption, or -1;
     * updateConfirmState recomputes it and showConfirmDialog reads the row at this index.
     */
    int khamNamSelectedIndex;

    private org.andengine.c.e.f itemBg;

    /**
     * These listeners are created together with the instance, each holding this scene, before
     * createScene builds the widgets they are later attached to.
     */
    private ActionListener onStyleSelect = new SelectionListener(this);
    private ActionListener onDialogClose = new ConfirmHandler(this);

    private org.andengine.c.e.d onButtonClick = new ResearchButtonListener(this);

    ItemSelectListener onListClick = new ListItemSelectListener(this);

    /**
     * Handed to dialogCuongHoa.setButtonTextures in createScene, in this order.
     */
    private org.andengine.c.e.d onCuongHoaClick  = new ItemEquipListener(this);
    private org.andengine.c.e.d onLevelClick     = new ItemEquipAltListener(this);
    private org.andengine.c.e.d onKhamNamClick   = new SpellBuyListener(this);
    private org.andengine.c.e.d onResetClick     = new SpellSellListener(this);

    /**
     * Attached to styleListRight, khamNamListPanel and levelList respectively; styleList and
     * khamNamList share onListClick instead.
     */
    private ItemSelectListener onStyleListScroll    = new ItemSelectedHandler(this);
    private ItemSelectListener onKhamNamListScroll  = new SkillSelectedHandler(this);
    ItemSelectListener onLevelListScroll   = new SpellSelectedHandler(this);

    /**
     * Stores only the activity and the two singletons. No widget exists until loadResources and
     * createScene have run, so methods such as setMode would dereference null fields if called
     * earlier.
     */
    public ResearchDialog(ISimpleLayoutGameActivity a)
    {
        activity = a;
        playerManager = NetworkClient.getInstance(a);
        settings = Settings.getInstance(a);

        loadedTextures = new SparseArray();

        // -1 means nothing selected. onModeEntered resets only indexes at or past the list size,
        // so -1 passes through to getChildAt unchanged.
        styleSelectedIndex  = -1;
        // khamNamIndex is left at its default of 0 and is not set to -1 here.
        levelSelectedIndex  = -1;
        levelListIndex = -1;
        khamNamSelectedIndex = -1;
    }

    /**
     * Starts buying gold: shows the payment dialog when the payment list is
     * already loaded, otherwise requests it.
     */
    void startGoldPurchase()
    {
        // Does nothing while B() returns true or the payment config is not ready.
        if (!B() && PaymentConfig.getInstance().isReady())
        {
            // State 1 matches neither branch, so taps made while a request is pending send nothing
            // more. State 0 moves to 1 and sends a request; a later empty reply to message 123
            // sets the state back to 0.
            if (paymentState == 2 && paymentList != null && paymentList.size() > 0)
            {
                showNpcDialog();
            }
            else if (paymentState == 0)
            {
                paymentState = 1;
                activity.showLoading();
                // The loading indicator set above stays up until handleMessage 123 either hides it
                // or starts ResearchLoadThread.
                NetworkClient.sendSignalJ();
            }
        }
    }

    /**
     * Refresh items of selected item's slot.
     */
    final void refreshItemList()
    {
        // Chooses ownedLists when the shown item's classId equals the player's class, otherwise
        // otherLists, using the item's category as the key. Example: a category-2 item of another
        // class reads otherLists.get(2). With no item, or no list built yet for that slot, nothing
        // is posted.
        ArrayList itemList = null;

        Item in = itemDetail.getItem();
        if (in != null)
        {
            if (in.classId == Session.profile.classId)
            {
                Queue fs = (Queue) ownedLists.get(in.category);
                if (fs != null)
                {
                    itemList = fs.items;
                }
            }
            else
            {
                Queue fs = (Queue) otherLists.get(in.category);
                if (fs != null)
                {
                    itemList = fs.items;
                }
            }
        }

        if (itemList != null)
        {
            // The new list is handed to a ListUpdater posted through activity.a, not applied to a
            // widget directly here.
            activity.a(new ListUpdater(this, itemList));
        }
    }

    // Update state of khamnam confirm button.
    final void updateConfirmState()
    {
        // The option adapter is created on the first call and bound to khamNamListPanel; every
        // later call reuses it.
        if (khamNamOptionAdapter == null)
        {
            khamNamOptionAdapter = new ItemGridAdapter(this);
            khamNamListPanel.setAdapter(khamNamOptionAdapter);
        }

        Item in = itemDetail.getItem();

        // count comes from khamNamListPanel.p(). selectedIndex ends up holding the matching row's
        // itemType, which getCostArray takes as an option id, and it stays 0 when no row matches.
        int count = khamNamListPanel.p();
        int selectedIndex = 0;
        if (in != null)
        {
            // Reset before the scan. With no item the old index is kept, but the cost branch and
            // the button condition below both also require an item.
            khamNamSelectedIndex = -1;

            // Find the option that matches the selected item and mark it.
            for (int i = 0; i < count; ++i)
            {
                ItemSlot slot = (ItemSlot) khamNamListPanel.b(i);
                if (slot.itemType == in.khamNamOption)
                {
                    khamNamSelectedIndex = i;
                    selectedIndex = slot.itemType;
                }
                // The second flag is true only for the row whose itemType equals the item's
                // option. The first flag is also true for every row when the item has no option
                // yet (0). Example: option 0 sets the first flag on all rows. Option 102 sets both
                // flags only on the 102 row. If two rows share an id, the last one is kept in
                // khamNamSelectedIndex.
                slot.setItemType(slot.itemType,
                      in.khamNamOption == 0 || in.khamNamOption == slot.itemType,
                      slot.itemType == in.khamNamOption);
            }
        }

        // Example: option 102 at khamNamLevel 3, with cost rows of length 5, shows
        // khamNamCosts[0][3] and khamNamCosts[1][3]. When no row matches, the panel shows "0" and
        // "0".
        if (khamNamSelectedIndex >= 0 &&
            in != null)
        {
            // Show cost.
            int[] cost = getCostArray(selectedIndex, in.khamNamLevel);
            costPanel.setValues(String.valueOf(cost[0]), String.valueOf(cost[1]));
        }
        else
        {
            costPanel.setValues("0", "0");
        }

        cuongHoaConfirmButton.e(
            khamNamSelectedIndex >= 0 && in != null);
    }

    /**
     * Opens dialogItem at the section held in dialogItem.y(), which must be an Integer when set;
     * when it is null, section 1 is used. hasEnoughFunds stores 1 or 4 through dialogItem.a before
     * this can be reached from its messages.
     */
    final void showNpcDialog()
    {
        int lv = dialogItem.y() != null ? ((Integer) dialogItem.y()).intValue() : 1;

        dialogItem.selectSection(lv);
        dialogItem.attachElement(this);
    }

    /**
     * Shows the confirm dialog of the current mode.
     */
    void showConfirmDialog()
    {
        // UPGRADE needs selected items on both lists, and both must share a category; otherwise no
        // dialog opens. Indexes of -1 are passed to getItem as they are.
        if (mode == UPGRADE)
        {
            Item source = (Item) styleItems.getItem(styleSelectedIndex);
            Item target = (Item) styleItemsRight.getItem(levelSelectedIndex);
            if (source != null && target != null && source.category == target.category)
            {
                String sourceName;
                String targetName;
                // The localized name is used unless the Vietnamese setting is on, and an empty
                // choice falls back to name. Example: with the setting off and an empty
                // localizedName, the dialog shows name. The same rule repeats in every branch
                // below and in handleMessage 23.
                if (!settings.isVietnamese())
                {
                    sourceName = source.localizedName;
                    targetName = target.localizedName;
                }
                else
                {
                    sourceName = source.name;
                    targetName = target.name;
                }
                String first = TextUtils.isEmpty(sourceName) ? source.name : sourceName;
                String second = TextUtils.isEmpty(targetName) ? target.name : targetName;
                // Icons come from loadedTextures and are null for an icon not yet cached.
                // showItemDetail caches only the shown item, so the target icon can be missing.
                dialogCuongHoa.showConfirmation(mode, (org.andengine.opengl.c.c.b) loadedTextures.get(source.iconId), first,
                        (org.andengine.opengl.c.c.b) loadedTextures.get(target.iconId), second, 0, stoneCostValue,
                        goldCostValue);
                dialogCuongHoa.show(this);
            }
        }
        else if (mode == AFFIX_LEVEL)
        {
            // The target is the ResearchPanel row at levelListIndex. Its level and its two exp
            // values fill the arguments that UPGRADE fills with 0 and the two costs.
            Item source = (Item) styleItems.getItem(styleSelectedIndex);
            ResearchPanel panel = (ResearchPanel) levelList.getChildAt(levelListIndex);
            if (source != null && panel != null)
            {
                String sourceName;
                if (!settings.isVietnamese())
                {
                    sourceName = source.localizedName;
                }
                else
                {
                    sourceName = source.name;
                }
                String first = TextUtils.isEmpty(sourceName) ? source.name : sourceName;
                dialogCuongHoa.showConfirmation(mode, (org.andengine.opengl.c.c.b) loadedTextures.get(source.iconId), first,
                        null, null, panel.getLevel(), panel.getCurrentExp(), panel.getTotalExp());
                dialogCuongHoa.show(this);
            }
        }
        else if (mode == CUONG_HOA)
        {
            // Costs come from getLevelCost at the item's current level, so both are 0 until the
            // action-20 reply has stored levelCosts.
            Item source = itemDetail.getItem();
            if (source != null)
            {
                String sourceName;
                if (!settings.isVietnamese())
                {
                    sourceName = source.localizedName;
                }
                else
                {
                    sourceName = source.name;
                }
                String first = TextUtils.isEmpty(sourceName) ? source.name : sourceName;
                int[] costs = getLevelCost(source.level);
                dialogCuongHoa.showConfirmation(mode, (org.andengine.opengl.c.c.b) loadedTextures.get(source.iconId), first,
                        null, null, 0, costs[0], costs[1]);
                dialogCuongHoa.show(this);
            }
        }
        else if (mode == SPELL_BUY)
        {
            // The option row at khamNamSelectedIndex supplies itemType, which is used both for the
            // cost lookup and as the dialog's numeric argument.
            Item source = itemDetail.getItem();
            ItemSlot slot = (ItemSlot) khamNamListPanel.getChildAt(khamNamSelectedIndex);
            if (source != null && slot != null)
            {
                String sourceName;
                if (!settings.isVietnamese())
                {
                    sourceName = source.localizedName;
                }
                else
                {
                    sourceName = source.name;
                }
                String first = TextUtils.isEmpty(sourceName) ? source.name : sourceName;
                int[] costs = getCostArray(slot.itemType, source.khamNamLevel);
                dialogCuongHoa.showConfirmation(mode, (org.andengine.opengl.c.c.b) loadedTextures.get(source.iconId), first,
                        null, null, slot.itemType, costs[0], costs[1]);
                dialogCuongHoa.show(this);
            }
        }
        else if (mode == SPELL_SELL)
        {
            // This branch opens no dialog. It shows the loading indicator and sends sendIdN with
            // the item id right away; the action-23 branch of handleMessage opens dialogCuongHoa
            // on success.
            Item source = itemDetail.getItem();
            if (source != null)
            {
                activity.showLoading();
                NetworkClient.sendIdN(source.id);
            }
        }
    }

    /**
     * A call with the current mode does nothing, so rebuilding a screen in place needs a switch to
     * another mode first.
     */
    void setMode(byte newMode)
    {
        if (mode != newMode)
        {
            // Each branch mirrors what onModeEntered did for the outgoing mode: a(false) on that
            // screen's entities and b() on the same entities that onModeEntered passed to a().
            // Keep both switches in step when adding a widget to a screen.
            switch (mode)
            {
            case NONE:
                mainBgLeft.a(false);
                mainBgRight.a(false);
                changeStyleButton.a(false);
                changeLevelButton.a(false);
                cuongHoaButton.a(false);
                khamNamButton.a(false);

                b((org.andengine.c.c.e) changeStyleButton);
                b((org.andengine.c.c.e) changeLevelButton);
                b((org.andengine.c.c.e) cuongHoaButton);
                b((org.andengine.c.c.e) khamNamButton);

                b((org.andengine.c.c.e) resetButton);
                b((org.andengine.c.c.e) purchaseGoldButton);

                break;

            case UPGRADE:
                subBgLeft.a(false);
                subBgRight.a(false);
                bagLabel.a(false);
                titleLabel.a(false);
                itemBg.a(false);
                goldLabel.a(false);
                costPanel.a(false);
                itemDetail.a(false);
                confirmButton.a(false);
                styleList.a(false);
                styleScrollBar.a(false);
                styleListRight.a(false);
                levelScrollBar.a(false);
                itemIcon.a(false);

                b((org.andengine.c.c.e) styleList);
                b((org.andengine.c.c.e) styleListRight);
                b((org.andengine.c.c.e) confirmButton);

                break;

            case AFFIX_LEVEL:
                subBgLeft.a(false);
                subBgRight.a(false);
                bagLabel.a(false);
                titleLabel.a(false);
                itemBg.a(false);
                goldLabel.a(false);
                costPanel.a(false);
                itemDetail.a(false);
                confirmButton.a(false);
                styleList.a(false);
                styleScrollBar.a(false);
                levelList.a(false);
                levelScrollBar.a(false);
                itemIcon.a(false);

                b((org.andengine.c.c.e) styleList);
                b((org.andengine.c.c.e) levelList);
                b((org.andengine.c.c.e) confirmButton);

                break;

            case CUONG_HOA:
                subBgLeft.a(false);
                subBgRight.a(false);
                bagLabel.a(false);
                titleLabel.a(false);
                itemBg.a(false);
                goldLabel.a(false);
                costPanel.a(false);
                itemDetail.a(false);
                cuongHoaConfirmButton.a(false);
                styleList.a(false);
                styleScrollBar.a(false);
                itemIcon.a(false);

                b((org.andengine.c.c.e) styleList);
                b((org.andengine.c.c.e) cuongHoaConfirmButton);
                infoLabel.a(false);

                break;

            case SPELL_BUY:
                subBgLeft.a(false);
                subBgRight.a(false);
                bagLabel.a(false);
                titleLabel.a(false);
                itemBg.a(false);
                goldLabel.a(false);
                costPanel.a(false);
                itemDetail.a(false);
                cuongHoaConfirmButton.a(false);
                khamNamList.a(false);
                styleScrollBar.a(false);
                itemIcon.a(false);

                b((org.andengine.c.c.e) khamNamList);
                b((org.andengine.c.c.e) cuongHoaConfirmButton);
                b((org.andengine.c.c.e) khamNamListPanel);
                khamNamListPanel.a(false);

                break;

            case SPELL_SELL:
                subBgLeft.a(false);
                subBgRight.a(false);
                bagLabel.a(false);
                titleLabel.a(false);
                itemBg.a(false);
                goldLabel.a(false);
                costPanel.a(false);
                itemDetail.a(false);
                resetConfirmButton.a(false);
                styleList.a(false);
                styleScrollBar.a(false);
                itemIcon.a(false);

                b((org.andengine.c.c.e) styleList);
                b((org.andengine.c.c.e) resetConfirmButton);
                break;

            default:
                break;
            }

            // mode is updated before onModeEntered runs, so showItemDetail and the other code it
            // reaches see the new mode.
            mode = newMode;

            onModeEntered(mode);
        }
    }

    /**
     * Splits one slot's items into an owned list and an other list and stores both under the slot
     * key, replacing any earlier lists. refreshItemList reads them back later.
     */
    private void buildItemLists(int slot, ArrayList itemList)
    {
        // A null or empty list returns early, so the maps keep any lists built earlier for this
        // slot.
        if (itemList != null &&
            itemList.size() > 0)
        {
            Queue ownedList = new Queue();
            ownedList.kind = (byte) slot;
            ownedList.items = new ArrayList();

            Queue otherList = new Queue();
            otherList.kind = (byte) slot;
            otherList.items = new ArrayList();

            int itemType = Session.profile.classId;

            // The selected item keeps its original icon in its own entry.
            int check = 0;
            // check stays 0 when no item is shown; any item whose iconId is 0 is then also skipped
            // by the loop below.
            if (itemDetail.getItem() != null)
            {
                check = itemDetail.getItem().iconId;

                Item in = itemDetail.getItem();
                // When the shown item's base icon differs from its current icon, a copy with the
                // base icon as id, code and iconId is added, so the original look stays in the
                // list. Example: iconId 57 and baseIconId 12 add an entry with id 12 and the
                // item's own name and class.
                if (in.baseIconId > 0 &&
                    in.baseIconId != check)
                {
                    Item item = new Item();
                    item.id = in.baseIconId;
                    item.code = String.valueOf(in.baseIconId);
                    item.iconId = in.baseIconId;
                    item.category = in.category;
                    item.name = in.name;
                    item.localizedName = in.localizedName;
                    item.quality = in.quality;
                    item.classId = in.classId;

                    if (in.classId != itemType)
                    {
                        otherList.items.add(item);
                    }
                    else if (in.classId == itemType)
                    {
                        ownedList.items.add(item);
                    }
                }
            }

            // Walks back to front. The order is reset afterwards by sort.
            for (int i = itemList.size() - 1; i >= 0; --i)
            {
                // Items that share the shown item's current icon are left out of both lists; every
                // other item goes to exactly one list by classId.
                Item item = (Item) itemList.get(i);
                if (item.classId != itemType &&
                    item.iconId != check)
                {
                    otherList.items.add(item);
                }
                else if (item.classId == itemType &&
                        item.iconId != check)
                {
                    ownedList.items.add(item);
                }
            }

            ownedList.sort();
            otherList.sort();

            // put replaces whatever either map held for this slot.
            ownedLists.put(ownedList.kind, ownedList);
            otherLists.put(otherList.kind, otherList);
        }
    }

    /**
     * Runs only while styleItems is null, so later calls keep the first list. Collections.sort
     * reorders the given list in place, which here is the list returned by
     * InventoryManager.getBagItems.
     */
    private void setupStyleList(ArrayList list)
    {
        if (styleItems == null)
        {
            Collections.sort(list, new ItemRankComparator(this));
            styleItems = new ItemAdapter(this, list);

            // Binding the adapter to a widget is left to GridRefresher, posted through activity.a.
            activity.a(new GridRefresher(this));
        }
    }

    /**
     * Shows an item in the detail panel and, depending on the mode, loads its slot list or updates
     * costs. animate picks posted UI-thread tasks over direct refreshes.
     */
    void showItemDetail(Item item, boolean animate)
    {
        // A null item takes the final else branch, which clears the detail panel and passes false
        // to itemIcon.a.
        if (item != null)
        {
            org.andengine.opengl.c.c.b iconBitmap = (org.andengine.opengl.c.c.b)
                loadedTextures.get(item.iconId);

            // Read before showItem replaces the item, so the AFFIX_LEVEL check below compares the
            // old category with the new one.
            Item currentItem = itemDetail.getItem();

            if (iconBitmap == null)
            {
                // Load item icon into memory.
                ImageCache.getInstance();
                // The icon's local path is the md5 hex of ImageCache.buildPath(10, iconId), passed
                // through AppUtils.getImagePath.
                String dataPath = AppUtils.getImagePath(
                    String.valueOf(AppUtils.md5Hex(
                        ImageCache.buildPath(10, item.iconId))));

                File iconFile = new File(dataPath);
                // When the file exists, its decoded size sets the atlas size. Otherwise the atlas
                // takes the size of the item_bg region, and a region with all-zero position and
                // size arguments is taken from it.
                if (iconFile.exists())
                {
                    org.andengine.opengl.c.a.a.a.b textureData =
                        org.andengine.opengl.c.a.a.a.b.a(
                            iconFile);

                    a_2 atlas = new a_2(
                        activity.i(),
                        textureData.c(),
                        textureData.d(),
                        org.andengine.opengl.c.f.b);

                    iconBitmap = org.andengine.opengl.c.a.a.b.a(
                        atlas,
                        textureData,
                        0);

                    atlas.f();
                }
                else
                {
                    a_2 atlas = new a_2(
                        activity.i(),
                        (int) ((org.andengine.opengl.c.c.b) textures.get("item_bg")).d(),
                        (int) ((org.andengine.opengl.c.c.b) textures.get("item_bg")).e(),
                        org.andengine.opengl.c.f.b);

                    iconBitmap = org.andengine.opengl.c.c.e.a(
                        atlas,
                        0,
                        0,
                        0,
                        0);

                    atlas.f();
                }

                if (iconBitmap != null)
                {
                    // Only a non-null region is cached, so a failed load is tried again on the
                    // next call.
                    loadedTextures.put(item.iconId, iconBitmap);
                }
            }

            // The detail panel changes only when a region exists; with a null region the previous
            // item stays shown, but the mode branches below still run.
            if (iconBitmap != null)
            {
                itemAdapter.setRegion(iconBitmap, itemIcon);

                itemDetail.showItem(item);
            }

            // AFFIX_LEVEL posts ResearchRefreshTask when nothing was shown before or when the slot
            // category changes.
            if (mode == AFFIX_LEVEL &&
                (currentItem == null ||
                 currentItem.category != item.category))
            {
                activity.runOnUiThread(
                    new ResearchRefreshTask(this));
            }

            // Because && binds tighter than ||, this holds in every mode when the slot has no
            // owned list and a load state of 0. The slot is then set to 1, so repeated calls do
            // not ask again before the list arrives.
            if (mode == UPGRADE && ownedLists.get(item.category) == null && getSlotValue(item.category) == 0 || ownedLists.get(item.category) == null && getSlotValue(item.category) == 0)
            {
                setSlotValue(item.category, 1);

                ArrayList itemList =
                    SlotLists.getInstance().getSlot(item.category);

                // A slot with no cached list is requested with sendFlag. A cached list is sent to
                // the callback handler as message 46 with arg1 1, so action 1 in handleMessage
                // builds the lists and sets the state to 2.
                if (itemList == null)
                {
                    NetworkClient.sendFlag((byte) item.category);
                }
                else
                {
                    Handler handler = activity.getCallbackHandler();

                    Queue fs = new Queue();
                    fs.kind = (byte) item.category;
                    fs.items = itemList;

                    handler.sendMessage(
                        handler.obtainMessage(
                            46,
                            1,
                            0,
                            fs));
                }
            }
            else if (mode == UPGRADE &&
                ownedLists.get(item.category) != null &&
                getSlotValue(item.category) == 2)
            {
                // Once a slot is at state 2, UPGRADE rebuilds its lists from SlotLists on every
                // call, then refreshes through InventoryRefreshTask when animate is true or
                // directly otherwise.
                buildItemLists(item.category, SlotLists.getInstance().getSlot(item.category));

                if (animate)
                {
                    activity.runOnUiThread(
                        new InventoryRefreshTask(this));
                }
                else
                {
                    refreshItemList();
                }
            }
            else if (mode == CUONG_HOA)
            {
                // The first branch is tested in every mode, so this branch and the SPELL_BUY one
                // run only once the slot has a list or a nonzero state. On a first visit, action 1
                // in handleMessage fills the cost or calls updateConfirmState instead.
                int[] costs = getLevelCost(item.level);
                costPanel.setValues(String.valueOf(costs[0]), String.valueOf(costs[1]));
            }
            else if (mode == SPELL_BUY)
            {
                if (animate)
                {
                    activity.runOnUiThread(
                        new SkillRefreshTask(this));
                }
                else
                {
                    // Update confirm button's state.
                    updateConfirmState();
                }
            }
        }
        else
        {
            itemDetail.showItem(item);
            itemIcon.a(false);
        }
    }

    /**
     * Checks the player's stones and gold against the costs and shows a
     * message when either is not enough.
     */
    boolean hasEnoughFunds(long stoneCost, long goldCost)
    {
        // Gold is checked first; stones are checked only when gold suffices, and a cost of 0 or
        // less skips its check. Example: goldCost 0, stoneCost 50 and 20 stones with 300 gold give
        // the stone-to-gold message and dialogItem.a(4). With exactly 100 gold the buy-gold
        // message and a(1) apply, since the test is strictly above 100.
        boolean enough = false;
        if (goldCost > 0L && Session.profile.gold < goldCost)
        {
            dialogConfirm.setMessage(activity.getString(R.string.shop_not_enough_gold));
            dialogConfirm.a(Byte.valueOf((byte) 5));
            dialogItem.a(Integer.valueOf(1));
            dialogConfirm.show(this);
        }
        else if (stoneCost > 0L && Session.profile.stones < stoneCost)
        {
            if (Session.profile.gold > 100L)
            {
                dialogConfirm.setMessage(activity.getString(R.string.shop_not_enough_stone_to_gold));
                dialogConfirm.a(Byte.valueOf((byte) 5));
                dialogItem.a(Integer.valueOf(4));
            }
            else
            {
                dialogConfirm.setMessage(activity.getString(R.string.shop_not_enough_stone_buy_gold));
                dialogConfirm.a(Byte.valueOf((byte) 5));
                dialogItem.a(Integer.valueOf(1));
            }
            dialogConfirm.show(this);
        }
        else
        {
            enough = true;
        }
        // True only when neither message was shown.
        return enough;
    }

    /**
     * Returns the two kham nam cost values for an option id at a stone level, or zeros. Both
     * updateConfirmState and showConfirmDialog pass a row's itemType, while action 21 passes the
     * item's own option.
     */
    int[] getCostArray(int itemTypeID, int stoneLevel)
    {
        int[] cost = new int[2];

        // With no cost table both values are 0. Option ids 101 to 105 index the table by
        // stoneLevel. Any other id reads column 0, but only while khamNamListPanel exists and a
        // row is selected.
        if (khamNamCosts != null)
        {
            if (itemTypeID != 101 &&
                itemTypeID != 102 &&
                itemTypeID != 103 &&
                itemTypeID != 104 &&
                itemTypeID != 105)
            {
                if (khamNamListPanel != null &&
                    khamNamSelectedIndex >= 0)
                {
                    cost[0] = khamNamCosts[0][0];
                    cost[1] = khamNamCosts[1][0];
                }
            }
            else if (stoneLevel >= 0 &&
                     stoneLevel < khamNamCosts[0].length)
            {
                // Example: getCostArray(103, 2) gives khamNamCosts[0][2] and khamNamCosts[1][2]. A
                // level of 7 with rows of length 5 gives zeros. Only row 0's length is checked, so
                // row 1 must be at least as long.
                cost[0] = khamNamCosts[0][stoneLevel];
                cost[1] = khamNamCosts[1][stoneLevel];
            }
        }

        return cost;
    }

    /**
     * Each function branch follows one order: request missing cost data, bind the item adapter,
     * clamp and show the selected row, pass true to a() on the screen's widgets, call b() and then
     * a() on its entities, set the title, and fill the cost panel.
     */
    void onModeEntered(byte mode)
    {
        switch (mode)
        {
        case NONE:
            mainBgLeft.a(true);
            mainBgRight.a(true);
            changeStyleButton.a(true);
            changeLevelButton.a(true);
            cuongHoaButton.a(true);
            khamNamButton.a(true);

            b((org.andengine.c.c.e) changeStyleButton);
            b((org.andengine.c.c.e) changeLevelButton);
            b((org.andengine.c.c.e) cuongHoaButton);
            b((org.andengine.c.c.e) khamNamButton);

            b((org.andengine.c.c.e) resetButton);
            b((org.andengine.c.c.e) purchaseGoldButton);

            a((org.andengine.c.c.e) changeStyleButton);
            a((org.andengine.c.c.e) changeLevelButton);
            a((org.andengine.c.c.e) cuongHoaButton);
            a((org.andengine.c.c.e) khamNamButton);

            a((org.andengine.c.c.e) resetButton);
            a((org.andengine.c.c.e) purchaseGoldButton);

            break;

        case UPGRADE:
            // The request goes out again on every entry until the action-18 reply sets
            // styleInfoReceived.
            if (!styleInfoReceived)
            {
                NetworkClient.sendSignalN();
            }

            // When setupStyleList creates the adapter here, binding waits for GridRefresher;
            // otherwise the adapter is rebound only if styleList holds a different one.
            if (styleItems == null)
            {
                setupStyleList(InventoryManager.getInstance().getBagItems());
            }
            else if (!styleItems.equals(styleList.getAdapter()))
            {
                styleList.setAdapter(styleItems);
            }

            // Example: with 5 items, an old index of 7 becomes 0. An index of -1 is below the
            // count and is kept.
            if (styleSelectedIndex >= styleItems.getCount())
            {
                styleSelectedIndex = 0;
            }

            // A found cell is shown with animate true and highlighted; without one, the detail
            // panel is cleared and itemIcon.a receives false.
            ItemCell cell1 = (ItemCell) styleList.getChildAt(styleSelectedIndex);
            if (cell1 != null)
            {
                showItemDetail(cell1.getItem(), true);
                cell1.setHighlighted(true);
            }
            else
            {
                itemDetail.showItem((Item) null);
                itemIcon.a(false);
            }

            subBgLeft.a(true);
            subBgRight.a(true);
            bagLabel.a(true);
            titleLabel.a(true);
            itemBg.a(true);
            goldLabel.a(true);
            costPanel.a(true);
            itemDetail.a(true);
            confirmButton.a(true);
            styleList.a(true);
            // The bar's a() receives true only above 8 items, so 9 items give true and 8 give
            // false. levelList uses a limit of 6 in AFFIX_LEVEL.
            styleScrollBar.a(styleItems != null && styleItems.getCount() > 8);
            styleListRight.a(true);
            levelScrollBar.a(styleItemsRight != null && styleItemsRight.getCount() > 8);
            itemIcon.a(true);

            b((org.andengine.c.c.e) styleList);
            b((org.andengine.c.c.e) confirmButton);
            b((org.andengine.c.c.e) styleListRight);

            a((org.andengine.c.c.e) styleList);
            a((org.andengine.c.c.e) confirmButton);
            a((org.andengine.c.c.e) styleListRight);

            titleLabel.a(activity.getString(R.string.research_change_style_title));
            // Puts the title at 675 minus half of its D(), keeping h(). Example: D() of 150 gives
            // x 600. The same placement repeats for each titled mode.
            titleLabel.a(675f - titleLabel.D() * 0.5f, titleLabel.h());

            confirmButton.e(levelSelectedIndex >= 0);

            // Shows the stored style costs, which are zeros until the action-18 reply arrives.
            costPanel.setValues(String.valueOf(stoneCostValue), String.valueOf(goldCostValue));
            break;

        case AFFIX_LEVEL:
            // A levelStep of 0 means no action-19 reply has yet set a nonzero step, so the request
            // is sent again on each entry.
            if (levelStep == 0)
            {
                NetworkClient.sendSignalQ();
            }

            if (styleItems == null)
            {
                setupStyleList(InventoryManager.getInstance().getBagItems());
            }
            else if (!styleItems.equals(styleList.getAdapter()))
            {
                styleList.setAdapter(styleItems);
            }

            if (styleSelectedIndex >= styleItems.getCount())
            {
                styleSelectedIndex = 0;
            }

            ItemCell cell2 = (ItemCell) styleList.getChildAt(styleSelectedIndex);
            if (cell2 != null)
            {
                showItemDetail(cell2.getItem(), true);
                cell2.setHighlighted(true);
            }
            else
            {
                itemDetail.showItem((Item) null);
                itemIcon.a(false);
            }

            subBgLeft.a(true);
            subBgRight.a(true);
            bagLabel.a(true);
            titleLabel.a(true);
            itemBg.a(true);
            goldLabel.a(true);
            costPanel.a(true);
            itemDetail.a(true);
            confirmButton.a(true);
            styleList.a(true);
            styleScrollBar.a(styleItems != null && styleItems.getCount() > 8);
            levelList.a(true);
            levelScrollBar.a(levelItems != null && levelItems.getCount() > 6);
            itemIcon.a(true);

            b((org.andengine.c.c.e) styleList);
            b((org.andengine.c.c.e) confirmButton);
            b((org.andengine.c.c.e) levelList);

            a((org.andengine.c.c.e) styleList);
            a((org.andengine.c.c.e) confirmButton);
            a((org.andengine.c.c.e) levelList);

            titleLabel.a(activity.getString(R.string.research_change_level_title));
            titleLabel.a(675f - titleLabel.D() * 0.5f, titleLabel.h());

            confirmButton.e(levelListIndex >= 0);

            // The cost panel shows the chosen row's current and total exp, or zeros when no row is
            // chosen or its panel is missing.
            if (levelListIndex >= 0)
            {
                ResearchPanel ui = (ResearchPanel) levelList.getChildAt(levelListIndex);
                if (ui != null)
                {
                    costPanel.setValues(
                        String.valueOf(ui.getCurrentExp()), String.valueOf(ui.getTotalExp()));
                }
                else
                {
                    costPanel.setValues("0", "0");
                }
            }
            else
            {
                costPanel.setValues("0", "0");
            }

            // Posts a CounterUpdater with the stored levelStep; action 19 also posts one when it
            // arrives while this screen is open.
            postLevelRefresh(levelStep);
            break;

        case CUONG_HOA:
            // The request goes out on each entry until the action-20 reply sets levelInfoReceived.
            if (!levelInfoReceived)
            {
                NetworkClient.sendSignalO();
            }

            if (styleItems == null)
            {
                setupStyleList(InventoryManager.getInstance().getBagItems());
            }
            else if (!styleItems.equals(styleList.getAdapter()))
            {
                styleList.setAdapter(styleItems);
            }

            if (styleSelectedIndex >= styleItems.getCount())
            {
                styleSelectedIndex = 0;
            }

            ItemCell cell3 = (ItemCell) styleList.getChildAt(styleSelectedIndex);
            if (cell3 != null)
            {
                showItemDetail(cell3.getItem(), true);
                cell3.setHighlighted(true);
            }
            else
            {
                itemDetail.showItem((Item) null);
                itemIcon.a(false);
            }

            subBgLeft.a(true);
            subBgRight.a(true);
            bagLabel.a(true);
            titleLabel.a(true);
            itemBg.a(true);
            goldLabel.a(true);
            costPanel.a(true);
            itemDetail.a(true);
            cuongHoaConfirmButton.a(true);
            styleList.a(true);
            styleScrollBar.a(styleItems != null && styleItems.getCount() > 8);
            itemIcon.a(true);

            b((org.andengine.c.c.e) styleList);
            b((org.andengine.c.c.e) cuongHoaConfirmButton);

            a((org.andengine.c.c.e) styleList);
            a((org.andengine.c.c.e) cuongHoaConfirmButton);

            titleLabel.a(activity.getString(R.string.research_cuong_hoa_confirm));
            titleLabel.a(675f - titleLabel.D() * 0.5f, titleLabel.h());

            // The CUONG_HOA button's e() receives true whenever an item is shown, and the cost
            // follows that item's level.
            cuongHoaConfirmButton.e(itemDetail.getItem() != null);

            Item selected = itemDetail.getItem();
            if (selected != null)
            {
                int[] costs = getLevelCost(selected.level);
                costPanel.setValues(String.valueOf(costs[0]), String.valueOf(costs[1]));
            }
            else
            {
                costPanel.setValues("0", "0");
            }

            infoLabel.a(true);

            break;

        case SPELL_BUY:
            // The request goes out on each entry until the action-21 reply sets
            // khamNamInfoReceived.
            if (!khamNamInfoReceived)
            {
                NetworkClient.sendSignalP();
            }

            // The adapter is built once from bag items of category 0 and sorted with
            // ItemComparator. Unlike setupStyleList, matching items are copied into a new list, so
            // the bag list keeps its order. Binding is left to ShopRefresher.
            if (khamNamItems == null)
            {
                ArrayList excellentList =
                    InventoryManager.getInstance().getBagItems();

                if (khamNamItems == null)
                {
                    ArrayList itemList = new ArrayList();

                    for (int i = 0, count = excellentList.size(); i < count; ++i)
                    {
                        Item in = (Item) excellentList.get(i);
                        if (in.category == 0)
                        {
                            itemList.add(in);
                        }
                    }

                    Collections.sort(itemList, new ItemComparator(this));

                    khamNamItems = new InventoryPagerAdapter(this, itemList);

                    activity.a(new ShopRefresher(this));
                }
            }
            else if (!khamNamItems.equals(khamNamList.getAdapter()))
            {
                khamNamList.setAdapter(khamNamItems);
            }

            // The same clamp as for the style list, applied to khamNamIndex against khamNamItems.
            if (khamNamIndex >= khamNamItems.getCount())
            {
                khamNamIndex = 0;
            }

            ItemCell cell4 = (ItemCell) khamNamList.getChildAt(khamNamIndex);
            if (cell4 != null)
            {
                showItemDetail(cell4.getItem(), true);
                cell4.setHighlighted(true);
                // Here itemIcon.a(true) runs only when a cell is found; the other modes call it
                // unconditionally among their widget calls.
                itemIcon.a(true);
            }
            else
            {
                itemDetail.showItem((Item) null);
                itemIcon.a(false);
            }

            subBgLeft.a(true);
            subBgRight.a(true);
            bagLabel.a(true);
            titleLabel.a(true);
            itemBg.a(true);
            goldLabel.a(true);
            costPanel.a(true);
            itemDetail.a(true);
            cuongHoaConfirmButton.a(true);
            khamNamList.a(true);
            // khamNamList reports to styleScrollBar, so that bar is the one toggled here, using
            // khamNamItems' count.
            styleScrollBar.a(khamNamItems != null && khamNamItems.getCount() > 8);

            b((org.andengine.c.c.e) khamNamList);
            b((org.andengine.c.c.e) cuongHoaConfirmButton);
            b((org.andengine.c.c.e) khamNamListPanel);

            a((org.andengine.c.c.e) khamNamList);
            a((org.andengine.c.c.e) cuongHoaConfirmButton);
            a((org.andengine.c.c.e) khamNamListPanel);

            titleLabel.a(activity.getString(R.string.research_kham_nam_confirm));
            titleLabel.a(675f - titleLabel.D() * 0.5f, titleLabel.h());

            khamNamListPanel.a(true);

            break;

        case SPELL_SELL:
            // SPELL_SELL sends no cost request. Its title text is empty, and the cost panel always
            // shows zeros because sendIdN in showConfirmDialog carries only the item id.
            if (styleItems == null)
            {
                setupStyleList(InventoryManager.getInstance().getBagItems());
            }
            else if (!styleItems.equals(styleList.getAdapter()))
            {
                styleList.setAdapter(styleItems);
            }

            if (styleSelectedIndex >= styleItems.getCount())
            {
                styleSelectedIndex = 0;
            }

            ItemCell cell5 = (ItemCell) styleList.getChildAt(styleSelectedIndex);
            if (cell5 != null)
            {
                showItemDetail(cell5.getItem(), true);
                cell5.setHighlighted(true);
            }
            else
            {
                itemDetail.showItem((Item) null);
                itemIcon.a(false);
            }

            subBgLeft.a(true);
            subBgRight.a(true);
            bagLabel.a(true);
            titleLabel.a(true);
            itemBg.a(true);
            goldLabel.a(true);
            costPanel.a(true);
            itemDetail.a(true);
            resetConfirmButton.a(true);
            styleList.a(true);
            styleScrollBar.a(styleItems != null && styleItems.getCount() > 8);
            itemIcon.a(true);

            b((org.andengine.c.c.e) styleList);
            b((org.andengine.c.c.e) resetConfirmButton);

            a((org.andengine.c.c.e) styleList);
            a((org.andengine.c.c.e) resetConfirmButton);

            titleLabel.a("");

            resetConfirmButton.e(itemDetail.getItem() != null);

            costPanel.setValues("0", "0");

            break;

        default:
            break;
        }
    }

    /**
     * Only categories 0 to 3 are tracked; other values are ignored. getSlotValue returns 0 for
     * them, so showItemDetail keeps asking for such a slot until its owned list exists.
     */
    private void setSlotValue(int slot, int value)
    {
        switch (slot)
        {
        case 0:
            slotValues[0] = value;
            break;

        case 1:
            slotValues[1] = value;
            break;

        case 2:
            slotValues[2] = value;
            break;

        case 3:
            slotValues[3] = value;
            break;

        default:
            break;
        }
    }

    /**
     * Example: with rows of length 10, level 9 reads column 9, and level 10 or -1 gives {0, 0}.
     * Only row 0's length is checked, so row 1 must be at least as long.
     */
    int[] getLevelCost(int level)
    {
        int[] cost = new int[2];

        if (levelCosts != null &&
            level >= 0 && level < levelCosts[0].length)
        {
            cost[0] = levelCosts[0][level];
            cost[1] = levelCosts[1][level];
        }

        return cost;
    }

    /**
     * The counter update runs later through activity.a, not inside this call.
     */
    void postLevelRefresh(int step)
    {
        activity.a(
            new CounterUpdater(this, step));
    }

    /**
     * Load state of a slot: 0 not yet asked, 1 asked by showItemDetail, 2 list built by action 1
     * in handleMessage. Categories outside 0 to 3 always read 0.
     */
    private int getSlotValue(int slot)
    {
        int value = 0;

        switch (slot)
        {
        case 0:
            value = slotValues[0];
            break;

        case 1:
            value = slotValues[1];
            break;

        case 2:
            value = slotValues[2];
            break;

        case 3:
            value = slotValues[3];
            break;

        default:
            break;
        }

        return value;
    }

    /* Things to load:
     * - font.
     * - icons and textures.
     */
    public final void loadResources()
    {
        // Must run before createScene. Each atlas is created at its PNG size, given its image at
        // offset 0, and passed to f() before its region map is read.
        org.andengine.opengl.c.e e = activity.i();

        org.andengine.opengl.a.b.a("font/");

        // Both fonts use 256 by 256 atlases, at sizes 20 and 18. Labels pick the smaller one when
        // DisplayState.fullscreen is set.
        fontAtlas = FontManager.createFont(
            new a_2(
                e,
                256, 256,
                org.andengine.opengl.c.f.b),
            activity.getAssets(),
            activity.j(), 20);

        // Same 256 by 256 layout as fontAtlas, but built with createCustomFont.
        smallFontAtlas = FontManager.createCustomFont(
            new a_2(
                e,
                256,
                256,
                org.andengine.opengl.c.f.b),
            activity.getAssets(),
            activity.j(), 18);

        BitmapFactory.Options opt = AppUtils.readImageOptions(
            activity,
            "gfx/general/dialog_close_atlas.png");

        org.andengine.opengl.c.a.a.b.a("gfx/general/");
        closeAtlas = new a_2(
            e,
            opt.outWidth,
            opt.outHeight,
            org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(
            closeAtlas,
            activity,
            "dialog_close_atlas.png",
            0);
        closeAtlas.f();

        org.andengine.opengl.c.a.a.b.a();

        opt = AppUtils.readImageOptions(
            activity,
            "gfx/research/research.png");
        researchAtlas = new a_2(
            e,
            opt.outWidth,
            opt.outHeight,
            org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(
            researchAtlas,
            activity,
            "gfx/research/research.png",
            0);
        researchAtlas.f();

        opt = AppUtils.readImageOptions(
            activity,
            "gfx/research/research_npc.png");
        researchNpcAtlas = new a_2(
            e,
            opt.outWidth,
            opt.outHeight,
            org.andengine.opengl.c.f.b);
        org.andengine.opengl.c.a.a.b.a(
            researchNpcAtlas,
            activity,
            "gfx/research/research_npc.png",
            0);
        researchNpcAtlas.f();

        // textures is created from research.txt, then the NPC and close-button maps are merged
        // into it. An IOException is only printed, which can leave textures null or partly filled,
        // while createScene needs every region it names.
        try
        {
            textures = AppUtils.loadFontMap(
                researchAtlas,
                activity.getAssets().open("gfx/research/research.txt"));

            AppUtils.loadFontMap(
                textures,
                researchNpcAtlas,
                activity.getAssets().open("gfx/research/research_npc.txt"));

            AppUtils.loadFontMap(
                textures,
                closeAtlas,
                activity.getAssets().open("gfx/general/dialog_close_atlas.txt"));
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds every widget once, with the function-screen widgets passed false through a(), then
     * wires the dialogs, builds the style adapter and asks for style costs. loadResources must
     * have filled textures and the fonts first.
     */
    public final void createScene()
    {
        F();
        E();
        A();

        org.andengine.opengl.d.e e = activity.h();

        // Each colour channel is its 0 to 255 value divided by 255; for example 238 becomes about
        // 0.933.
        colorLight = new org.andengine.d.d.a(
                238f / 255f, 216f / 255f, 162f / 255f);
        colorDark = new org.andengine.d.d.a(
                18f / 255f, 52f / 255f, 62f / 255f);

        colorRed = new org.andengine.d.d.a(
                166f / 255f, 54f / 255f, 54f / 255f);

        org.andengine.c.e.f bg;

        org.andengine.opengl.c.c.b temp;

        float axis = 0f;

        // Left background.
        temp = (org.andengine.opengl.c.c.b) textures.get("main_bg");
        mainBgLeft = new org.andengine.c.e.f(axis, 0f, temp, e);
        c(mainBgLeft);

        // The right background's x is set to the left background's D(); the sub backgrounds repeat
        // this after axis is reset below.
        axis += mainBgLeft.D();

        // Right background.
        temp = (org.andengine.opengl.c.c.b) textures.get("main_bg");
        mainBgRight = new org.andengine.c.e.f(axis, 0f, temp, e);
        mainBgRight.f(true);
        c(mainBgRight);

        temp = (org.andengine.opengl.c.c.b) textures.get("i_xich");
        bg = new org.andengine.c.e.f(800f - temp.d(), 480f - temp.e(), temp, e);
        c(bg);

        // Rotating gear.
        temp = (org.andengine.opengl.c.c.b) textures.get("i_banh_rang");
        bg = new org.andengine.c.e.f(281f, -158f, temp, e);
        org.andengine.c.a.s rotation = new org.andengine.c.a.s(
                5f, 360f, 0f);
        bg.a(new org.andengine.c.a.i(
            rotation));
        c(bg);

        org.andengine.d.d.a color = new org.andengine.d.d.a(1f, 1f, 1f);

        org.andengine.opengl.c.c.b stateOn, stateOff;

        // Every main-menu button shares these two regions, with stateOn passed twice, and receives
        // its icon sprite bg in its constructor.
        stateOn = (org.andengine.opengl.c.c.b)
                  textures.get("main_button");
        stateOff = (org.andengine.opengl.c.c.b)
                   textures.get("main_button_click");

        // START: All buttons of the main menu.
        org.andengine.opengl.c.c.b gfx = (org.andengine.opengl.c.c.b)
                textures.get("icon_cuong_hoa");
        bg = new org.andengine.c.e.f(316f, 262f, gfx, e);
        cuongHoaButton = new TouchButton(this, stateOn, stateOff, stateOn, fontAtlas, "", e, bg);
        cuongHoaButton.a(onButtonClick);
        // Without fullscreen each button label gets a -10 text offset; all six buttons repeat this
        // step.
        if (!DisplayState.fullscreen)
        {
            cuongHoaButton.setTextOffset(-10f);
        }
        cuongHoaButton
                .setLabel(color,
                   activity.getString(R.string.research_cuong_hoa),
                   new org.andengine.c.f.d(
                       org.andengine.d.a_2.CENTER),
                   0f,
                   0f,
                   0f);
        a((org.andengine.c.c.e) cuongHoaButton);
        c(cuongHoaButton);
        c(bg);

        gfx = (org.andengine.opengl.c.c.b)
                textures.get("icon_chuyen_hinh_dang");
        bg = new org.andengine.c.e.f(39f, 57f, gfx, e);
        c(bg);
        changeStyleButton = new LeftTopButton(this, stateOn, stateOff, stateOn, fontAtlas, "", e, bg);
        changeStyleButton.a(onButtonClick);
        if (!DisplayState.fullscreen)
        {
            changeStyleButton.setTextOffset(-10f);
        }
        changeStyleButton
                .setLabel(color,
                   activity.getString(R.string.research_change_style),
                   new org.andengine.c.f.d(
                       org.andengine.d.a_2.CENTER),
                   0f,
                   0f,
                   0f);
        a((org.andengine.c.c.e) changeStyleButton);
        c(changeStyleButton);

        gfx = (org.andengine.opengl.c.c.b)
                textures.get("icon_chuyen_lv");
        bg = new org.andengine.c.e.f(548f, 78f, gfx, e);
        changeLevelButton = new RightTopButton(this, stateOn, stateOff, stateOn, fontAtlas, "", e, bg);
        changeLevelButton.a(onButtonClick);
        if (!DisplayState.fullscreen)
        {
            changeLevelButton.setTextOffset(-10f);
        }
        changeLevelButton
                .setLabel(color,
                   activity.getString(R.string.research_change_level),
                   new org.andengine.c.f.d(
                       org.andengine.d.a_2.CENTER),
                   0f,
                   0f,
                   0f);
        a((org.andengine.c.c.e) changeLevelButton);
        c(bg);
        c(changeLevelButton);

        gfx = (org.andengine.opengl.c.c.b)
                textures.get("icon_them_thuoc_tinh");
        bg = new org.andengine.c.e.f(308f, 63f, gfx, e);
        khamNamButton = new CenterTopButton(this, stateOn, stateOff, stateOn, fontAtlas, "", e, bg);
        khamNamButton.a(onButtonClick);
        if (!DisplayState.fullscreen)
        {
            khamNamButton.setTextOffset(-10f);
        }
        khamNamButton
                .setLabel(color,
                   activity.getString(R.string.research_kham_nam),
                   new org.andengine.c.f.d(
                       org.andengine.d.a_2.CENTER),
                   0f,
                   0f,
                   0f);
        a((org.andengine.c.c.e) khamNamButton);
        c(khamNamButton);
        c(bg);

        gfx = (org.andengine.opengl.c.c.b)
                textures.get("icon_reset");
        bg = new org.andengine.c.e.f(569f, 243f, gfx, e);
        resetButton = new RightBottomButton(this, stateOn, stateOff, stateOn, fontAtlas, "", e, bg);
        resetButton.a(onButtonClick);
        if (!DisplayState.fullscreen)
        {
            resetButton.setTextOffset(-10f);
        }
        resetButton
                .setLabel(color,
                   activity.getString(R.string.research_reset_magic),
                   new org.andengine.c.f.d(
                       org.andengine.d.a_2.CENTER),
                   0f,
                   0f,
                   0f);
        a((org.andengine.c.c.e) resetButton);
        c(resetButton);
        c(bg);

        gfx = (org.andengine.opengl.c.c.b)
                textures.get("i_icon_nap_tien_knc");
        bg = new org.andengine.c.e.f(47f, 263f, gfx, e);
        purchaseGoldButton = new LeftBottomButton(this, stateOn, stateOff, stateOn, fontAtlas, "", e, bg);
        purchaseGoldButton.a(onButtonClick);
        if (!DisplayState.fullscreen)
        {
            purchaseGoldButton.setTextOffset(-10f);
        }
        purchaseGoldButton
                .setLabel(color,
                   activity.getString(R.string.research_purchase_gold),
                   new org.andengine.c.f.d(
                       org.andengine.d.a_2.CENTER),
                   0f,
                   0f,
                   0f);
        a((org.andengine.c.c.e) purchaseGoldButton);
        c(purchaseGoldButton);
        c(bg);

        // Reset so the sub backgrounds start at x 0 like the main ones.
        axis = 0f;

        // Left background.
        temp = (org.andengine.opengl.c.c.b) textures.get("sub_bg");
        subBgLeft = new org.andengine.c.e.f(axis, 0f, temp, e);
        // The sub-screen widgets from here on are created with a(false), and onModeEntered enables
        // them per mode.
        subBgLeft.a(false);
        c(subBgLeft);

        axis += subBgLeft.D();

        // Right background.
        temp = (org.andengine.opengl.c.c.b) textures.get("sub_bg");
        subBgRight = new org.andengine.c.e.f(axis, 0f, temp, e);
        subBgRight.f(true);
        subBgRight.a(false);
        c(subBgRight);

        org.andengine.opengl.a.a_2 loadedFont;

        // The small font is chosen in fullscreen. infoLabel below always uses fontAtlas and
        // instead changes its l() value between -12 and -5.
        loadedFont = DisplayState.fullscreen ? smallFontAtlas : fontAtlas;

        bagLabel = new org.andengine.c.f.a_2(
            loadedFont,
            activity.getString(R.string.bag),
            e);
        // x is 128 minus half of the label's D(); for example, D() of 60 gives 98, at y 38.
        bagLabel.a(128f - bagLabel.D() * 0.5f, 38f);
        bagLabel.a(colorLight);
        bagLabel.a(false);
        c(bagLabel);

        loadedFont = DisplayState.fullscreen ? smallFontAtlas : fontAtlas;

        titleLabel = new org.andengine.c.f.a_2(
            0f,
            38f,
            loadedFont,
            activity.getString(R.string.research_change_style_title),
            20,
            e);
        titleLabel.a(colorLight);
        titleLabel.a(false);
        c(titleLabel);

        // Text label info in cuong hoa.
        infoLabel = new org.andengine.c.f.a_2(
            585f,
            80f,
            fontAtlas,
            activity.getString(R.string.research_cuong_hoa_info),
            new org.andengine.c.f.d(
                org.andengine.d.a_2.CENTER),
            activity.h());
        // infoLabel gets an m() of 175 and word-based wrapping mode, and stays hidden until
        // CUONG_HOA is entered.
        infoLabel.m(175f);
        if (!DisplayState.fullscreen)
        {
            infoLabel.l(-12f);
        }
        else
        {
            infoLabel.l(-5f);
        }
        infoLabel.a(org.andengine.c.f.e.WORDS);

        infoLabel.a(colorLight);
        infoLabel.a(false);
        c(infoLabel);

        org.andengine.opengl.c.c.b scrollerTexture = (org.andengine.opengl.c.c.b)
                                      textures.get("scrollbar");
        org.andengine.opengl.c.c.b anchorTexture = (org.andengine.opengl.c.c.b)
                                    textures.get("anchor");

        org.andengine.opengl.d.e engine = activity.h();

        // Left item list.
        styleList = new RecycleScroller(
            27f, 70f,
            210f, 394f, 0f,
            engine);

        // styleList and khamNamList share the rectangle at 27, 70, and the three right lists share
        // the one at 570, 70. Each mode enables only one list on each side.
        styleList.a(org.andengine.d.d.a.i);
        styleList.setOnItemSelectListener(onListClick);
        float scrollbarX, scrollbarY, scrollbarLenLimit;
        scrollbarX = (scrollerTexture.d());
        scrollbarY = (scrollerTexture.e());
        // The limit is half of the scroller's d() minus the anchor's, less 2. Example: 40 and 16
        // give 10. It is computed the same way again for levelScrollBar.
        scrollbarLenLimit =
            (scrollerTexture.d()
              - anchorTexture.d()) * 0.5f - 2f;

        engine = activity.h();

        styleScrollBar = new ScrollingBar(
            229f, 66f,
            scrollbarX,
            scrollbarY,
            scrollbarLenLimit,
            scrollerTexture,
            anchorTexture, engine);

        styleList.setScrollListener(styleScrollBar);

        styleList.a(false);
        styleScrollBar.a(false);

        c(styleScrollBar);
        c(styleList);

        engine = activity.h();

        // Left item list of the kham nam function.
        khamNamList = new RecycleScroller(
            27f, 70f,
            210f, 394f, 0f, engine);

        khamNamList.a(org.andengine.d.d.a.i);
        khamNamList.setOnItemSelectListener(onListClick);
        // khamNamList reuses styleScrollBar, so both left lists drive one bar.
        khamNamList.setScrollListener(styleScrollBar);
        khamNamList.a(false);
        c(khamNamList);

        engine = activity.h();

        styleListRight = new RecycleScroller(
            570f, 70f,
            210f, 394f, 0f, engine);

        styleListRight.a(org.andengine.d.d.a.i);
        styleListRight.setOnItemSelectListener(onStyleListScroll);

        scrollbarX = (scrollerTexture.d());
        scrollbarY = (scrollerTexture.e());
        scrollbarLenLimit =
            (scrollerTexture.d()
              - anchorTexture.d()) * 0.5f - 2f;

        engine = activity.h();

        levelScrollBar = new ScrollingBar(
            562.5f, 66f,
            scrollbarX,
            scrollbarY,
            scrollbarLenLimit,
            scrollerTexture,
            anchorTexture, engine);

        styleListRight.setScrollListener(levelScrollBar);

        levelScrollBar.a(false);
        styleListRight.a(false);

        c(levelScrollBar);
        c(styleListRight);

        engine = activity.h();

        levelList = new ScrollList(
            570f, 70f,
            210f, 394f,
            engine);

        levelList.a(org.andengine.d.d.a.i);
        levelList.setOnItemSelectListener(onLevelListScroll);
        // levelList is tied to levelScrollBar through setScrollingBar, while styleListRight uses
        // setScrollListener for the same bar.
        levelList.setScrollingBar(levelScrollBar);
        levelList.a(false);

        c(levelList);

        engine = activity.h();

        khamNamListPanel = new RecycleScroller(
            570f, 70f,
            210f, 394f,
            0f, engine);

        khamNamListPanel.a(org.andengine.d.d.a.i);
        // khamNamListPanel has no scroll bar attached; its selection goes to onKhamNamListScroll.
        khamNamListPanel.setOnItemSelectListener(onKhamNamListScroll);
        khamNamListPanel.a(false);

        c(khamNamListPanel);

        // Panel with the player's stones and gold.
        textures.get("i_khung_da");
        textures.get("i_khung_vang");

        // goldLabel at 207 shows the player's stones and gold from Session.profile, and costPanel
        // at 454 starts at zeros. They differ in their boolean argument.
        goldLabel = new ResearchCostPanel(
            this, 207f, smallFontAtlas, false, e);
        goldLabel.a(false);
        goldLabel.setValues(String.valueOf(Session.profile.stones),
                       String.valueOf(Session.profile.gold));
        c(goldLabel);

        // Panel with the cost of the current function.
        textures.get("i_khung_da");
        textures.get("i_khung_vang");

        costPanel = new ResearchCostPanel(
            this,
            454f,
            smallFontAtlas,
            true,
            e);
        costPanel.a(false);
        costPanel.setValues("0", "0");
        c(costPanel);

        stateOn = (org.andengine.opengl.c.c.b) textures.get("item_bg");
        // Centred on x 400 by subtracting half of the region's d(); the three confirm buttons and
        // itemDetail use the same centring.
        itemBg = new org.andengine.c.e.f(
            400f - (stateOn).d() * 0.5f, 60f,
            stateOn, e);
        itemBg.a(false);
        c(itemBg);

        stateOn = (org.andengine.opengl.c.c.b) textures.get("item_bg");
        itemAdapter = new IconSprite(stateOn);

        // Positioned after d(0.75f), using itemIcon's D() and E(). Example: itemBg at g() 350 with
        // D() 100 and an icon D() of 75 gives x 362.5.
        itemIcon = new org.andengine.c.e.f(0f, 0f, itemAdapter, e);
        itemIcon.d(0.75f);
        itemIcon.a(
          itemBg.g() + ((itemBg.D() - itemIcon.D())
                        * 0.5f),
          itemBg.h() + ((itemBg.E() - itemIcon.E())
                        * 0.5f));
        itemIcon.a(false);
        c(itemIcon);

        itemDetail =
            new ItemDetailPanel(
                activity,
                this,
                textures, fontAtlas, activity.h());

        itemDetail.a(
          400f - ((org.andengine.opengl.c.c.b) textures.get("item_detail_bg")).d() * 0.5f, 184f);
        itemDetail.a(false);
        c(itemDetail);

        stateOn = (org.andengine.opengl.c.c.b) textures.get("confirm");
        // The three function confirm buttons share the point 400 minus half of d(), 365, and start
        // with false passed to a() and e(). Each mode enables one of them.
        confirmButton = new org.andengine.c.e.c(
            400f - stateOn.d() * 0.5f, 365f,
            stateOn,
            (org.andengine.opengl.c.c.b) textures.get("confirm_click"),
            (org.andengine.opengl.c.c.b) textures.get("confirm_click"),
            e, onButtonClick);
        confirmButton.a(false);
        confirmButton.e(false);
        c(confirmButton);

        stateOn = (org.andengine.opengl.c.c.b) textures.get("button_cuong_hoa");
        cuongHoaConfirmButton = new org.andengine.c.e.c(
            400f - stateOn.d() * 0.5f, 365f,
            stateOn,
            (org.andengine.opengl.c.c.b) textures.get("button_cuong_hoa_click"),
            (org.andengine.opengl.c.c.b) textures.get("button_cuong_hoa_click"),
            e, onButtonClick);
        cuongHoaConfirmButton.a(false);
        cuongHoaConfirmButton.e(false);

        c(cuongHoaConfirmButton);

        stateOn = (org.andengine.opengl.c.c.b) textures.get("button_reset");
        resetConfirmButton = new org.andengine.c.e.c(
            400f - stateOn.d() * 0.5f, 365f,
            stateOn,
            (org.andengine.opengl.c.c.b) textures.get("button_reset_click"),
            (org.andengine.opengl.c.c.b) textures.get("button_reset_click"),
            e, onButtonClick);
        resetConfirmButton.a(false);
        resetConfirmButton.e(false);

        c(resetConfirmButton);

        stateOn = (org.andengine.opengl.c.c.b) textures.get("close");
        stateOff = (org.andengine.opengl.c.c.b)
                    textures.get("close_press");

        // The close button is passed to a() and c() once here and is never touched by setMode, so
        // it stays available on every screen.
        closeButton = new org.andengine.c.e.c(
            0f, 0f,
            stateOn, stateOff,
            e, onButtonClick);

        a((org.andengine.c.c.e) closeButton);
        c(closeButton);

        // Load dialogs.

        org.andengine.opengl.c.c.b dialogBodyBg =
            (org.andengine.opengl.c.c.b)
                textures.get("dialog_bg");
        org.andengine.opengl.c.c.b dialogTitleBg =
            (org.andengine.opengl.c.c.b)
                textures.get("dialog_title");

        // Confirm dialog of the research functions.
        dialogCuongHoa = new ResearchConfirmDialog(
                activity,
                this,
                fontAtlas, "",
                dialogBodyBg,
                dialogTitleBg, (org.andengine.opengl.c.c.b)
                textures.get("npc_chuyen_lv"), textures);
        // The action listener is onStyleSelect, and the four button listeners follow the order
        // onCuongHoaClick, onLevelClick, onKhamNamClick, onResetClick.
        dialogCuongHoa.setActionListener(onStyleSelect);
        dialogCuongHoa.setButtonTextures(onCuongHoaClick, onLevelClick, onKhamNamClick, onResetClick);

        // dialogInfo is a ResearchTouchArea built on dialogBodyBg alone, with no title region.
        dialogInfo =
            new ResearchTouchArea(
                this,
                activity, this,
                fontAtlas,
                dialogBodyBg);

        // Closing dialogConfirm goes to onDialogClose through its action listener.
        dialogConfirm = new MessageDialog(
                activity,
                this,
                fontAtlas, "",
                dialogBodyBg,
                dialogTitleBg,
                (org.andengine.opengl.c.c.b)
                textures.get("npc_chuyen_lv"),
                (org.andengine.opengl.c.c.b)
                textures.get("dialog_ok"),
                (org.andengine.opengl.c.c.b)
                textures.get("dialog_ok_click"));
        dialogConfirm.setMessage(" ");
        // Set listener for closing button.
        dialogConfirm.setActionListener(onDialogClose);

        // Built last, after the other dialogs; showNpcDialog and hasEnoughFunds use it.
        dialogItem = new ChargeScene(
            activity,
            dialogBodyBg, dialogTitleBg);

        // Builds and sorts the style adapter now, so every later mode entry finds styleItems set.
        setupStyleList(InventoryManager.getInstance().getBagItems());

        // First style-cost request; entering UPGRADE sends it again until the reply sets
        // styleInfoReceived.
        NetworkClient.sendSignalN();

        // mode already holds NONE, so this call leaves the widgets as constructed above.
        setMode(NONE);
    }

    /**
     * Null checks on each member let this run even if createScene did not finish.
     */
    public final void releaseResources()
    {
        if (dialogItem != null)
        {
            dialogItem.releaseListeners();
        }

        if (textures != null)
        {
            textures.clear();
        }

        if (loadedTextures != null)
        {
            // Every cached icon region has a().g() called before the cache is cleared. The
            // slot-list maps are only cleared; the Queue objects they held are left as they are.
            int count = loadedTextures.size();
            for (int i = 0; i < count; ++i)
            {
                org.andengine.opengl.c.c.b region =
                (org.andengine.opengl.c.c.b)
                    loadedTextures.get(loadedTextures.keyAt(i));

                region.a().g();
            }

            loadedTextures.clear();
        }

        if (ownedLists != null)
        {
            ownedLists.clear();
        }

        if (otherLists != null)
        {
            otherLists.clear();
        }

        if (fontAtlas != null)
        {
            // Fonts have c() called on them and atlases g(); dialogs and lists are released last.
            fontAtlas.c();
        }

        if (smallFontAtlas != null)
        {
            smallFontAtlas.c();
        }

        if (closeAtlas != null)
        {
            closeAtlas.g();
        }
        if (researchAtlas != null)
        {
            researchAtlas.g();
        }

        if (researchNpcAtlas != null)
        {
            researchNpcAtlas.g();
        }

        if (dialogCuongHoa != null)
        {
            dialogCuongHoa.release();
        }

        if (dialogConfirm != null)
        {
            dialogConfirm.release();
        }

        if (styleList != null)
        {
            styleList.release();
        }
        if (styleListRight != null)
        {
            styleListRight.release();
        }

        if (khamNamList != null)
        {
            khamNamList.release();
        }
        if (khamNamListPanel != null)
        {
            khamNamListPanel.release();
        }

        if (levelList != null)
        {
            levelList.release();
        }
    }

    /**
     * Returns the live cache itself, so callers see later additions and the clear made by
     * releaseResources.
     */
    public final SparseArray getLoadedTextures()
    {
        return loadedTextures;
    }

    /**
     * Dispatches on message.what. Code 46 carries a sub-action in arg1 and its payload in obj.
     * Most result sub-actions show dialogConfirm with an NPC region and a title chosen per action.
     */
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 10:
                // Code 10 always hides the loading indicator, but shows dialogInfo only when the
                // text is non-empty.
                activity.hideLoading();

                String text = (String) message.obj;
                if (!TextUtils.isEmpty(text))
                {
                    dialogInfo.setMessage(text);
                    dialogInfo.show(this);
                }
            break;

            // Refresh gold label.
            case 22:
                // Top-level code 22 only refreshes the balances; sub-action 22 inside code 46 is a
                // separate case.
                goldLabel.setValues(String.valueOf(Session.profile.stones),
                               String.valueOf(Session.profile.gold));
            break;

            case 46:

                // The loading indicator is hidden for every sub-action, including unknown ones.
                activity.hideLoading();

                byte action = (byte) message.arg1;

                switch (action)
                {
                    // Items of a slot.
                    case 1:
                        // Slot list payload: builds both lists, refreshes the shown slot, then
                        // sets the slot to state 2 so that showItemDetail rebuilds from SlotLists
                        // on later calls instead of asking again.
                        Queue fs = (Queue) message.obj;
                        if (fs != null && fs.items != null)
                        {
                            buildItemLists(fs.kind, fs.items);
                            refreshItemList();

                            setSlotValue(fs.kind, 2);

                            if (mode == CUONG_HOA)
                            {
                                Item item = itemDetail.getItem();

                                if (item != null)
                                {
                                    int[] costs = getLevelCost(item.level);
                                    costPanel.setValues(String.valueOf(costs[0]), String.valueOf(costs[1]));
                                }
                                else
                                {
                                    costPanel.setValues("0", "0");
                                }
                            }
                            else if (mode == SPELL_BUY)
                            {
                                updateConfirmState();
                            }
                        }
                    break;

                    case 14:
                        // Result of the style change. The NPC and title are set only in UPGRADE or
                        // AFFIX_LEVEL; in other modes the dialog keeps the previous ones.
                        Log2 log = (Log2) message.obj;
                        if (log != null)
                        {
                            // contentText.l receives 5 in fullscreen and 0 otherwise; every result
                            // case repeats this step.
                            if (DisplayState.fullscreen)
                            {
                                dialogConfirm.contentText.l(5f);
                            }
                            else
                            {
                                dialogConfirm.contentText.l(0f);
                            }

                            if (mode == UPGRADE)
                            {
                                dialogConfirm.selectItem((org.andengine.opengl.c.c.b)
                                    textures.get("npc_chuyen_hinh_dang"), -50f);

                                dialogConfirm.setTitle(
                                    activity.getString(R.string.research_change_style_confirm), 1.2f);
                            }
                            else if (mode == AFFIX_LEVEL)
                            {
                                dialogConfirm.selectItem((org.andengine.opengl.c.c.b)
                                    textures.get("npc_chuyen_lv"), -50f);

                                dialogConfirm.setTitle(
                                    activity.getString(R.string.research_change_level_confirm), 1.2f);
                            }

                            dialogConfirm.a(Byte.valueOf((byte) -1));

                            // An id of 1 shows the success string from resources, refreshes both
                            // adapters with log.lines and updates the balances; any other id shows
                            // log.text as sent.
                            if (log.id == 1)
                            {
                                dialogConfirm.setMessage(
                                    activity.getString(R.string.research_change_style_succeed));

                                // Refresh list
                                if (action == 14)
                                {
                                    if (styleItems != null)
                                    {
                                        styleItems.refreshItems(log.lines);
                                    }

                                    if (khamNamItems != null)
                                    {
                                        khamNamItems.refreshItems(log.lines);
                                    }
                                }

                                // Amounts shown are read from Session.profile, which must already
                                // reflect the result when this message arrives.
                                goldLabel.setValues(String.valueOf(Session.profile.stones),
                                                       String.valueOf(Session.profile.gold));
                                // Update item icon.
                                showItemDetail(itemDetail.getItem(), false);
                            }
                            else
                            {
                                dialogConfirm.setMessage(log.text);
                            }

                            dialogConfirm.show(this);
                        }
                    break;

                    // Result of the level change; it always uses the level NPC and title whatever
                    // the mode.
                    case 15:
                        Log2 levelLog = (Log2) message.obj;
                        if (levelLog != null)
                        {
                            if (DisplayState.fullscreen)
                            {
                                dialogConfirm.contentText.l(5f);
                            }
                            else
                            {
                                dialogConfirm.contentText.l(0f);
                            }

                            dialogConfirm.selectItem((org.andengine.opengl.c.c.b)
                                textures.get("npc_chuyen_lv"), -50f);
                            dialogConfirm.a(Byte.valueOf((byte) -1));
                            dialogConfirm.setTitle(
                                activity.getString(R.string.research_change_level_confirm), 1.2f);

                            if (levelLog.id == 1)
                            {
                                dialogConfirm.setMessage(
                                    activity.getString(R.string.research_change_style_succeed));

                                if (action == 15)
                                {
                                    if (styleItems != null)
                                    {
                                        styleItems.refreshItems(levelLog.lines);
                                    }

                                    if (khamNamItems != null)
                                    {
                                        khamNamItems.refreshItems(levelLog.lines);
                                    }
                                }

                                goldLabel.setValues(String.valueOf(Session.profile.stones),
                                                       String.valueOf(Session.profile.gold));
                                // Shows the current item again without animation. In UPGRADE, with
                                // the slot at state 2, this rebuilds the slot lists directly
                                // instead of posting InventoryRefreshTask.
                                showItemDetail(itemDetail.getItem(), false);
                            }
                            else
                            {
                                dialogConfirm.setMessage(levelLog.text);
                            }

                            dialogConfirm.show(this);
                        }
                    break;

                    // Result of cuong hoa. Balances are refreshed on both success and failure,
                    // unlike actions 14 and 15, which refresh them only on success.
                    case 16:
                        Log2 cuongHoaLog = (Log2) message.obj;
                        if (cuongHoaLog != null)
                        {
                            if (DisplayState.fullscreen)
                            {
                                dialogConfirm.contentText.l(5f);
                            }
                            else
                            {
                                dialogConfirm.contentText.l(0f);
                            }

                            dialogConfirm.selectItem((org.andengine.opengl.c.c.b)
                                textures.get("npc_cuong_hoa"), -50f);
                            dialogConfirm.a(Byte.valueOf((byte) -1));
                            dialogConfirm.setTitle(
                                activity.getString(R.string.research_cuong_hoa_confirm), 1.2f);

                            if (cuongHoaLog.id == 1)
                            {
                                dialogConfirm.setMessage(
                                    activity.getString(R.string.research_increase_stats_succeed));
                                // On success only the detail panel is refreshed; neither adapter
                                // receives refreshItems here.
                                goldLabel.setValues(String.valueOf(Session.profile.stones),
                                                       String.valueOf(Session.profile.gold));
                                showItemDetail(itemDetail.getItem(), false);
                            }
                            else
                            {
                                dialogConfirm.setMessage(cuongHoaLog.text);
                                goldLabel.setValues(String.valueOf(Session.profile.stones),
                                                       String.valueOf(Session.profile.gold));
                            }

                            dialogConfirm.show(this);
                        }
                    break;

                    // Result of kham nam; handled like action 16 but with its own NPC, title and
                    // success string.
                    case 17:
                        Log2 khamNamLog = (Log2) message.obj;
                        if (khamNamLog != null)
                        {
                            if (DisplayState.fullscreen)
                            {
                                dialogConfirm.contentText.l(5f);
                            }
                            else
                            {
                                dialogConfirm.contentText.l(0f);
                            }

                            dialogConfirm.selectItem((org.andengine.opengl.c.c.b)
                                textures.get("npc_kham_nam"), -50f);
                            dialogConfirm.a(Byte.valueOf((byte) -1));
                            dialogConfirm.setTitle(
                                activity.getString(R.string.research_kham_nam_confirm), 1.2f);

                            if (khamNamLog.id == 1)
                            {
                                dialogConfirm.setMessage(
                                    activity.getString(R.string.research_add_magic_succeed));
                                goldLabel.setValues(String.valueOf(Session.profile.stones),
                                                       String.valueOf(Session.profile.gold));
                                showItemDetail(itemDetail.getItem(), false);
                            }
                            else
                            {
                                dialogConfirm.setMessage(khamNamLog.text);
                                goldLabel.setValues(String.valueOf(Session.profile.stones),
                                                       String.valueOf(Session.profile.gold));
                            }

                            dialogConfirm.show(this);
                        }
                    break;

                    // Cost of changing style.
                    case 18:
                        int[] result1 = (int[]) message.obj;
                        if (result1 != null)
                        {
                            // The ints are widened into the long fields. The panel updates only in
                            // UPGRADE; other screens read them on the next entry.
                            stoneCostValue = result1[0];
                            goldCostValue = result1[1];

                            if (mode == UPGRADE)
                            {
                                costPanel.setValues(String.valueOf(stoneCostValue), String.valueOf(goldCostValue));
                            }

                            styleInfoReceived = true;
                        }
                    break;

                    case 19:
                        int[] result2 = (int[]) message.obj;
                        if (result2 != null)
                        {
                            // Reads elements 1, 3, 5, 7 and 8, so the array needs at least 9
                            // entries; the other even indexes are not read.
                            statValue1 = result2[1];
                            statValue2 = result2[3];
                            statValue3 = result2[5];
                            statValue4 = result2[7];
                            levelStep = result2[8];

                            if (mode == AFFIX_LEVEL)
                            {
                                postLevelRefresh(levelStep);
                            }
                        }
                    break;

                    // Costs of cuong hoa by level.
                    case 20:
                        int[][] result3 = (int[][]) message.obj;
                        if (result3 != null)
                        {
                            // Replaces the whole table. The CUONG_HOA panel is updated at once,
                            // and the flag stops further requests.
                            levelCosts = result3;

                            if (mode == CUONG_HOA)
                            {
                                Item item = itemDetail.getItem();

                                if (item != null)
                                {
                                    int[] costs = getLevelCost(item.level);
                                    costPanel.setValues(String.valueOf(costs[0]), String.valueOf(costs[1]));
                                }
                                else
                                {
                                    costPanel.setValues("0", "0");
                                }
                            }

                            levelInfoReceived = true;
                        }
                    break;

                    // Costs of kham nam.
                    case 21:
                        int[][] result4 = (int[][]) message.obj;
                        if (result4 != null)
                        {
                            // Replaces the whole table. The SPELL_BUY panel is updated at once,
                            // and the flag stops further requests.
                            khamNamCosts = result4;

                            if (mode == SPELL_BUY)
                            {
                                Item item = itemDetail.getItem();

                                if (item != null)
                                {
                                    // Uses the item's own khamNamOption rather than a row's
                                    // itemType. With option 0, outside 101 to 105, column 0 is
                                    // used only if a row is selected; otherwise zeros are shown.
                                    int[] costs = getCostArray(item.khamNamOption, item.khamNamLevel);
                                    costPanel.setValues(String.valueOf(costs[0]), String.valueOf(costs[1]));
                                }
                                else
                                {
                                    costPanel.setValues("0", "0");
                                }
                            }

                            khamNamInfoReceived = true;
                        }
                    break;

                    // Result of the reset. On success the detail panel is refreshed before both
                    // adapters; balances are not refreshed in this case.
                    case 22:
                        Log2 log2 = (Log2) message.obj;

                        if (log2 != null)
                        {
                            if (DisplayState.fullscreen)
                            {
                                dialogConfirm.contentText.l(5f);
                            }
                            else
                            {
                                dialogConfirm.contentText.l(0f);
                            }

                            dialogConfirm.selectItem((org.andengine.opengl.c.c.b)
                                textures.get("npc_reset"), -50f);
                            dialogConfirm.a(Byte.valueOf((byte) -1));
                            dialogConfirm.setTitle(
                                activity.getString(R.string.research_reset_magic_confirm), 1.2f);

                            if (log2.id == 1)
                            {
                                dialogConfirm.setMessage(
                                    activity.getString(R.string.research_reset_item_succeed));

                                // Update item icon.
                                showItemDetail(
                                    itemDetail.getItem(), false);

                                if (styleItems != null)
                                {
                                    styleItems.refreshItems(log2.lines);
                                }

                                if (khamNamItems != null)
                                {
                                    khamNamItems.refreshItems(log2.lines);
                                }
                            }
                            else
                            {
                                dialogConfirm.setMessage(
                                    log2.text);
                            }

                            dialogConfirm.show(this);
                        }
                    break;

                    // hideLoading already ran for every sub-action; this second call repeats it.
                    case 23:
                        activity.hideLoading();

                        Log2 resetLog = (Log2) message.obj;
                        if (resetLog != null)
                        {
                            if (resetLog.id == 1)
                            {
                                // Success expects at least one item in resetLog.lines and an item
                                // on the detail panel.
                                dialogCuongHoa.setResearchState((Item) resetLog.lines.get(0));

                                // The shown item supplies the icon and name, and both costs are
                                // passed as 0.
                                Item item = itemDetail.getItem();
                                String itemName;
                                if (!settings.isVietnamese())
                                {
                                    itemName = item.localizedName;
                                }
                                else
                                {
                                    itemName = item.name;
                                }
                                String shownName = TextUtils.isEmpty(itemName) ? item.name : itemName;
                                dialogCuongHoa.showConfirmation(mode,
                                    (org.andengine.opengl.c.c.b) loadedTextures.get(item.iconId),
                                    shownName, null, null, 0, 0L, 0L);
                                dialogCuongHoa.show(this);
                            }
                            else
                            {
                                if (DisplayState.fullscreen)
                                {
                                    dialogConfirm.contentText.l(5f);
                                }
                                else
                                {
                                    dialogConfirm.contentText.l(0f);
                                }

                                dialogConfirm.selectItem((org.andengine.opengl.c.c.b)
                                    textures.get("npc_reset"), -50f);
                                dialogConfirm.a(Byte.valueOf((byte) -1));
                                dialogConfirm.setTitle(
                                    activity.getString(R.string.research_reset_magic_confirm), 1.2f);
                                dialogConfirm.setMessage(resetLog.text);
                                dialogConfirm.show(this);
                            }
                        }
                    break;

                    default:
                    break;
                }
            break;

            case 71:

                // Hides the loading indicator whether or not a toast follows; an empty message
                // shows nothing.
                activity.hideLoading();

                String errorMessage = (String) message.obj;

                if (!TextUtils.isEmpty(errorMessage))
                {
                    Toast.makeText(
                        activity,
                        errorMessage,
                        Toast.LENGTH_LONG).show();
                }

            break;

            // Payment process completed.
            case 79:

                // Hide waiting dialog.
                activity.hideLoading();

                // Refreshes the payment scene first, then the balances from Session.profile.
                if (dialogItem != null)
                {
                    dialogItem.refreshOnUiThread();
                }

                // Refresh game resource amount on screen.
                goldLabel.setValues(String.valueOf(Session.profile.stones),
                   String.valueOf(Session.profile.gold));
            break;

            // Payment list loaded.
            case 123:

                // A null or empty list resets paymentState to 0, so startGoldPurchase may send a
                // new request.
                paymentList = (ArrayList) message.obj;
                if (paymentList != null && paymentList.size() > 0)
                {
                    // The loading indicator stays up while the list is processed on
                    // ResearchLoadThread.
                    new ResearchLoadThread(this).start();
                }
                else
                {
                    // Hide waiting dialog.
                    activity.hideLoading();

                    paymentState = 0;

                    Toast.makeText(
                        activity,
                        activity.getString(R.string.payment_list_empty),
                        Toast.LENGTH_LONG).show();
                }

            break;

            default:
            break;
        }
    }

    /**
     * Refresh after an update.
     */
    public final void refreshAfterUpdate(boolean isUpdated)
    {
        // Balances are always refreshed; ListRefreshTask is posted through activity.a only when
        // isUpdated is true.
        goldLabel.setValues(String.valueOf(Session.profile.stones), String.valueOf(Session.profile.gold));

        if (isUpdated)
        {
            activity.a(
                new ListRefreshTask(this));
        }
    }

    /**
     * Closes the innermost layer first: dialogConfirm, then a dialogItem sub scene, then in a
     * function mode dialogCuongHoa or the mode itself. Only on the main menu does it finish the
     * activity and start MenuActivity.
     */
    public final void onCloseClicked()
    {
        if (dialogConfirm != null &&
            dialogConfirm.isShowing())
        {
            dialogConfirm.hide(this);
        }
        else if (dialogItem != null &&
                 dialogItem.hasSubScene())
        {
            dialogItem.H();
        }
        else if (mode > NONE)
        {
            // With dialogCuongHoa open, only it closes and the mode is kept; a second press then
            // returns to NONE.
            if (dialogCuongHoa != null &&
                dialogCuongHoa.isShowing())
            {
                dialogCuongHoa.hide(this);
            }
            else
            {
                setMode(NONE);
            }
        }
        else
        {
            // The current activity is finished before MenuActivity is started through it.
            activity.finish();
            Intent i = new Intent(activity, MenuActivity.class);
            activity.startActivity(i);
        }
    }
}
