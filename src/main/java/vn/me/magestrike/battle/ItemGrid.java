package vn.me.magestrike.battle;

/**
 * Item slots laid out in rows of 64-unit cells from (x, y) of the open panel (at 352, 54) downward.
 * The touch last seen over a slot decides which slot a press goes to.
 */
final class ItemGrid {
    private final float x, y;
    private ItemButton[] items = new ItemButton[0];
    private ItemButton hovered;
    private SelectionListener listener;

    ItemGrid(int x, int y) {
        this.x = 352 + x;
        this.y = 54 + y;
    }

    final void setItems(ItemButton[] items, int columns) {
        this.items = items;
        for (int i = 0; i < items.length; i++) {
            items[i].x = x + (i % columns) * 64;
            items[i].y = y - (i / columns) * 64;
        }
    }

    final void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    final void update() {
        for (ItemButton item : items) {
            item.draw(20);
        }
    }

    final void hover(float tx, float ty) {
        hovered = null;
        for (ItemButton item : items) {
            if (tx >= item.x && tx < item.x + 64 && ty >= item.y && ty < item.y + 64) {
                hovered = item;
            }
        }
    }

    final void drag(float tx, float ty) {
        hover(tx, ty);
    }

    final void press() {
        if (hovered != null) {
            hovered.press();
            listener.onSelect(hovered);
        }
    }
}
