/*
 * Handles taps in the charge scene's card-type list. A new position moves the highlight off the
 * previously pending row and records the new pending index and card. When the tapped row has data,
 * it also finds the matching card option, which sets the title line and image list. Every tap,
 * repeated or not, plays the pop animation and calls setTab with 2.
 */
package vn.me.magestrike.exchange;

import java.util.Iterator;

import org.andengine.c.c_2;

import vn.me.magestrike.R;
import vn.me.magestrike.inventory.CardOption;
import vn.me.magestrike.policy.ItemSelectListener;
import vn.me.magestrike.policy.ListAdapter;

final class CardSelectionListener implements ItemSelectListener {

    final ChargeScene owner;

    CardSelectionListener(ChargeScene owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(ListAdapter adapter, c_2 view, int position) {
        CardItemView cardItemView = (CardItemView) view;
        CardItemView cardItem;
        // Tapping the row that is already pending skips the highlight change and the option
        // lookup.
        if (position != this.owner.pendingIndex) {
            cardItem = (CardItemView) this.owner.cardList.getChildAt(this.owner.pendingIndex);
            if (cardItem != null) {
                cardItem.setHighlighted(false);
            }
            this.owner.pendingIndex = position;
            if (cardItemView.getItemData() != null) {
                cardItemView.setHighlighted(true);
                Iterator it = this.owner.userData.cardOptions.iterator();
                while (it.hasNext()) {
                    CardOption option = (CardOption) it.next();
                    // The option name is compared with the card's number field without regard to
                    // case, and only the first match is used.
                    if (option.name.equalsIgnoreCase(cardItemView.getItemData().number)) {
                        this.owner.lineText.a(this.owner.activity.getString(R.string.card_title, new Object[]{option.message}));
                        this.owner.showImageList(option.values);
                        break;
                    }
                }
            }
            this.owner.serialPending = cardItemView.getItemData();
        }
        cardItemView.playPopAnimation();
        this.owner.setTab(2, this.owner.tabIndex + 1);
    }
}
