package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Iterator;

import vn.me.magestrike.inventory.Session;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Node;
import vn.me.magestrike.model.Reference;
import vn.me.magestrike.model.Usage;

/**
 * Dispatches inventory results by message.what. Unknown codes are ignored.
 */
final class InventoryMessageHandler extends Handler
{

    final InventoryActivity activity;

    InventoryMessageHandler(InventoryActivity inventoryactivity)
    {
        activity = inventoryactivity;
        super();
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages arriving after the activity starts finishing are dropped, so no dialog opens on
        // a closing screen.
        if(activity.isFinishing())
            return;
        switch(message.what)
        {
        default:
            break;

        // Code 10 carries notice text in obj. Progress is always hidden, but a null or empty text
        // shows no dialog.
        case 10:
            activity.hideProgress();
            String text = (String)message.obj;
            if(!TextUtils.isEmpty(text))
            {
                activity.noticeDialog.setMessage(text);
                activity.noticeDialog.show(activity.scene);
            }
            break;

        // Code 11 shows a toast only when arg1 equals the current user's id.
        case 11:
            if(message.arg1 == Session.profile.id)
                Toast.makeText(activity, R.string.kick_out_room, 1).show();
            break;

        // Code 22 redraws the character only when both the view and the player exist. Progress is
        // hidden regardless.
        case 22:
            if(activity.characterView != null && activity.player != null)
                activity.characterView.update(activity.player.getEquipment(), activity.characterResources);
            activity.hideProgress();
            break;

        // Code 46 carries a sub-code in arg1. It is cast to byte, so only its low eight bits
        // count.
        case 46:
            activity.hideProgress();
            switch((byte)message.arg1)
            {
            default:
                break;

            // Sub-code 1 reloads the items for the current category.
            case 1:
                activity.hideProgress();
                InventoryActivity.reloadItems(activity);
                break;

            case 6:
                Reference unequipResult = (Reference)message.obj;
                // A null result does nothing. Success needs resolved to be set and an id other
                // than -1.
                if(unequipResult != null)
                    if(unequipResult.resolved && unequipResult.id != -1)
                    {
                        activity.player.refresh();
                        activity.characterView.refresh();
                        activity.equipPanel.refresh();
                    } else
                    {
                        activity.noticeDialog.setMessage(activity.getString(R.string.inventory_unequip_gear_failed));
                        activity.noticeDialog.show(activity.scene);
                    }
                break;

            case 5:
                Reference equipResult = (Reference)message.obj;
                if(equipResult != null)
                    if(equipResult.resolved && equipResult.id != -1)
                    {
                        activity.player.refresh();
                        activity.characterView.refresh();
                    } else
                    {
                        // The result's label is shown when it is not empty; otherwise the generic
                        // failure string is shown.
                        if(TextUtils.isEmpty(equipResult.label))
                        {
                            activity.noticeDialog.setMessage(activity.getString(R.string.inventory_equip_gear_failed));
                        } else
                        {
                            activity.noticeDialog.setMessage(equipResult.label);
                        }
                        activity.noticeDialog.show(activity.scene);
                        // Put the item still worn in the current category back on the player
                        Iterator iterator = activity.inventory.getItems().iterator();
                        Item equippedItem;
                        // Stops at the first worn item of the current category. If there is none,
                        // nothing is re-equipped.
                        do
                        {
                            if(!iterator.hasNext())
                            {
                                equippedItem = null;
                                break;
                            }
                            equippedItem = (Item)iterator.next();
                        } while(equippedItem.usage != Usage.using || equippedItem.category != activity.currentCategory);
                        if(equippedItem != null)
                        {
                            activity.player.equip(equippedItem);
                            activity.player.refresh();
                        }
                    }
                break;

            case 3:
                Node sellResult = (Node)message.obj;
                // Success needs leaf to be set and depth other than -1. Success clears the
                // selection, and a null child also clears the character view.
                if(sellResult != null)
                    if(sellResult.leaf && sellResult.depth != -1)
                    {
                        activity.noticeDialog.setMessage(activity.getString(R.string.inventory_sell_shop_succeed));
                        activity.noticeDialog.show(activity.scene);
                        activity.clearSelection();
                        if(sellResult.child == null)
                            activity.characterView.update(null, activity.characterResources);
                    } else
                    {
                        activity.noticeDialog.setMessage(sellResult.key);
                        activity.noticeDialog.show(activity.scene);
                    }
                break;
            }
            break;

        // Code 521 is passed to handleUpdate.
        case 521: 
            activity.handleUpdate();
            break;
        }
    }
}
