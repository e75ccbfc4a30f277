/*
 * Shows a scrollable two-column grid of hero records with six recycled ItemCard cells, and lets a
 * tap toggle a record's id in a selection list. setCards fills the records table and
 * reloadSelection fills selectedIds from the deck. The scroll, fling and tap callbacks only move
 * offsets or set layoutDirty. The update hook i() eases scrollOffset toward targetOffset and then
 * calls layoutCells, which maps the offset to a record row and re-places, badges and binds each
 * cell. reloadSelection must run before any layout with records present, because layoutCells walks
 * selectedIds.
 */
package vn.me.magestrike.ui;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.andengine.input.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.inventory.QueueState;
import vn.me.magestrike.model.Hero;

public class CardGrid extends ClippedSprite implements ScrollListener
{
	protected final int cellWidth = 120;
	protected final int cellHeight = 120;
	/**
	 * Two columns of three rows: only two rows fit in the 280-pixel height, so the third starts at
	 * y 280 and holds the row scrolling in.
	 */
	protected ItemCard[][] cells;
	protected DragHandler dragHandler = new DragHandler(this);
	/**
	 * Added to every target, so a settled grid rests 10 pixels above the row boundary.
	 */
	private float restOffset = -10;
	protected float scrollOffset;
	protected float targetOffset = restOffset;
	protected int cardCount;
	/**
	 * Indexed as records[column][row]: two columns of 128 rows, filled by setCards and read by
	 * layoutCells.
	 */
	protected Hero[][] records = new Hero[2][64 * 2];
	/**
	 * True between onScrollStart and onScrollEnd or onFling; gates dragIfPressed.
	 */
	private boolean pressed;
	/**
	 * Set by anything that changes what the cells show; acted on and cleared once per call of i().
	 */
	private boolean layoutDirty;
	protected final float horizontalGap;
	protected final float verticalGap;
	public Hero selectedCard;
	/**
	 * Set when onTap changes selectedIds, cleared by reloadSelection.
	 */
	public boolean selectionDirty;
	private ArrayList selectedIds;
	private CardSelectListener selectListener;
	private QueueState deck = QueueState.getInstance();
	private org.andengine.opengl.c.e font;

