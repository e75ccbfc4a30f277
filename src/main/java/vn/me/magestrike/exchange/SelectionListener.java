/*
 * Runs the action for the dialog's current mode when confirmed. Each branch collects the selected
 * item or items, checks funds where the mode has a cost, and sends the matching request through
 * NetworkClient. Modes other than 1, 3, 4 and 7 do nothing, and cancel does nothing.
 */
package vn.me.magestrike.exchange;

import vn.me.magestrike.model.Item;
import vn.me.magestrike.callback.NetworkClient;

/**
 * Handle the action button for the current mode
 */
final class SelectionListener implements vn.me.magestrike.ui.ActionListener {
	final ResearchDialog outer;
	/** Constructor */
	SelectionListener(ResearchDialog changematerial){
		this.outer = changematerial;
	}
	@Override
	public final void onConfirm(){
		if (outer.mode == 1) {
			// Mode 1 pairs the selected left style item with the right-hand item at
			// levelSelectedIndex, priced by stoneCostValue and goldCostValue.
			Item stoneItem = (Item) outer.styleItems
					.getItem(outer.styleSelectedIndex);
			Item equipmentItem = (Item) outer.styleItemsRight
					.getItem(outer.levelSelectedIndex);
			if (stoneItem != null && equipmentItem != null
					&& outer.hasEnoughFunds(outer.stoneCostValue, outer.goldCostValue)) {
				NetworkClient.sendIdPairG(stoneItem.id, equipmentItem.iconId);
			}
		} else if (outer.mode == 3) {
			Item item = outer.itemDetail.getItem();
			if (item != null) {
				// Elements 0 and 1 of the returned array become the two amounts passed to
				// hasEnoughFunds.
				int[] materials = outer.getLevelCost(item.level);
				if (outer.hasEnoughFunds(materials[0], materials[1])) {
					NetworkClient.sendIdL(item.id);
				}
			}
		} else if (outer.mode == 4) {
			Item item = outer.itemDetail.getItem();
			ItemSlot slot = (ItemSlot) outer.khamNamListPanel
					.getChildAt(outer.khamNamSelectedIndex);
			if (item != null && slot != null) {
				// In mode 4 the cost depends on both the selected slot's itemType and the item's
				// khamNamLevel.
				int[] materials = outer.getCostArray(slot.itemType, item.khamNamLevel);
				if (outer.hasEnoughFunds(materials[0], materials[1])) {
					NetworkClient.sendIdByteC(item.id,
							slot.itemType, (byte)0);
				}
			}
		} else if (outer.mode == 7) {
			// Mode 7 sends its request without any funds check.
			Item item = outer.itemDetail.getItem();
			if (item != null) {
				NetworkClient.sendIdM(item.id);
			}
		}
	}
	@Override
	public final void onCancel(){}
}
