/*
 * Android Handler for the inventory screen that drops every message once the activity is
 * finishing. The message code picks the action. 10 shows the text in obj on the messageOverlay, 11
 * shows the kick_out_room toast for the current player, 22 refreshes the attribute panel, and 521
 * reloads items. Code 46 hides progress and dispatches on a result byte in arg1, reading a
 * Reference or Node from obj. In those results, a true flag together with a value other than -1
 * means success, and a failure puts a message on the overlay over the activity's scene.
 */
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

final class InventoryMessageHandler extends Handler
{

    final InventoryActivity activity;

    InventoryMessageHandler(InventoryActivity inventoryactivity)
    {
        super();
        activity = inventoryactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages can still be delivered while the activity finishes, and this return keeps them
        // from touching its views and managers at that point.
        if(activity.isFinishing())
            return;
        switch(message.what)
        {
        default:
            break;

        case 10:
            activity.hideProgress();
            String text = (String)message.obj;
            // An empty or null text only hides progress, and no overlay is shown.
            if(!TextUtils.isEmpty(text))
            {
                activity.messageOverlay.setMessage(text);
                activity.messageOverlay.show(activity.scene);
            }
            break;

        case 11:
            // Only an arg1 equal to the logged-in profile id shows the toast; any other id is
            // ignored. A duration of 1 is Toast.LENGTH_LONG.
            if(message.arg1 == Session.profile.id)
                Toast.makeText(activity, R.string.kick_out_room, 1).show();
            break;

        // Code 22 refreshes the attribute panel only when it and the grid exist. Progress is hidden
        // regardless.
        case 22:
            if(activity.attributePanel != null && activity.itemGrid != null)
                activity.attributePanel.showItem(activity.itemGrid.getSelectedItem(), activity.sellButton);
            activity.hideProgress();
            break;

        case 46:
            activity.hideProgress();
            // arg1 is narrowed to a byte, so only its low 8 bits select the sub-case. Codes not
            // listed only get the hideProgress above.
            switch((byte)message.arg1)
            {
            default:
                break;

            case 1:
                activity.hideProgress();
                activity.refreshCategory();
                break;

            case 6:
                Reference unequipResult = (Reference)message.obj;
                // A null result does nothing. Success needs resolved true and an id other than -1,
                // and then the grid, the stats and the equip area are all reloaded. Any other
                // result shows the unequip failure message.
                if(unequipResult != null)
                    if(unequipResult.resolved && unequipResult.id != -1)
                    {
                        activity.itemGrid.updateChildren();
                        activity.attributePanel.loadStats();
                        activity.equipArea.loadFromRoster();
                    } else
                    {
                        activity.messageOverlay.setMessage(activity.getString(R.string.inventory_unequip_gear_failed));
                        activity.messageOverlay.show(activity.scene);
                    }
                break;

            case 5:
                Reference equipResult = (Reference)message.obj;
                // The success test is the same as in case 6, but on success the equip area is not
                // reloaded. On failure a non-empty label is shown in place of the stock equip
                // failure message.
                if(equipResult != null)
                    if(equipResult.resolved && equipResult.id != -1)
                    {
                        activity.itemGrid.updateChildren();
                        activity.attributePanel.loadStats();
                    } else
                    {
                        if(TextUtils.isEmpty(equipResult.label))
                        {
                            activity.messageOverlay.setMessage(activity.getString(R.string.inventory_equip_gear_failed));
                        } else
                        {
                            activity.messageOverlay.setMessage(equipResult.label);
                        }
                        activity.messageOverlay.show(activity.scene);
                        // Put the item still worn in the current category back on the player
                        Iterator iterator = activity.inventoryManager.getItems().iterator();
                        Item equippedItem;
                        // This is a first-match linear search for an item whose usage is using and
                        // whose category equals the activity's category. If none matches,
                        // equippedItem ends as null and the grid is left untouched.
                        do
                        {
                            if(!iterator.hasNext())
                            {
                                equippedItem = null;
                                break;
                            }
                            equippedItem = (Item)iterator.next();
                        } while(equippedItem.usage != Usage.using || equippedItem.category != activity.category);
                        if(equippedItem != null)
                        {
                            // The found item is registered on the grid before updateChildren runs,
                            // so the refresh covers it.
                            activity.itemGrid.registerItem(equippedItem);
                            activity.itemGrid.updateChildren();
                        }
                    }
                break;

            case 3:
                Node sellResult = (Node)message.obj;
                // Success needs leaf to be set and depth other than -1. Success clears the
                // selection, and a null child also clears the attribute panel.
                if(sellResult != null)
                    if(sellResult.leaf && sellResult.depth != -1)
                    {
                        activity.messageOverlay.setMessage(activity.getString(R.string.inventory_sell_shop_succeed));
                        activity.messageOverlay.show(activity.scene);
                        activity.refreshCategory();
                        if(sellResult.child == null)
                            activity.attributePanel.showItem(null, activity.sellButton);
                    } else
                    {
                        // On failure the Node's key is shown on the overlay as it is, without the
                        // attribute panel being touched.
                        activity.messageOverlay.setMessage(sellResult.key);
                        activity.messageOverlay.show(activity.scene);
                    }
                break;
            }
            break;

        // Code 521 reloads the grid.
        case 521: 
            activity.refreshItems();
            break;
        }
    }
}
