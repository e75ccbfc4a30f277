/*
 * Attached to ItemDetailPanel's hideModifier. Only the two-argument callback acts, calling
 * panel.a(false); the one-argument callback is empty.
 */
package vn.me.magestrike.ui;

final class ItemDetailHideListener implements
		org.andengine.c.a.h {

	final ItemDetailPanel panel;

	ItemDetailHideListener(ItemDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void a(Object pItem) {
	}

	@Override
	public final void a(org.andengine.d.h.e pShape, Object pItem) {
		panel.a(false);
	}
}
