/*
 * Reacts to the confirm button by reading the byte id stored in dialogConfirm, clearing it, and
 * then either switching the dialog to that mode (ids 1–4 and 7) or starting a gold purchase (id
 * 5).
 */
package vn.me.magestrike.exchange;

/** 
 * Handle confirmation from dialog 
 */
final class ConfirmHandler implements vn.me.magestrike.ui.ActionListener {
	final ResearchDialog outer; 
	/** Constructor */
	ConfirmHandler(ResearchDialog changematerial){
		this.outer = changematerial;
	}
	@Override
	public final void onConfirm() {
		if (outer.dialogConfirm == null || outer.dialogConfirm.y() == null)
			return;
		final byte id = (Byte) outer.dialogConfirm.y();
		// The id is cleared before acting, so a repeated confirm on the same prompt stops at the
		// null check above.
		outer.dialogConfirm.a((Object) null);
		if(id == 1 
				|| id == 2
				|| id == 3
				|| id == 4
				|| id == 7){
			outer.setMode(id);
		}else if(id == 5){
			outer.startGoldPurchase();
		}
	}
	@Override
	public final void onCancel(){}
}