	public CardGrid(org.andengine.opengl.c.c.b bg, org.andengine.opengl.d.e vertexbuffer, BaseGameActivity activity,
			org.andengine.opengl.c.c.b emptyBadge, org.andengine.opengl.c.c.b frameTexture, 
			org.andengine.opengl.c.c.b starTexture, Marker cardBg) {
		super(420, 110, 280, 280, bg, vertexbuffer);
		font = activity.i();

		cells = new ItemCard[2][3];
		// Worked: (280 - 120 * 2) / 3 = 13.33; verticalGap gets the same 13.33 because it counts
		// only two of the three rows.
		horizontalGap = (280.0F - cellWidth * cells.length) / (cells.length + 1);
		verticalGap = (280.0F - cellHeight * (cells[0].length - 1)) / cells[0].length;
		SparseArray starHash = new SparseArray();

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[0].length; ++j) {
				cells[i][j] = new ItemCard(horizontalGap + i * (cellWidth + horizontalGap), verticalGap + j
						* (cellHeight + verticalGap), new IconSprite(emptyBadge), frameTexture, starTexture,
						vertexbuffer, starHash, cardBg);
				c(cells[i][j]);
				cells[i][j].setParent(this);
			}
		}

		// Runs before selectedIds is set; this works because records are still all null, so the
		// selection loop is never reached.
		layoutCells();
	}

	private void layoutCells() {
		// First record row on screen, truncated toward zero. Worked: rows are 133.33 high, so
		// scrollOffset -266.67 gives offset 2, and cell rows 0 to 2 show record rows 2 to 4 at y
		// 13.33, 146.67 and 280.
		int offset = (int) (-scrollOffset / (verticalGap + cellHeight));

		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[0].length; ++j) {
				final Hero oneCard = records[i][j + offset];

				if(oneCard != null) {
					cells[i][j].a(true);
					// Cells are recycled, so every layout re-places them: y is scrollOffset plus
					// the record row's unscrolled position, and the first argument reuses the
					// cell's g().
					cells[i][j].a(cells[i][j].g(), scrollOffset + verticalGap + (j + offset) * (verticalGap + cellHeight));
					boolean inDeck = false;

					final Iterator iterator = selectedIds.iterator();

					while(iterator.hasNext()) {
						final Integer cardId = (Integer) iterator.next();

						// Hero.stamina is the value matched against selectedIds, here and in
						// onTap; == unboxes cardId.
						if(oneCard.stamina == cardId) {
							inDeck = true;
							break;
						}
					}

					cells[i][j].setBadgeVisible(inDeck);

					if(selectedCard != null && oneCard.stamina == selectedCard.stamina) {
						cells[i][j].setFrameVisible(true);
					} else {
						cells[i][j].setFrameVisible(false);
					}

					cells[i][j].bindRecord(font, oneCard);
				} else {
					cells[i][j].a(false);
				}
			}
		}
	}

	public final void reloadSelection() {
		ArrayList sentItems = deck.getSentItems();
		selectedIds = deck.getReceivedItems();
		// selectedIds becomes the list returned by getReceivedItems, emptied and refilled from
		// getSentItems, so later taps edit that same list object.
		selectedIds.clear();

		for (Integer i : (ArrayList<Integer>)sentItems) {
			int id = i;
			selectedIds.add(Integer.valueOf(id));
		}

		selectionDirty = false;
		layoutDirty = true;
	}

	public final ArrayList getSelectedIds() {
		return selectedIds;
	}

	public final void clearCells() {
		for (int i = 0; i < cells.length; ++i)
			for (int j = 0; j < cells[0].length; ++j) {
				cells[i][j].clearParents();
				cells[i][j].setParent((ClippedSprite)null);
			}
	}

	public final void setCards(ArrayList list) {
		// Returns scrolling to the top at rest and empties every record slot before refilling.
		cardCount = 0;
		scrollOffset = 0;
		targetOffset = restOffset;
		for (Hero[] column : records)
			Arrays.fill(column, null);
		// Four cards per page: two columns times the two fully visible rows.
		int rectsPerPage = (cells[0].length - 1) * cells.length;

		for (int i = 0; i < list.size(); ++i) {
			Hero rect = (Hero)list.get(i);
			int pages = cardCount / rectsPerPage;
			int pageOffset = cardCount - pages * rectsPerPage;
			// Fills left to right, then down. Worked: card 5 gives pages 1, pageOffset 1, column
			// 1, row 2; cards 0 to 3 land at (0,0), (1,0), (0,1), (1,1).
			int column = pageOffset % (cells[0].length - 1);
			int row = pages * (cells[0].length - 1) + pageOffset / (cells[0].length - 1);
			records[column][row] = rect;
			++cardCount;
		}

		layoutDirty = true;
	}

	public final void setSelectListener(CardSelectListener listener) {
		selectListener = listener;
	}

	/**
	 * Forwards the event only between onScrollStart and onScrollEnd (a release), and returns
	 * whether it did.
	 */
	public final boolean dragIfPressed(a_2 pointerevent) {
		boolean isPressed = true;

		if (pressed)
			dragHandler.handleTouch(pointerevent);
		else
			isPressed = false;

		return isPressed;
	}

	@Override
	public final boolean a(a_2 pointerevent, float x, float y) {
		// Every touch on the grid goes to dragHandler and is reported as handled.
		dragHandler.handleTouch(pointerevent);
		return true;
	}

	@Override
	public final void onScrollStart() {
		pressed = true;
	}

	@Override
	public final void onScrollEnd() {
		pressed = false;
	}

	@Override
	public final void onScroll(float xPx, float yPx) {
		scrollOffset += yPx;
		float gap = E() - verticalGap;
		// The content can be pulled down past the top by at most half of gap.
		if (scrollOffset > gap / 2)
			scrollOffset = gap / 2;
		// Integer division counts whole pages after the first, times gap per page. Worked: 9 cards
		// give 8 / 4 = 2, so full = 2 * gap; with 0 cards, -1 / 4 is 0 in Java, so full is 0.
		float full = (cardCount - 1) / ((cells[0].length - 1) * cells.length) * gap;
		if (scrollOffset < -full - gap / 2)
			scrollOffset = -full - gap / 2;
		// During a drag, i() keeps easing toward a point 10 pixels above where the drag currently
		// is.
		targetOffset = scrollOffset;
		layoutDirty = true;
		targetOffset += restOffset;
	}

	@Override
	public final void onFling(float xPx, float yPx) {
		pressed = false;
		float rowHeight = cellHeight + verticalGap;
		// Worked: target -10 with yPx -10 gives -210, which rounds to -2 rows (-266.67), is
		// clamped to [-full, 0], and ends at -276.67 after restOffset.
		targetOffset += 20.0F * yPx;
		targetOffset = rowHeight * Math.round(targetOffset / rowHeight);
		if (targetOffset > 0)
			targetOffset = 0;
		float gap = E() - verticalGap;
		float full = (cardCount - 1) / ((cells[0].length - 1) * cells.length) * gap;
		if (targetOffset < -full)
			targetOffset = -full;
		targetOffset += restOffset;
	}

	@Override
	protected final void i(float secondsElapsed) {
		if (scrollOffset != targetOffset) {
			// Moves a tenth of the remaining distance per call and snaps within 0.5 pixels; the
			// step ignores secondsElapsed. Worked: from 0 toward -100 it goes -10, -19, -27.1.
			scrollOffset = scrollOffset + (targetOffset - scrollOffset) * 0.1F;

			if (Math.abs(targetOffset - scrollOffset) < 0.5F)
				scrollOffset = targetOffset;

			layoutDirty = true;
		}

		if (layoutDirty) {
			// Cleared before layoutCells, so one rebuild covers every change since the last call.
			layoutDirty = false;
			layoutCells();
		}

		super.i(secondsElapsed);
	}

	@Override
	public final void onTap(float x, float y) {
		for (int i = 0; i < cells.length; ++i)
			for (int j = 0; j < cells[0].length; ++j) {
				// Only the first cell for which c() is true and b(x, y) holds takes the tap.
				if (!cells[i][j].c() || !cells[i][j].b(x, y))
					continue;

				selectedCard = cells[i][j].getHero();
				boolean inDeck = false;

				final Iterator iterator = selectedIds.iterator();

				while(iterator.hasNext()) {
					final Integer cardId = (Integer) iterator.next();

					if(selectedCard.stamina == cardId) {
						// The loop breaks right after the removal, so the iterator is never
						// advanced over the changed list.
						selectedIds.remove(cardId);
						selectionDirty = true;
						inDeck = true;
						break;
					}
				}

				// An id is added only when it is absent and the list is below deck.maxSize; at the
				// limit the tap still selects and notifies but adds nothing.
				if (!inDeck && selectedIds.size() < deck.maxSize) {
					selectedIds.add(selectedCard.stamina);
					selectionDirty = true;
				}

				layoutDirty = true;

				if (selectListener != null)
					selectListener.onCardSelected(selectedCard);

				return;
			}
	}
}
