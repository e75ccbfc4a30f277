/*
 * Shows the items that match a category and variant as a scrollable grid, using a fixed 3-by-3
 * window of reusable ItemSlot cells over a larger items table. setItems sorts the list, filters it
 * and stores it. layoutCells maps the current scrollOffset onto table columns and gives each cell
 * its item and its highlight and mark flags. The per-frame i method eases scrollOffset toward
 * targetScroll and reruns layout whenever needsRefresh is set. Scroll and fling callbacks move
 * those offsets. Taps toggle the active item for a category in activeSlots and report the choice
 * through the tapped slot.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;

public final class ItemGrid extends ClippedSprite implements ScrollListener {
    protected ItemSlot[][] cells;
    /**
     * Indexed as [column][row]. A page is two columns of three rows, so the constructor's 128
     * columns hold 64 pages, or 384 items.
     */
    protected Item[][] items;
    /**
     * Points at primaryItems or secondaryItems, whichever the last setItems or selectItem call
     * chose, and is keyed by item category.
     */
    public SparseArray activeSlots;
    private Item selectedItem;
    private Comparator itemComparator;
    protected DragHandler dragHandler;
    protected int itemCount;

    /**
     * Each map holds the active item per category. setItems and selectItem use primaryItems for
     * variant 1 and secondaryItems for any other variant.
     */
    private SparseArray primaryItems, secondaryItems;
    protected final int cellWidth = 100;
    protected final int cellHeight = 100;
    protected final float slotWidth, slotGap;

    /**
     * scrollOffset is the drawn horizontal offset and targetScroll is the value i eases it toward.
     * maxScroll and minScroll are the drag limits, which onScroll recomputes.
     */
    public float scrollOffset = 0;
    public float maxScroll = 0;
    public float minScroll = 1;
    protected float targetScroll = 0;

    private boolean dragging = false;
    private boolean needsRefresh = false;
    /**
     * Counts table columns, not pages: two per page, including one extra page beyond the full
     * ones.
     */
    private int pageCount;
    private org.andengine.opengl.c.e glState;
    /**
     * Icon regions keyed by iconId. The constructor hands this same map to every ItemSlot, and
     * clearAll empties it.
     */
    private SparseArray textureCache;
    
    public void updateChildren()
    {
    	// Layout is deferred: the next i call reads and clears this flag.
    	needsRefresh = true;
    }
    
    public Item getSelectedItem()
    {
    	return selectedItem;
    }
    
    public void clearAll()
    {
    	// Each cell is reset, which releases the textures it created and drops its item and
    	// listener. The maps are emptied but kept.
    	if (activeSlots != null) activeSlots.clear();
    	if (primaryItems != null) primaryItems.clear();
    	if (secondaryItems != null) secondaryItems.clear();
    	if (textureCache != null) textureCache.clear();
    	if (cells != null)
    		for (int i = 0; i < cells.length; i++)
    			for (int j = 0; j < cells[0].length; j++)
    			{
    				cells[i][j].reset();
    				cells[i][j].setParent(null);
    			}
    }
    
    public SparseArray getTextureCache()
    {
    	return textureCache;
    }
    
    public Item findItem(int type,int variant)
    {
    	if (selectedItem == null) return null;
    	
    	// Returns the selection only if it passes the same category and variant filter that
    	// setItems uses. Position -1 matches any variant.
    	return (selectedItem.category == type && (selectedItem.position == -1 || selectedItem.position == variant)) ? selectedItem : null;
    }
    
    public void selectItem(int variant,Item item)
    {
    	// This switch also changes which map later taps and layoutCells read.
    	activeSlots = (variant == 1) ? primaryItems : secondaryItems;
    	activeSlots.put(item.category, item);
        selectedItem = item;
    }
    
    public void setItems(ArrayList i,int type,int variant)
    {
    	// Collections.sort reorders the caller's list in place and is stable, so items with equal
    	// requiredLevel keep their relative order.
    	Collections.sort(i,itemComparator);
    	
    	activeSlots = (variant == 1) ? primaryItems : secondaryItems;
    	
        this.itemCount = 0;
        // Resetting both offsets returns the view to the first page without an easing animation.
        scrollOffset = 0;
        targetScroll = 0;

        for (int j = 0; j < i.size(); j++) {
        	Item it = (Item)i.get(j);
        	// An item is skipped unless its category equals type and its position is -1 or equal
        	// to variant.
        	if (it.category != type || (it.position != -1 && it.position != variant)) continue;

            // Store the item in its page, filling the page's columns row by row
            int slotsPerPage = (cells.length - 1) * cells[0].length;
            // Example: with 6 slots per page, itemCount 7 gives p 1 and item 1, so the item goes
            // to items[3][0]. Index 2 goes to items[0][1].
            int p = this.itemCount / slotsPerPage;
            int item = this.itemCount - p * slotsPerPage;
            this.items[p * (cells.length - 1) + item % (cells.length - 1)][item
                    / (cells.length - 1)] = it;

            this.itemCount++;
            
        	// The first in-use item per category, which is the lowest level after the sort,
        	// becomes active. This happens only if the map has no entry yet, so entries left from
        	// earlier calls take precedence.
        	Item s = (Item)activeSlots.get(it.category);
	        if (it.usage == Usage.using
	        && s == null) {
	        	activeSlots.put(it.category,it);
	        }
        }
        
        // Null when nothing of this type is active.
        this.selectedItem = (Item)activeSlots.get(type);
        
        // Example: 7 items give 7 / 6 + 1 = 2 pages, so pageCount is 4 columns. Blank slots are
        // drawn up to that column.
        pageCount = this.itemCount / (cells.length * (cells[0].length - 1)) + 1;
        pageCount *= (cells[0].length - 1);
        
        this.needsRefresh = true;
    }
    
    public void forwardInput(org.andengine.input.a.a_2 event)
    {
    	// Touches reach dragHandler only between onScrollStart and onFling.
    	if (this.dragging) dragHandler.handleTouch(event);
    }
    
    public void clearSelection(Item it)
    {
    	// Any-variant items are cleared in the shown list, variant 0 maps to secondaryItems, every
    	// other value to primaryItems.
    	if (it.position == -1)
    		activeSlots.put(it.category, null);
    	else if (it.position == 0)
    		secondaryItems.put(it.category, null);
    	else
    		primaryItems.put(it.category, null);
    	
    	this.selectedItem = null;
    }
    
	@Override
	public boolean a(org.andengine.input.a.a_2 event,final float tx,final float ty)
	{
		// Every touch goes to dragHandler, and this method always reports it as handled.
		dragHandler.handleTouch(event);
		return true;
	}
	
	public void unregisterItem(Item item)
	{
		// Here position -1 items go to primaryItems. clearSelection instead clears them in
		// whichever map is currently shown.
		if (item.position == 0)
			secondaryItems.put(item.category, null);
		else
			primaryItems.put(item.category, null);
	}
	
	public void registerItem(Item item)
	{
		if (item.position == 0)
			secondaryItems.put(item.category, item);
		else
			primaryItems.put(item.category, item);
	}
	
    public ItemGrid(org.andengine.opengl.c.c.b background, org.andengine.opengl.d.e vbo,
            BaseGameActivity activity,org.andengine.opengl.c.c.b headerTR, org.andengine.opengl.c.c.b headerTR2,
            org.andengine.opengl.c.c.b slotTR,org.andengine.opengl.c.c.b segment,
            org.andengine.opengl.c.c.b selFormTR,
            SelectionListener listener,
            org.andengine.opengl.a.a_2 font) 
    {	
    	super(595, 40, 200, 300, background, vbo);
    	dragHandler = new DragHandler(this);
        this.cells = new ItemSlot[3][3];
        this.items = new Item[3 * 42 + 2][3];
        this.itemCount = 0;
        
        this.scrollOffset = 0;
        this.maxScroll = 0;
        this.minScroll = 1;
        this.targetScroll = 0;
        this.dragging = false;
        this.needsRefresh = false;
        this.primaryItems = new SparseArray();
        this.secondaryItems = new SparseArray();
        this.selectedItem = null;
        this.itemComparator = new ItemComparator(this);
        
        this.glState = activity.i();
        // With these sizes, slotWidth = (200 - 200) / 3 = 0 and slotGap = (300 - 300) / 4 = 0, so
        // cell (i, j) is placed at i * 100, j * 100.
        slotWidth = (200.0f - (cells.length - 1) * 100) / cells.length;
        slotGap = (300.0f - cells[0].length * 100) / (cells[0].length + 1);
        
        textureCache = new SparseArray();
        
        for (int i = 0; i < cells.length; i++)
            for (int j = 0; j < cells[0].length; j++) {
                cells[i][j] = new ItemSlot(
                        slotWidth + i * (slotWidth + 100),
                        slotGap + j * (slotGap + 100),
                        new IconSprite(slotTR),headerTR,headerTR2,segment,selFormTR,vbo,textureCache,listener,font);
                c(cells[i][j]);
                cells[i][j].setParent(this);
            }

        maxScroll = (D() - slotWidth) / 2;
        if (this.scrollOffset > maxScroll)
            this.scrollOffset = maxScroll;

        int slotsPerPage = (cells.length - 1) * cells[0].length;
        // With itemCount 0, (0 - 1) / 6 is 0 under Java's truncating division, so minScroll starts
        // at -(D() - slotWidth) / 2.
        minScroll = -(((itemCount - 1) / slotsPerPage) * (D() - slotWidth))
                - (D() - slotWidth) / 2;
        if (this.scrollOffset < minScroll)
            this.scrollOffset = minScroll;
        // Matching targetScroll keeps i from animating on the first frame.
        targetScroll = this.scrollOffset;

        layoutCells();
    }
    
	@Override
	protected void c(org.andengine.opengl.util.e pGLState, org.andengine.b.a.a_2 pCamera) {
	}
    
    @Override
    public void onScrollStart() {
        this.dragging = true;
    }
    
    @Override
    public void onFling(float velocityX, float velocityY) 
    {
    	dragging = false;
    	
        float pageSize = D() - slotWidth;
        // Snaps to the nearest page, then steps one page. Example: with pageSize 200, -260 rounds
        // to -200; positive velocity gives 0, zero or negative velocity gives -400.
        targetScroll = Math.round(targetScroll / pageSize) * pageSize;

        if (velocityX > 0)
            targetScroll += pageSize;
        else
            targetScroll -= pageSize;

        if (targetScroll > 0)
            targetScroll = 0;
        int slotsPerPage = (cells.length - 1) * cells[0].length;
        // Example: itemCount 13 gives (13 - 1) / 6 = 2, so the fling limit is -2 * pageSize.
        // Unlike onScroll, this limit has no half-page margin.
        float minPage = ((itemCount - 1) / slotsPerPage) * (pageSize);
        if (targetScroll < -minPage)
            targetScroll = -minPage;
    }
    @Override
    public void onScrollEnd() {

    }
    
    @Override
    public void onScroll(float dx, float dy) {
        this.scrollOffset += dx;

        maxScroll = (D() - slotWidth) / 2;
        if (this.scrollOffset > maxScroll)
            this.scrollOffset = maxScroll;

        int slotsPerPage = (cells.length - 1) * cells[0].length;
        float minPage = ((itemCount - 1) / slotsPerPage) * (D() - slotWidth);
        // Dragging may overshoot either end by half of D() - slotWidth.
        minScroll = -minPage - (D() - slotWidth) / 2;
        if (this.scrollOffset < minScroll)
            this.scrollOffset = minScroll;
        
        // Keeping targetScroll equal to scrollOffset stops i from pulling the view back in the
        // middle of a drag.
        this.targetScroll = this.scrollOffset;
        
        needsRefresh = true;
    }
    
	@Override
	protected void i(float pSecondsElapsed) {
		if (scrollOffset != targetScroll) {
			// Closes 10% of the remaining gap per call, regardless of pSecondsElapsed. Example:
			// target 0 from -100 gives -90, then -81, and it snaps once the gap is under 0.5.
			scrollOffset += (targetScroll - scrollOffset) * 0.1f;
			if (Math.abs(targetScroll - scrollOffset) < 0.5f) {
				scrollOffset = targetScroll;
			}
			needsRefresh = true;
		}

		if (needsRefresh) {
			needsRefresh = false;
			layoutCells();
		}
		super.i(pSecondsElapsed);
	}
    
    private void layoutCells() 
    {
        // First visible table column. The (int) cast truncates toward zero, so with slotWidth 0 a
        // scrollOffset of -150 gives 1, and -50 gives 0.
        int horzPos = (int) (-this.scrollOffset / (this.slotWidth + 100));

        for (int i = 0; i < cells.length; i++)
            for (int j = 0; j < cells[0].length; j++) {
                int slotsPerPage = (cells.length - 1) * cells[0].length;
                // Flat item index of column i + horzPos and row j. Example: column 3, row 0 gives
                // 6 * 1 + 1 + 0 = 7, matching where setItems stored item 7.
                int page = slotsPerPage * ((i + horzPos) / (cells.length - 1)) + (i + horzPos) % (cells.length - 1) + j
                        * (cells.length - 1);

                // Even columns are a page's left column. For a negative column the remainder is
                // -1, so it counts as a right column.
                boolean isLeft = ((i + horzPos) % 2) == 0 ? true : false;
                Item item = (page >= 0 && page < this.itemCount && i
                        + horzPos >= 0 && i + horzPos < items.length && j >= 0
                        && j < items[0].length) ? items[i + horzPos][j] : null;

                if (item == null) {
                    this.cells[i][j].a(false);

                    // An empty cell inside [0, pageCount) is still placed and given a null item,
                    // which disables its frame.
                    if ((i + horzPos) < pageCount && (i + horzPos) >= 0) {
                        this.cells[i][j].a(true);
                        // Left columns shift +4 and right columns -4. Example: column 1 with
                        // scrollOffset -50 and slotWidth 0 gives -4 + 100 - 50 = 46.
                        cells[i][j].a(((isLeft) ? 4 : -4)
                                + ((i + horzPos)
                                * (slotWidth + 100)
                                + (scrollOffset + slotWidth)),
                                cells[i][j].h());
                        cells[i][j].setItem(glState, null, isLeft);
                    }
                } else {
                	cells[i][j].a(true);
                    cells[i][j].a(((isLeft) ? 4 : -4)
                            + ((i + horzPos)
                            * (slotWidth + 100)
                            + (scrollOffset + slotWidth)),
                            cells[i][j].h());
                	// Identity is by id and typeId, not by reference. Highlighted means active
                	// for its type; marked means selected.
                	Item s = (Item)activeSlots.get(item.category);
                	
	                if (s != null
	                && item.id == s.id
	                && item.typeId == s.typeId)
	                {
	                	cells[i][j].setHighlighted(true);
	                }
	                else cells[i][j].setHighlighted(false);
                	           	
                	if (selectedItem != null
                	&&	selectedItem.id == item.id
                	&&  selectedItem.typeId == item.typeId)
	                 cells[i][j].setMarked(true);
                	else cells[i][j].setMarked(false);  
                	// setHighlighted and setMarked must run before setItem, which reads both
                	// flags.
                	cells[i][j].setItem(glState, item, isLeft);
                }
            }
    }

	@Override
	public void onTap(float pTouchAreaLocalX, float pTouchAreaLocalY) 
	{
       for (int i = 0; i < cells.length; i++)
            for (int j = 0; j < cells[0].length; j++)
	        	if (cells[i][j].c() && cells[i][j].b(pTouchAreaLocalX, pTouchAreaLocalY))
	        	{
	        		Item item = cells[i][j].updateChildren();
	        		if (item == null) return;
	        		this.selectedItem = item;
	        		Item s = (Item)activeSlots.get(item.category);
	                // Tapping the already-active item clears it. Any other item replaces the
	                // category's active entry. Either way the tapped item becomes selectedItem.
	                if (s != null
	                && item.id == s.id
	                && item.typeId == s.typeId)
	                {
	                	activeSlots.put(item.category, null);
	                	cells[i][j].notifyChoice(false);
	                }
	                else
	                {
	                	activeSlots.put(item.category, item);
	        			cells[i][j].notifyChoice(true);
	                }
	        		this.needsRefresh = true;
	        		return;
	        	}
	}
}
